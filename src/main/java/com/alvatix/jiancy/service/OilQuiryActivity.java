/*
 * Lets the user pick a province from a wheel popup and then opens OilDetailActivity with that
 * province's index as the "provinceid" extra. HY_init binds the popup to this activity, and the
 * picker is used only after that. Check refuses to continue, showing a toast, while no province
 * has been confirmed.
 */
package com.alvatix.jiancy.service;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alvatix.jiancy.R;
import com.alvatix.jiancy.base.HY_BaseEasyActivity;
import com.alvatix.selectarealib.SelectAreaWheelPopW;
import com.alvatix.selectarealib.SelectAreaWheelPopWOnClick;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Map;

public class OilQuiryActivity extends HY_BaseEasyActivity {
	
	/**
	 * Holds the confirmed province index as a string. It stays empty until the picker's confirm
	 * button is pressed and is the only value passed to the detail screen.
	 */
	String provinceid="";
	@ViewInject(R.id.tv_cityname) private TextView tv_cityname;
	String cityname="";
	SelectAreaWheelPopW popW = new SelectAreaWheelPopW();
	
	public OilQuiryActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_oil_quiry;
	}
	
	@OnClick(R.id.rl_city)
	public void city(View view){
		popW.showPopw(view, -999, new SelectAreaWheelPopWOnClick() {
			
			@Override
			public void sureOnClick(int provinceindex, int cityindex, int areaindex,
					String provinceindextv, String cityindextv, String areaindextv) {
				// The index is passed on, not the name, so picking index 5 sends "5". The visible
				// label gets the province name instead.
				provinceid=provinceindex+"";
				tv_cityname.setText(provinceindextv);
				
			}
			
			@Override
			public void cancleOnClick() {
				
			}
		});
	}
	
	
	
	@OnClick(R.id.btn)
	public void Check(View view){
		
		// An empty string means the picker was never confirmed. Cancelling the picker leaves the
		// previous choice in place.
		if(provinceid.equals("")){
			showToast("请选择省份");
		}else{
			Intent i=new Intent(activity, OilDetailActivity.class);
			i.putExtra("provinceid", provinceid);
			startActivity(i);
		}
	}
	

	@Override
	public void HY_initWidgetAction() {

	}

	@Override
	public void HY_initLayoutParams() {

	}

	@Override
	protected void HY_init() {
		// Attaches the area picker to this activity once at setup, before city() can show it.
		popW.getInstance(OilQuiryActivity.this);
	}

	@Override
	protected void HY_activity_refresh(Map<String, String> value) {

	}

	@Override
	protected void HY_activity_return(Map<String, String> value) {

	}

}
