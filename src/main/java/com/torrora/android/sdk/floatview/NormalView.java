/*
 * A draggable floating button that lives in a window through WindowManager, using the layout
 * params given by setParams, which must be set before any touch. Press cancels the pending
 * slide-out; a move more than 30 px from the press point drags the window; release snaps it to the
 * nearer side, restarts a 3000 ms timer and, if it ended within 30 px of the press point, reports
 * a click to FloatManager. When the timer fires, the icon slides off its side and FloatManager
 * removes the view. snapToEdge writes FloatManager.isLeft, the flag that decides which side the
 * other floating views lay out for.
 */
package com.torrora.android.sdk.floatview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.torrora.android.sdk.AnimRes;
import com.torrora.android.sdk.IdRes;
import com.torrora.android.sdk.LayoutRes;

import floating.FloatManager;

public class NormalView extends RelativeLayout {
    public WindowManager.LayoutParams params;
    public WindowManager windowManager;
    public Context context;
    public View icon;
    public float touchX; // 触摸点 X
    public float touchY; // 触摸点 Y
    public float downX; // 按下时触摸点 X
    public float downY; // 按下时触摸点 Y
    public float lastX; // 上一次触摸点 X
    public float lastY; // 上一次触摸点 Y
    /**
     * Both stay 0 until the first layout with a nonzero width; until then the right-edge target
     * and bottom clamp ignore the view's size.
     */
    public int viewWidth; // 视图宽度
    public int viewHeight; // 视图高度
    /**
     * Keeps the latest snap animation so cancelPending can stop it.
     */
    public ValueAnimator animator;
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    slideOut(); // 触发滑出动画
                    break;
            }
        }
    };

    public NormalView(Context context) {
        super(context);
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        LayoutInflater.from(context).inflate(LayoutRes.qg_layout_floating_view, this);
        icon = findViewById(IdRes.icon);
    }

    /**
     * 滑出动画
     */
    public void slideOut() {
        Animation slideOut;
        if (FloatManager.isLeft) {
            slideOut = AnimationUtils.loadAnimation(context, AnimRes.slide_out_left);
        } else {
            slideOut = AnimationUtils.loadAnimation(context, AnimRes.slide_out_right);
        }
        slideOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posting makes the removal run after this animation callback has returned.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        FloatManager.getInstance().removeFloatView(context);
                        FloatManager.getInstance().onSlideOutFinished();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        icon.startAnimation(slideOut);
    }

    /**
     * 取消待触发的滑出动画
     */
    public void cancelPending() {
        // Each step checks for null, so this is a no-op for anything not yet created.
        if (handler != null) {
            handler.removeMessages(1);
        }
        if (icon != null) {
            icon.clearAnimation();
        }
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops the slide-out while a finger is down; it is restarted on release.
                handler.removeMessages(1);
                downX = event.getRawX();
                downY = event.getRawY();
                // Seeding the last point with the press point makes the first move's delta start
                // from the press.
                lastX = downX;
                lastY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                touchX = event.getRawX();
                touchY = event.getRawY();

                // 如果没有滑动超过最小距离，就当作点击按钮不用移动
                double moveDistance = Math.sqrt(Math.abs(downX - touchX) * Math.abs(downX - touchX)
                        + Math.abs(downY - touchY) * Math.abs(downY - touchY));
                // The 30 px is measured from the press point, and the last point is updated even
                // below it, so that part of the motion is lost: press at x 100, move to 110 (10
                // px, no drag), then to 135 (35 px) moves the window by only 25.
                if (moveDistance >= 30) {
                    moveView();
                }

                lastX = touchX;
                lastY = touchY;
                break;
            case MotionEvent.ACTION_UP:
                touchX = event.getRawX();
                touchY = event.getRawY();

                // Runs on every release, clicks included, so a tap also snaps the button and
                // restarts the timer.
                snapToEdge();
                scheduleAutoHide(); // 启动滑出倒计时
                // 如果没有滑动超过最小距离，就当作点击按钮
                double clickDistance = Math.sqrt(Math.abs(downX - touchX) * Math.abs(downX - touchX)
                        + Math.abs(downY - touchY) * Math.abs(downY - touchY));
                // A release at exactly 30 px counts as a click even though a move at that distance
                // already dragged.
                if (clickDistance <= 30) {
                    FloatManager.getInstance().onFloatClick(this);
                }

                break;
        }
        // super is never called, so child views such as the icon receive no touch events.
        return true;
    }

    /**
     * 悬浮视图吸附到屏幕左边或者右边
     */
    public final void snapToEdge() {
        // With a screen width of 1080 and a view width of 150, x 500 is below 540 and snaps to 0,
        // while x 600 snaps to 930; a view already at its edge returns without animating, but the
        // side flag is still set.
        int startX = params.x;

        // 屏幕从左到右 分为两等份，悬浮视图落在左半部分，就会吸附到屏幕左边
        // 落在右半部分，就会吸附到屏幕右边
        if (startX < FloatManager.screenWidth / 2) {
            FloatManager.isLeft = true;
            if (startX == 0) {
                return;
            }
            animator = ValueAnimator.ofInt(startX, 0);
        } else {
            FloatManager.isLeft = false;
            if (startX == FloatManager.screenWidth - viewWidth) {
                return;
            }
            animator = ValueAnimator.ofInt(startX, FloatManager.screenWidth - viewWidth);
        }

        animator.setDuration(200L);
        // Each frame writes the animated x back into the shared params and relays out the window.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                params.x = (int) animation.getAnimatedValue();
                windowManager.updateViewLayout(NormalView.this, params);
            }
        });
        animator.start();
    }

    /**
     * 启动自动滑出倒计时
     */
    public void scheduleAutoHide() {
        // Message 1 goes through the handler, so a press can cancel it with removeMessages(1).
        Message msg = new Message();
        msg.what = 1;
        handler.sendMessageDelayed(msg, 3000L);
    }

    /**
     * 改变悬浮视图的位置
     */
    public final void moveView() {
        // Moves by the delta since the last event: x 200 with a delta of 12.6 becomes 213. Only y
        // is clamped, to between 0 and screen height minus view height; x is brought back on
        // screen by snapToEdge on release.
        float moveX = touchX - lastX;
        float moveY = touchY - lastY;
        int finalX = params.x + Math.round(moveX);
        int finalY = params.y + Math.round(moveY);
        // 限制顶边
        if (finalY < 0) {
            finalY = 0;
        }
        // 限制底边：防止悬浮按钮被拖出屏幕
        int maxY = FloatManager.screenHeight - viewHeight;
        if (finalY > maxY) {
            finalY = maxY;
        }
        params.x = finalX;
        params.y = finalY;
        windowManager.updateViewLayout(this, params);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (viewWidth == 0) {
            viewWidth = this.getWidth();
            viewHeight = this.getHeight();
        }
    }

    /**
     * 设置布局参数
     */
    public void setParams(WindowManager.LayoutParams params) {
        // The object is kept, not copied, so moveView and snapToEdge change these same params.
        this.params = params;
    }

    /**
     * 设置悬浮按钮的可见性
     */
    public void setVisibilityState(int visibilityState) {
        // VISIBLE starts the timer; GONE also clears the icon animation and the snap animator;
        // INVISIBLE does neither.
        icon.setVisibility(visibilityState);
        if (visibilityState == View.VISIBLE) {
            scheduleAutoHide();
        } else if (visibilityState == View.GONE) {
            cancelPending();
        }
    }
}
