package com.zenbevio.vj;

import android.content.Context;

public class AppExit {

    /**
     * Returns without acting; context is not used.
     */
    public static void exit(Context context) {
    }
}
