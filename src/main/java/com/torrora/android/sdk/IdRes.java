/*
 * Exposes the float views' view ids as public constants of the same names, for lookups such as the
 * menu's four item rows.
 */
package com.torrora.android.sdk;

/**
 * View ids that the float views look up.
 */
public class IdRes {
    public static final int icon = R.id.icon;
    public static final int hide_float_iv = R.id.hide_float_iv;
    public static final int ll_menu1 = R.id.ll_menu1;
    public static final int ll_menu2 = R.id.ll_menu2;
    public static final int ll_menu3 = R.id.ll_menu3;
    public static final int ll_menu4 = R.id.ll_menu4;
}
