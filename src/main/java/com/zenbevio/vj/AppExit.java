package com.zenbevio.vj;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppExit {

    /**
     * Posts the exit on the main thread, so the caller's handler returns first; it then ends the
     * process with status 0. context is not used.
     */
    public static void exit(Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Ends the whole process with status 0, without running activity lifecycle callbacks.
                System.exit(0);
            }
        });
    }
}
