/*
 * Acts as both the screen and the float menu's listener, handing itself to FloatManager as the
 * context and as the handler.
 */
package com.zenbevio.vj;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.torrora.android.sdk.mvp.MvpBaseActivity;

import floating.FloatManager;
import mvpbase.BasePresenter;

/**
 * The app's start: shows the float button, whose menu items each show a toast naming the item.
 */
public class MainActivity extends MvpBaseActivity<BasePresenter> implements FloatManager.OnMenuClickListener {

    @Override
    public BasePresenter createPresenter() {
        return new BasePresenter(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must run first, because showFloatIcon uses the context and window manager that init
        // stores.
        FloatManager.getInstance().init(this, this);
        FloatManager.getInstance().showFloatIcon();
    }

    @Override
    public void onMenuClick(View v, int index) {
        // Item 3 shows "Menu 3".
        showToast("Menu " + index);
    }
}
