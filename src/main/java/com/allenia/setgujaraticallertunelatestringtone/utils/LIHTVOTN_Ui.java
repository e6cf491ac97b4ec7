/*
 * Converts sizes designed for a 1080 by 1920 pixel reference screen into pixels for the current
 * display, then applies them to a view's size, padding or top margin. Each method reads the
 * display metrics and multiplies the value by the real screen width or height before dividing by
 * the matching reference value. Horizontal values use the width and vertical values use the
 * height. Integer division drops any remainder.
 */
package com.allenia.setgujaraticallertunelatestringtone.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

public class LIHTVOTN_Ui {
    // Reference screen size; sizes passed in are scaled from it to the actual display.
    public static int SCALE_HEIGHT  = 1920;
    public static int SCALE_WIDTH  = 1080;

    /**
     * On a 720 pixel wide screen, a width of 540 becomes 720 * 540 / 1080 = 360. The view must
     * already have layout params, and they are changed in place without requesting a new layout.
     */
    public static void setHeightWidth(Context context, View view, int width, int height) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int finalWidth = (displayMetrics.widthPixels * width) / SCALE_WIDTH;
        int finalHeight = (displayMetrics.heightPixels * height) / SCALE_HEIGHT;

        view.getLayoutParams().width = finalWidth;
        view.getLayoutParams().height = finalHeight;
    }

    /**
     * Only the height is scaled and set, and the current width is kept.
     */
    public static void setHeight(Context context, View view, int height) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int finalHeight = (displayMetrics.heightPixels * height) / SCALE_HEIGHT;
        view.getLayoutParams().height = finalHeight;
    }


    public static void setPadding(Context context, View view, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int finalLeft = (displayMetrics.widthPixels * paddingLeft) / SCALE_WIDTH;
        int finalTop = (displayMetrics.heightPixels * paddingTop) / SCALE_HEIGHT;
        int finalRight = (displayMetrics.widthPixels * paddingRight) / SCALE_WIDTH;
        int finalBottom = (displayMetrics.heightPixels * paddingBottom) / SCALE_HEIGHT;

        view.setPadding(finalLeft, finalTop, finalRight, finalBottom);
    }

    /**
     * Left, top and right padding are set to zero, which replaces any padding already on the view.
     */
    public static void setPaddingBottom(Context context, View view, int paddingBottom) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int finalBottom = (displayMetrics.heightPixels * paddingBottom) / SCALE_HEIGHT;
        view.setPadding(0, 0, 0, finalBottom);
    }
    /**
     * Nothing changes unless the view's params support margins. The other three margins are reset
     * to zero, and requestLayout makes the new margin take effect.
     */
    public static void setMarginTop(Context context, View view, int marginTop) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int finalTop = (displayMetrics.heightPixels * marginTop) / SCALE_HEIGHT;
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            layoutParams.setMargins(0, finalTop, 0, 0);
            view.requestLayout();
        }
    }




}
