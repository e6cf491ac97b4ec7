/*
 * Reads bundled app assets: it lists a folder's entries as folder-prefixed paths, copies an asset
 * to a file path, and reads an asset's playback length as formatted text. copyAssetFile opens the
 * asset and hands both streams to copy, which closes them. getDuration opens the asset's
 * descriptor, gives it to a media metadata reader, and formats the millisecond value through
 * LIHTVOTN_TimeUtils.
 */
package com.allenia.setgujaraticallertunelatestringtone.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaMetadataRetriever;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class LIHTVOTN_AssetsHelper {

    private static String TAG = "JNP__" + LIHTVOTN_AssetsHelper.class.getSimpleName();

    public static ArrayList<String> listOfFiles(Context context, String folderName) {
        ArrayList<String> arrayList = new ArrayList<>();
        try {
            // AssetManager.list returns bare entry names, so each is prefixed with the folder and
            // separator; for example, folder "tones" with entry "a.mp3" gives "tones/a.mp3". If
            // list throws, the error is logged and an empty list is returned.
            String[] arrList = context.getAssets().list(folderName);
            for (int i = 0; i < arrList.length; i++) {
                arrayList.add(folderName + File.separator + arrList[i]);
            }
        } catch (IOException e) {
            Log.e(TAG, e.toString());
        }
        return arrayList;
    }

    public static void copyAssetFile(Context context, String srcFileName, String destFileName) throws IOException {
        AssetManager assetManager = context.getAssets();
        copy(assetManager.open(srcFileName), new FileOutputStream(destFileName));
    }

    /**
     * Copies in 1024-byte chunks until read returns zero or less. Both streams are closed in
     * finally even when a read or write throws, so callers must not reuse them afterwards.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        try {
            while ((read = in.read(buffer)) > 0) out.write(buffer, 0, read);
        } finally {
            in.close();
            out.close();
        }
    }

    public static String getDuration(Context context, String srcFileName) {
        AssetManager assetManager = context.getAssets();
        AssetFileDescriptor afd = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            afd = assetManager.openFd(srcFileName);
        } catch (IOException e) {
            e.printStackTrace();
        }

        long time;
        try {
            // The start offset and length are passed because an asset descriptor refers to a
            // region inside the app package rather than to a whole file. The retriever and
            // descriptor are released in finally.
            retriever.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // The duration metadata is a string of milliseconds, parsed to long before it is
            // formatted.
            time = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } finally {
            retriever.release();
            try {
                afd.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        String dur = LIHTVOTN_TimeUtils.millisToShortDHMS(time);

        Log.d("seconds===========>", dur);
        return dur;
    }
}
