/*
 * Drives the launch path across two activities: the splash screen is built and captured, its
 * hand-off is triggered by hand, and the intent it records is then used to build the menu exactly
 * as that intent asks.
 */
package com.Norlabex.WarCard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts WarCard under Robolectric, the Android host: SplashScreen as the launcher starts it, then
 * the main menu it opens. Robolectric's SurfaceView has no surface for the splash animation, so
 * this calls startAppl() as the end of that animation does. Each screen is saved as a PNG in
 * target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Draws the decor view, which holds the whole window, into a bitmap of the view's current
     * size; setup() must already have laid the activity out, since createBitmap throws on a zero
     * width or height.
     */
    static void saveScreen(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // Any earlier PNG of the same name is overwritten; PNG is lossless, so the quality
        // argument 100 has no effect.
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void start() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        saveScreen(splash, "SplashScreen");
        // Robolectric does not really launch the next activity; it only records the intent, which
        // is read back below.
        splash.startAppl();

        // The oldest recorded intent is taken, so this is the one startAppl() sent; if none was
        // sent, it is null and the next line fails.
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(WarCard.class.getName(), started.getComponent().getClassName());
        WarCard warCard = Robolectric.buildActivity(WarCard.class, started).setup().get();
        saveScreen(warCard, "WarCard");
    }
}
