/*
 * Drives the home screen under Robolectric through each of its entry points: the write-settings
 * dialog and the delayed check that restarts the screen once access is granted, the permission
 * request behind Start and Favourite, the More panel, the privacy page, and the share and rate
 * intents. Each test builds a fresh activity through home() and reads what it started from its
 * shadow. LIHTVOTN_Constant.isFav is static and shared with the list screen, so the Start and
 * Favourite tests check it after each open.
 */
package com.allenia.setgujaraticallertunelatestringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;

import com.allenia.setgujaraticallertunelatestringtone.activity.LIHTVOTN_PrivacyPolicyActivity;
import com.allenia.setgujaraticallertunelatestringtone.activity.LIHTVOTN_SongsActivity;
import com.allenia.setgujaraticallertunelatestringtone.utils.LIHTVOTN_Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LIHTVOTN_MainActivityTest {

    /**
     * Order matters here. assertArrayEquals compares the requested permissions position by
     * position, and the results arrays below match them index by index.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS};

    private final Application app = RuntimeEnvironment.getApplication();

    private LIHTVOTN_MainActivity home() {
        return Robolectric.buildActivity(LIHTVOTN_MainActivity.class).setup().get();
    }

    /**
     * Sets this app's write-settings app op for its uid and package. The tests use MODE_ERRORED
     * while access is refused and MODE_ALLOWED once it is granted.
     */
    private void setWriteSettings(int mode) {
        AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), app.getPackageName(), mode);
    }

    private void click(LIHTVOTN_MainActivity activity, int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void writeSettingsDialogDeniesOrOpensSettingsAndRestartsOnceGranted() {
        // With access refused, the dialog shows at launch and Deny dismisses it. The next Start
        // click shows the dialog again instead of opening the list.
        setWriteSettings(AppOpsManager.MODE_ERRORED);
        LIHTVOTN_MainActivity activity = home();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.iv_deny).performClick();
        assertFalse(dialog.isShowing());

        click(activity, R.id.iv_start);
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.iv_allow).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadow.getNextStartedActivity().getAction());

        // While access is still refused, the check runs for 2000 ms without starting anything.
        // After access is granted, a further 600 ms is enough for the screen to restart itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(shadow.getNextStartedActivity());
        setWriteSettings(AppOpsManager.MODE_ALLOWED);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent restart = shadow.getNextStartedActivity();
        assertEquals(LIHTVOTN_MainActivity.class.getName(), restart.getComponent().getClassName());
        // assertEquals on the whole flag set means the restart carries exactly NEW_TASK and
        // CLEAR_TASK and nothing else.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
    }

    @Test
    public void leavingBeforeWriteAccessIsGrantedStopsTheCheck() {
        setWriteSettings(AppOpsManager.MODE_ERRORED);
        ActivityController<LIHTVOTN_MainActivity> controller = Robolectric.buildActivity(LIHTVOTN_MainActivity.class).setup();
        LIHTVOTN_MainActivity activity = controller.get();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_allow).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // The test reads handler and runnable directly, so both must stay visible in the package.
        // After Allow the check is still queued, and destroying the screen must remove it.
        assertTrue(activity.handler.hasCallbacks(activity.runnable));
        controller.pause().stop().destroy();
        assertFalse(activity.handler.hasCallbacks(activity.runnable));
    }

    /** Below API 23 write access comes with installation, as the four permissions do. */
    @Test
    public void belowApi23StartAndFavouriteOpenTheListsWithoutTheWriteSettingsDialog() {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static field, so it is swapped by reflection and put back in finally.
        // Otherwise later tests in the same JVM would run as API 22.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.LOLLIPOP_MR1);
        try {
            // The permissions are granted up front, so neither click triggers a permission request
            // and each one goes straight to the list.
            shadowOf(app).grantPermissions(PERMISSIONS);
            LIHTVOTN_MainActivity activity = home();
            click(activity, R.id.iv_start);
            assertNotNull(nextSongs(activity));
            click(activity, R.id.iv_fav);
            assertNotNull(nextSongs(activity));
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void moreShowsAndHidesShareRatePrivacy() {
        LIHTVOTN_MainActivity activity = home();
        int[] icons = {R.id.iv_share, R.id.iv_rate, R.id.iv_privacy};
        // The loop makes two passes. The first More click shows the icons and selects the panel,
        // and the second sets them INVISIBLE, not GONE, and clears the selection.
        for (int expected : new int[]{View.VISIBLE, View.INVISIBLE}) {
            click(activity, R.id.iv_more);
            assertEquals(expected == View.VISIBLE, activity.findViewById(R.id.linear_more).isSelected());
            for (int icon : icons) {
                assertEquals(expected, activity.findViewById(icon).getVisibility());
            }
        }
    }

    @Test
    public void privacyOpensThePolicyPageAndBackReturns() throws Exception {
        LIHTVOTN_MainActivity home = home();
        click(home, R.id.iv_more);
        click(home, R.id.iv_privacy);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(LIHTVOTN_PrivacyPolicyActivity.class.getName(), intent.getComponent().getClassName());

        LIHTVOTN_PrivacyPolicyActivity policy = Robolectric.buildActivity(LIHTVOTN_PrivacyPolicyActivity.class, intent).setup().get();
        WebView webView = policy.findViewById(R.id.wv_privacy_policy);
        String url = shadowOf(webView).getLastLoadedUrl();
        assertEquals("file:///android_asset/privacy_policy.html", url);
        // Opening the asset fails the test if privacy_policy.html is not bundled, since the shadow
        // WebView only records the URL.
        app.getAssets().open("privacy_policy.html").close();
        View progress = policy.findViewById(R.id.progress_bar);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // The shadow WebView never loads the page, so the test calls the client's onPageFinished
        // itself. The progress bar must be visible before that call and gone after it.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        assertEquals(View.GONE, progress.getVisibility());
        policy.findViewById(R.id.iv_back).performClick();
        assertTrue(policy.isFinishing());
    }

    @Test
    public void startOpensRingtonesOnceThePermissionsAreGranted() {
        LIHTVOTN_MainActivity activity = home();
        click(activity, R.id.iv_start);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(101, request.requestCode);
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);

        int denied = PackageManager.PERMISSION_DENIED;
        // With all four permissions denied, the toast shows and no list screen opens.
        activity.onRequestPermissionsResult(101, PERMISSIONS, new int[]{denied, denied, denied, denied});
        assertEquals("Required Permissions not granted", ShadowToast.getTextOfLatestToast());
        assertNull(nextSongs(activity));

        shadowOf(app).grantPermissions(PERMISSIONS);
        // new int[4] is all zeros, which is PERMISSION_GRANTED for each entry. The permissions are
        // also granted on the application, so a fresh check agrees with the result.
        activity.onRequestPermissionsResult(101, PERMISSIONS, new int[4]);
        assertNotNull(nextSongs(activity));
        assertFalse(LIHTVOTN_Constant.isFav);
    }

    @Test
    public void favouriteAsksForPermissionsThenOpensFavourites() {
        LIHTVOTN_MainActivity activity = home();
        click(activity, R.id.iv_fav);
        assertEquals(102, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(PERMISSIONS);
        activity.onRequestPermissionsResult(102, PERMISSIONS, new int[4]);
        assertNotNull(nextSongs(activity));
        // Favourite uses request code 102 and sets isFav before opening the list. A later Start
        // click sets it back to false, so the flag is rewritten on every open.
        assertTrue(LIHTVOTN_Constant.isFav);

        click(activity, R.id.iv_start);
        assertNotNull(nextSongs(activity));
        assertFalse(LIHTVOTN_Constant.isFav);
    }

    /**
     * Walks the queue of started activities until one targets the list screen and returns it, or
     * returns null once the queue is empty. Implicit intents have no component, so they are
     * skipped instead of causing a NullPointerException.
     */
    private Intent nextSongs(LIHTVOTN_MainActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        while (intent != null && !LIHTVOTN_SongsActivity.class.getName().equals(
                intent.getComponent() == null ? null : intent.getComponent().getClassName())) {
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return intent;
    }

    @Test
    public void shareAndRateStartTheirIntents() {
        LIHTVOTN_MainActivity activity = home();
        click(activity, R.id.iv_more);
        click(activity, R.id.iv_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Share goes through a chooser, so the ACTION_SEND intent is read back from its
        // EXTRA_INTENT. Its text must carry the listing link with this package name.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + app.getPackageName()));

        click(activity, R.id.iv_rate);
        // By default Robolectric does not check that an activity exists, so the first Rate click
        // gets the store-app URI.
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), shadowOf(activity).getNextStartedActivity().getData());

        // No store app: the store's web page opens instead.
        shadowOf(app).checkActivities(true);
        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=" + app.getPackageName());
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // With checkActivities on, the store-app intent has no handler and throws
        // ActivityNotFoundException. Registering a resolver for only the web VIEW intent lets the
        // fallback start. Any package and class name will do, since only resolution matters.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        click(activity, R.id.iv_rate);
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getData());
    }
}
