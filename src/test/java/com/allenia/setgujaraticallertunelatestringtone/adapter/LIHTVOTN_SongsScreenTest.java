/*
 * Drives the list screen through its full flow under Robolectric. setUpPhone registers a duration
 * for each bundled tone and media info for the preview player, and routes AsyncTask work to a
 * paused executor. open() then builds the screen and runs that work so the list has loaded. Tests
 * click row views and the set-as dialog, then check the player, the favourites store, the system
 * settings, external storage and the contacts provider. LIHTVOTN_Constant.isFav chooses which list
 * a build shows, and Contacts keeps the last update in static fields.
 */
package com.allenia.setgujaraticallertunelatestringtone.adapter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.allenia.setgujaraticallertunelatestringtone.R;
import com.allenia.setgujaraticallertunelatestringtone.activity.LIHTVOTN_SongsActivity;
import com.allenia.setgujaraticallertunelatestringtone.utils.LIHTVOTN_Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The list screen as the home screen opens it, with the phone's parts that Robolectric lacks set
 * up as a phone has them: tone metadata, media info for the player, and a contacts provider.
 */
@RunWith(RobolectricTestRunner.class)
public class LIHTVOTN_SongsScreenTest {

    /**
     * These are parallel arrays indexed by tone, and rows appear in this order. DURATIONS follow
     * from MILLIS through millisToShortDHMS, which truncates, so 4075 ms is 4 whole seconds and
     * shows 00:04.
     */
    private static final String[] NAMES = {"Double Beep.mp3", "Rising Chime.mp3", "Soft Bell.mp3"};
    private static final long[] MILLIS = {2063, 4075, 3056};
    private static final String[] DURATIONS = {"00:02", "00:04", "00:03"};

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Tasks queued here run only when runAll is called. This lets open() check the loading dialog
     * before the list is filled.
     */
    private final PausedExecutorService background = new PausedExecutorService();
    private ActivityController<LIHTVOTN_SongsActivity> controller;
    private LIHTVOTN_SongsActivity activity;

