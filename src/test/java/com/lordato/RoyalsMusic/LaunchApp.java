/*
 * Each launcher screen goes through the same steps in order: it is built and resumed, given about
 * two seconds to settle, then its visible texts are dumped and its window is drawn to a bitmap.
 * stubs.SongsServer is started first, before any screen fetches. The native graphics mode is what
 * lets draw produce real pixels. printTexts walks the view tree depth first.
 */
package com.lordato.RoyalsMusic;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as a phone's launcher does (README): each LAUNCHER activity of the manifest, with
 * the real App; prints the texts shown and saves a screenshot to target/NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        stubs.SongsServer.start();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The query is limited to this app's package, so launcher activities of other installed
        // packages are not opened.
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0)) {
            Class<? extends Activity> screen = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, new Intent(main).setClassName(info.activityInfo.packageName, info.activityInfo.name)).setup().get();
            // Forty rounds of 50 ms real sleep plus 100 ms of looper time give background fetches
            // about 2 s of real time and 4 s of main-thread clock to post their results.
            for (int i = 0; i < 40; i++) {
                Thread.sleep(50);
                Wait.idle(100);
            }
            View root = activity.getWindow().getDecorView().getRootView();
            System.out.println("== " + screen.getName() + " (" + RuntimeEnvironment.getApplication().getClass().getSimpleName() + ")");
            printTexts(root);
            // The bitmap takes the decor view's laid-out size, which setup has already produced; a
            // zero width or height would make createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            String file = "target/" + screen.getSimpleName() + ".png";
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + file);
        }
    }

    static void printTexts(View view) {
        // A hidden view is skipped along with its whole subtree, so text inside a GONE container
        // is never printed.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
