/*
 * A floating menu with an icon and four entries, laid out left or right from FloatManager.isLeft
 * when it is built. Making it visible starts a 3000 ms timer on a main-thread handler; when the
 * timer fires, or on any tap, FloatManager removes the view and shows the hide icon. Taps on the
 * four entries are also passed to FloatManager.onMenuClick with their number from 1 to 4.
 */
package com.torrora.android.sdk.floatview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torrora.android.sdk.IdRes;
import com.torrora.android.sdk.LayoutRes;

import floating.FloatManager;

public class MenuView extends RelativeLayout implements View.OnClickListener {
    public Context context;
    public ImageView icon;
    /**
     * Only message 1 (the auto-hide timer) does anything; other what values are ignored.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    FloatManager.getInstance().removeView(context);
                    FloatManager.getInstance().showHideIcon();
                    break;
            }
        }
    };

    public MenuView(Context context) {
        super(context);
        this.context = context;
        if (FloatManager.isLeft) {
            LayoutInflater.from(context).inflate(LayoutRes.qg_layout_menu_float_left, this);
        } else {
            LayoutInflater.from(context).inflate(LayoutRes.qg_layout_menu_float_right, this);
        }
        icon = findViewById(IdRes.icon);
        findViewById(IdRes.ll_menu1).setOnClickListener(this);
        findViewById(IdRes.ll_menu2).setOnClickListener(this);
        findViewById(IdRes.ll_menu3).setOnClickListener(this);
        findViewById(IdRes.ll_menu4).setOnClickListener(this);
        initClickListener();
    }

    public final void initClickListener() {
        icon.setOnClickListener(this);
    }

    /**
     * Each call queues another message without clearing earlier ones, so two calls remove the view
     * twice, unless cancelAutoHide runs in between.
     */
    public void scheduleAutoHide() {
        Message message = new Message();
        message.what = 1;
        handler.sendMessageDelayed(message, 3000L);
    }

    public void cancelAutoHide() {
        handler.removeMessages(1);
    }

    @Override
    public void onClick(final View v) {
        // The timer is cleared so it cannot remove the view again after this tap, and the collapse
        // is posted so it runs only after this method, including onMenuClick, has returned.
        handler.removeMessages(1);
        v.post(new Runnable() {
            @Override
            public void run() {
                FloatManager.getInstance().removeView(context);
                FloatManager.getInstance().showHideIcon();
            }
        });
        // The icon's id matches none of the four entries, so tapping the icon only collapses the
        // menu.
        if (v.getId() == IdRes.ll_menu1) {
            FloatManager.getInstance().onMenuClick(v, 1);
        } else if (v.getId() == IdRes.ll_menu2) {
            FloatManager.getInstance().onMenuClick(v, 2);
        } else if (v.getId() == IdRes.ll_menu3) {
            FloatManager.getInstance().onMenuClick(v, 3);
        } else if (v.getId() == IdRes.ll_menu4) {
            FloatManager.getInstance().onMenuClick(v, 4);
        }
    }

    /**
     * VISIBLE starts the timer and GONE cancels it; INVISIBLE leaves any pending timer in place.
     */
    public void setVisibilityState(int visibilityState) {
        icon.setVisibility(visibilityState);
        this.setVisibility(visibilityState);
        // 菜单可见 → 启动倒计时
        if (visibilityState == View.VISIBLE) {
            scheduleAutoHide();
        } else if (visibilityState == View.GONE) {
            cancelAutoHide();
        }
    }
}
