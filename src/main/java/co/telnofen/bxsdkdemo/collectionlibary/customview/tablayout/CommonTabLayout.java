/*
 * Horizontal bar that lays out caller-supplied tab views at equal widths and links them to a
 * ViewPager in both directions: a tab click moves the pager, and a page change marks the matching
 * tab selected and notifies the listener. Both directions read the pager and the child list when
 * the event happens, so setCustomViews and setupWithViewPager may run in either order.
 */
package co.telnofen.bxsdkdemo.collectionlibary.customview.tablayout;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

/**
 * 描述： 底部标签栏：自定义的标签视图横向均分排列，与 ViewPager 联动
 */
public class CommonTabLayout extends LinearLayout {
    private ViewPager viewPager;
    private OnTabSelectListener onTabSelectListener;

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setCustomViews(List<View> customViews) {
        // Calling this again replaces all earlier tabs.
        removeAllViews();
        for (int i = 0; i < customViews.size(); i++) {
            final int position = i;
            View tab = customViews.get(i);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks made before setupWithViewPager do nothing.
                    if (viewPager != null) {
                        viewPager.setCurrentItem(position);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /**
     * 点击标签切换页面；页面切换时选中对应标签并回调监听
     */
    public void setupWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Each call adds another listener, and no tab is marked selected until the first page
        // change.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // 标签内的控件也可能单独设置过选中状态，因此逐个下发
                for (int i = 0; i < getChildCount(); i++) {
                    // The child index stands for the page position, so the tabs must follow the
                    // same order as the pager's pages.
                    getChildAt(i).setSelected(i == position);
                    if (getChildAt(i) instanceof ViewGroup) {
                        ((ViewGroup) getChildAt(i)).dispatchSetSelected(i == position);
                    }
                }
                if (onTabSelectListener != null) {
                    onTabSelectListener.onTabSelect(position);
                }
            }
        });
    }

    public void setOnTabSelectListener(OnTabSelectListener onTabSelectListener) {
        this.onTabSelectListener = onTabSelectListener;
    }
}