    @Before
    public void setUpPhone() throws IOException {
        ShadowPausedAsyncTask.overrideExecutor(background);
        // Every file-descriptor data source becomes the key asset@ plus its offset. The keys
        // registered below therefore match what the retriever is given, and the tones are told
        // apart by start offset alone.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        for (int i = 0; i < NAMES.length; i++) {
            AssetFileDescriptor afd = app.getAssets().openFd("ringtones/" + NAMES[i]);
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource("asset@" + afd.getStartOffset()),
                    MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(MILLIS[i]));
        }
        // Every source the preview player opens reports 3000 ms of media and no prepare delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Cleared so that a test without a completed pick sees null. ringtone is not cleared, and
        // it is only read after an update.
        Contacts.updated = null;
    }

    private void open(boolean favourites) {
        // Set before the build, since the built screen shows the list and title this flag selects.
        LIHTVOTN_Constant.isFav = favourites;
        controller = Robolectric.buildActivity(LIHTVOTN_SongsActivity.class).setup();
        activity = controller.get();
        Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog is up after setup and goes away only after the queued work and the
        // main looper have run.
        assertTrue(loading instanceof ProgressDialog && loading.isShowing());
        idle();
        assertFalse(loading.isShowing());
    }

    private void idle() {
        // Background work runs first, then the main looper, so results posted back from the worker
        // are delivered in the same call.
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.rv_songs);
    }

    private View row(int position, int id) {
        // findViewHolderForAdapterPosition only finds rows that are laid out. All three rows fit,
        // so every position used here has a holder.
        return list().findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private String rowText(int position, int id) {
        return ((TextView) row(position, id)).getText().toString();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private MediaPlayer player() {
        // Reads the adapter's mp field directly, so that field must stay visible in this package.
        return ((LIHTVOTN_SongsAdapter) list().getAdapter()).mp;
    }

    @Test
    public void ringtoneListShowsEachBundledToneAndBackCloses() {
        open(false);
        assertEquals("Ringtone", text(R.id.tv_title));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_empty).getVisibility());
        assertEquals(NAMES.length, list().getAdapter().getItemCount());
        for (int i = 0; i < NAMES.length; i++) {
            assertEquals(NAMES[i], rowText(i, R.id.tv_lyrics));
            assertEquals(DURATIONS[i], rowText(i, R.id.tv_duration));
        }
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyFavouritesShowTheEmptyText() {
        open(true);
        assertEquals("Favourite", text(R.id.tv_title));
        // Each test starts with fresh app data, so the favourites list is empty and the empty text
        // shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_empty).getVisibility());
    }

    @Test
    public void previewPlaysPausesResumesSwitchesAndStopsWithTheScreen() {
        open(false);
        row(0, R.id.relative_play).performClick();
        idle();
        MediaPlayer first = player();
        assertTrue(first.isPlaying());
        // While a tone plays its thumb is unselected. Pausing selects the thumb, and a third click
        // resumes the same player.
        assertFalse(row(0, R.id.iv_thumb).isSelected());

        row(0, R.id.relative_play).performClick();
        assertFalse(first.isPlaying());
        assertTrue(row(0, R.id.iv_thumb).isSelected());
        row(0, R.id.relative_play).performClick();
        assertTrue(first.isPlaying());

        row(1, R.id.relative_play).performClick();
        idle();
        // Playing another row ends the first player, leaving it in END, and marks the first row's
        // thumb as paused. The new player starts with its own thumb unselected.
        assertFalse(first.isPlaying());
        assertTrue(row(0, R.id.iv_thumb).isSelected());
        MediaPlayer second = player();
        assertNotSame(first, second);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertTrue(second.isPlaying());
        assertFalse(row(1, R.id.iv_thumb).isSelected());

        // Pausing the screen pauses the preview, and destroying the screen releases the player.
        controller.pause();
        assertFalse(second.isPlaying());
        controller.stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
    }

    @Test
    public void heartTogglesTheFavouriteShownInTheFavouriteList() {
        open(false);
        View heart = row(1, R.id.iv_fav);
        heart.performClick();
        assertTrue(heart.isSelected());
        heart.performClick();
        assertFalse(heart.isSelected());
        // Three clicks (on, off, on) leave the tone saved. The screen is closed before the
        // favourites list is opened fresh.
        heart.performClick();
        controller.pause().stop().destroy();

        open(true);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_empty).getVisibility());
        // Only the saved tone is listed, with the same name, duration and selected heart it had in
        // the full list.
        assertEquals(1, list().getAdapter().getItemCount());
        assertEquals(NAMES[1], rowText(0, R.id.tv_lyrics));
        assertEquals(DURATIONS[1], rowText(0, R.id.tv_duration));
        assertTrue(row(0, R.id.iv_fav).isSelected());
    }

    private void choose(int row, int choice) {
        // The set icon opens the set-as dialog. A choice dismisses it, and idle() runs the work
        // the choice queued.
        row(row, R.id.iv_set).performClick();
        Dialog setAs = ShadowDialog.getLatestDialog();
        setAs.findViewById(choice).performClick();
        assertFalse(setAs.isShowing());
        idle();
    }

    private byte[] assetBytes(int tone) throws IOException {
        return app.getAssets().open("ringtones/" + NAMES[tone]).readAllBytes();
    }

    private byte[] bytesOf(String uri) throws IOException {
        return app.getContentResolver().openInputStream(Uri.parse(uri)).readAllBytes();
    }

    @Test
    public void ringtoneNotificationAndAlarmEachBecomeTheirOwnDefault() throws IOException {
        open(false);
        int[] choices = {R.id.iv_ring, R.id.iv_notification, R.id.iv_alaram};
        String[] settings = {Settings.System.RINGTONE, Settings.System.NOTIFICATION_SOUND, Settings.System.ALARM_ALERT};
        String[] toasts = {"Ringtone set successfully", "Notification sound set successfully", "Alarm sound set successfully"};
        for (int i = 0; i < choices.length; i++) {
            // Tone i becomes type i, and its copy in the app's folder on external storage must
            // match the asset byte for byte. Each setting up to i holds a URI whose content is its
            // own tone, and the rest stay unset, so every choice writes only its own default.
            choose(i, choices[i]);
            File copy = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name) + "/" + NAMES[i]);
            assertArrayEquals(assetBytes(i), Files.readAllBytes(copy.toPath()));
            for (int j = 0; j < settings.length; j++) {
                String value = Settings.System.getString(app.getContentResolver(), settings[j]);
                if (j <= i) {
                    assertArrayEquals(assetBytes(j), bytesOf(value));
                } else {
                    assertNull(value);
                }
            }
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aToneThatCannotBeCopiedIsNotAddedToThePhone() throws IOException {
        // A plain file is created where the app's folder goes, so the tone cannot be copied into
        // it. The error toast shows, the media store stays empty and no ringtone is set.
        assertTrue(new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name)).createNewFile());
        open(false);
        choose(0, R.id.iv_ring);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Something went wrong.."));
        assertEquals(0, app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null).getCount());
        assertNull(Settings.System.getString(app.getContentResolver(), Settings.System.RINGTONE));
    }

    /** The phone's contacts provider: the picked phone row belongs to contact 7. */
    public static class Contacts extends ContentProvider {
        /**
         * Hold the last URI and CUSTOM_RINGTONE value passed to update. They are static because
         * Robolectric creates the provider instance, not the test.
         */
        static Uri updated;
        static String ringtone;

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.Data.CONTACT_ID});
            if (uri.getPath().equals("/data/5")) {
                cursor.addRow(new Object[]{7L});
            }
            return cursor;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            updated = uri;
            ringtone = values.getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE);
            return 1;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    }

    private void pickContact(int resultCode) {
        choose(2, R.id.iv_contact);
        // Contact is chosen on row 2, and the picker is asked for phone entries. The result hands
        // back data row 5, which the provider maps to contact 7.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE, pick.getType());
        shadowOf(activity).receiveResult(pick, resultCode, new Intent().setData(Uri.parse("content://com.android.contacts/data/5")));
    }

    @Test
    public void contactGetsTheToneUnlessThePickerIsCancelled() throws IOException {
        // Registers Contacts under the contacts authority for this test only.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        open(false);
        pickContact(Activity.RESULT_CANCELED);
        // A cancelled pick must write nothing.
        assertNull(Contacts.updated);

        pickContact(Activity.RESULT_OK);
        assertEquals(Uri.parse("content://com.android.contacts/contacts/7"), Contacts.updated);
        // The contact's ringtone is a media URI whose content is tone 2's bytes.
        assertArrayEquals(assetBytes(2), bytesOf(Contacts.ringtone));
        assertEquals("Contact ringtone set successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactFailureShowsSomethingWentWrong() {
        // No contacts provider is registered in this test, so setting the contact's tone fails and
        // the error toast shows.
        open(false);
        pickContact(Activity.RESULT_OK);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Something went wrong.."));
    }
}
