/*
 * Receives MyDialog button clicks after the dialog has been dismissed.
 */
package com.alvatix.myviewlib.dialoglib;

import android.view.View;

public interface MyDialogOnClick {
	void sureOnClick(View v);

	void cancleOnClick(View v);
}
