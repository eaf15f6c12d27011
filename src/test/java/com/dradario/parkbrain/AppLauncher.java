/*
 * Walks the app from its launcher activity to the first screen that stops starting new ones. After
 * the server address is stored, the launcher activity is looked up in the package manager and
 * fully built. Each activity then gets up to 40 rounds of simulated time to start another; if it
 * does, the loop follows that one. The last activity's visible texts, latest toast and a drawing
 * are printed, and the server is stopped in finally whatever fails.
 */
package com.dradario.parkbrain;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradario.parkbrain.manage.DriverPreferences;
import com.dradario.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start under Robolectric: starts the stub server, stores its address as the app's
 * server address, launches the manifest's launcher activity, follows the activities it starts and
 * prints the screen it reaches, drawn to target/launch-screen.png.
 * Run: mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        StubServer server = StubServer.start(0);
        try {
            AppContext app = (AppContext) RuntimeEnvironment.getApplication();
            DriverPreferences.getInstance(app).setIpAddress(server.getBaseUrl());
            // The launcher intent is limited to this package, so the first match of
            // queryIntentActivities is the app's own launcher activity.
            Intent next = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            next.setClassName(app, app.getPackageManager().queryIntentActivities(next, 0)
                    .get(0).activityInfo.name);
            Activity activity = null;
            while (next != null) {
                // setup takes the activity through create, start, resume and visible, so its first
                // server calls are under way when the wait begins.
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
                System.out.println("started " + activity.getClass().getSimpleName());
                // Each round moves the simulated main looper on by 100 ms and sleeps 50 ms of real
                // time, so answers from other threads can arrive; 40 rounds give about 4 simulated
                // seconds.
                for (int i = 0; i < 40 && shadowOf(app).peekNextStartedActivity() == null; i++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    Thread.sleep(50);
                }
                // getNextStartedActivity also removes the intent, so each start is followed only
                // once, and null ends the loop.
                next = shadowOf(app).getNextStartedActivity();
            }
            System.out.println("Screen: " + activity.getClass().getName());
            printTexts(activity.getWindow().getDecorView());
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            }
            draw(activity.getWindow().getDecorView());
        } finally {
            server.stop();
        }
    }

    private static void printTexts(View view) {
        // Only shown, on-screen, non-empty TextViews are printed. Buttons and edit fields are
        // TextViews too, so their labels and inputs appear.
        if (view instanceof TextView && view.isShown() && view.getGlobalVisibleRect(new Rect())
                && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void draw(View root) {
        File png = new File("target", "launch-screen.png");
        try {
            // A decor view that was never measured has zero size, which makes createBitmap throw;
            // that case ends in the same message below.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            png.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Drawn to " + png.getAbsolutePath());
        } catch (Throwable e) {
            System.out.println("Native graphics could not draw the screen here (" + e + "); no PNG");
        }
    }
}
