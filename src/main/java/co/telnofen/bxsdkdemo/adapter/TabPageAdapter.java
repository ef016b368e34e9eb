/*
 * Feeds a fixed list of platform Fragments to a ViewPager. instantiateItem and destroyItem queue
 * add, attach and detach steps on one shared FragmentTransaction, and finishUpdate commits and
 * runs it at once, so the pager has each fragment's view before it matches pages by view.
 * setPrimaryItem keeps the user-visible hint true only on the current primary fragment, and
 * instantiateItem turns the hint off for every other page it brings in.
 */
package co.telnofen.bxsdkdemo.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 描述： android.app.Fragment 的 ViewPager 适配器：页面离开时 detach，再次进入时 attach，当前页标记为对用户可见
 */
public class TabPageAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;
    private final String[] titles;
    private final List<Fragment> fragments;
    /**
     * Opened by the first instantiate or destroy of an update pass and set back to null in
     * finishUpdate.
     */
    private FragmentTransaction curTransaction;
    private Fragment currentPrimaryItem;

    public TabPageAdapter(FragmentManager fragmentManager, String[] titles, List<Fragment> fragments) {
        this.fragmentManager = fragmentManager;
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles needs at least getCount() entries, or this throws ArrayIndexOutOfBoundsException.
        return titles[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }
        Fragment fragment = fragments.get(position);
        // A fragment that already has a manager was added earlier and then detached, so attaching
        // it rebuilds its view instead of adding it a second time.
        if (fragment.getFragmentManager() != null) {
            curTransaction.attach(fragment);
        } else {
            curTransaction.add(container.getId(), fragment);
        }
        if (fragment != currentPrimaryItem) {
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }
        curTransaction.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != currentPrimaryItem) {
            if (currentPrimaryItem != null) {
                currentPrimaryItem.setUserVisibleHint(false);
            }
            fragment.setUserVisibleHint(true);
            currentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (curTransaction != null) {
            curTransaction.commitAllowingStateLoss();
            curTransaction = null;
            // Runs the commit now so the new fragments have views before isViewFromObject is
            // asked.
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
