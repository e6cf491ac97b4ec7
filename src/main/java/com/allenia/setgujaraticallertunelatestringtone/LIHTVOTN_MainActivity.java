/*
 * Home screen that sizes its controls to the screen, asks for the system write-settings permission
 * on API 23 and later, and then opens the songs screen in either all-ringtones or favourites mode.
 * Start and Favourite each recheck write access when tapped. Once it is granted, they go to start
 * or Favourite with request=true, which asks for storage and contacts runtime permissions if they
 * are missing. The permission result calls the same method again with request=false, so a second
 * denial shows a toast instead of asking again. Tapping Allow in the write dialog opens system
 * settings and polls until access is granted, then relaunches this activity in a cleared task. The
 * static LIHTVOTN_Constant.isFav flag tells the songs screen which list to load.
 */
package com.allenia.setgujaraticallertunelatestringtone;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.allenia.setgujaraticallertunelatestringtone.activity.LIHTVOTN_PrivacyPolicyActivity;
import com.allenia.setgujaraticallertunelatestringtone.activity.LIHTVOTN_SongsActivity;
import com.allenia.setgujaraticallertunelatestringtone.utils.LIHTVOTN_AppHelper;
import com.allenia.setgujaraticallertunelatestringtone.utils.LIHTVOTN_Constant;
import com.allenia.setgujaraticallertunelatestringtone.utils.LIHTVOTN_Permission;
import com.allenia.setgujaraticallertunelatestringtone.utils.LIHTVOTN_Ui;

public class LIHTVOTN_MainActivity extends Activity
{
    private RelativeLayout relativeHeader;
    private ImageView ivHeader, ivStart, ivFav, ivShare, ivRate, ivPrivacy, ivMore;
    private LinearLayout linearMore;

    private Context mContext;
    /**
     * Request codes that record which button asked for permissions, so onRequestPermissionsResult
     * can retry the matching action.
     */
    private static final int REQ_START = 101, REQ_FAV = 102;

    //id declared
    public void ViewHolder() {

        // Needs mContext and the inflated layout, so it must run after setContentView and after
        // mContext is assigned in onCreate.
        relativeHeader = findViewById(R.id.relative_header);
        ivHeader = findViewById(R.id.iv_header);
        ivStart = findViewById(R.id.iv_start);
        ivFav = findViewById(R.id.iv_fav);
        linearMore = findViewById(R.id.linear_more);
        ivShare = findViewById(R.id.iv_share);
        ivRate = findViewById(R.id.iv_rate);
        ivPrivacy = findViewById(R.id.iv_privacy);
        ivMore = findViewById(R.id.iv_more);
        // The numbers are design sizes passed to LIHTVOTN_Ui, which sets the views' layout sizes
        // from them.
        LIHTVOTN_Ui.setHeight(mContext, relativeHeader, 250);
        LIHTVOTN_Ui.setHeightWidth(mContext, ivHeader, 650, 76);
        LIHTVOTN_Ui.setHeightWidth(mContext, ivStart, 379, 278);
        LIHTVOTN_Ui.setHeightWidth(mContext, ivFav, 379, 278);
        LIHTVOTN_Ui.setHeightWidth(mContext, linearMore, 501, 100);
        LIHTVOTN_Ui.setHeightWidth(mContext, ivShare, 100, 100);
        LIHTVOTN_Ui.setHeightWidth(mContext, ivRate, 100, 100);
        LIHTVOTN_Ui.setHeightWidth(mContext, ivPrivacy, 100, 100);
        LIHTVOTN_Ui.setHeightWidth(mContext, ivMore, 100, 100);
    }

    //showMore
    public void showMore() {
        // Selection state changes together with visibility, and hideMore undoes both, so the
        // container and the More icon match the open or closed state.
        linearMore.setSelected(true);
        ivMore.setSelected(true);
        // The More click handler decides whether to open or close by reading ivRate's visibility,
        // so these three views must always change together.
        ivShare.setVisibility(View.VISIBLE);
        ivRate.setVisibility(View.VISIBLE);
        ivPrivacy.setVisibility(View.VISIBLE);
    }

    //hideMore
    public void hideMore() {
        linearMore.setSelected(false);
        ivMore.setSelected(false);
        // INVISIBLE keeps the icons' layout space. The toggle also tests for INVISIBLE exactly, so
        // using GONE here would make every More tap call hideMore.
        ivShare.setVisibility(View.INVISIBLE);
        ivRate.setVisibility(View.INVISIBLE);
        ivPrivacy.setVisibility(View.INVISIBLE);
    }

