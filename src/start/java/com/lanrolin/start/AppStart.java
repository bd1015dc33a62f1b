package com.lanrolin.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.lanrolin.business.ui.SplashActivity;
import com.lanrolin.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: plays Android's part and nothing more. It starts the backend stand-in server on loopback, points the
 * app's base-URL setting at it, lets Robolectric create the manifest's Application, launches the launcher activity
 * (SplashActivity, a fresh install) and writes PNGs of what shows to target/start/.
 * Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start();
        // Set before the launch, since Api reads the property on each getService call.
        System.setProperty("lanrolin.api.url", server.baseUrl());
        // Robolectric has already created the manifest's Application before the test body runs.
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        // The intent a launcher would send, so the activity sees the same action and categories.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() drives create, start, postCreate, resume and visible in that order.
        Activity activity = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Runs the main-looper tasks queued during startup, such as posted LiveData values, before
        // anything is captured.
        shadowOf(Looper.getMainLooper()).idle();
        File dir = new File("target/start");
        dir.mkdirs();
        System.out.println("activity shown: " + activity.getClass().getSimpleName());
        write(activity.getWindow().getDecorView(), new File(dir, "activity.png"));
        // Gives the last dialog created, or null; it may already be dismissed, hence the isShowing
        // check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog shown: " + dialog.getClass().getSimpleName());
            write(dialog.getWindow().getDecorView(), new File(dir, "dialog.png"));
        }
        server.stop();
    }

    private static void write(View view, File file) throws Exception {
        // createBitmap throws IllegalArgumentException when width or height is 0, that is, for a
        // view not laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // With NATIVE graphics mode, draw renders real pixels into the bitmap.
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file.getPath());
    }
}
