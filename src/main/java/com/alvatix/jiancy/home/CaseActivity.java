/*
 * Shows a paged list of articles under top-level type 2, filtered by a sub-type tab chosen from a
 * one-row grid. HY_init wires both adapters and calls GetInfoTypeList. When that succeeds it fills
 * the tabs, takes type2id from the tab at select_ps and then calls GetInfoList for the first page.
 * GetInfoList appends each page to homelist and turns load-more on or off from the server's
 * hasnext flag. Tab taps, pull-to-refresh and load-more all change the shared pageindex, type2id
 * and homelist before calling GetInfoList again.
 */
package com.alvatix.jiancy.home;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.jiancy.R;
import com.alvatix.jiancy.adapter.HomeAdapter;
import com.alvatix.jiancy.base.HY_BaseEasyActivity;
import com.alvatix.jiancy.bean.activity.HomeBean;
import com.alvatix.jiancy.bean.activity.TypeBean;
import com.alvatix.jiancy.config.AppConfig;
import com.alvatix.myviewlib.listview.WaterDropListView;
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

public class CaseActivity extends HY_BaseEasyActivity implements WaterDropListView.IWaterDropListViewListener {

    /**
     * Pull list that shows homelist; this activity is its refresh and load-more listener.
     */
    @ViewInject(R.id.list)
    private WaterDropListView listview;

    /**
     * Created in HY_init over homelist; every change to homelist is followed by
     * notifyDataSetChanged on it.
     */
    HomeAdapter adapter;

    /**
     * Four indicator views; each of the four click handlers below shows one of them and hides the
     * other three.
     */
    @ViewInject(R.id.line1)
    private View line1;
    @ViewInject(R.id.line2)
    private View line2;
    @ViewInject(R.id.line3)
    private View line3;
    @ViewInject(R.id.line4)
    private View line4;

    /**
     * Tab grid of sub-types; its column count is set to the number of loaded types, so all tabs
     * sit in one row.
     */
    @ViewInject(R.id.gridview)
    private GridView gridview;
    caseTypeAdapter case_adapter;
    /**
     * Sub-type id sent as type2id with every GetInfoList request. It is set from the loaded types
     * or from a tapped tab, and stays null if neither has happened.
     */
    String type2id;

    /**
     * Index into typelist of the highlighted tab. It starts at 0, may be moved to 1 or 2 by the
     * "from" extra, and changes when a tab is tapped.
     */
    int select_ps = 0;

    /**
     * Value of "hasnext" from the last successful page; only the exact string "True" leaves
     * load-more enabled.
     */
    String hasNext = "";
    /**
     * 1-based page number for GetInfoList. It is reset to 1 on refresh or tab change, raised by
     * one on load-more, and lowered again when a request past page 1 fails.
     */
    int pageindex = 1;

    /**
     * Sets the inherited fields activity and HY_R_layout_id; the layout is R.layout.activity_case.
     */
    public CaseActivity() {
        activity = this;
        HY_R_layout_id = R.layout.activity_case;
    }

    @OnClick(R.id.actionbar_home)
    public void back(View v) {
        finish();
    }

    /**
     * These four handlers only switch which indicator line is visible; they neither change the
     * selected sub-type nor reload the list.
     */
    @OnClick(R.id.dayaoan)
    public void dayaoan(View v) {
        line1.setVisibility(View.VISIBLE);
        line2.setVisibility(View.GONE);
        line3.setVisibility(View.GONE);
        line4.setVisibility(View.GONE);
    }

    @OnClick(R.id.fubaian)
    public void fubaian(View v) {
        line1.setVisibility(View.GONE);
        line2.setVisibility(View.VISIBLE);
        line3.setVisibility(View.GONE);
        line4.setVisibility(View.GONE);
    }

    @OnClick(R.id.xingshian)
    public void xingshian(View v) {
        line1.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        line3.setVisibility(View.VISIBLE);
        line4.setVisibility(View.GONE);
    }

    @OnClick(R.id.jianduan)
    public void jianduan(View v) {
        line1.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        line3.setVisibility(View.GONE);
        line4.setVisibility(View.VISIBLE);
    }

    @Override
    public void HY_initWidgetAction() {
    }

