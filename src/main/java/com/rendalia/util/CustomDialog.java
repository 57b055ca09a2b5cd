/*
 * Builds and shows a styled dialog from the dlg_layout layout, with an optional title, a message
 * and one or two buttons whose clicks are passed to a DialogInterface.OnClickListener as
 * LEFT_BUTTON or RIGHT_BUTTON before the dialog is dismissed. The most recently built dialog and
 * its inflated view are kept in static fields, so getView returns the view from the last call, and
 * each call replaces both.
 */
package com.rendalia.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendalia.update.R;

/**
 * 自定义对话框
 * 
 */
public class CustomDialog {
	private static View dialogView;
	public static final int LEFT_BUTTON = 1;
	public static final int RIGHT_BUTTON = 2;
	private static Dialog dialog;
	/**
	 * 显示一个不是标题栏的对话框
	 * 
	 * @param context
	 * @return Dialog
	 */
	public static Dialog showCustomDialogWithoutTitle(Context context, String content, int leftBtnId, int rigthBtnId,
			boolean cancelable, DialogInterface.OnClickListener onClickListener
			) {
		return showCustomDialog(context, null, content, leftBtnId, rigthBtnId, cancelable, onClickListener);
	}

	/**
	 * 显示一个标题栏在上边的对话框
	 * 
	 * @param context
	 * @param content
	 *            对话框的内容
	 * @param leftBtnId
	 *            左键按钮的显示文字
	 * @param rigthBtnId
	 *            右键按钮的显示文字
	 */
	public static Dialog showCustomDialog(Context context, String title, String content, int leftBtnId,
			int rigthBtnId, boolean cancalable, final DialogInterface.OnClickListener onClickListener
			) {

		// The click listeners capture this local rather than the static field, so a later call
		// that replaces the field still leaves each button dismissing the dialog it belongs to.
		final Dialog shown = dialog = new Dialog(context, R.style.CustomDialog);
		dialogView = LayoutInflater.from(context).inflate(R.layout.dlg_layout, null);
		DialogViewHolder holder = new DialogViewHolder();
		holder.title = dialogView.findViewById(R.id.dialog_title);

		holder.content = dialogView.findViewById(R.id.dialog_content);
		holder.leftBtn = dialogView.findViewById(R.id.dialog_left_btn);
		holder.rightBtn = dialogView.findViewById(R.id.dialog_right_btn);
		holder.btnDivider = dialogView.findViewById(R.id.btn_divider);
		// A non-cancelable dialog shows only the right button, and leftBtnId is then unused.
		if (!cancalable) { // 此时使取消按钮无效
			holder.btnDivider.setVisibility(View.GONE);
			holder.leftBtn.setVisibility(View.GONE);
		} else {
			holder.leftBtn.setText(leftBtnId);
		}
		if (TextUtils.isEmpty(title)) {
			holder.title.setVisibility(View.GONE);
		} else {
			holder.title.setText(title);
		}
		holder.content.setText(content);
		holder.rightBtn.setText(rigthBtnId);

		/**
		 * 左、右按钮点击时候调用的接口
		 * 参数只会接收到1，2，1为点击左键，2表示点击右键
		 */
		if (onClickListener != null) {
			// Without a listener no click handlers are set, so the buttons neither report a click
			// nor dismiss the dialog.
			holder.leftBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onClickListener.onClick(shown, LEFT_BUTTON);
					shown.dismiss();
				}
			});
			holder.rightBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onClickListener.onClick(shown, RIGHT_BUTTON);
					shown.dismiss();
				}
			});
		}
		dialog.setContentView(dialogView);
		int screenWidth = DisplayUtils.getScreenWidth(context);
		int screenHeight = DisplayUtils.getScreenHeight(context);
		// Width is five sixths of the shorter screen side, multiplied before dividing: 1080x1920
		// gives 1080 * 5 / 6 = 900 pixels in either orientation.
		int width = Math.min(screenWidth, screenHeight) * 5 / 6;
		dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.setCanceledOnTouchOutside(false);
		// The back key cancels only when the cancelable flag is set, while touches outside never
		// cancel.
		dialog.setCancelable(cancalable);
		dialog.show();
		return dialog;
	}

	static class DialogViewHolder {
		TextView title;
		TextView content;
		TextView leftBtn;
		TextView rightBtn;
		View btnDivider;
	}

	public static View getView() {
		return dialogView;
	}
}
