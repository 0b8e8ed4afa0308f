/*
 * Checks how MainActivity starts. A first launch shows a consent dialog that cannot be cancelled,
 * and confirming it stores isDialog in the klc_Init preferences and starts the splash request. A
 * launch with that flag already stored skips the dialog. The calendar button starts
 * PeriodActivity. Robolectric gives each test fresh preferences and dialogs, so only the second
 * test sees the flag.
 */
package com.example.periodrecords2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Puts a view in the splash container, as an ad would, and checks that the splash request
     * after one second clears it.
     */
    private static void assertSplashClearsContainerAfterOneSecond(MainActivity activity) {
        FrameLayout container = activity.findViewById(R.id.splash_container);
        container.addView(new View(activity));
        // 900 ms followed by 100 ms brackets the one-second delay. The view must survive the first
        // idle and be gone after the second, so a clear that runs early fails, and so does one
        // that never runs.
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        assertEquals(1, container.getChildCount());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void firstLaunchAsksForConsentBeforeTheAds() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("经期记录", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());

        dialog.findViewById(R.id.dialog_confirm).performClick();
        assertFalse(dialog.isShowing());
        // This is the flag that laterLaunchGoesStraightToTheAds writes in beforehand.
        assertTrue(activity.getSharedPreferences("klc_Init", Context.MODE_PRIVATE).getBoolean("isDialog", false));
        assertSplashClearsContainerAfterOneSecond(activity);
    }

    @Test
    public void laterLaunchGoesStraightToTheAds() {
        // commit writes synchronously, so the flag is stored before the activity reads it during
        // setup.
        RuntimeEnvironment.getApplication().getSharedPreferences("klc_Init", Context.MODE_PRIVATE)
                .edit().putBoolean("isDialog", true).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Null means that no dialog at all was shown in this test.
        assertNull(ShadowDialog.getLatestDialog());
        assertSplashClearsContainerAfterOneSecond(activity);
    }

    @Test
    public void buttonOpensThePeriodCalendar() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ArrayList<View> buttons = new ArrayList<>();
        // The button is found by its visible text, and get(0) throws if nothing matches.
        activity.getWindow().getDecorView().findViewsWithText(buttons, "经期日历", View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
        // Robolectric records the started intent instead of launching it, so only the target class
        // name is compared.
        assertEquals(PeriodActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
