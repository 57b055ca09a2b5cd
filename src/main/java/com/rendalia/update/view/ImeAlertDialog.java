/*
 * Presents a custom alert layout (dlg_alert), with a title, a message and a left and right button,
 * inside an AlertDialog. The constructor inflates the layout, creates the dialog and looks up the
 * views. Setters then fill the views, and show() or showOptionDialog() display the dialog. As an
 * alternative, showInWindowManager adds the same root view directly as its own toast-type window,
 * and dismissInWindowManager removes it. If the constructor fails, the exception is only printed
 * and the fields stay null, so every later setter or show call would throw NullPointerException.
 */
package com.rendalia.update.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.rendalia.update.R;

public class ImeAlertDialog {
	private View root;
	private AlertDialog alertDlg;
	private TextView titleView;
	private TextView messageView;
	private Button btnLeft;
	private Button btnRight;
	private Typeface typeFace;

	public AlertDialog getAlertDlg() {
		return this.alertDlg;
	}

	public void setAlertDlg(AlertDialog alertDlg) {
		this.alertDlg = alertDlg;
	}

	public void setCanceledOnTouchOutside(boolean cancel) {
		alertDlg.setCanceledOnTouchOutside(cancel);
	}

	public void setCancelable(boolean cancelable) {
		alertDlg.setCancelable(cancelable);
	}

	@SuppressLint("InflateParams")
	public ImeAlertDialog(Context context) {

		try {
			// With a null parent, the layout attributes on the XML root are not applied; the view
			// is attached later by show() or by addView.
			root = LayoutInflater.from(context)
					.inflate(R.layout.dlg_alert, null);
			alertDlg = new AlertDialog.Builder(context).create();

			titleView = root.findViewById(R.id.title);
			messageView = root.findViewById(R.id.message);
			btnLeft = root.findViewById(R.id.negativeButton);
			btnRight = root.findViewById(R.id.positiveButton);

		} catch (Exception e) {
			if (e != null) {
				e.printStackTrace();
			}
		}
	}

	@SuppressWarnings("unused")
	public void hideTitle() {
		titleView.setVisibility(View.GONE);
	}

	@SuppressWarnings("unused")
	public void setLeftColor(int color) {
		btnLeft.setTextColor(color);
	}

	@SuppressWarnings("unused")
	public void setRightColor(int color) {
		btnRight.setTextColor(color);
	}

	public void setTitle(int resId) {
		titleView.setText(resId);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	@SuppressWarnings("unused")
	public void setMessage(int resId) {
		messageView.setText(resId);
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}

	public void setPositiveButton(String strBtnText,
			View.OnClickListener listener) {
		btnRight.setText(strBtnText);
		btnRight.setOnClickListener(listener);
	}

	public void setPositiveButton(int nResId, View.OnClickListener listener) {
		btnRight.setText(nResId);
		btnRight.setOnClickListener(listener);
	}

	public void setNegativeButton(String strBtnText,
			View.OnClickListener listener) {
		btnLeft.setText(strBtnText);
		btnLeft.setOnClickListener(listener);
	}

	public void setNegativeButton(int nResId, View.OnClickListener listener) {
		btnLeft.setText(nResId);
		btnLeft.setOnClickListener(listener);
	}

	/**
	 * GONE rather than INVISIBLE, so the hidden left button takes up no layout space.
	 */
	public void showNegativeButton(boolean show) {
		btnLeft.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void dismiss() {
		alertDlg.dismiss();
	}

	public void show() {
		// setContentView comes after show() so that the dialog's own content setup, done on first
		// show, does not replace root.
		alertDlg.show();
		alertDlg.setContentView(root);
	}

	/**
	 * Adds root itself as a separate centered, wrap-content, translucent TYPE_TOAST window, apart
	 * from the AlertDialog. A view can have only one parent, so root must not be shown in the
	 * dialog at the same time. Any failure, such as a rejected window type, is printed and
	 * ignored.
	 */
	public void showInWindowManager() {
		try {
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
			lp.format = PixelFormat.TRANSLUCENT;
			lp.type = WindowManager.LayoutParams.TYPE_TOAST;
			lp.gravity = Gravity.CENTER;

			WindowManager wm = (WindowManager) root.getContext()
					.getSystemService(Context.WINDOW_SERVICE);
			wm.addView(root, lp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Works only after showInWindowManager has added root. Otherwise the exception from removeView
	 * is printed and swallowed.
	 */
	public void dismissInWindowManager() {
		try {
			WindowManager wm = (WindowManager) root.getContext()
					.getSystemService(Context.WINDOW_SERVICE);
			wm.removeView(root);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unused")
	public void showOptionDialog(View mRootView) {
		initDialogAttr(alertDlg, mRootView);
		alertDlg.show();
		alertDlg.setContentView(root);
	}

	/**
	 * The dialog is tied to the window holding mRootView by taking that window's token and the
	 * attached-dialog window type. When the view is not yet attached, its token is null and the
	 * dialog's attributes are left untouched.
	 */
	public static void initDialogAttr(AlertDialog dialog, View mRootView) {
		IBinder token = mRootView.getWindowToken();
		if (token != null) {
			Window window = dialog.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.token = token;
			lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
			window.setAttributes(lp);
			window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		}

	}
}
