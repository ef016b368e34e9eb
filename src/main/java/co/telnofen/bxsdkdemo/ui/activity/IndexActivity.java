/*
 * Hosts a two-tab home screen: a ViewPager of two fragments paired with a custom tab bar whose tab
 * views are inflated here. Selecting a tab sets the title and highlights that tab's label. The
 * activity also listens on EventBus for Login events and forwards each to both fragments, so the
 * register call in init must be matched by the unregister in onDestroy.
 */
package co.telnofen.bxsdkdemo.ui.activity;

import android.app.Fragment;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.adapter.TabPageAdapter;
import co.telnofen.bxsdkdemo.base.BaseActivity;
import co.telnofen.bxsdkdemo.collectionlibary.customview.tablayout.CommonTabLayout;
import co.telnofen.bxsdkdemo.collectionlibary.customview.tablayout.OnTabSelectListener;
import co.telnofen.bxsdkdemo.domain.Login;
import co.telnofen.bxsdkdemo.ui.fragment.FragmentMine;
import co.telnofen.bxsdkdemo.ui.fragment.Fragmnet_JiaoShi;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IndexActivity extends BaseActivity {
    private CommonTabLayout customTabView;
    private ViewPager viewPager;
    /**
     * Tab titles; their order fixes page order, since initData builds one fragment and tab view
     * per index and its switch maps 0 and 1 to specific fragments.
     */
    private String[] strArray = new String[]{"教师资格", "我的题本"};
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<View> customViews = new ArrayList<>();
    private List<TextView> customTexts = new ArrayList<>();
    /**
     * Kept as fields so isLogin can reach the fragments; they are assigned only in initData.
     */
    FragmentMine fragmentMine;
    Fragmnet_JiaoShi fragmnetJiaoShi;

    @Override
    public void handleUiMessage(Message msg) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_index;
    }

    @Override
    public void init() {
        EventBus.getDefault().register(this);
        customTabView = (CommonTabLayout) findViewById(R.id.customTabView);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // Must run before the adapter and tab bar are built, because it fills the fragmentList and
        // customViews they consume.
        initData();
        TabPageAdapter indexPagerAdapter = new TabPageAdapter(getFragmentManager(), strArray, fragmentList);
        viewPager.setAdapter(indexPagerAdapter);
        customTabView.setCustomViews(customViews);
        customTabView.setupWithViewPager(viewPager);
        // The limit equals the tab count (2), so both pages are kept rather than destroyed when
        // the user switches tabs.
        viewPager.setOffscreenPageLimit(strArray.length);
        customTabView.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                setTitleContent(strArray[position]);
                setTextColor(position);
            }
        });
    }

    /**
     * Delivered on the main thread, for example after LoginActivity posts Login(true); both
     * fragments are non-null once init has run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isLogin(Login login) {
        fragmentMine.isLogin(login);
        fragmnetJiaoShi.isLogin(login);
    }

    private void initData() {
        for (int i = 0; i < strArray.length; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.custom_tab_view, null);
            ImageView image = (ImageView) view.findViewById(R.id.iv_tab_icon);
            TextView textView = (TextView) view.findViewById(R.id.tabText);
            customTexts.add(textView);
            customTexts.get(i).setText(strArray[i]);
            // Every label starts in the secondary colour; case 0 then gives the first tab the
            // primary colour and a selected icon, so tab 0 looks active at start.
            customTexts.get(i).setTextColor(getResources().getColor(R.color.common_secondary_font2));
            switch (i) {
                case 0:
                    fragmnetJiaoShi = new Fragmnet_JiaoShi();
                    fragmentList.add(fragmnetJiaoShi);
                    image.setImageResource(R.drawable.selector_tab_one);
                    image.setSelected(true);
                    customTexts.get(i).setTextColor(getResources().getColor(R.color.colorPrimary));
                    break;
                case 1:
                    fragmentMine = new FragmentMine();
                    fragmentList.add(fragmentMine);
                    image.setImageResource(R.drawable.selector_tab_two);
                    break;
            }
            customViews.add(view);
        }
    }

    /**
     * Gives only the tab at pos the primary colour and resets the rest; for pos 1, tab 1 turns
     * primary and tab 0 secondary.
     */
    private void setTextColor(int pos) {
        for (int i = 0; i < strArray.length; i++) {
            if (i == pos) {
                customTexts.get(i).setTextColor(getResources().getColor(R.color.colorPrimary));
            } else {
                customTexts.get(i).setTextColor(getResources().getColor(R.color.common_secondary_font2));
            }
        }
    }

    @Override
    public void requestData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
