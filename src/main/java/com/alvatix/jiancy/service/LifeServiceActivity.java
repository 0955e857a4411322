/*
 * Menu screen whose buttons open query screens. Three buttons open WeatherQueryActivity with
 * different "title" extras (weather, air quality, universities). The history and oil-price buttons
 * open their own activities without extras, and back finishes this screen.
 */
package com.alvatix.jiancy.service;

import android.content.Intent;
import android.view.View;

import com.alvatix.jiancy.R;
import com.alvatix.jiancy.base.HY_BaseEasyActivity;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Map;

public class LifeServiceActivity extends HY_BaseEasyActivity {
	
	/**
	 * Sets the layout id the base class uses; the click handlers are bound through the OnClick
	 * annotations.
	 */
	public LifeServiceActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_life_service;
	}
	
	@OnClick(R.id.back)
	public void back(View view) {
		finish();
	}
	
	@OnClick(R.id.tianqi)
	public void Weather(View view) {
		Intent intent = new Intent(activity,WeatherQueryActivity.class);
		// The title string is the only difference between the three launches into
		// WeatherQueryActivity.
		intent.putExtra("title", "天气查询");
		startActivity(intent);
	}
	
	@OnClick(R.id.kongqi)
	public void Atmosphere(View view) {
		Intent intent = new Intent(activity,WeatherQueryActivity.class);
		intent.putExtra("title", "空气质量查询");
		startActivity(intent);
	}
	
	@OnClick(R.id.gaoxiao)
	public void School(View view) {
		Intent intent = new Intent(activity,WeatherQueryActivity.class);
		intent.putExtra("title", "高校查询");
		startActivity(intent);
	}
	
	@OnClick(R.id.lishi)
	public void lishi(View view) {
		Intent intent = new Intent(activity,HistoricalQuiryActivity.class);
		startActivity(intent);
	}
	
	@OnClick(R.id.youjia)
	public void youjia(View view) {
		Intent intent = new Intent(activity,OilQuiryActivity.class);
		startActivity(intent);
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
