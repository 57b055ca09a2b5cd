/*
 * Checks the static CustomDialog helpers under Robolectric, where each call builds, shows and
 * returns a Dialog. CustomDialog.getView gives the content view of the dialog shown most recently,
 * and the text helper searches that view by id. The tests cover the label texts, the code the
 * listener gets for each button, dismissal on click, and which views hide when the dialog is not
 * cancelable or has no title.
 */
package com.rendalia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.rendalia.update.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Integer> clicks = new ArrayList<>();
    /**
     * Keeps only the which argument, so clicks holds button codes in click order across every
     * dialog a test shows.
     */
    private final DialogInterface.OnClickListener listener = (d, which) -> clicks.add(which);

    /**
     * CustomDialog.getView is static, so this always reads the dialog shown last, and a test must
     * show one before calling it.
     */
    private static TextView text(int id) {
        return CustomDialog.getView().findViewById(id);
    }

    @Test
    public void buttonsReportOneAndTwoThenDismiss() {
        // The arguments are title, body, left and right label resources, the cancelable flag, and
        // the listener.
        Dialog dialog = CustomDialog.showCustomDialog(app, "Title", "Body", android.R.string.cancel,
                android.R.string.ok, true, listener);
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(dialog.isShowing());
        assertEquals("Title", text(R.id.dialog_title).getText().toString());
        assertEquals("Body", text(R.id.dialog_content).getText().toString());
        assertEquals(app.getString(android.R.string.cancel), text(R.id.dialog_left_btn).getText().toString());
        assertEquals(app.getString(android.R.string.ok), text(R.id.dialog_right_btn).getText().toString());

        text(R.id.dialog_left_btn).performClick();
        assertEquals(CustomDialog.LEFT_BUTTON, (int) clicks.get(0));
        assertFalse(dialog.isShowing());

        // A second dialog is needed because the first was dismissed by its click, and text now
        // searches this new one.
        dialog = CustomDialog.showCustomDialog(app, "T", "B", android.R.string.cancel, android.R.string.ok, true, listener);
        text(R.id.dialog_right_btn).performClick();
        assertEquals(CustomDialog.RIGHT_BUTTON, (int) clicks.get(1));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void notCancelableHidesLeftButtonAndNoTitleHidesTitle() {
        // Here 0 is passed for the left label and false for cancelable; the checks below find the
        // left button and its divider gone while the right button stays visible.
        Dialog dialog = CustomDialog.showCustomDialogWithoutTitle(app, "Body", 0, android.R.string.ok, false, listener);
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, text(R.id.dialog_title).getVisibility());
        assertEquals(View.GONE, text(R.id.dialog_left_btn).getVisibility());
        assertEquals(View.GONE, CustomDialog.getView().findViewById(R.id.btn_divider).getVisibility());
        assertEquals(View.VISIBLE, text(R.id.dialog_right_btn).getVisibility());

        // without a listener the buttons do nothing
        dialog.dismiss();
        dialog = CustomDialog.showCustomDialog(app, "T", "B", android.R.string.cancel, android.R.string.ok, true, null);
        text(R.id.dialog_right_btn).performClick();
        assertTrue(dialog.isShowing());
    }
}
