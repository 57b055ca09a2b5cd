/*
 * Drives ImeAlertDialog under Robolectric by setting a title, a message and two buttons, showing
 * it, and then reading the backing AlertDialog through the dialog's own layout ids. The single
 * test runs in a fixed order: configure, show, click, hide parts, then dismiss. That order matters
 * because the later visibility checks act on views that only exist once the dialog is shown.
 */
package com.rendalia.update.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.rendalia.update.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImeAlertDialogTest {

    @Test
    public void showsItsOwnLayoutAndButtonsReachTheirListeners() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> clicks = new ArrayList<>();
        ImeAlertDialog dlg = new ImeAlertDialog(app);
        dlg.setTitle("Update");
        dlg.setMessage("A new version");
        dlg.setPositiveButton("Yes", v -> clicks.add("yes:" + v.getId()));
        dlg.setNegativeButton(android.R.string.cancel, v -> clicks.add("no:" + v.getId()));
        dlg.show();

        // getAlertDlg must return the very instance Robolectric recorded as shown last, so every
        // view lookup below reads the live dialog.
        AlertDialog shown = dlg.getAlertDlg();
        assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(shown.isShowing());
        assertEquals("Update", ((TextView) shown.findViewById(R.id.title)).getText().toString());
        assertEquals("A new version", ((TextView) shown.findViewById(R.id.message)).getText().toString());
        TextView no = shown.findViewById(R.id.negativeButton);
        assertEquals(app.getString(android.R.string.cancel), no.getText().toString());

        // Each listener gets the clicked view, so the recorded ids show the positive and negative
        // listeners reached their own buttons and not each other's.
        shown.findViewById(R.id.positiveButton).performClick();
        no.performClick();
        assertEquals(List.of("yes:" + R.id.positiveButton, "no:" + R.id.negativeButton), clicks);
        assertTrue(shown.isShowing()); // the listeners decide when to close

        // These calls come after show, so they change views already on screen, and the earlier no
        // reference must now read GONE.
        dlg.showNegativeButton(false);
        dlg.hideTitle();
        assertEquals(View.GONE, no.getVisibility());
        assertEquals(View.GONE, shown.findViewById(R.id.title).getVisibility());
        dlg.dismiss();
        assertFalse(shown.isShowing());
    }
}
