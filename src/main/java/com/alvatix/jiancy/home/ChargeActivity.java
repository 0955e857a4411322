/*
 * Lists the charges for the crime type whose id arrives in the starting Intent's "id" extra, and
 * returns the tapped one to the caller. HY_init binds the adapter to crimelist and calls
 * GetCrimeList. That method posts the id as crimetypeid and appends the parsed items on status 0.
 * Tapping a row puts its name and id into a result Intent with RESULT_OK and closes the screen. It
 * uses a plain ListView, so there is no refresh or paging.
 */
package com.alvatix.jiancy.home;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.jiancy.R;
import com.alvatix.jiancy.base.HY_BaseEasyActivity;
import com.alvatix.jiancy.bean.activity.CrimeBean;
import com.alvatix.jiancy.config.AppConfig;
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

public class ChargeActivity extends HY_BaseEasyActivity {

    /**
     * Plain ListView; the whole result arrives in one response, so there is no pull or load-more
     * handling.
     */
    @ViewInject(R.id.list)
    private ListView listview;

    /**
     * Created in HY_init over crimelist, the same instance GetCrimeList appends to.
     */
    CrimeAdapter adapter;

    List<CrimeBean> crimelist = new ArrayList<CrimeBean>();
    /**
     * Sets the inherited fields activity and HY_R_layout_id; the layout is
     * R.layout.activity_charge.
     */
    public ChargeActivity() {
        activity = this;
        HY_R_layout_id = R.layout.activity_charge;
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
        adapter = new CrimeAdapter(activity, crimelist);
        listview.setAdapter(adapter);
        GetCrimeList();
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
    public class CrimeAdapter extends BaseAdapter {

        private Activity activity;
        List<CrimeBean> datalist;

        public CrimeAdapter(Activity activity, List<CrimeBean> datalist) {
            this.activity = activity;
            this.datalist = datalist;
        }

        @Override
        public int getCount() {
            return datalist.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the CrimeBean at it.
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
                // Reuses the case-type row layout; only its tv_name view is looked up.
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_casetype, null);
                holdView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holdView);
            } else {
                holdView = (HoldView) convertView.getTag();
            }
            holdView.tv_name.setText(datalist.get(position).getCrimename());
            // Rebuilt on every bind so the captured position matches what the recycled row now
            // shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // hand the chosen charge back to the caller
                    Intent in = new Intent();
                    in.putExtra("name", datalist.get(position).getCrimename());
                    in.putExtra("id", datalist.get(position).getCrimeid());
                    // Uses RESULT_OK, unlike the case-type picker's code 1, so callers of the two
                    // screens check different result codes.
                    setResult(RESULT_OK, in);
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
     * Posts the caller's crime type id to GetCrimeList. On status 0 it parses the "result" JSON
     * array into CrimeBean items and appends them to crimelist.
     */
    private void GetCrimeList() {
        showLoading();
        AsyncHttpClient httpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // The starting Intent must carry extras with an "id" string; with no extras this line
        // throws NullPointerException.
        params.add("crimetypeid", getIntent().getExtras().getString("id"));
        System.out.println(AppConfig.NORMAL_URL + "GetCrimeList?" + params.toString());
        httpClient.post(AppConfig.NORMAL_URL + "GetCrimeList?", params, new AsyncHttpResponseHandler() {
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
                            Type type = new TypeToken<List<CrimeBean>>() {
                            }.getType();
                            List<CrimeBean> listtemp = new ArrayList<CrimeBean>();
                            listtemp = gson.fromJson(jo.getString("result"), type);
                            // Appends rather than replaces, so each successful call adds its whole
                            // result to what is shown.
                            crimelist.addAll(listtemp);
                            adapter.notifyDataSetChanged();
                            break;
                        default:
                            showToast(jo.getString("result"));
                            break;
                    }
                } catch (JSONException e) {
                    // A malformed body is only logged and the list is left unchanged.
                    e.printStackTrace();
                }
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
}
