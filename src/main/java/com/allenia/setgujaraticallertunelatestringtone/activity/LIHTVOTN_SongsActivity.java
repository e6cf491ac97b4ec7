/*
 * Lists ringtones from either the app's "ringtones" assets folder or the favourites database,
 * depending on the static isFav flag set by the main screen. LoadRingTones builds the list in the
 * background behind a progress dialog and then attaches a LIHTVOTN_SongsAdapter. Tapping an item
 * opens a confirmation that picks a tone type. Choosing a contact stores the path in customPath
 * and opens the contact picker, and onActivityResult copies the asset and assigns it. Any other
 * type runs the CopyAssets task, which copies the asset to external storage and then calls
 * setRingtone. The adapter is paused in onPause and destroyed in onDestroy.
 */
package com.allenia.setgujaraticallertunelatestringtone.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allenia.setgujaraticallertunelatestringtone.R;
import com.allenia.setgujaraticallertunelatestringtone.adapter.LIHTVOTN_SongsAdapter;
import com.allenia.setgujaraticallertunelatestringtone.dialog.LIHTVOTN_RingtoneConfirmation;
import com.allenia.setgujaraticallertunelatestringtone.model.LIHTVOTN_Ringtone;
import com.allenia.setgujaraticallertunelatestringtone.utils.LIHTVOTN_AssetsHelper;
import com.allenia.setgujaraticallertunelatestringtone.utils.LIHTVOTN_Constant;
import com.allenia.setgujaraticallertunelatestringtone.utils.LIHTVOTN_DatabaseHelper;
import com.allenia.setgujaraticallertunelatestringtone.utils.LIHTVOTN_RVClickListener;
import com.allenia.setgujaraticallertunelatestringtone.utils.LIHTVOTN_RingtoneHelper;
import com.allenia.setgujaraticallertunelatestringtone.utils.LIHTVOTN_Ui;

import java.io.File;
import java.util.ArrayList;

//LIHTVOTN_SongsActivity
public class LIHTVOTN_SongsActivity extends Activity
{
    /**
     * Request code for the contact picker, matched in onActivityResult.
     */
    private static final int SELECT_PHONE_NUMBER = 100;

    private RelativeLayout relativeTop;
    private ImageView ivBack;
    private TextView tvTitle, tv_empty;
    private RecyclerView rvSongs;
    private Context mContext;
    private LIHTVOTN_SongsAdapter adapter;
    private LIHTVOTN_DatabaseHelper dbHelper;
    /**
     * Filled by LoadRingTones on a background thread and read on the main thread in onPostExecute.
     */
    ArrayList<String> songs = new ArrayList<>();
    ArrayList<LIHTVOTN_Ringtone> ringtones = new ArrayList<>();

    /**
     * Holds the chosen asset path across the contact-picker round trip. It stays null until the
     * contact option has been picked at least once.
     */
    private String customPath = null;

    //ViewHolder
    public void ViewHolder()
    {
        relativeTop = findViewById(R.id.relative_top);
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        tv_empty = findViewById(R.id.tv_empty);
        rvSongs = findViewById(R.id.rv_songs);

        // A grid with one column shows the items as a single vertical list.
        rvSongs.setLayoutManager(new GridLayoutManager(mContext, 1));

        LIHTVOTN_Ui.setHeight(mContext, relativeTop, 206);
        LIHTVOTN_Ui.setPaddingBottom(mContext, relativeTop, 36);
        LIHTVOTN_Ui.setHeightWidth(mContext, ivBack, 170, 170);
        LIHTVOTN_Ui.setMarginTop(mContext, rvSongs, 195);
    }

