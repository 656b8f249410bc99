/*
 * Picks the left- or right-facing layout from FloatManager.isLeft once, at construction, so a
 * later change of that flag does not re-lay out an existing instance. Tapping the icon asks
 * FloatManager to remove the current floating view for this context and then to show the float
 * icon.
 */
package com.torrora.android.sdk.floatview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torrora.android.sdk.IdRes;
import com.torrora.android.sdk.LayoutRes;

import floating.FloatManager;

public class HideView extends RelativeLayout {
    public Context context;
    public ImageView hideIcon;

    public HideView(Context context) {
        super(context);
        this.context = context;
        if (FloatManager.isLeft) {
            LayoutInflater.from(context).inflate(LayoutRes.qg_layout_hide_float_left, this);
        } else {
            LayoutInflater.from(context).inflate(LayoutRes.qg_layout_hide_float_right, this);
        }
        hideIcon = findViewById(IdRes.hide_float_iv);
        initClickListener();
    }

    public final void initClickListener() {
        hideIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FloatManager.getInstance().removeView(context);
                FloatManager.getInstance().showFloatIcon();
            }
        });
    }

    /**
     * Changes only the icon's visibility; the surrounding layout keeps its own visibility.
     */
    public void setVisibilityState(int visibilityState) {
        hideIcon.setVisibility(visibilityState);
    }
}
