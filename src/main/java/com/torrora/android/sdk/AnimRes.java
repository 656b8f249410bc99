/*
 * Gives the two slide-out animation ids public constants of the same names.
 */
package com.torrora.android.sdk;

/**
 * Animations that the float button plays.
 */
public class AnimRes {
    public static final int slide_out_left = R.anim.slide_out_left;
    public static final int slide_out_right = R.anim.slide_out_right;
}