    @Override
    public void HY_initLayoutParams() {
    }

    @Override
    protected void HY_init() {
        // Load-more starts enabled; each successful page then sets it from hasnext.
        listview.setPullLoadEnable(true);
        listview.setWaterDropListViewListener(this);
        // The adapter keeps this same homelist instance, so the list is cleared and appended in
        // place rather than replaced.
        adapter = new HomeAdapter(activity, homelist, 2);
        listview.setAdapter(adapter);

        // typelist is still empty here; GetInfoTypeList fills it and refreshes this adapter.
        case_adapter = new caseTypeAdapter(activity, typelist);
        gridview.setAdapter(case_adapter);
        GetInfoTypeList();

        // Picks the starting tab: "guan" gives 1, "kan" gives 2, and any other value leaves 0. The
        // starting Intent must carry extras with a "from" string, or this line throws
        // NullPointerException.
        if (getIntent().getExtras().getString("from").equals("guan")) {
            select_ps = 1;
        } else if (getIntent().getExtras().getString("from").equals("kan")) {
            select_ps = 2;
        }
    }

    @Override
    protected void HY_activity_refresh(Map<String, String> map) {
    }

    @Override
    protected void HY_activity_return(Map<String, String> map) {
    }

    /**
     * Inner (non-static) adapter for the tab grid, so it reads and writes the activity's
     * select_ps, type2id, pageindex and homelist directly and can call GetInfoList.
     */
    public class caseTypeAdapter extends BaseAdapter {

        private Activity activity;
        private List<TypeBean> datalist;

        public caseTypeAdapter(Activity activity, List<TypeBean> datalist) {
            this.activity = activity;
            this.datalist = datalist;
        }

        @Override
        public int getCount() {
            return datalist.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the TypeBean at it.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row through the HoldView stored in its tag; only a new row is
            // inflated and looked up.
            HoldView holdView = null;
            if (convertView == null){
                holdView = new HoldView();
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_video_type, null);
                holdView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holdView.line =  convertView.findViewById(R.id.line);
                holdView.down_line =  convertView.findViewById(R.id.down_line);
                convertView.setTag(holdView);
            }else{
                holdView = (HoldView)convertView.getTag();
            }
            holdView.tv_name.setText(datalist.get(position).getTypename());
            // The tab at select_ps gets the normal colour and its underline; every other tab gets
            // dark grey and no underline.
            if (select_ps == position) {
                holdView.tv_name.setTextColor(getResources().getColor(R.color.normal));
                holdView.down_line.setVisibility(View.VISIBLE);
            } else {
                holdView.tv_name.setTextColor(getResources().getColor(R.color.darkgrey));
                holdView.down_line.setVisibility(View.GONE);
            }
            // A new listener is set on every bind so the captured position matches the row the
            // recycled view now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // switch to the tapped type and reload its articles from the first page
                    select_ps = position;
                    type2id = datalist.get(select_ps).getTypeid();
                    pageindex = 1;
                    // Clearing before the request keeps items of the old sub-type from mixing with
                    // the new first page.
                    homelist.clear();
                    adapter.notifyDataSetChanged();
                    GetInfoList();
                    // Rebinds the tabs so the highlight moves to the tapped one.
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        class HoldView {
            View line;
            View down_line;
            TextView tv_name;
        }
    }

    /**
     * Sub-types shown as tabs, shared with case_adapter. It is only appended to, so each
     * successful GetInfoTypeList adds its whole result.
     */
    List<TypeBean> typelist = new ArrayList<TypeBean>();