    //onCreate
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lihtvotn_activity_songs);
        mContext = this;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ViewHolder();
        // Created before the loader starts, because doInBackground reads dbHelper in favourites
        // mode.
        dbHelper = new LIHTVOTN_DatabaseHelper(mContext);
        new LoadRingTones().execute();
        if (!LIHTVOTN_Constant.isFav) {
            tvTitle.setText("Ringtone");
        } else {
            tvTitle.setText("Favourite");
        }
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    //onDestroy
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // adapter stays null until onPostExecute, so the check covers leaving the screen before
        // loading ends.
        if (adapter != null) {
            adapter.destroy();
        }
    }

    //onPause
    @Override
    protected void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.pause();
        }
    }

    //LoadRingTones
    public class LoadRingTones extends AsyncTask<Void, Void, Void>
    {
        /**
         * Built when the task object is created, which is on the main thread in onCreate.
         */
        ProgressDialog dialog = new ProgressDialog(mContext);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setMessage("Loading...");
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            if (LIHTVOTN_Constant.isFav) {
                // In favourites mode the database list replaces the ringtones field as a whole.
                ringtones = dbHelper.getAll();
            } else {
                songs = LIHTVOTN_AssetsHelper.listOfFiles(mContext, "ringtones");
                for (int i = 0; i < songs.size(); i++) {
                    String path = songs.get(i);
                    // Only the last path segment becomes the display name, for example
                    // "ringtones/a.mp3" gives "a.mp3".
                    String name = new File(path).getName();
                    String duration = LIHTVOTN_AssetsHelper.getDuration(mContext, path);
                    ringtones.add(new LIHTVOTN_Ringtone(name, path, duration, false));
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The empty label only toggles. The adapter is still attached, even when the list is
            // empty.
            if (ringtones.isEmpty()) {
                tv_empty.setVisibility(View.VISIBLE);
            } else {
                tv_empty.setVisibility(View.GONE);
            }
            adapter = new LIHTVOTN_SongsAdapter(mContext, ringtones, new LIHTVOTN_RVClickListener() {
                @Override
                public void onItemClick(int position, String path) {
                    LIHTVOTN_RingtoneConfirmation.show(mContext, new LIHTVOTN_RingtoneConfirmation.Listener() {
                        @Override
                        public void onCLick(LIHTVOTN_RingtoneHelper.RINGTONE_TYPE type) {
                            if (type == LIHTVOTN_RingtoneHelper.RINGTONE_TYPE.CONTACT) {
                                // The picker result arrives later in onActivityResult, so the path
                                // is kept in a field until then.
                                customPath = path;
                                Intent contactPickerIntent = new Intent(Intent.ACTION_PICK);
                                contactPickerIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                                startActivityForResult(contactPickerIntent, SELECT_PHONE_NUMBER);
                            } else {
                                // Every non-contact type copies the file and sets the tone off the
                                // main thread.
                                new LIHTVOTN_SongsActivity.CopyAssets(path, type).execute();
                            }
                        }
                    });
                }
            });
            rvSongs.setAdapter(adapter);
            // Dismissed only after the adapter is attached.
            dialog.dismiss();
        }
    }

    //CopyAssets: returns null when the copy fails, so setting the tone fails with its error toast
    private String CopyAssets(String path)
    {
        // The copy goes into a folder named after the app_name string, directly under external
        // storage.
        String assetDir = Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name);
        String assetName = new File(path).getName();
        File directory = new File(assetDir);
        if (!directory.exists()) {
            // mkdir creates only this one folder level.
            directory.mkdir();
        }
        // Example: path "ringtones/a.mp3" becomes "<external storage>/<app name>/a.mp3".
        String outFileName = assetDir + File.separator + assetName;

        try {
            LIHTVOTN_AssetsHelper.copyAssetFile(mContext, path, outFileName);
        } catch (Exception e) {
            Log.i("ERRORRRR", "CopyAssets: " + e.toString());
            return null;
        }
        return outFileName;
    }

    //copies the asset in the background, then sets it as ringtone, notification or alarm
    public class CopyAssets extends AsyncTask<Void, Void, Void>
    {
        String path, oPath;
        LIHTVOTN_RingtoneHelper.RINGTONE_TYPE type;

        public CopyAssets(String path, LIHTVOTN_RingtoneHelper.RINGTONE_TYPE type) {
            this.path = path;
            this.type = type;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            File fdelete = new File(path);
            if (fdelete.exists()) {
                fdelete.delete();
            }
            // oPath is null if the copy threw. onPostExecute passes it on unchanged.
            oPath = CopyAssets(path);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // All three branches make the same call. Any other type does nothing here, and CONTACT
            // never reaches this task because the click handler sends it to the contact picker.
            if (type == LIHTVOTN_RingtoneHelper.RINGTONE_TYPE.RINGTONES) {
            LIHTVOTN_RingtoneHelper.setRingtone(mContext, oPath, type);
            } else if (type == LIHTVOTN_RingtoneHelper.RINGTONE_TYPE.NOTIFICATIONS) {
                LIHTVOTN_RingtoneHelper.setRingtone(mContext, oPath, type);
            } else if (type == LIHTVOTN_RingtoneHelper.RINGTONE_TYPE.ALRAM) {
                LIHTVOTN_RingtoneHelper.setRingtone(mContext, oPath, type);
            }
        }
    }

    //onActivityResult: sets the chosen tone for the picked contact
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only the contact-picker request is handled. A cancelled pick does nothing.
        switch (requestCode) {
            case SELECT_PHONE_NUMBER:
                if (resultCode == RESULT_OK) {
                    try {
                        // Unlike the CopyAssets task, this copy runs on the main thread.
                        String outFileName = CopyAssets(customPath);
                        // data carries the picked phone row's URI. Any exception here, including
                        // from null data, is shown as a toast with the error text.
                        Uri contactData = data.getData();
                        LIHTVOTN_RingtoneHelper.setTone(mContext, outFileName, contactData);
                    } catch (Exception e) {
                        Toast.makeText(mContext, "Something went wrong.."+e.toString(), Toast.LENGTH_SHORT).show();
                    }

                }
                break;
        }
    }

}
