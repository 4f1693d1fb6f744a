package com.solradex.sujian;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.solradex.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's host (README): Robolectric makes the manifest's application, then the launcher activity starts
 * as Android starts it; each screen it reaches (and each tab of the home screen) is drawn to target/&lt;activity&gt;.png
 * at xhdpi, the density the placeholder art is drawn for, and named on a line.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SophixStubApplication.class, qualifiers = "xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        LocalServer.point();
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (intent != null && intent.getComponent() != null && app.getPackageName().equals(intent.getComponent().getPackageName())) {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            shot(activity, type.getSimpleName());
            for (int tab : new int[]{R.id.rlFind, R.id.rlNotice, R.id.rlMine}) { // the home screen's other tabs
                if (activity.findViewById(tab) != null) {
                    activity.findViewById(tab).performClick();
                    settle();
                    shot(activity, type.getSimpleName() + "-" + activity.getResources().getResourceEntryName(tab));
                }
            }
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    /** Lets the screen take its first answers from the server, 3 s at most. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idle();
        }
    }

    private static void shot(Activity activity, String name) throws Exception {
        View v = activity.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("target/" + name + ".png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("shown: " + activity.getClass().getName() + " (target/" + name + ".png)");
    }
}
