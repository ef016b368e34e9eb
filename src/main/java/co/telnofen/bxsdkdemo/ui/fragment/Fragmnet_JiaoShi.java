/*
 * Fragment that shows a remote question-bank index page in an X5 web view, hides parts of the page
 * with injected scripts, and sends taps to native screens. The loading overlay shows before the
 * first load and hides 500 ms after each page finishes, through handler message 2000. Every link
 * is caught. Without login, each tap opens `LoginActivity`. With login, video links and fixed list
 * URLs open player or list activities. Tapping the label or the "more" icon opens a category
 * picker whose confirm button reloads the page for the chosen category and relabels it.
 * `isLogin(Login)` sets the login flag from outside.
 */
package co.telnofen.bxsdkdemo.ui.fragment;

import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.base.BaseFragment;
import co.telnofen.bxsdkdemo.collectionlibary.base.CommonDialog;
import co.telnofen.bxsdkdemo.domain.Login;
import co.telnofen.bxsdkdemo.ui.activity.LoginActivity;
import co.telnofen.bxsdkdemo.ui.activity.ShiTiListActivity;
import co.telnofen.bxsdkdemo.ui.activity.VideoPlayerActivity;
import co.telnofen.bxsdkdemo.view.X5ObserveWebView;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.HashMap;
import java.util.Map;

public class Fragmnet_JiaoShi extends BaseFragment implements View.OnClickListener {

    private RelativeLayout loadingLin;
    private AVLoadingIndicatorView avLoadView;
    X5ObserveWebView webView;
    private Map<String,String> urlContents = new HashMap<>();
    private Intent intent;
    private boolean isLogin = false;
    private TextView contentTv;
    private ImageView moreIv;
    private CommonDialog commonDialog;
    /**
     * Index into both `categorys` and `categoryUrls`; set by the picker and read only when confirm
     * updates the label.
     */
    private int currentPos;
    /**
     * Parallel to `categoryUrls`: entry i names the page at URL i, so index 1 "小学" pairs with
     * exam_id=96.
     */
    private String[] categorys = new String[]{"中学","小学","幼儿"};
    private String[] categoryUrls = new String[]{"http://ti.zgjsks.com/mobile/index/index.html?exam_id=97","http://ti.zgjsks.com/mobile/index/index.html?exam_id=96","http://ti.zgjsks.com/mobile/index/index.html?exam_id=95"};
    /**
     * Starts as the index page with no exam id; the picker later replaces it with one of the
     * category URLs.
     */
    private String currentUrl = "http://ti.zgjsks.com/mobile/index/index.html";
    private String loadingUrl;

