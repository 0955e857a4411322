/*
 * Provides one search screen reused for three queries, chosen by the "title" extra of the
 * launching Intent. HY_init shows that title and picks an input hint: school name for "高校查询", city
 * name otherwise. The check button opens the weather, air-quality or school detail activity for
 * the three known titles. The typed text is passed under "cityname", or under "schoolname" for
 * schools.
 */
package com.alvatix.jiancy.service;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alvatix.jiancy.R;
import com.alvatix.jiancy.base.HY_BaseEasyActivity;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Map;

public class WeatherQueryActivity extends HY_BaseEasyActivity {
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.et_content)
	private EditText et_content;
	/**
	 * Kept as a field, so its value carries over between clicks.
	 */
	Intent intent;

	public WeatherQueryActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_weather_query;
	}

	@Override
	public void HY_initWidgetAction() {

	}

	@Override
	public void HY_initLayoutParams() {

	}

	@OnClick({ R.id.btn_check })
	public void Check(View view) {
		// Only an exactly empty string is rejected; input made only of spaces passes.
		if (et_content.getText().toString().equals("")) {
			showToast("请输入内容");
		} else {
			if (getIntent().getExtras().getString("title").equals("天气查询")) {
				intent = new Intent(activity, WeatherDetailActivity.class);
				intent.putExtra("cityname", et_content.getText().toString());
			} else if (getIntent().getExtras().getString("title")
					.equals("空气质量查询")) {
				intent = new Intent(activity, AtmosphereDetailActivity.class);
				intent.putExtra("cityname", et_content.getText().toString());
			} else if (getIntent().getExtras().getString("title")
					.equals("高校查询")) {
				intent = new Intent(activity, SchoolDetailActivity.class);
				intent.putExtra("schoolname", et_content.getText().toString());
			}
			// If the title matches none of the three strings, intent keeps the value from an
			// earlier click, or is still null before the first one.
			startActivity(intent);
		}

	}

	@Override
	protected void HY_init() {
		tv_title.setText(getIntent().getExtras().getString("title"));
		if (getIntent().getExtras().getString("title").equals("高校查询")) {
			et_content.setHint("请输入高校名称");
		} else {
			et_content.setHint("请输入城市名称");
		}
	}

	@Override
	protected void HY_activity_refresh(Map<String, String> value) {

	}

	@Override
	protected void HY_activity_return(Map<String, String> value) {

	}

}
