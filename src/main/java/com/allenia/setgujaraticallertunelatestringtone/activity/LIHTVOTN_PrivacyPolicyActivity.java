/*
 * Shows the privacy policy bundled in the app's assets in a WebView under a sized header, with a
 * progress bar that stays visible until the page finishes loading. onCreate sets the content, then
 * ui() binds the views, hooks up Back and configures the WebView, and init() then loads the page.
 * The class also has two public static helpers that scale a view from a 1080×1920 design size to
 * the real screen, while this activity itself sizes its views through LIHTVOTN_Ui.
 */
package com.allenia.setgujaraticallertunelatestringtone.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allenia.setgujaraticallertunelatestringtone.R;
import com.allenia.setgujaraticallertunelatestringtone.utils.LIHTVOTN_Ui;

//LIHTVOTN_PrivacyPolicyActivity
public class LIHTVOTN_PrivacyPolicyActivity extends Activity
{
    /**
     * Design width and height used by setHeight and setHeightWidth as the 100% reference.
     */
    public static int SCALE_WIDTH = 1080;
    private static final String PRIVACY_FILE_NAME = "privacy_policy.html";
    public static int SCALE_HEIGHT = 1920;

    //declared
    private RelativeLayout relativeTop;
    private TextView tvTitle;
    private ImageView ivBack;
    private ProgressBar progressBar;
    private Context mContext;
    private WebView wvPrivacyPolicy;

    //setHeight
    public static void setHeight(Context mContext, View v, int h)
    {
        // The value is multiplied before dividing, so integer division loses only the final
        // fraction. Example: on a 2340-pixel-tall screen with h=206, 2340*206/1920 = 251.06,
        // giving 251 pixels.
        int height = (mContext.getResources().getDisplayMetrics().heightPixels * h) / SCALE_HEIGHT;
        // Writes into the existing layout params, so the view must already have them, for example
        // from layout inflation. getLayoutParams would be null otherwise.
        v.getLayoutParams().height = height;
    }

    //setHeightWidth
    public static void setHeightWidth(Context mContext, View v, int w, int h)
    {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        // Example: w=170 on a 720-pixel-wide screen gives 720*170/1080 = 113. h=170 on a
        // 1280-pixel-tall screen gives 1280*170/1920 = 113, so on a 16:9 screen a square design
        // stays square.
        int width = (metrics.widthPixels * w) / SCALE_WIDTH;
        int height = (metrics.heightPixels * h) / SCALE_HEIGHT;
        v.getLayoutParams().width = width;
        v.getLayoutParams().height = height;
    }

    //onCreate
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Fullscreen and hardware acceleration flags are set on the window around setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.lihtvotn_activity_privacy_policy);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // Assigned before ui(), which passes mContext to LIHTVOTN_Ui.
        mContext = LIHTVOTN_PrivacyPolicyActivity.this;
        ui();
        init();
    }

    //ui
    private void ui()
    {
        relativeTop = findViewById(R.id.relative_top);
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        wvPrivacyPolicy = findViewById(R.id.wv_privacy_policy);
        progressBar = findViewById(R.id.progress_bar);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        LIHTVOTN_Ui.setHeight(mContext, relativeTop, 206);
        LIHTVOTN_Ui.setPaddingBottom(mContext, relativeTop, 36);
        LIHTVOTN_Ui.setHeightWidth(mContext, ivBack, 170, 170);
        WebSettings webSettings = wvPrivacyPolicy.getSettings();
        // JavaScript and DOM storage are turned on for the local policy page.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // LOAD_NO_CACHE stops the WebView from serving the page from its cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        wvPrivacyPolicy.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        wvPrivacyPolicy.setScrollbarFadingEnabled(true);
        // Uses a hardware layer from KitKat onward and a software layer on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            wvPrivacyPolicy.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            wvPrivacyPolicy.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }


    }

    //init()
    private void init()
    {
        wvPrivacyPolicy.loadUrl("file:///android_asset/" + PRIVACY_FILE_NAME);
        wvPrivacyPolicy.requestFocus();
        // The progress bar stays visible until onPageFinished hides it.
        progressBar.setVisibility(View.VISIBLE);
        wvPrivacyPolicy.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Catches and logs any exception from hiding the bar.
                try {
                    progressBar.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
