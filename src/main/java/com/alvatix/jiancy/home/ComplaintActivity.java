/*
 * Collects a complaint form and submits it to the server's AddTheClaim endpoint. Claimant details
 * come from the text fields, the birth date from a wheel popup, and sex, claimant type and case
 * type from picker activities. A multi-select list of law documents is loaded once on start.
 * HY_init binds the list adapter to lawdoclist and calls GetLawDocList, whose response fills that
 * list. Picker results arrive in onActivityResult and are kept in string fields that AddClaim
 * reads later. The adapter adds and removes entries in SelectIndex, which AddClaim joins into one
 * id string.
 */
package com.alvatix.jiancy.home;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.jiancy.R;
import com.alvatix.jiancy.base.HY_BaseEasyActivity;
import com.alvatix.jiancy.bean.activity.LawDocBean;
import com.alvatix.jiancy.config.AppConfig;
import com.alvatix.jiancy.utils.MySharedPreference;
import com.alvatix.jiancy.utils.Tools;
import com.alvatix.myviewlib.dialoglib.MyDialog;
import com.alvatix.myviewlib.dialoglib.MyDialogOnClick;
import com.alvatix.selecttimelib.SelectTimeWheelPopW;
import com.alvatix.selecttimelib.SelectTimeWheelPopWOnClick;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ComplaintActivity extends HY_BaseEasyActivity{
	@ViewInject(R.id.list)			private ListView listview;
	@ViewInject(R.id.et_mail)		private EditText et_mail;
	@ViewInject(R.id.et_phone)		private EditText et_phone;
	@ViewInject(R.id.et_address)	private EditText et_address;
	@ViewInject(R.id.et_id)			private EditText et_id;
	@ViewInject(R.id.et_gzdw)		private EditText et_gzdw;
	@ViewInject(R.id.et_mingzu)		private EditText et_mingzu;
	@ViewInject(R.id.et_jiguan)		private EditText et_jiguan;
	@ViewInject(R.id.et_name)		private EditText et_name;
	@ViewInject(R.id.et_content)	private EditText et_content;
	@ViewInject(R.id.et_otherlawdoc)private EditText et_otherlawdoc;
	@ViewInject(R.id.tv_yers)		private TextView tv_yers;
	@ViewInject(R.id.tv_sex)		private TextView tv_sex;
	@ViewInject(R.id.tv_casetype)	private TextView tv_casetype;
	@ViewInject(R.id.tv_type)		private TextView tv_type;

	/**
	 * One wheel popup is reused for every birth-date pick; it is shown without hour and minute
	 * wheels.
	 */
	SelectTimeWheelPopW popw = new SelectTimeWheelPopW();
	/**
	 * Stays empty until a date is confirmed in the popup, and is sent as claimantbirth.
	 */
	String birth = "";
	String sex = "";
	String type = "";
	String casetypeid = "";
	List<LawDocBean> lawdoclist = new ArrayList<LawDocBean>();

	/**
	 * Law documents chosen so far, in the order they were tapped. The list adapter mutates it and
	 * AddClaim reads it to build the lawdocs parameter.
	 */
	ArrayList<LawDocBean> SelectIndex = new ArrayList<LawDocBean>();

	@OnClick(R.id.back) public void back(View v){finish();}
	@OnClick(R.id.casetype) private void casetype(View v){
		Intent intent = new Intent(getApplicationContext(),CaseTypeActivity.class);
		startActivityForResult(intent, 1);
	}

	@OnClick(R.id.birth) public void birth(View v){
		popw.showPopw(this, SelectTimeWheelPopW.NOHOURS, v, new SelectTimeWheelPopWOnClick() {

			@Override
			public void sureOnClick(int year, int month, int day, int hour, int minute) {
				// Month and day are not zero-padded, so choosing 1990, 3, 5 stores "1990-3-5".
				birth = year+"-"+month+"-"+day;
				tv_yers.setText(year+"年"+month+"月"+day+"日");
			}
			@Override public void cancleOnClick() {}
		});
	}

	@OnClick(R.id.sex) public void sex(View v){
		Intent intent = new Intent(getApplicationContext(),SelectSexActivity.class);
		startActivityForResult(intent, 1);
	}
	@OnClick(R.id.type) public void type(View v){
		Intent intent = new Intent(getApplicationContext(),SelectTypeActivity.class);
		startActivityForResult(intent, 1);
	}

	@OnClick(R.id.Submit) public void Submit(View v){
		AddClaim();
	}

	public ComplaintActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_complaint;
	}

	@Override
	public void HY_initWidgetAction() {		}

	@Override
	public void HY_initLayoutParams() {
	}

	@Override
	protected void HY_init() {
		adapter = new LawArticleAdapter(activity,lawdoclist);
		listview.setAdapter(adapter);
		GetLawDocList();
	}

	@Override
	protected void HY_activity_refresh(Map<String, String> value) {

	}

	@Override
	protected void HY_activity_return(Map<String, String> value) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println(">requestCode>"+requestCode+">resultCode>"+resultCode);
		// All three pickers are started with request code 1, so the result code tells them apart:
		// 1 means case type, 10 means sex, and 20 means claimant type.
		if(requestCode == 1){
			if(resultCode == 1){
				tv_casetype.setText(data.getStringExtra("name"));
				casetypeid = data.getStringExtra("id");
			}else if(resultCode == 10){
				sex = data.getStringExtra("sex");
				// Any value other than "1" shows the female label, including a missing value.
				if(sex.equals("1")){
					tv_sex.setText("男");
				}else{
					tv_sex.setText("女");
				}
			}else if(resultCode == 20){
				type = data.getStringExtra("type");
				// Any value other than "1" shows the legal-person label.
				if(type.equals("1")){
					tv_type.setText("自然人");
				}else{
					tv_type.setText("法人");
				}
			}
		}
	}

	/**
	 * Sends every form value exactly as entered, with no local checks. Pickers the user never
	 * opened are sent as empty strings.
	 */
	private void AddClaim() {
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("userid", MySharedPreference.get("userid", "", getApplicationContext()));
		params.add("casetypeid", casetypeid);
		// The first id starts the string and each later id is prefixed with a comma. Ids "3" and
		// "7" give "3,7"; an empty selection gives "".
		String lawdocs = SelectIndex.isEmpty() ? "" : SelectIndex.get(0).getLawdocid();
		for (int i = 1; i < SelectIndex.size(); i++) {
			lawdocs = lawdocs + "," +SelectIndex.get(i).getLawdocid();
		}
		params.add("lawdocs", lawdocs);
		params.add("otherlawdoc", et_otherlawdoc.getText().toString());
		params.add("content", et_content.getText().toString());
		params.add("claimanttype", type);
		params.add("claimantname", et_name.getText().toString());
		params.add("claimantbirth", birth);
		params.add("claimantsex", sex);
		params.add("claimtnative", et_jiguan.getText().toString());
		params.add("claimtnation", et_mingzu.getText().toString());
		params.add("claimtcorp", et_gzdw.getText().toString());
		params.add("claimtaddress",et_address.getText().toString());
		params.add("claimtcardid", et_id.getText().toString());
		params.add("claimtphone", et_phone.getText().toString());
		params.add("claimtemail", et_mail.getText().toString());

		System.out.println(AppConfig.NORMAL_URL + "AddTheClaim?" + params.toString());
		client.post(AppConfig.NORMAL_URL + "AddTheClaim?", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int responseCode, Header[] headers, byte[] result) {
				dismissLoading();
				String str = new String(result);
				System.out.println(">>>>>>"+str);
				try {
					JSONObject jsonObject = new JSONObject(str);
					// The server sends status as a string. 0 means success; any other value shows
					// the server's "result" text as a toast.
					int status = Integer.parseInt(jsonObject.getString("status"));
					switch (status) {
					case 0:	
						new MyDialog(activity, 1, "提交成功\n受理单号："+jsonObject.getString("claimno"), "", new MyDialogOnClick() {

							@Override public void sureOnClick(View v) {
								// ReportActivity and ACTIVITY_FINISH are passed to postActivity
								// before this screen closes itself.
								postActivity(new Class[]{ReportActivity.class}, ACTIVITY_FINISH, null);
								finish();
							}

							@Override public void cancleOnClick(View v) { }
						}).show();
						break;
					default:
						showToast(jsonObject.getString("result"));
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int responseCode, Header[] headers,
					byte[] body, Throwable error) {
				dismissLoading();
				showToast("服务器繁忙");
			}
		});
	}

	LawArticleAdapter adapter;

	/**
	 * Sends no parameters. The results are appended to lawdoclist rather than replacing it, so
	 * this runs once, from HY_init.
	 */
	private void GetLawDocList() {
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		System.out.println(AppConfig.NORMAL_URL + "GetLawDocList?" + params.toString());
		client.post(AppConfig.NORMAL_URL + "GetLawDocList?", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int responseCode, Header[] headers, byte[] result) {
				dismissLoading();
				String str = new String(result);
				System.out.println(">>>>>>"+str);
				try {
					JSONObject jsonObject = new JSONObject(str);
					int status = Integer.parseInt(jsonObject.getString("status"));
					switch (status) {
					case 0:
						Gson gson = new Gson();
						Type type = new TypeToken<List<LawDocBean>>() {}.getType(); 						
						List<LawDocBean> LawDocList = new ArrayList<LawDocBean>();
						LawDocList = gson.fromJson(jsonObject.getString("result"),type);
						// The adapter holds this same list object, so adding to it and then
						// notifying is enough to show the new rows.
						lawdoclist.addAll(LawDocList);
						adapter.notifyDataSetChanged();
						Tools.setListViewHeightBasedOnChildren(listview);
						break;
					default:
						showToast(jsonObject.getString("result"));
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				dismissLoading();
			}

			@Override
			public void onFailure(int responseCode, Header[] headers,
					byte[] body, Throwable error) {
				dismissLoading();
				showToast("服务器繁忙");
			}
		});
	}

	/**
	 * Each row shows a document name and a selection icon. Which documents are selected is kept in
	 * the outer SelectIndex, not in the adapter.
	 */
	public class LawArticleAdapter	extends BaseAdapter {

		private Activity activity;
		private List<LawDocBean> datalist;

		/**
		 * Set on every tap; it becomes true only when every loaded document is in SelectIndex.
		 */
		boolean select = false;
		public LawArticleAdapter(Activity activity, List<LawDocBean> datalist) {
			this.activity = activity;
			this.datalist = datalist;
		}

		@Override
		public int getCount() {
			return datalist.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the LawDocBean.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			HoldView view;
			if(convertView == null){
				view = new HoldView();
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_lawarticle, null);
				view.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
				view.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				convertView.setTag(view);
			}else {
				view = (HoldView) convertView.getTag();
			}
			view.tv_name.setText(datalist.get(position).getLawdocname());

			// The icon is chosen from SelectIndex membership through contains, which compares with
			// LawDocBean's equals.
			if(SelectIndex.size()>0){ 
				if(SelectIndex.contains(datalist.get(position))){
					view.iv_select.setImageResource(R.drawable.dianzhong);
				}else{
					view.iv_select.setImageResource(R.drawable.weixuanzhong);
				}
			}else{  				
				view.iv_select.setImageResource(R.drawable.weixuanzhong);
			}

			final HoldView myview = view;
			// The listener is attached again on every getView call so that a recycled row acts on
			// its current position.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A tap toggles membership. A selected document is removed and an unselected
					// one is added.
					if(SelectIndex.size() > 0){ 
						if(SelectIndex.contains(datalist.get(position))){
							myview.iv_select.setImageResource(R.drawable.xuan);
							SelectIndex.remove(datalist.get(position));
						}else{
							myview.iv_select.setImageResource(R.drawable.xuan);
							SelectIndex.add(datalist.get(position));
						}
					}else{
						myview.iv_select.setImageResource(R.drawable.xuanzhong);					
						SelectIndex.add(datalist.get(position));
					}

					// When all documents are selected the tapped row's icon becomes xuanzhong;
					// otherwise it becomes xuan.
					if (SelectIndex.size() == datalist.size()) {
						select  = true;
						myview.iv_select.setImageResource(R.drawable.xuanzhong);
					}else{
						select = false;
						myview.iv_select.setImageResource(R.drawable.xuan);
					}

					// Redraws every row through getView, which sets each icon again from
					// SelectIndex membership.
					notifyDataSetChanged();
				}
			});

			return convertView;
		}
		class HoldView{
			TextView tv_name;
			ImageView iv_select;
		}
	}
}
