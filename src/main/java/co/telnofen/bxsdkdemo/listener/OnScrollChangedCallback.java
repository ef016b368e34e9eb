/*
 * Callback that reports a view's new and previous horizontal and vertical scroll offsets.
 */
package co.telnofen.bxsdkdemo.listener;

import android.view.View;

public interface OnScrollChangedCallback {
    void onScrollChange(View scrollView,int l, int t, int oldl, int oldt);
}
