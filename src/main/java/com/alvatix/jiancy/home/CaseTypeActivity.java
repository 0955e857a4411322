/*
 * Shows the case types fetched once from GetCaseType and returns the tapped one to the calling
 * screen. HY_init binds the adapter to casetypelist and calls GetCaseType; on success it appends
 * the parsed items and turns load-more off. Tapping a row puts its name and id into a result
 * Intent with result code 1 and closes the screen. The pull-list callbacks do nothing.
 */
package com.alvatix.jiancy.home;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.jiancy.R;
import com.alvatix.jiancy.base.HY_BaseEasyActivity;
import com.alvatix.jiancy.bean.activity.CaseTypeBean;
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

public class CaseTypeActivity extends HY_BaseEasyActivity implements WaterDropListView.IWaterDropListViewListener {

    @ViewInject(R.id.list)
    private WaterDropListView listview;

    /**
     * Created in HY_init over casetypelist, the same instance GetCaseType appends to.
     */
    CaseTypeAdapter adapter;
    List<CaseTypeBean> casetypelist = new ArrayList<CaseTypeBean>();
    /**
     * Sets the inherited fields activity and HY_R_layout_id; the layout is
     * R.layout.activity_case_type.
     */
    public CaseTypeActivity() {
        activity = this;
        HY_R_layout_id = R.layout.activity_case_type;
    }

    @OnClick(R.id.actionbar_home)
    public void back(View v) {
        finish();
    }

    @Override
    public void HY_initWidgetAction() {
    }

    @Override
    public void HY_initLayoutParams() {
    }

    @Override
    protected void HY_init() {
        // Enabled only until the first successful load, which switches load-more off because the
        // list is not paged.
        listview.setPullLoadEnable(true);
        listview.setWaterDropListViewListener(this);
        adapter = new CaseTypeAdapter(activity, casetypelist);
        listview.setAdapter(adapter);
        GetCaseType();
    }

    @Override
    protected void HY_activity_refresh(Map<String, String> map) {
    }

    @Override
    protected void HY_activity_return(Map<String, String> map) {
    }

    /**
     * Inner adapter, so its click handler can call the activity's setResult and finish.
     */
    public class CaseTypeAdapter extends BaseAdapter {

        private Activity activity;
        List<CaseTypeBean> datalist;

        public CaseTypeAdapter(Activity activity, List<CaseTypeBean> datalist) {
            this.activity = activity;
            this.datalist = datalist;
        }

        @Override
        public int getCount() {
            return datalist.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the CaseTypeBean at it.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row through the HoldView in its tag; only a new row is inflated.
            HoldView holdView = null;
            if (convertView == null) {
                holdView = new HoldView();
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_casetype, null);
                holdView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holdView);
            } else {
                holdView = (HoldView) convertView.getTag();
            }
            holdView.tv_name.setText(datalist.get(position).getCasetypename());
            // Rebuilt on every bind so the captured position matches what the recycled row now
            // shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // hand the chosen case type back to the caller
                    Intent in = new Intent();
                    in.putExtra("name", datalist.get(position).getCasetypename());
                    in.putExtra("id", datalist.get(position).getCasetypeid());
                    // Result code 1, not RESULT_OK; the caller must test for 1 to read the "name"
                    // and "id" extras.
                    setResult(1, in);
                    finish();
                }
            });
            return convertView;
        }

        class HoldView {
            TextView tv_name;
        }
    }

    /**
     * Posts to GetCaseType with no parameters. On status 0 it parses the "result" JSON array into
     * CaseTypeBean items and appends them.
     */
    private void GetCaseType() {
        showLoading();
        AsyncHttpClient httpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        System.out.println(AppConfig.NORMAL_URL + "GetCaseType?" + params.toString());
        httpClient.post(AppConfig.NORMAL_URL + "GetCaseType?", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] responseBody) {
                dismissLoading();
                String result = new String(responseBody);
                System.out.println(">>>>>>" + result);
                try {
                    JSONObject jo = new JSONObject(result);
                    // status arrives as a string; 0 means success, and any other value shows the
                    // server's result text.
                    int status = Integer.parseInt(jo.getString("status"));
                    switch (status) {
                        case 0:
                            Gson gson = new Gson();
                            Type type = new TypeToken<List<CaseTypeBean>>() {
                            }.getType();
                            List<CaseTypeBean> listtemp = new ArrayList<CaseTypeBean>();
                            listtemp = gson.fromJson(jo.getString("result"), type);
                            // Appends rather than replaces, so each successful call adds its full
                            // result to the list.
                            casetypelist.addAll(listtemp);
                            adapter.notifyDataSetChanged();
                            listview.setPullLoadEnable(false);
                            break;
                        default:
                            showToast(jo.getString("result"));
                            break;
                    }
                } catch (JSONException e) {
                    // A malformed body is only logged and the list is left unchanged.
                    e.printStackTrace();
                }
                // Ends any pull animation once the response is handled, whatever the status.
                listview.stopLoadMore();
                listview.stopRefresh();
                dismissLoading();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] responseBody, Throwable throwable) {
                // On a transport or HTTP error the list stays as it was and only a busy-server
                // message appears.
                dismissLoading();
                showToast("服务器繁忙");
            }
        });
    }

    int pageindex = 1;

    /**
     * Pull gestures are ignored; the types are loaded only once, from HY_init.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }
}
