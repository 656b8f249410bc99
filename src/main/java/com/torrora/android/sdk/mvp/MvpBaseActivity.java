/*
 * Adds a presenter to BaseActivity: it is made by createPresenter after the base setup (dialog,
 * event registration) and cast to P without a check, then detached in onDestroy after the base
 * class has unregistered.
 */
package com.torrora.android.sdk.mvp;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.torrora.android.sdk.base.BaseActivity;

import mvpbase.BasePresenter;
import mvpbase.MvpView;

public abstract class MvpBaseActivity<P extends BasePresenter> extends BaseActivity implements MvpView<BasePresenter> {

    public P presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = (P) createPresenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

}
