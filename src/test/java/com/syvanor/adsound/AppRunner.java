/*
 * Finds the launcher class through the package's launch intent and drives it through Robolectric's
 * setup. When the server.url property is set, it types that URL into the setting dialog and
 * confirms it. It then idles the main looper so posted work finishes, and finally renders the
 * decor view into an ARGB bitmap written out as a PNG.
 */
package com.syvanor.adsound;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The host's part: starts the app's launcher activity as a phone's launcher does, points it at the
 * server given by -Dserver.url through the server setting dialog, and draws the screen to
 * target/screen.png. Run: mvn test -Dtest=AppRunner -Dserver.url=http://127.0.0.1:8080/app.php
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // If no activity is declared as the launcher this is null, and the next line throws
        // NullPointerException.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, post-create and resume, then makes it
        // visible.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        String url = System.getProperty("server.url");
        // Without the property the dialog is never opened, and the printed URL is whatever
        // Common.server_url already held.
        if (url != null) {
            activity.findViewById(R.id.tv_setting).performClick();
            ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_content)).setText(url);
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        }
        // Runs the work posted to the main thread by the clicks above before the screen is drawn.
        shadowOf(Looper.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        // createBitmap throws IllegalArgumentException if the decor view has zero width or height.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        // FileOutputStream does not create the target directory, so it must already exist under
        // the working directory.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + launcher.getName() + " on " + com.syvanor.adsound.common.Common.server_url
                + ", screen in target/screen.png");
    }
}
