/*
 * Screen that only shows the activity_cover layout: the constructor sets the inherited activity
 * and layout id, and every lifecycle hook it overrides is empty.
 */
package com.alvatix.jiancy.userinfor;

import com.alvatix.jiancy.R;
import com.alvatix.jiancy.base.HY_BaseEasyActivity;

import java.util.Map;

public class CoverActivity extends HY_BaseEasyActivity {

	public CoverActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_cover;
	}

	@Override
	public void HY_initWidgetAction() {

	}

	@Override
	public void HY_initLayoutParams() {

	}

	@Override
	protected void HY_init() {

	}

	@Override
	protected void HY_activity_refresh(Map<String, String> value) {

	}

	@Override
	protected void HY_activity_return(Map<String, String> value) {

	}
}
