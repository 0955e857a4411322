/*
 * Reads a three-level region table from a raw resource into a tree of Area nodes, then shows a
 * full-screen popup with linked province, city and district wheels. getInstance must run before
 * showPopw, because showPopw reads the tree and the Activity that getInstance stores. Each wheel's
 * listener records its index in a shared field and refills the wheel below it at row 0. Confirm
 * maps the three stored indexes back to names and hands both to the callback, while cancel only
 * dismisses and notifies.
 */
package com.alvatix.selectarealib;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.view.WheelCurvedPicker;
import com.alvatix.jiancy.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 省、市、区三个滚轮的弹窗，后一级跟着前一级。地区表是 res/raw/regions.txt：省一行，
 * 其下每市一行（以 Tab 开头），市名后是它的区，以空格分开。
 */
public class SelectAreaWheelPopW {
	Activity activity;
	List<Area> provinces = new ArrayList<Area>();
	/**
	 * These are the indexes last reported by the wheel listeners, and confirm reads them to find
	 * the names.
	 */
	int province, city, area;
	WheelCurvedPicker wheelCity, wheelArea;

	/**
	 * A region node: a province holds cities in subs, a city holds districts, and a district's
	 * subs stay empty.
	 */
	static class Area {
		String name;
		List<Area> subs = new ArrayList<Area>();

		Area(String name) {
			this.name = name;
		}
	}

	/** 记下所在界面并读入地区表 */
	public SelectAreaWheelPopW getInstance(Activity activity) {
		this.activity = activity;
		// Clearing first means a second getInstance call reloads the table instead of appending a
		// second copy.
		provinces.clear();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					activity.getResources().openRawResource(R.raw.regions), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.trim().isEmpty()) continue;
				// A line without a leading Tab starts a new province. A Tab line is a city
				// followed by its districts, so Tab then "A B C" gives city A with districts B and
				// C under the last province read.
				if (!line.startsWith("\t")) {
					provinces.add(new Area(line.trim()));
					continue;
				}
				// Splitting on one or more spaces tolerates repeated spaces between names.
				String[] names = line.trim().split(" +");
				Area c = new Area(names[0]);
				for (int i = 1; i < names.length; i++) {
					c.subs.add(new Area(names[i]));
				}
				provinces.get(provinces.size() - 1).subs.add(c);
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return this;
	}

	/** provinceindex：打开时停在哪个省，不在表内（如 -999）时停在第一个 */
	public void showPopw(View view, int provinceindex, final SelectAreaWheelPopWOnClick onClick) {
		View v = LayoutInflater.from(activity).inflate(R.layout.popw_select_area, null);
		final PopupWindow popw = new PopupWindow(v, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popw.setFocusable(true);
		popw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		WheelCurvedPicker wheelProvince = (WheelCurvedPicker) v.findViewById(R.id.wheel_province);
		wheelCity = (WheelCurvedPicker) v.findViewById(R.id.wheel_city);
		wheelArea = (WheelCurvedPicker) v.findViewById(R.id.wheel_area);
		wheelArea.setOnWheelChangeListener(new AbstractWheelPicker.SimpleWheelChangeListener() {
			@Override
			public void onWheelSelected(int index, String data) {
				area = index;
			}
		});
		wheelCity.setOnWheelChangeListener(new AbstractWheelPicker.SimpleWheelChangeListener() {
			@Override
			public void onWheelSelected(int index, String data) {
				city = index;
				wheelArea.setData(names(provinces.get(province).subs.get(city).subs));
				wheelArea.setItemIndex(0);
			}
		});
		wheelProvince.setOnWheelChangeListener(new AbstractWheelPicker.SimpleWheelChangeListener() {
			@Override
			public void onWheelSelected(int index, String data) {
				province = index;
				wheelCity.setData(names(provinces.get(province).subs));
				wheelCity.setItemIndex(0);
			}
		});
		wheelProvince.setData(names(provinces));
		wheelProvince.setItemIndex(provinceindex >= 0 && provinceindex < provinces.size() ? provinceindex : 0);

		v.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popw.dismiss();
				Area p = provinces.get(province);
				Area c = p.subs.get(city);
				// Names come from the tree by the three stored indexes. For example, 0, 2, 1 gives
				// the first province, its third city and that city's second district.
				onClick.sureOnClick(province, city, area, p.name, c.name, c.subs.get(area).name);
			}
		});
		v.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popw.dismiss();
				onClick.cancleOnClick();
			}
		});
		popw.showAtLocation(view, Gravity.CENTER, 0, 0);
	}

	/**
	 * Keeps each level's order, so a wheel row index equals the index into that level's list.
	 */
	private static List<String> names(List<Area> areas) {
		List<String> names = new ArrayList<String>();
		for (Area a : areas) {
			names.add(a.name);
		}
		return names;
	}
}
