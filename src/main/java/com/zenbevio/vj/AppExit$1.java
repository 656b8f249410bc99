package com.zenbevio.vj;

final class AppExit$1 implements Runnable {
    @Override
    public void run() {
        // Ends the whole process with status 0, without running activity lifecycle callbacks.
        System.exit(0);
    }
}
