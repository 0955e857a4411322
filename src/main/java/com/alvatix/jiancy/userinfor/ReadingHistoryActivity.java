/*
 * Shows a month calendar as the list header, with one chosen day's history records paged in the
 * list below it. HY_initLayoutParams splits today's date into year_c, month_c and day_c, which
 * addTitle then uses to build the first CalendarAdapter. Month buttons move the static jumpMonth
 * offset and rebuild the adapter. addTextToTopTextView then asks GetHistoryInfoRecord for that
 * month's marked dates, and the reply rebuilds the calendar again with AttandanceDate filled.
 * Tapping a day sets theday and loads page 1 through GetOneDayHistoryInfoRecord. Pull-down reloads
 * page 1 and pull-up fetches the next page, both into the shared histroylist.
 */
package com.alvatix.jiancy.userinfor;

import android.annotation.SuppressLint;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.jiancy.R;
import com.alvatix.jiancy.adapter.HistroyAdapter;
import com.alvatix.jiancy.base.HY_BaseEasyActivity;
import com.alvatix.jiancy.bean.activity.HistroyBean;
import com.alvatix.jiancy.config.AppConfig;
import com.alvatix.jiancy.utils.CalendarAdapter;
import com.alvatix.jiancy.utils.MySharedPreference;
import com.alvatix.myviewlib.gridview.MyGridView;
import com.alvatix.myviewlib.pulltorefresh.pullableview.PullToRefreshLayout;
import com.alvatix.myviewlib.pulltorefresh.pullableview.PullableListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ClickableViewAccessibility")
public class ReadingHistoryActivity extends HY_BaseEasyActivity implements PullToRefreshLayout.OnPullListener{

	
	/**
	 * Built over histroylist; the network callbacks change that list in place and then call
	 * notifyDataSetChanged.
	 */
	HistroyAdapter adapter;
	@ViewInject(R.id.list)
	private PullableListView listview;
	@ViewInject(R.id.refreahview)
	PullToRefreshLayout refreahview;
	
	
	public ReadingHistoryActivity() {
		this.activity=this;
		// The base activity inflates the layout from this id, so it must be set before the base
		// setup runs.
		this.HY_R_layout_id=R.layout.activity_read_history;
	}

	@Override
	public void HY_initWidgetAction() {
		
	}


	@Override
	@SuppressLint("SimpleDateFormat")
	public void HY_initLayoutParams() {
		Date date = new Date();
		// The "M" and "d" patterns are not zero-padded, so a March day gives month "3", not "03".
		// This keeps month_c in the same form as the year/month labels compared in the next-month
		// handler.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
		// 当期日期
		currentDate = sdf.format(date);
		year_c = Integer.parseInt(currentDate.split("-")[0]);
		month_c = Integer.parseInt(currentDate.split("-")[1]);
		day_c = Integer.parseInt(currentDate.split("-")[2]);
		


	}

	@Override
	protected void HY_init() {
	
		refreahview.setPullDownEnable(true);
		refreahview.setPullUpEnable(true);
		refreahview.setOnPullListener(this);
		// Replaces the injected list view with the refresh layout's own pullable view, so the
		// header, footer and adapter go onto the view that reports pulls.
		listview = (PullableListView) refreahview.getPullableView();
		// histroylist must never be reassigned, because the adapter keeps this list object.
		adapter= new HistroyAdapter(activity, histroylist);
		listview.setAdapter(adapter);
		addTitle();
		addDown();
		
	}
	TextView topText;
	private GestureDetector gestureDetector = null;
	private CalendarAdapter calV = null;
	private MyGridView gridView = null;
	private int year_c = 0;
	private int month_c = 0;
	private int day_c = 0;
	private String currentDate = "";
	int mCurHour = 0;
	int mCurMinute = 0;
	int    openCurHour = 0;
	int    openCurMinute = 0;
	int    endCurHour = 0;
	int    endCurMinute = 0;
	private LinearLayout btn_next_month;//下月按钮
	/**
	 * Static, so the value outlives the activity; addTitle resets it to 0 so each new screen
	 * starts on the current month.
	 */
	private static int jumpMonth = 0; // 每次切换，增加或减去一个月,默认为0（即显示当前月）
	private static int jumpYear = 0; // 默认为0(即当前年)
	
	/**
	 * A 1-based page number. Page 1 replaces the list contents, and higher pages append to it.
	 */
	int pageindex=1;
	
