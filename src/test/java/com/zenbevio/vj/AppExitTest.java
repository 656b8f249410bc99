/*
 * Checks that AppExit.exit returns first and that System.exit(0) runs later, from work it leaves
 * on the main looper. A SecurityManager catches the exit so the test JVM keeps running.
 */
package com.zenbevio.vj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppExitTest {

    /** Records the status that System.exit asks for and stops it, so the test JVM goes on. */
    private static class ExitTrap extends SecurityManager {
        Integer status;

        /**
         * Left empty so every other permission check passes, including restoring the previous
         * manager in the finally block.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            this.status = status;
            throw new SecurityException("exit trapped");
        }
    }

    @Test
    public void exitEndsTheProcessWithStatusZeroOnceTheCallerReturns() {
        SecurityManager previous = System.getSecurityManager();
        ExitTrap trap = new ExitTrap();
        System.setSecurityManager(trap);
        try {
            AppExit.exit(null);
            // Nothing has exited yet, so the exit must wait for queued work.
            assertNull(trap.status);
            try {
                // The SecurityException from checkExit surfaces from the looper's idle and is
                // expected here.
                shadowOf(Looper.getMainLooper()).idle();
            } catch (SecurityException expected) {
            }
        } finally {
            System.setSecurityManager(previous);
        }
        assertEquals(Integer.valueOf(0), trap.status);
    }
}
