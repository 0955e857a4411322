package com.alvatix.jiancy;

import android.view.inputmethod.InputMethodManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;

/** The soft keyboard is up while the user types in a field (Robolectric's says it never is). */
@Implements(InputMethodManager.class)
public class ShadowKeyboardUp extends ShadowInputMethodManager {
	@Implementation
	@Override
	protected boolean isActive() {
		return true;
	}
}
