package cn.m4399.recharge.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The history page's refresh button; faded while there is nothing it can refresh.
 */
public class RefreshOrderArea extends LinearLayout {
    public RefreshOrderArea(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRefreshable(false);
    }

    public void setRefreshable(boolean refreshable) {
        setAlpha(refreshable ? 1f : 0.4f);
    }
}
