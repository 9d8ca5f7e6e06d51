/*
 * Runs the launcher path end to end. The test builds the splash activity from a launcher intent
 * and advances its timers and requests in half-second steps until it starts another activity. It
 * then builds that activity, lets its requests finish, prints every visible non-empty text in its
 * view tree, and saves a PNG of the drawn screen. The NATIVE graphics mode makes draw produce real
 * pixels for the screenshot.
 */
package com.android.intest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.intest.hualing.activity.WellcomActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command (mvn -B test -Dtest=StartApp): launches the app as Android does, against the stand-in
 * server, lets the splash run, prints the texts of the screen it ends on and writes its screenshot to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), WellcomActivity.class.getName());
        Robolectric.buildActivity(WellcomActivity.class, launch).setup();
        Intent next = null;
        // Polls for up to 30 s of real time; each pass advances the main looper 500 ms of virtual
        // time and runs any started requests through later.
        for (long end = System.currentTimeMillis() + 30000; next == null && System.currentTimeMillis() < end; ) {
            later(500);
            Thread.sleep(100); // the splash's ad carousel runs on its own thread
            // Returns null until the splash has started an activity, which ends the loop.
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (next == null) throw new AssertionError("the splash did not move on");
        // The next screen is built from the class named in the recorded intent and receives that
        // intent as its own.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        settle();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        View decor = screen.getWindow().getDecorView();
        print(decor);
        // The bitmap takes the decor view's laid-out size, so the screenshot shows exactly what
        // setup laid out.
        Bitmap b = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("target/start.png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }

    private static void print(View v) {
        // isShown is false when this view or any of its ancestors is not visible, so a hidden
        // subtree is skipped entirely.
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            System.out.println(((TextView) v).getText());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
    }
}