	String theday = "";
	/**
	 * Holds the server's "hasnext" string; only the exact text "True" keeps pull-up enabled.
	 */
	String hasNext="";
	String[] list;
	List<HistroyBean> histroylist =new ArrayList<HistroyBean>();
	String[] hour;
	String[] mins;
	/**
	 * The same list object is passed to every CalendarAdapter. GetHistoryInfoRecord clears and
	 * refills it in place.
	 */
	private ArrayList<String> AttandanceDate=new ArrayList<String>();//日历中有记录的日期
	public void addTextToTopTextView(TextView view) {
		// Builds the label as shown year, "年", shown month, "月" and a tab. The same string, tab
		// included, is sent as yearandmonth.
		StringBuffer textDate = new StringBuffer();
		textDate.append(calV.getShowYear()).append("年").append(calV.getShowMonth()).append("月").append("\t");
		
		view.setText(textDate);
		view.setTextColor(getResources().getColor(R.color.text13));
		
		//获取历史数据
	GetHistoryInfoRecord(textDate.toString());

   }
	
	private void addGridView(View view) {
		// Looks up the same grid view inside the header each time, so repeated calls only refresh
		// the field.
		gridView = (MyGridView) view.findViewById(R.id.gridview);
	}
	
	private TextView tv_history;
	private void addTitle(){
		
		View view = LayoutInflater.from(activity).inflate(R.layout.add_deta,
				null);
		btn_next_month=(LinearLayout) view.findViewById(R.id.btn_next_month);
		topText = (TextView) view.findViewById(R.id.tv_month);
		// Both offsets are reset before the adapter is built, so the calendar opens on
		// year_c/month_c.
		jumpMonth=0;
		jumpYear=0;
		calV = new CalendarAdapter(this, this.getResources(),
				jumpMonth, jumpYear, year_c, month_c, day_c,AttandanceDate);
		addGridView(view);
		//获取当前月的历史数据记录
		GetHistoryInfoRecord(year_c + "年" + month_c + "月");
		
		gridView.setAdapter(calV);
		addTextToTopTextView(topText);
		
		
		view.findViewById(R.id.btn_prev_month).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						addGridView(view);
		
						jumpMonth--; // 上一个月
						calV = new CalendarAdapter(getApplicationContext(),
								getResources(), jumpMonth, jumpYear, year_c,
								month_c, day_c,AttandanceDate);
						gridView.setAdapter(calV);
						addTextToTopTextView(topText);
						// Going back a month always leaves a later month to reach, so the next
						// button is shown again.
						btn_next_month.setVisibility(View.VISIBLE);
					}
				});

		view.findViewById(R.id.btn_next_month).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						addGridView(view);
						jumpMonth++; // 下一个月

						calV = new CalendarAdapter(getApplicationContext(),
								getResources(), jumpMonth, jumpYear, year_c,
								month_c, day_c,AttandanceDate);
						gridView.setAdapter(calV);
						
						
						addTextToTopTextView(topText);
						// Hides the next button once the shown month equals the current month.
						// This stops forward navigation at today's month.
						if((calV.getShowYear() + "年" + calV.getShowMonth() + "月").equals(year_c + "年" + month_c + "月")){
							btn_next_month.setVisibility(View.INVISIBLE);
						}else{
							btn_next_month.setVisibility(View.VISIBLE);
						}
					} 
				});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int startPosition = calV.getStartPositon();
				int endPosition = calV.getEndPosition();
				// Only taps inside this window load records. For example, with startPosition 10
				// and endPosition 40, positions 3 through 33 pass.
				if (startPosition <= position + 7
						&& position <= endPosition - 7) {
					
					
					// Keeps only the text before the first '.' of the clicked item's date string
					// as the day.
					String scheduleDay = calV.getDateByClickItem(position)
							.split("\\.")[0]; // 这一天的阳历
					String scheduleYear = calV.getShowYear();
					String scheduleMonth = calV.getShowMonth();
					System.out.println(scheduleYear + "-" + scheduleMonth + "-" + scheduleDay);
         
				    calV.setSelectPosition(position);
					theday=	scheduleYear + "-" + scheduleMonth + "-" + scheduleDay;
					// Resetting to page 1 makes the reply replace the previous day's records
					// rather than append to them.
					pageindex=1;
					GetOneDayHistoryInfoRecord();
				
				
				}
				

			}
		});
		
		// Added as a header, so the calendar scrolls with the records instead of staying fixed.
		listview.addHeaderView(view);
	}
	
	private void addDown(){
		View view = LayoutInflater.from(activity).inflate(R.layout.add_data_down,
				null);
		
		// Kept so the day-history reply can set its "description" text.
		tv_history= (TextView) view.findViewById(R.id.tv_history);
		listview.addFooterView(view);
		
	}

	@Override
	protected void HY_activity_refresh(Map<String, String> value) {
		
	}

	@Override
	protected void HY_activity_return(Map<String, String> value) {
		
	}
	
	private void GetOneDayHistoryInfoRecord(){
		// Sends userid, pageindex, a page size of 10, and theday in the form year-month-day.
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("userid", MySharedPreference.get("userid", "", getApplicationContext()));
		params.add("pageindex",String.valueOf(pageindex));
		params.add("pagesize","10");
		params.add("theday",theday);

		System.out.println(AppConfig.NORMAL_URL + "GetOneDayHistoryInfoRecord?" + params.toString());
		client.post(AppConfig.NORMAL_URL + "GetOneDayHistoryInfoRecord?", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						dismissLoading();//关闭进度条
						String result = new String(arg2);
						System.out.println(">>>>>>"+result);
						try {
							JSONObject jsonObject = new JSONObject(result);
							int status = Integer.parseInt(jsonObject.getString("status"));
							switch (status) {
							case 0:

								// Only the first page clears the list. A pull-up reply with a
								// later pageindex appends to what is already shown.
								if(histroylist.size()>0&&pageindex==1){
									histroylist.clear();
								}
								
								tv_history.setText(jsonObject.getString("description"));
								Gson gson = new Gson();
								Type type = new TypeToken<List<HistroyBean>>(){}.getType();
								List<HistroyBean> HistroyList = new ArrayList<HistroyBean>();
								// The "result" field is itself a JSON array string, parsed into
								// HistroyBean items with the TypeToken's generic type.
								HistroyList = gson.fromJson(jsonObject.getString("result"), type);
								
								histroylist.addAll(HistroyList);
								adapter.notifyDataSetChanged();
								
								hasNext = jsonObject.getString("hasnext");
								// Any other value, including "true" in lower case, turns pull-up
								// off until a later reply re-enables it.
								if(hasNext.equals("True")){
									refreahview.setPullUpEnable(true);
								}else{
									refreahview.setPullUpEnable(false);
									
								}
								break;
								
							default:
								showToast(jsonObject.getString("result"));
								
								break;
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						// Both indicators are finished because the request may have come from a
						// pull-down, a pull-up or a day tap. This also runs after a non-zero
						// status or a JSON error.
						refreahview.refreshFinish(PullToRefreshLayout.SUCCEED);
						refreahview.loadmoreFinish(PullToRefreshLayout.SUCCEED);
						
						dismissLoading();//关闭进度条

					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
						dismissLoading();//关闭进度条

						showToast("服务器繁忙");
						// Both indicators stop with the failure state so that neither pull stays
						// spinning.
						refreahview.refreshFinish(PullToRefreshLayout.FAIL);
						refreahview.loadmoreFinish(PullToRefreshLayout.FAIL);
						// A failed pull-up gives its page back, so the next one asks for it again.
						if(pageindex>1){
							pageindex--;
						}
					}
				});
	
		
		
	}
	
	private void GetHistoryInfoRecord(String yearandmonth){

		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("userid", MySharedPreference.get("userid", "", getApplicationContext()));
		params.add("yearandmonth",yearandmonth);
		System.out.println(AppConfig.NORMAL_URL + "GetHistoryInfoRecord?" + params.toString());
		client.post(AppConfig.NORMAL_URL + "GetHistoryInfoRecord?", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						dismissLoading();//关闭进度条
						String result = new String(arg2);
						System.out.println(">>>>>>"+result);
						try {
							JSONObject jsonObject = new JSONObject(result);
							int status = Integer.parseInt(jsonObject.getString("status"));
							switch (status) {
							case 0:
								// "datelist" is a comma-separated string. For example, "a,b" adds
								// two entries, and an empty string leaves AttandanceDate empty so
								// no day is marked.
								String datelist=jsonObject.getString("datelist");
								list=null;
								AttandanceDate.clear();
								if(!datelist.equals("")){
									list=datelist.split(",");
									
									for(int i=0;i<list.length;i++){
										AttandanceDate.add(list[i]);
									}
								}
								
								// Rebuilt from jumpMonth as it is when the reply arrives. If the
								// user has changed month since the request, the dates land on the
								// newer month's calendar.
								calV= new CalendarAdapter(getApplicationContext(),
										getResources(), jumpMonth, jumpYear, year_c,
										month_c, day_c,AttandanceDate);
								gridView.setAdapter(calV);

								break;
								
							default:
								showToast(jsonObject.getString("result"));
								
								break;
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
						dismissLoading();//关闭进度条

					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
						dismissLoading();//关闭进度条

						showToast("服务器繁忙");
					}
				});
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Reloads the first page for the last tapped day; theday stays empty until a day is
		// tapped.
		pageindex=1;
		GetOneDayHistoryInfoRecord();
		
	
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// The page number is raised before the request, and the failure handler lowers it again
		// when the request fails.
		pageindex++;
		GetOneDayHistoryInfoRecord();
	
	}

}