    /**
     * Posts type1id 2 to GetInfoTypeList. On status 0 it parses the "result" JSON array into
     * TypeBean items, fills the tabs and chains the first GetInfoList call.
     */
    private void GetInfoTypeList() {
        // The loading indicator is dismissed first thing in onSuccess and in onFailure, so it is
        // cleared whatever the response.
        showLoading();
        AsyncHttpClient httpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.add("type1id", "2");
        System.out.println(AppConfig.NORMAL_URL + "GetInfoTypeList?" + params.toString());
        httpClient.post(AppConfig.NORMAL_URL + "GetInfoTypeList?", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] responseBody) {
                dismissLoading();
                String result = new String(responseBody);
                System.out.println(">>>>>>" + result);
                try {
                    JSONObject jo = new JSONObject(result);
                    // status arrives as a string; 0 means success, and any other value shows the
                    // server's result text as a message.
                    int status = Integer.parseInt(jo.getString("status"));
                    switch (status) {
                        case 0:
                            Gson gson = new Gson();
                            Type type = new TypeToken<List<TypeBean>>() {
                            }.getType();
                            List<TypeBean> listtemp = new ArrayList<TypeBean>();
                            listtemp = gson.fromJson(jo.getString("result"), type);
                            typelist.addAll(listtemp);
                            // One column per type, e.g. 4 types give 4 columns in a single row.
                            gridview.setNumColumns(typelist.size());
                            case_adapter.notifyDataSetChanged();
                            // The highlighted tab gives the sub-type, whichever entry opened the
                            // screen; without that many types the list is fetched without one.
                            if (typelist.size() > select_ps) {
                                type2id = typelist.get(select_ps).getTypeid();
                            }
                            // Chained here so the first page is requested only after type2id has
                            // been chosen from the loaded tabs.
                            GetInfoList();
                            break;
                        default:
                            showToast(jo.getString("result"));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dismissLoading();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] responseBody, Throwable throwable) {
                dismissLoading();
                // On a transport or HTTP error no list request follows; only a busy-server message
                // is shown.
                showToast("服务器繁忙");
            }
        });
    }

    /**
     * Articles shown by adapter. Pages are appended here, and the list is emptied only on refresh
     * or a tab change.
     */
    List<HomeBean> homelist = new ArrayList<HomeBean>();

    /**
     * Requests one page of 10 items for type1id 2 and the current type2id at pageindex. It appends
     * the page to homelist and ends the list's pull animations.
     */
    private void GetInfoList() {
        showLoading();
        AsyncHttpClient httpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.add("pageindex", String.valueOf(pageindex));
        params.add("pagesize", "10");
        params.add("type1id", "2");
        params.add("type2id", type2id);
        System.out.println(AppConfig.NORMAL_URL + "GetInfoList?" + params.toString());
        httpClient.post(AppConfig.NORMAL_URL + "GetInfoList?", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] responseBody) {
                dismissLoading();
                String result = new String(responseBody);
                System.out.println(">>>>>>" + result);
                try {
                    JSONObject jo = new JSONObject(result);
                    int status = Integer.parseInt(jo.getString("status"));
                    switch (status) {
                        case 0:
                            // hasnext is read before the items, so a missing key drops the whole
                            // page through JSONException.
                            hasNext = jo.getString("hasnext");

                            Gson gson = new Gson();
                            Type type = new TypeToken<List<HomeBean>>() {
                            }.getType();
                            List<HomeBean> listtemp = new ArrayList<HomeBean>();
                            listtemp = gson.fromJson(jo.getString("result"), type);
                            // Pages accumulate: after pages 1 and 2 of 10 items each, homelist
                            // holds 20.
                            homelist.addAll(listtemp);
                            adapter.notifyDataSetChanged();
                            // The comparison is case-sensitive, so any value other than "True",
                            // including "true", disables load-more.
                            if (hasNext.equals("True")) {
                                listview.setPullLoadEnable(true);
                            } else {
                                listview.setPullLoadEnable(false);
                            }
                            break;
                        default:
                            showToast(jo.getString("result"));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Both animations are stopped after success, server error or parse error, since
                // the request may have come from either a refresh or a load-more.
                listview.stopLoadMore();
                listview.stopRefresh();
                dismissLoading();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] responseBody, Throwable throwable) {
                listview.stopLoadMore();
                listview.stopRefresh();
                // Undoes the load-more step so the same page is retried: a failed page 3 sets
                // pageindex back to 2, and the next load-more asks for 3 again. Page 1 is never
                // lowered.
                if (pageindex > 1) {
                    pageindex--;
                }
                dismissLoading();
                showToast("服务器繁忙");
            }
        });
    }

    @Override
    public void onRefresh() {
        pageindex = 1;
        homelist.clear();
        adapter.notifyDataSetChanged();
        GetInfoList();
    }

    @Override
    public void onLoadMore() {
        pageindex += 1;
        GetInfoList();
    }

}
