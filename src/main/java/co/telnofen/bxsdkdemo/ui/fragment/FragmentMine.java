/*
 * Fragment that shows a "mine" page inside an X5 web view and turns certain page links into native
 * screens. `init` loads the remote question page. When that page's title arrives, the fragment
 * treats the user as logged in: it swaps to the bundled `mine.html` asset, posts a `Login(true)`
 * event and hides the loading overlay through a delayed handler message.
 * `shouldOverrideUrlLoading` catches every navigation: the login page reveals the native login
 * button, and a fixed set of list pages open their own activities. The `isLogin` flag, also set by
 * `isLogin(Login)`, decides which page is reloaded each time the fragment becomes visible.
 */
package co.telnofen.bxsdkdemo.ui.fragment;

import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.base.BaseFragment;
import co.telnofen.bxsdkdemo.domain.Login;
import co.telnofen.bxsdkdemo.ui.activity.CePingActivity;
import co.telnofen.bxsdkdemo.ui.activity.CollectionTiListActivity;
import co.telnofen.bxsdkdemo.ui.activity.DoTiListActivity;
import co.telnofen.bxsdkdemo.ui.activity.ErrorTiListActivity;
import co.telnofen.bxsdkdemo.ui.activity.LoginActivity;
import co.telnofen.bxsdkdemo.view.X5ObserveWebView;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class FragmentMine extends BaseFragment {


    private RelativeLayout loadingLin;
    private AVLoadingIndicatorView avLoadView;
    X5ObserveWebView webView;
    /**
     * Holds HTML text keyed by URL; `handleUiMessage` looks up an entry by the URL carried in a
     * message and loads it with that URL as its base.
     */
    private Map<String,String> urlContents = new HashMap<>();
    private Intent intent;
    private TextView loginBtn;
    /**
     * `true` makes a visibility change load the local asset page; `false` makes it load the remote
     * question page again.
     */
    private boolean isLogin = false;

    @Override
    public void handleUiMessage(Message msg) {
        // Message 2000 hides the loading overlay. Any other `what` must carry a URL `String` in
        // `obj`: the cached HTML for it is loaded, and a 2000 message is queued for 500 ms later.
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
        return R.layout.fragment_mine;
    }

    @Override
    public void init() {
        // The views are looked up in the host activity's hierarchy, not the fragment's own view,
        // so they must already be inflated there when `init` runs.
        loadingLin = getActivity().findViewById(R.id.loadingLin1);
        avLoadView = getActivity().findViewById(R.id.avLoadView1);
        webView = getActivity().findViewById(R.id.webView1);
        loginBtn = getActivity().findViewById(R.id.loginBtn);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),LoginActivity.class);
                getActivity().startActivity(intent);
            }
        });
        // The remote page is loaded before the clients are set, so its first callbacks go to the
        // default clients.
        webView.loadUrl("http://ti.zgjsks.com/mobile/my/question.html");
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                // Only a title for the remote question page counts as a login. The fragment then
                // loads the asset page, shows the overlay, posts `Login(true)` on the default
                // `EventBus`, and queues message 2000 so the overlay hides after 500 ms.
                if (webView.getUrl().equals("http://ti.zgjsks.com/mobile/my/question.html")){
                    FragmentMine.this.webView.loadUrl("file:///android_asset/mine.html");
                    showAvLoadingState(true);
                    isLogin = true;
                    EventBus.getDefault().post(new Login(true));
                    Log.d("10000000","xxxxxxx");
                    mUiHandler.sendEmptyMessageDelayed(2000,500);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                Log.d("10000","shouldOverrideUrlLoading:" + s);
                // Returning `true` for every URL means the web view never follows a link itself.
                // The login page only reveals the native button and clears the flag. Four exact
                // list or evaluation URLs each open their activity with the URL as "url". Any
                // other link does nothing.
                if (s.equals("http://ti.zgjsks.com/mobile/users/login.html?action=login_view&ref=")){
                    loginBtn.setVisibility(View.VISIBLE);
                    isLogin = false;
                }else if (s.equals("http://ti.zgjsks.com/mobile/wrong/list.html?action=list_view&job_id=3")){
                    intent = new Intent(getActivity(),ErrorTiListActivity.class);
                    intent.putExtra("url",s);
                    getActivity().startActivity(intent);
                }else if (s.equals("http://ti.zgjsks.com/mobile/collect/list.html?action=list_view&job_id=3")){
                    intent = new Intent(getActivity(),CollectionTiListActivity.class);
                    intent.putExtra("url",s);
                    getActivity().startActivity(intent);
                }else if (s.equals("http://ti.zgjsks.com/mobile/record/list.html?action=list_view&job_id=3")){
                    intent = new Intent(getActivity(),DoTiListActivity.class);
                    intent.putExtra("url",s);
                    getActivity().startActivity(intent);
                }else if (s.equals("http://ti.zgjsks.com/mobile/evaluate/evaluate.html?action=detail")){
                    intent = new Intent(getActivity(),CePingActivity.class);
                    intent.putExtra("url",s);
                    getActivity().startActivity(intent);
                }
                return true;
            }
        });

    }

    @Override
    public void requestData() {

    }

    /**
     * The argument is ignored: the flag is always set to `true`, the login button is hidden and
     * the asset page is loaded.
     */
    public void isLogin(Login login){
        isLogin = true;
        loginBtn.setVisibility(View.GONE);
        webView.loadUrl("file:///android_asset/mine.html");
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        super.onVisibleToUserChanged(isVisibleToUser, invokeInResumeOrPause);
        // The page reloads on every change to visible, chosen by `isLogin`; becoming hidden does
        // nothing.
        if (isVisibleToUser){
            if (isLogin){
                webView.loadUrl("file:///android_asset/mine.html");
            }else {
                webView.loadUrl("http://ti.zgjsks.com/mobile/my/question.html");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // `webView` is assigned only in `init`, so it is checked for null in case this lifecycle
        // call comes before `init`.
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
            // The web view is destroyed after the fragment's own teardown, and the field still
            // points at it afterwards.
            webView.destroy();
        }
    }

    /**
     * Both the overlay container and the indicator animation are toggled together.
     */
    private void showAvLoadingState(boolean isShow){
        if (isShow){
            loadingLin.setVisibility(View.VISIBLE);
            avLoadView.show();
        }else{
            loadingLin.setVisibility(View.GONE);
            avLoadView.hide();
        }
    }

}