    //app_permission
    private String[] app_permission = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS};

    //onCreate
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lihtvotn_activity_main);
        // Hides the status bar for this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Assigned before ViewHolder and initActions because both pass mContext to helpers.
        mContext = LIHTVOTN_MainActivity.this;
        ViewHolder();
        // Wires the listeners, so it must run after ViewHolder has filled the view fields.
        initActions();
        // The SDK check comes first and short-circuits, so canWrite, which exists only from API
        // 23, is never called on older versions, where write access comes with installation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(mContext)) {
            showWriteDialog();
        }
    }

    //showWriteDialog
    private void showWriteDialog()
    {
        final Dialog dialog = new Dialog(mContext);
        // requestFeature must come before setContentView on the dialog, or the platform throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.lihtvotn_dialog_permission);

        RelativeLayout linearLayout = dialog.findViewById(R.id.linear_main);
        ImageView ivDeny = dialog.findViewById(R.id.iv_deny);
        ImageView ivAllow = dialog.findViewById(R.id.iv_allow);

        // The dialog's views are sized the same way as the main screen's, through LIHTVOTN_Ui.
        LIHTVOTN_Ui.setHeightWidth(mContext, linearLayout, 861, 418);
        LIHTVOTN_Ui.setHeightWidth(mContext, ivDeny, 245, 90);
        LIHTVOTN_Ui.setHeightWidth(mContext, ivAllow, 245, 90);
        ivDeny.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deny only closes the dialog. Start and Favourite show it again on the next tap
                // for as long as write access is missing.
                dialog.dismiss();
            }
        });

        ivAllow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The dialog stays open while the system settings screen shows. The first poll
                // runs 1 s later, then every 500 ms through the runnable.
                startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS));
                handler.postDelayed(runnable, 1000);
            }
        });

        dialog.show();
    }

    //initActions
    private void initActions()
    {
        ivStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks write access again at tap time, because the user can revoke it in
                // settings at any point.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(mContext)) {
                    showWriteDialog();
                } else {
                    // request=true lets start ask for runtime permissions if they are missing.
                    start(true);
                }
            }
        });


        ivFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(mContext))
                {
                    showWriteDialog();
                }
                else
                {
                    Favourite(true);
                }
            }
        });

        ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visibility of the Rate icon acts as the open/closed state of the More panel.
                if (ivRate.getVisibility() == View.INVISIBLE) {
                    showMore();
                } else {
                    hideMore();
                }
            }
        });

        ivRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LIHTVOTN_AppHelper.rateApp(mContext);
            }
        });

        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LIHTVOTN_AppHelper.shareApp(mContext);
            }
        });

        ivPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, LIHTVOTN_PrivacyPolicyActivity.class));
            }
        });
    }

    //onRequestPermissionsResult
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        // Both request codes retry with request=false. If the permissions are still missing, the
        // user gets a toast instead of another request, which stops an endless request loop.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQ_FAV) {
            Favourite(false);
        } else if (requestCode == REQ_START) {
            start(false);
        }
    }

    //polls until write-settings permission is granted, then restarts this activity
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The SDK check comes first, as in onCreate, so canWrite is never called below API 23.
            boolean settingsCanWrite = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.System.canWrite(mContext);
            if(settingsCanWrite) {
                // Removes any other pending posts of this runnable, so only one relaunch happens.
                handler.removeCallbacks(this);
                Intent i = new Intent(mContext, LIHTVOTN_MainActivity.class);
                // NEW_TASK together with CLEAR_TASK replaces the current task, so the relaunched
                // screen does not sit on top of this instance. Its onDestroy then stops any
                // leftover polling.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            } else {
                // Not granted yet, so it checks again in 500 ms until the user grants access or
                // the activity is destroyed.
                handler.postDelayed(this, 500);
            }
        }
    };

    //onDestroy: stops the write-settings polling that Allow started
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
    }

    //start
    private void start(boolean request)
    {
        // start and Favourite check the same four permissions. isFav is static and is read by the
        // songs screen when it is created, so it must be set before startActivity.
        if (LIHTVOTN_Permission.hasPermission(mContext, app_permission)) {
            LIHTVOTN_Constant.isFav = false;
            startActivity(new Intent(mContext, LIHTVOTN_SongsActivity.class));
        } else {
            if (request) {
                LIHTVOTN_Permission.requestPermission(mContext, app_permission, REQ_START);
            } else {
                // Reached only on the retry after a permission result, so a denial ends with a
                // message instead of another request.
                Toast.makeText(mContext, LIHTVOTN_Permission.FAILED_MULTIPLE, Toast.LENGTH_SHORT).show();
            }
        }
    }

    //Favourite
    private void Favourite(boolean request)
    {
        // Same steps as start, but it sets isFav to true and uses REQ_FAV so the retry comes back
        // here.
        if (LIHTVOTN_Permission.hasPermission(mContext, app_permission)) {
            LIHTVOTN_Constant.isFav = true;
            startActivity(new Intent(mContext, LIHTVOTN_SongsActivity.class));
        } else {
            if (request) {
                LIHTVOTN_Permission.requestPermission(mContext, app_permission, REQ_FAV);
            } else {
                Toast.makeText(mContext, LIHTVOTN_Permission.FAILED_MULTIPLE, Toast.LENGTH_SHORT).show();
            }
        }
    }

}
