/*
 * Exposes the float layouts as public constants of the same names; the handle and the menu each
 * have a left and a right layout, one for each screen edge.
 */
package com.torrora.android.sdk;

/**
 * Layouts that the float views inflate.
 */
public class LayoutRes {
    public static final int qg_layout_floating_view = R.layout.qg_layout_floating_view;
    public static final int qg_layout_hide_float_left = R.layout.qg_layout_hide_float_left;
    public static final int qg_layout_hide_float_right = R.layout.qg_layout_hide_float_right;
    public static final int qg_layout_menu_float_left = R.layout.qg_layout_menu_float_left;
    public static final int qg_layout_menu_float_right = R.layout.qg_layout_menu_float_right;
}
