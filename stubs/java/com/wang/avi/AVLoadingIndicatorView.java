/*
 * Stand-in for the loading-indicator library's AVLoadingIndicatorView, which no registry serves.
 * It is a plain indeterminate ProgressBar that the layouts declare; show() makes it visible and
 * running, hide() hides it.
 */
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class AVLoadingIndicatorView extends ProgressBar {

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
