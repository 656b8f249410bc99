/*
 * Holds the shared state behind the floating windows: the context and WindowManager from init, the
 * button's params, and the current button, handle and menu views. init must run before anything
 * else, and showFloatIcon then attaches the button. onFloatClick swaps the button for the menu,
 * onSlideOutFinished adds the handle, removeView takes the menu and handle down, and onMenuClick
 * passes item taps to the app's listener.
 */
package floating;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.torrora.android.sdk.floatview.HideView;
import com.torrora.android.sdk.floatview.MenuView;
import com.torrora.android.sdk.floatview.NormalView;

/**
 * Places the float button, its edge handle and its menu on the screen's window, each as a small
 * window of its own, and passes control between them.
 */
public class FloatManager {
    /**
     * Which edge the button is on; other classes may change it, and init resets it to true.
     */
    public static boolean isLeft = true;
    public static int screenWidth;
    public static int screenHeight;

    private static final FloatManager INSTANCE = new FloatManager();

    /**
     * The app's handler for the menu items; index runs from 1 to 4.
     */
    public interface OnMenuClickListener {
        void onMenuClick(View v, int index);
    }

    private Context context;
    private WindowManager windowManager;
    private OnMenuClickListener listener;
    /**
     * The button's params; edgeParams reads their y, so the handle and the menu open at whatever
     * height these hold at that moment.
     */
    private WindowManager.LayoutParams floatParams;
    private NormalView normalView;
    private HideView hideView;
    private MenuView menuView;

    public static FloatManager getInstance() {
        return INSTANCE;
    }

    /**
     * Hands over the screen the views go on and the app's menu handler; the button starts again at
     * the top of the left edge.
     */
    public void init(Context context, OnMenuClickListener listener) {
        this.context = context;
        this.listener = listener;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        isLeft = true;
        floatParams = newParams(Gravity.LEFT | Gravity.TOP, 0);
        // Views from an earlier init are forgotten, so showFloatIcon builds a new button.
        normalView = null;
        hideView = null;
        menuView = null;
    }

    public void showFloatIcon() {
        // The button is built once and reused, so the same instance goes back on the window after
        // removeFloatView.
        if (normalView == null) {
            normalView = new NormalView(context);
            normalView.setParams(floatParams);
        }
        // addView throws if the button is already on the window, so call this only after the
        // button has been removed.
        windowManager.addView(normalView, floatParams);
        normalView.setVisibilityState(View.VISIBLE);
    }

    public void showHideIcon() {
        hideView = new HideView(context);
        windowManager.addView(hideView, edgeParams());
        hideView.setVisibilityState(View.VISIBLE);
    }

    public void onFloatClick(NormalView view) {
        view.setVisibilityState(View.GONE);
        // The button leaves the window but is kept, so showFloatIcon can put it back.
        removeFloatView(context);
        menuView = new MenuView(context);
        windowManager.addView(menuView, edgeParams());
        menuView.setVisibilityState(View.VISIBLE);
    }

    public void onMenuClick(View v, int index) {
        // Throws NullPointerException if init has not set a listener.
        listener.onMenuClick(v, index);
    }

    public void onSlideOutFinished() {
        showHideIcon();
    }

    public void removeFloatView(Context context) {
        // The parent check turns a second removal into a no-op instead of an error.
        if (normalView != null && normalView.getParent() != null) {
            windowManager.removeView(normalView);
        }
    }

    /**
     * Takes off whichever of the menu and the handle is on the window.
     */
    public void removeView(Context context) {
        // Each reference is set to null after its removal, so a second call does nothing.
        if (menuView != null) {
            windowManager.removeView(menuView);
            menuView = null;
        }
        if (hideView != null) {
            windowManager.removeView(hideView);
            hideView = null;
        }
    }

    /**
     * At the button's edge and height.
     */
    private WindowManager.LayoutParams edgeParams() {
        // For example, isLeft false with the button at y 40 gives gravity RIGHT|TOP and y 40; x
        // stays 0, which with RIGHT gravity puts the view flush with the right edge.
        return newParams((isLeft ? Gravity.LEFT : Gravity.RIGHT) | Gravity.TOP, floatParams.y);
    }

    private static WindowManager.LayoutParams newParams(int gravity, int y) {
        // FLAG_NOT_FOCUSABLE leaves key input with the screen below, and TRANSLUCENT lets that
        // screen show through the transparent parts.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = gravity;
        params.y = y;
        return params;
    }
}
