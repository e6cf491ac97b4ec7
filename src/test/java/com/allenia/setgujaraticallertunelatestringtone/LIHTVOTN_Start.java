/*
 * Renders the home screen once at launch into an ARGB bitmap and writes it as a PNG under target,
 * then prints the absolute path. It asserts nothing.
 */
package com.allenia.setgujaraticallertunelatestringtone;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as the launcher does, on Robolectric's phone, and saves the home screen as a PNG.
 * Run by the README's start command; Surefire's default patterns leave it out of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LIHTVOTN_Start {

    @Test
    public void start() throws Exception {
        LIHTVOTN_MainActivity activity = Robolectric.buildActivity(LIHTVOTN_MainActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        // At xxhdpi's density of 3, the configured 360 by 640 dp screen is 1080 by 1920 px. The
        // bitmap takes the decor view's size as laid out by setup().
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // NATIVE graphics mode makes this call draw real pixels into the bitmap.
        screen.draw(new Canvas(bitmap));
        File file = new File("target/lihtvotn_home.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen saved to " + file);
    }
}
