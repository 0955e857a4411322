/*
 * Lets the user pick one of two options and returns it as a "type" extra: "1" from ll_nan or "2"
 * from ll_nv, with result code 20. Each choice closes the screen at once.
 */
package com.alvatix.jiancy.home;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.alvatix.jiancy.R;
import com.alvatix.jiancy.base.HY_BaseEasyActivity;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Map;

public class SelectTypeActivity extends HY_BaseEasyActivity{
	
	@ViewInject(R.id.iv_nan) private ImageView iv_nan;
	@ViewInject(R.id.iv_nv) private ImageView iv_nv;
	
	String type = "";
	
	public SelectTypeActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_select_type;
	}
	
	@OnClick(R.id.iv_back)
	public void back(View view){
		finish();
	}
	
	/**
	 * Hides both marker images, returns "1" under result code 20, and finishes. The back button
	 * sets no result, so the caller tells a choice apart by code 20.
	 */
	@OnClick(R.id.ll_nan)
	public void ll_nan(View view){
		iv_nan.setVisibility(View.GONE);
		iv_nv.setVisibility(View.GONE);
		type = "1";
		
		Intent in = new Intent();
		in.putExtra("type", type);
		setResult(20, in);
		finish();
	}
	
	/**
	 * Works like ll_nan but returns "2".
	 */
	@OnClick(R.id.ll_nv)
	public void ll_nv(View view){
		iv_nan.setVisibility(View.GONE);
		iv_nv.setVisibility(View.GONE);
		type = "2";
		
		Intent in = new Intent();
		in.putExtra("type", type);
		setResult(20, in);
		finish();
	}

	@Override
	protected void HY_init() {}

	@Override
	protected void HY_activity_refresh(Map<String, String> value) {}

	@Override
	protected void HY_activity_return(Map<String, String> value) {}

	@Override
	public void HY_initWidgetAction() {}
	
	@Override
	public void HY_initLayoutParams() {}
}
