/*
 * Drives the app under Robolectric the way a launcher and its user would. It asks the package
 * manager for the launcher activity and starts it, then confirms the consent dialog and opens the
 * calendar through its button. A PNG of each screen is rendered along the way. The steps must run
 * in this order, because each screen is reached only from the one before it.
 */
package com.example.periodrecords2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;

/**
 * The start: runs the app as a launcher and its user would, from the launcher activity on, and
 * saves a picture of each screen in target/screens. Run it with: mvn -q test -Dtest=AppLaunch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLaunch {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The class comes from the manifest's launcher entry rather than from code, so this
        // follows whatever activity the manifest names; with no launcher entry the intent is null
        // and the next line fails.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity main = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        // With fresh preferences the launcher activity shows the consent dialog during setup, as
        // MainActivityTest checks; otherwise this is null.
        Dialog consent = ShadowDialog.getLatestDialog();
        save(consent.getWindow().getDecorView(), "consent");
        consent.findViewById(R.id.dialog_confirm).performClick();
        // One second of looper time lets work posted after the confirm run before the main screen
        // is drawn.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        save(main.getWindow().getDecorView(), "main");

        ArrayList<View> buttons = new ArrayList<>();
        main.getWindow().getDecorView().findViewsWithText(buttons, main.getString(R.string.open_calendar),
                View.FIND_VIEWS_WITH_TEXT);
        // Robolectric does not start the next activity; it only records the intent, which the next
        // line reads and builds by hand.
        buttons.get(0).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        Activity period = Robolectric.buildActivity(PeriodActivity.class, next).setup().get();
        save(period.getWindow().getDecorView(), "period");
    }

    private static void save(View view, String name) throws Exception {
        // The view must already be laid out by setup, since a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens under the working directory on the first run.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
