/*
 * Checks that ClockRelativeLayoutContainer, once measured and laid out, sets mScreenHeight to the
 * display height less the status-bar height reported by Util.getStatusBarHeight.
 */
package com.dm.mijia.widgets;

import android.app.Activity;
import android.view.View;

import com.dm.mijia.utils.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ClockRelativeLayoutContainerTest {

    @Test
    public void laysOutWithTheDisplaySizeLessTheStatusBar() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ClockRelativeLayoutContainer container = new ClockRelativeLayoutContainer(activity);
        activity.setContentView(container);
        int display = activity.getWindowManager().getDefaultDisplay().getHeight();
        int bar = Util.getStatusBarHeight(activity);
        // A positive bar height makes the check meaningful, since with 0 the expected value would
        // simply be the display height.
        assertTrue(bar > 0);
        // The 480 by 800 specs are unrelated to the display, so mScreenHeight can match only if it
        // comes from the display and the status bar, not from the given size.
        container.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        container.layout(0, 0, 480, 800);
        assertEquals(display - bar, container.mScreenHeight);
    }
}
