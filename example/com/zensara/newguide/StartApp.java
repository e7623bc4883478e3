/*
 * Runs SplashActivity under Robolectric against a local ApiServer for about three seconds of
 * looper time. It then draws the window, with any showing dialog fragment centered over a dimmed
 * backdrop, into target/start.png. main lets the JUnit test run as a plain program.
 */
package com.zensara.newguide;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zensara.newguide.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import server.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: plays the host's part. Starts the API server replacement, launches SplashActivity under
 * Robolectric, runs the main looper for a few seconds of app time, prints what shows and saves the
 * window as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    public static void main(String[] args) {
        // JUnitCore runs the class with its own @RunWith runner, so Robolectric still applies; the
        // exit status is 0 only when every test passed.
        System.exit(JUnitCore.runClasses(StartApp.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start(0);
        // Set before the activity is built, so anything its setup reads already sees the server's
        // actual port.
        System.setProperty("okgo.origin", "http://127.0.0.1:" + server.port());
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Each step sleeps 100 ms of real time so background threads can post results, then runs
        // the main looper's tasks due in the next 100 ms; 30 steps give 3 seconds.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        System.out.println("screen: " + activity.getClass().getSimpleName());
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                System.out.println("dialog: " + fragment.getClass().getSimpleName());
                View dialog = ((DialogFragment) fragment).getDialog().getWindow().getDecorView();
                canvas.drawColor(0x99000000);
                // Centers the dialog: with a 1080 px root and an 800 px dialog the x offset is
                // 140.
                canvas.translate((root.getWidth() - dialog.getWidth()) / 2f, (root.getHeight() - dialog.getHeight()) / 2f);
                dialog.draw(canvas);
            }
        }
        // The path is relative to the working directory, and the target folder must already exist
        // or the stream fails to open.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("window: " + png.getPath());
        server.stop();
    }
}
