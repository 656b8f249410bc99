package com.zenbevio.vj;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppExit {

    /**
     * Posts AppExit$1 on the main thread, so the caller's handler returns first; it then ends the
     * process with status 0. context is not used.
     */
    public static void exit(Context context) {
        new Handler(Looper.getMainLooper()).post(new AppExit$1());
    }
}
