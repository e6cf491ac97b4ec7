/*
 * Sends the user to this app's store listing, either to rate it through the store app with a web
 * fallback or to share a link to it through the system chooser. Both build the link from the
 * package name, so it always follows the installed application id.
 */
package com.allenia.setgujaraticallertunelatestringtone.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.allenia.setgujaraticallertunelatestringtone.R;

public class LIHTVOTN_AppHelper {

    /**
     * Web form of the listing link. rateApp falls back to it and shareApp puts it in the shared
     * text, so both carry the same address.
     */
    private static final String STORE_WEB = "https://play.google.com/store/apps/details?id=";

    /**
     * Opens this app's page in the store app, or its web page when no store app takes it.
     */
    public static void rateApp(Context context) {
        String id = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_WEB + id)));
        }
    }

    public static void shareApp(Context context) {
        String name = context.getString(R.string.app_name);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, name);
        intent.putExtra(Intent.EXTRA_TEXT, "Try " + name + ": " + STORE_WEB + context.getPackageName());
        context.startActivity(Intent.createChooser(intent, "Share " + name));
    }
}
