/*
 * Tests MyDialog by showing it over a plain activity and reading the shown dialog back through
 * ShadowDialog.getLatestDialog. show() counts okClick calls in a one-element array, because the
 * anonymous listener may only capture effectively final locals but can still change an array's
 * element. One test shows that a title and a message show both texts and both buttons, and that OK
 * calls the listener once and dismisses. The other shows that an empty message hides the message
 * and the cancel button.
 */
package com.dm.mijia.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dm.mijia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyDialogTest {

    private Dialog show(String title, String message, final int[] clicks) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        MyDialog dialog = new MyDialog();
        // The listener is set before showDialog, so the OK button already reports to it.
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View v) {
                clicks[0]++;
            }
        });
        dialog.showDialog(activity, title, message);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void showsTitleAndMessageAndOkCallsListenerAndCloses() {
        int[] clicks = {0};
        Dialog dialog = show("提示", "保存成功", clicks);
        TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
        TextView message = (TextView) dialog.findViewById(R.id.dialog_massage);
        assertEquals("提示", title.getText().toString());
        assertEquals("保存成功", message.getText().toString());
        assertTrue(title.isShown());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.update_dialog_canal).getVisibility());
        ((Button) dialog.findViewById(R.id.update_dialog_ok)).performClick();
        assertEquals(1, clicks[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void emptyMessageHidesMessageAndCancel() {
        Dialog dialog = show("提交成功", "", new int[1]);
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_massage).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.update_dialog_canal).getVisibility());
        // A click on the hidden cancel button must not throw; the test passes as long as it
        // completes.
        dialog.findViewById(R.id.update_dialog_canal).performClick();
    }
}
