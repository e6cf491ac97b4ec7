/*
 * Turns a tone file path into a media-store entry and then points one setting at it. setRingtone
 * maps the type to a RingtoneManager kind and writes that default. setTone first resolves the
 * picked phone row to its contact and then writes the contact's custom ringtone column. Both go
 * through addToMediaStore, which adds a new entry on every call. setRingtone reports success or
 * failure by toast itself, while setTone toasts only on success and lets failures reach its
 * caller.
 */
package com.allenia.setgujaraticallertunelatestringtone.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Adds a tone copied to external storage to the media store and sets it as the phone's default
 * ringtone, notification or alarm sound, or as one contact's ringtone.
 */
public class LIHTVOTN_RingtoneHelper {

    /**
     * setRingtone has no case for CONTACT, so passing it there sets the phone's default ringtone.
     */
    public enum RINGTONE_TYPE {
        RINGTONES, NOTIFICATIONS, ALRAM, CONTACT
    }

    public static void setRingtone(Context context, String path, RINGTONE_TYPE type) {
        // RINGTONES needs no branch of its own, because these starting values already hold for it.
        int managerType = RingtoneManager.TYPE_RINGTONE;
        String what = "Ringtone";
        if (type == RINGTONE_TYPE.NOTIFICATIONS) {
            managerType = RingtoneManager.TYPE_NOTIFICATION;
            what = "Notification sound";
        } else if (type == RINGTONE_TYPE.ALRAM) {
            managerType = RingtoneManager.TYPE_ALARM;
            what = "Alarm sound";
        }
        try {
            Uri uri = addToMediaStore(context, path, type);
            RingtoneManager.setActualDefaultRingtoneUri(context, managerType, uri);
            Toast.makeText(context, what + " set successfully", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(context, "Something went wrong.." + e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * contactData is the phone entry that the contact picker returned; its contact gets the tone.
     */
    public static void setTone(Context context, String path, Uri contactData) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(contactData, new String[]{ContactsContract.Data.CONTACT_ID}, null, null, null);
        // -1 marks that no contact was found. An empty or null cursor leaves it in place, and the
        // check below turns it into an IOException before anything is added to the media store.
        long contactId = -1;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                contactId = cursor.getLong(0);
            }
            cursor.close();
        }
        if (contactId < 0) {
            throw new IOException("No contact for " + contactData);
        }
        Uri uri = addToMediaStore(context, path, RINGTONE_TYPE.CONTACT);
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, uri.toString());
        // Writes the column on the aggregate contact row, so contact 7 gives the contacts URI
        // ending in /contacts/7.
        resolver.update(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId), values, null, null);
        Toast.makeText(context, "Contact ringtone set successfully", Toast.LENGTH_SHORT).show();
    }

    /**
     * Below API 29 the entry points at the file; from 29 on the media store refuses a path, so the
     * file's bytes are written through the new entry.
     */
    private static Uri addToMediaStore(Context context, String path, RINGTONE_TYPE type) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        File file = new File(path);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
        // A contact's tone is flagged as a ringtone, the same as RINGTONES. All three flags are
        // always written, so each entry has exactly one of them true.
        values.put(MediaStore.Audio.Media.IS_RINGTONE, type == RINGTONE_TYPE.RINGTONES || type == RINGTONE_TYPE.CONTACT);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, type == RINGTONE_TYPE.NOTIFICATIONS);
        values.put(MediaStore.Audio.Media.IS_ALARM, type == RINGTONE_TYPE.ALRAM);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);
        if (Build.VERSION.SDK_INT < 29) {
            values.put(MediaStore.MediaColumns.DATA, path);
        }
        Uri uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        if (Build.VERSION.SDK_INT >= 29) {
            LIHTVOTN_AssetsHelper.copy(new FileInputStream(file), resolver.openOutputStream(uri));
        }
        return uri;
    }
}
