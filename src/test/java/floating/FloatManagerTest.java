/*
 * Robolectric tests that drive the float views with raw touch events. They read the results from
 * the window list: which of the button, handle and menu are attached, their layout params, and the
 * toast MainActivity shows. Before each test MainActivity is set up, which puts up the button, and
 * the button is fetched from the window. Timed behaviour (the snap, the slide-out and the menu's
 * auto-close) is reached by idling the main looper.
 */
package floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import com.torrora.android.sdk.IdRes;
import com.torrora.android.sdk.floatview.HideView;
import com.torrora.android.sdk.floatview.MenuView;
import com.torrora.android.sdk.floatview.NormalView;
import com.zenbevio.vj.MainActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FloatManagerTest {
    private NormalView button;

    @Before
    public void startApp() {
        Robolectric.buildActivity(MainActivity.class).setup();
        idle(0);
        button = onWindow(NormalView.class);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static <T extends View> T onWindow(Class<T> type) {
        // Scans every view on the process's windows and returns the first of the given type, or
        // null if none is attached.
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
        }
        return null;
    }

    private static void touch(View view, int action, float x, float y) {
        // Coordinates are relative to the view, because the event is dispatched to it directly;
        // recycle returns the event to the pool.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Presses at (0, 0), moves to (x, y) and releases there, then lets the snap finish. */
    private void drag(float x, float y) {
        touch(button, MotionEvent.ACTION_DOWN, 0, 0);
        touch(button, MotionEvent.ACTION_MOVE, x, y);
        touch(button, MotionEvent.ACTION_UP, x, y);
        // 250 ms gives the snap time to finish before the params are read.
        idle(250);
    }

    private MenuView tapButton() {
        touch(button, MotionEvent.ACTION_DOWN, 0, 0);
        touch(button, MotionEvent.ACTION_UP, 0, 0);
        idle(0);
        return onWindow(MenuView.class);
    }

    @Test
    public void buttonShowsDragsAndSnapsToTheNearerEdge() {
        assertNotNull(button);
        assertEquals(View.VISIBLE, button.icon.getVisibility());
        assertTrue(FloatManager.isLeft);

        drag(200, 100);

        assertFalse(FloatManager.isLeft);
        assertEquals(FloatManager.screenWidth - button.getWidth(), button.params.x);
        assertEquals(100, button.params.y);
    }

    @Test
    public void buttonSlidesOutToTheHandleAndComesBackWhenItIsTapped() {
        // After 3.5 s without a touch, the button has slid out and the handle has replaced it.
        idle(3500);
        assertNull(onWindow(NormalView.class));
        HideView handle = onWindow(HideView.class);
        assertNotNull(handle);

        handle.hideIcon.performClick();
        idle(0);

        assertNull(onWindow(HideView.class));
        // The same NormalView instance returns, because showFloatIcon reuses it.
        assertEquals(button, onWindow(NormalView.class));
    }

    @Test
    public void tappingTheButtonOpensTheMenuAndAnItemReachesTheAppWithItsNumber() {
        MenuView menu = tapButton();
        assertNull(onWindow(NormalView.class));

        menu.findViewById(IdRes.ll_menu3).performClick();
        idle(0);

        // Item 3 reaches MainActivity, whose toast names it.
        assertEquals("Menu 3", ShadowToast.getTextOfLatestToast());
        assertNull(onWindow(MenuView.class));
        assertNotNull(onWindow(HideView.class));
    }

    @Test
    public void snapSetsTheSideAndTheMenuOpensAtTheButtonsEdgeAndHeight() {
        // isLeft is preset to false so the snap is seen to set it, not merely keep it.
        FloatManager.isLeft = false;
        drag(100, 0);
        assertTrue(FloatManager.isLeft);
        assertEquals(0, button.params.x);

        // Starting from y 0, this drag ends at y 40 and snaps right, and the menu must open there.
        drag(200, 40);

        WindowManager.LayoutParams menuParams = (WindowManager.LayoutParams) tapButton().getLayoutParams();
        assertEquals(Gravity.RIGHT | Gravity.TOP, menuParams.gravity);
        assertEquals(40, menuParams.y);
    }

    @Test
    public void aMoveUnderThirtyPixelsIsATapAndOneOverIsADrag() {
        // 31 px straight down counts as a drag: y moves and no menu opens.
        drag(0, 31);
        assertEquals(31, button.params.y);
        assertNull(onWindow(MenuView.class));

        // 18 and 23 px is about 29.2 px in all, under 30 by either measure, so it is a tap: the
        // button stays at y 31 and the menu opens.
        drag(18, 23);

        assertEquals(0, button.params.x);
        assertEquals(31, button.params.y);
        assertNotNull(onWindow(MenuView.class));
    }

    @Test
    public void dragKeepsYOnTheScreen() {
        drag(0, 10000);
        // The position is clamped so the button's bottom meets the screen's bottom, and later its
        // top stops at 0.
        assertEquals(FloatManager.screenHeight - button.getHeight(), button.params.y);

        drag(0, -10000);
        assertEquals(0, button.params.y);
    }

    @Test
    public void menuIconOnlyClosesTheMenuAndLeftAloneItClosesAfterThreeSeconds() {
        tapButton().icon.performClick();
        idle(0);
        // No toast at all, because the icon is not a menu item.
        assertNull(ShadowToast.getLatestToast());
        assertNull(onWindow(MenuView.class));
        onWindow(HideView.class).hideIcon.performClick();
        idle(0);

        tapButton();
        // Still open at 2.9 s and closed by 3.1 s, with the handle left in its place.
        idle(2900);
        assertNotNull(onWindow(MenuView.class));
        idle(200);
        assertNull(onWindow(MenuView.class));
        assertNotNull(onWindow(HideView.class));
    }
}
