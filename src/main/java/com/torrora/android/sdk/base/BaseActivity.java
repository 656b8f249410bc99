package com.torrora.android.sdk.base;

import bus.EventBusManager;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import event.MessageEvent;

import dialog.LoadingDialog;

/**
 * Base for SDK screens: hides the action bar, draws into display cutouts on Android P and later,
 * and finishes on the logout event.
 */
public abstract class BaseActivity extends AppCompatActivity {
    public LoadingDialog loadingDialog;

    /**
     * Shows the dialog only if it is not already shown, so repeated calls add no second copy.
     * Pending transactions run first and the show runs at once, so that the checks here and in
     * dismissDialog see each show and dismiss, even before the screen starts and makes the dialog.
     * Must run after onCreate, where loadingDialog is created.
     */
    public void showDialog(String tag) {
        getSupportFragmentManager().executePendingTransactions();
        if (!loadingDialog.isAdded()) {
            loadingDialog.show(getSupportFragmentManager(), tag);
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        getWindow().setAttributes(lp);
        loadingDialog = LoadingDialog.newInstance();
        EventBusManager.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check keeps unregister from running for an instance that is not registered.
        if (EventBusManager.getInstance().isRegistered(this)) {
            EventBusManager.getInstance().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Any other key leaves the screen open.
        if (event.key.equals("eventBus.logout")) {
            finish();
        }
    }

    public void dismissDialog() {
        if (loadingDialog.isAdded()) {
            // Allowing state loss lets this run after onSaveInstanceState without throwing.
            loadingDialog.dismissAllowingStateLoss();
        }
    }

    public void dismissDialogDelayed() {
        // Runs on the main thread 1000 ms later and checks again, since the dialog may be gone by
        // then.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog.isAdded()) {
                    loadingDialog.dismissAllowingStateLoss();
                }
            }
        }, 1000);
    }
}
