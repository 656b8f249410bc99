/*
 * Robolectric tests of behaviour that MainActivity inherits from its base activity: window setup,
 * logout over the event bus, the loading dialog's show and dismiss rules, toasts and the
 * presenter's lifecycle. Each test starts from a fresh MainActivity taken through setup, that is,
 * create, start and resume. Posted work, such as fragment transactions, runs only when idle
 * advances the main looper.
 */
package com.torrora.android.sdk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.WindowManager;
import android.widget.Toast;

import bus.EventBusManager;
import com.zenbevio.vj.MainActivity;
import event.MessageEvent;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void startApp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by millis and runs every task that falls due; idle(0)
        // runs only the tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private boolean dialogShows() {
        // getDialog is null until the fragment has created its dialog, so it is checked before
        // isShowing.
        return activity.loadingDialog.getDialog() != null && activity.loadingDialog.getDialog().isShowing();
    }

    @Test
    public void screenHidesTheActionBarAndDrawsIntoCutouts() {
        assertFalse(activity.getSupportActionBar().isShowing());
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
    }

    @Test
    public void logoutFinishesEveryOpenScreen() {
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();

        EventBusManager.getInstance().post(new MessageEvent("eventBus.logout"));

        // There is no idle between the post and these checks, so the finish must happen during
        // post, on this thread.
        assertTrue(activity.isFinishing());
        assertTrue(second.isFinishing());
    }

    @Test
    public void otherKeysLeaveTheScreenOpenAndADestroyedScreenGetsNoEvents() {
        EventBusManager.getInstance().post(new MessageEvent("eventBus.other"));
        assertFalse(activity.isFinishing());

        controller.pause().stop().destroy();
        // Destroy must unregister the screen; otherwise the default bus would keep delivering
        // events to it.
        assertFalse(EventBusManager.getInstance().isRegistered(activity));
    }

    @Test
    public void loadingDialogShowsOnceAndDismissesNowOrASecondLater() {
        activity.showDialog("loading");
        // The second call must not add a second fragment, which the count of 1 below checks.
        activity.showDialog("loading");
        idle(0);
        assertTrue(dialogShows());
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());

        activity.dismissDialog();
        // With no idle here, dismissDialog must take effect at once.
        assertFalse(dialogShows());
        activity.showDialog("loading");
        idle(0);
        activity.dismissDialogDelayed();
        // 999 ms after the delayed dismiss the dialog still shows; after 1 ms more, 1000 ms in
        // all, it is gone.
        idle(999);
        assertTrue(dialogShows());
        idle(1);
        assertFalse(dialogShows());
    }

    @Test
    public void dismissRightAfterShowLeavesNoDialog() {
        activity.showDialog("loading");
        // The dismiss comes before the show's transaction has run, yet no fragment may be left
        // once the looper idles.
        activity.dismissDialog();
        idle(0);
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());

        // This screen is only created: two shows and a dismiss queued before start and resume must
        // also leave nothing.
        ActivityController<MainActivity> starting = Robolectric.buildActivity(MainActivity.class).create();
        starting.get().showDialog("loading");
        starting.get().showDialog("loading");
        starting.get().dismissDialog();
        starting.start().resume();
        assertTrue(starting.get().getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void dismissWhileTheScreenIsStoppedHoldsWhenItReturns() {
        activity.showDialog("loading");
        controller.pause().stop();
        // The delay runs out while the screen is stopped; the check after restart shows the
        // dismissal still applied.
        activity.dismissDialogDelayed();
        idle(1000);
        controller.restart().resume();
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void dismissingWithNoDialogShowingDoesNothing() {
        // Both dismiss calls with nothing shown must neither throw nor add a fragment.
        activity.dismissDialog();
        activity.dismissDialogDelayed();
        idle(1000);
        assertFalse(dialogShows());
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void showToastShowsALongToast() {
        activity.showToast("hello");

        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void presenterIsMadeOnCreateAndDetachedOnDestroy() {
        assertSame(activity, activity.presenter.view);

        controller.pause().stop().destroy();

        assertNull(activity.presenter.view);
    }
}
