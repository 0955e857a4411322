/*
 * Serves as the base for the app's screens. onCreate registers each screen in a shared static
 * list, sets the layout its subclass chose, injects views, then calls three setup hooks in a fixed
 * order. It also offers toasts, a lazily built loading dialog, and postActivity to finish open
 * screens by class. Subclasses must set activity and HY_R_layout_id in their constructor, before
 * onCreate and the helpers use them.
 */
package com.alvatix.jiancy.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 所有界面的基类：设置布局、注入控件，再依次调用各初始化方法。
 */
public abstract class HY_BaseEasyActivity extends Activity {
	/** postActivity 的动作：关闭指定的界面 */
	public static final int ACTIVITY_FINISH = 1;
	/** 当前打开的界面 */
	private static final List<Activity> activities = new ArrayList<Activity>();

	protected Activity activity;
	protected int HY_R_layout_id;
	private ProgressDialog loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Added before setup so postActivity can reach a screen even while it is starting.
		activities.add(this);
		setContentView(HY_R_layout_id);
		ViewUtils.inject(this);
		HY_initWidgetAction();
		HY_initLayoutParams();
		// Runs last, after widget actions and layout params are in place, so initial loading can
		// rely on both.
		HY_init();
	}

	@Override
	protected void onDestroy() {
		activities.remove(this);
		dismissLoading();
		super.onDestroy();
	}

	public abstract void HY_initWidgetAction();

	public abstract void HY_initLayoutParams();

	protected abstract void HY_init();

	protected abstract void HY_activity_refresh(Map<String, String> value);

	protected abstract void HY_activity_return(Map<String, String> value);

	public void showToast(String text) {
		Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
	}

	public void showLoading() {
		if (loading == null) {
			loading = new ProgressDialog(activity);
			loading.setMessage("加载中...");
		}
		loading.show();
	}

	public void dismissLoading() {
		if (loading != null && loading.isShowing()) {
			loading.dismiss();
		}
	}

	/**
	 * 对打开着的指定界面执行动作，如 ACTIVITY_FINISH 关闭它们。
	 */
	public void postActivity(Class<?>[] targets, int action, Map<String, String> value) {
		// Iterates over a copy so the shared list can change during the loop without disturbing
		// it.
		for (Activity open : new ArrayList<Activity>(activities)) {
			for (Class<?> target : targets) {
				// Matches the exact class only, so subclasses of a target are left open; any
				// action other than ACTIVITY_FINISH does nothing.
				if (open.getClass() == target && action == ACTIVITY_FINISH) {
					open.finish();
				}
			}
		}
	}
}
