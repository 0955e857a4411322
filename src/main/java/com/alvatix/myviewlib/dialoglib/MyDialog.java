/*
 * Builds a non-cancelable alert in the constructor but wires the buttons only in show. AlertDialog
 * creates its buttons when first shown, and getButton returns nothing before that. Each wired
 * button dismisses the dialog and then calls the matching MyDialogOnClick method.
 */
package com.alvatix.myviewlib.dialoglib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 提示框：type 为 -1 时有“确定”和“取消”，其余只有“确定”。
 */
public class MyDialog {
	private final AlertDialog dialog;
	private final MyDialogOnClick onClick;

	public MyDialog(Activity activity, int type, String title, String message, MyDialogOnClick onClick) {
		this.onClick = onClick;
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setCancelable(false).setPositiveButton("确定", null);
		if (type == -1) {
			builder.setNegativeButton("取消", null);
		}
		dialog = builder.create();
	}

	public void show() {
		dialog.show();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
			dialog.dismiss();
			onClick.sureOnClick(v);
		});
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> {
			dialog.dismiss();
			onClick.cancleOnClick(v);
		});
	}
}