    @Override
    public void handleUiMessage(Message msg) {
        // Message 2000 hides the overlay. Any other message must carry a URL `String` whose cached
        // HTML is loaded, followed by a 2000 message 500 ms later.
        switch (msg.what){
            case 2000:
                showAvLoadingState(false);
                break;
            default:
                String url = (String) msg.obj;
                webView.loadDataWithBaseURL(url,urlContents.get(url),"text/html","utf-8", null);
                mUiHandler.sendEmptyMessageDelayed(2000,500);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_jiaoshi;
    }

    @Override
    public void init() {
        // Looked up through the host activity, so these ids must be in the activity's layout when
        // `init` runs.
        loadingLin = getActivity().findViewById(R.id.loadingLin);
        avLoadView = getActivity().findViewById(R.id.avLoadView);
        webView = getActivity().findViewById(R.id.webView);
        contentTv = getActivity().findViewById(R.id.contentTv);
        moreIv = getActivity().findViewById(R.id.moreIv);
        moreIv.setOnClickListener(this);
        contentTv.setOnClickListener(this);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        // The overlay is shown before the first load and stays up until `onPageFinished` queues
        // its hide message.
        showAvLoadingState(true);
        webView.loadUrl(currentUrl);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // Each finished page queues its own hide message; several finishes close together
                // just hide the overlay several times.
                mUiHandler.sendEmptyMessageDelayed(2000,500);
            }

            @Override
            public void onLoadResource(WebView webView, String s) {
                // This runs for every resource the page loads, so the four scripts run again and
                // again. Each one redefines `setTop` and hides the first element matching its
                // selector, which keeps late-added elements hidden too.
                super.onLoadResource(webView, s);
                webView.loadUrl("javascript:function setTop(){document.querySelector('.index_header_box').style.display=\"none\";}setTop();");
                webView.loadUrl("javascript:function setTop(){document.querySelector('.index_title').style.display=\"none\";}setTop();");
                webView.loadUrl("javascript:function setTop(){document.querySelector('.active').style.display=\"none\";}setTop();");
                webView.loadUrl("javascript:function setTop(){document.querySelector('.active_box').style.display=\"none\";}setTop();");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // Returning `true` below means the web view never follows a link itself; all
                // navigation goes through these branches.
                if (isLogin){
                    // Any URL containing ".mp4" counts as a video, checked before the list URLs.
                    if (s.contains(".mp4")){
                        intent = new Intent(getActivity(),VideoPlayerActivity.class);
                        intent.putExtra("url",s);
                        getActivity().startActivity(intent);
                    }else if (s.equals("http://ti.zgjsks.com/mobile/daily/dailylist.html?action=list&exam_id=96&paper_type=6")||
                            s.equals("http://ti.zgjsks.com/mobile/daily/dailylist.html?action=list&exam_id=97&paper_type=6")
                            || s.equals("http://ti.zgjsks.com/mobile/daily/dailylist.html?action=list&exam_id=95&paper_type=6")){
                        //每日一练
                        intent = new Intent(getActivity(),ShiTiListActivity.class);
                        // The daily-practice list URLs for exam ids 95, 96 and 97 open the list
                        // screen with this title.
                        intent.putExtra("title","每日一练");
                        intent.putExtra("url",s);
                        startActivity(intent);
                    }else if (s.equals("http://ti.zgjsks.com/mobile/special/speciallist.html?action=list&paper_type=7&exam_id=97")
                            || s.equals("http://ti.zgjsks.com/mobile/special/speciallist.html?action=list&paper_type=7&exam_id=96")
                            || s.equals("http://ti.zgjsks.com/mobile/special/speciallist.html?action=list&paper_type=7&exam_id=95")){
                        // Each remaining branch matches one URL pattern across the same three exam
                        // ids and opens `ShiTiListActivity` with a title and the URL. A URL that
                        // matches no branch is dropped.
                        intent = new Intent(getActivity(),ShiTiListActivity.class);
                        intent.putExtra("title","专项练习");
                        intent.putExtra("url",s);
                        startActivity(intent);
                    }else if (s.equals("http://ti.zgjsks.com/mobile/exam/examlist.html?action=list&paper_type=1&exam_id=97") ||
                            s.equals("http://ti.zgjsks.com/mobile/exam/examlist.html?action=list&paper_type=1&exam_id=96") ||
                            s.equals("http://ti.zgjsks.com/mobile/exam/examlist.html?action=list&paper_type=1&exam_id=95")){
                        intent = new Intent(getActivity(),ShiTiListActivity.class);
                        intent.putExtra("title","专项练习");
                        intent.putExtra("url",s);
                        startActivity(intent);
                    }else if (s.equals("http://ti.zgjsks.com/mobile/exam/examlist.html?action=list&paper_type=2&exam_id=97")
                            || s.equals("http://ti.zgjsks.com/mobile/exam/examlist.html?action=list&paper_type=2&exam_id=96")
                            || s.equals("http://ti.zgjsks.com/mobile/exam/examlist.html?action=list&paper_type=2&exam_id=95")){
                        intent = new Intent(getActivity(),ShiTiListActivity.class);
                        intent.putExtra("title","专项练习");
                        intent.putExtra("url",s);
                        startActivity(intent);
                    }
                }else {
                    // Without login, every link tap opens the login screen, whatever the URL.
                    Intent intent = new Intent(getActivity(),LoginActivity.class);
                    startActivity(intent);
                }
                Log.d("100000","rrrrrrr:" + s);
                return true;
            }
        });

    }

    public void isLogin(Login login){
        // Unlike `FragmentMine`, the flag follows the event's value, so a `Login(false)` event
        // turns gating back on.
        isLogin  = login.isLogin();
        Log.d("100000","xxxxxxx:" + isLogin);
    }


    @Override
    public void requestData() {

    }


    @Override
    public void onResume() {
        super.onResume();
        if (webView != null){
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null){
            webView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null){
            webView.destroy();
        }
    }

    /**
     * Passing `false` only hides the container; the indicator itself is not told to hide.
     */
    private void showAvLoadingState(boolean isShow){
        if (isShow){
            loadingLin.setVisibility(View.VISIBLE);
            avLoadView.show();
        }else{
            loadingLin.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The choice is reset to the first category every time the picker opens. Confirming
        // without a selection loads "中学" and applies it as the label.
        currentPos = 0;
        currentUrl = categoryUrls[0];
        // The picker dialog is built from the category names. `STATE_LEFT` cancels, `STATE_RIGHT`
        // confirms, and any other state value is taken as the picked row.
        commonDialog = new CommonDialog(getActivity(),5,"",categorys, new CommonDialog.OnDialogClickListener() {
            @Override
            public void onDialogClick(int state) {
                switch (state){
                    case CommonDialog.STATE_LEFT:
                        commonDialog.dismiss();
                        break;
                    // On confirm, the URL and the label of the last selection are applied; with no
                    // selection, those of categorys[0].
                    case CommonDialog.STATE_RIGHT:
                        commonDialog.dismiss();
                        showAvLoadingState(true);
                        webView.loadUrl(currentUrl);
                        contentTv.setText(categorys[currentPos]);
                        break;
                    default:
                        // Picking a row only records it: state 2 sets `currentPos` to 2 and
                        // `currentUrl` to the exam_id=95 URL, and nothing loads until confirm.
                        currentPos = state;
                        currentUrl = categoryUrls[state];
                        break;
                }
            }
        });
        // A new dialog is built on every tap, replacing the reference the previous listener
        // dismissed.
        commonDialog.show();
    }
}
