/*
 * Shows notices from the GetNewsList endpoint in a pull-to-refresh list, ten items per page.
 * NoticeAdapter shares the noticelist object, so each response appends to it and notifies the
 * adapter instead of replacing the list. onRefresh resets to page 1 and clears the list,
 * onLoadMore advances the page, and both then call GetNewsList. The "hasnext" value in each
 * successful reply decides whether further loading stays enabled.
 */
package com.alvatix.jiancy.userinfor;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.jiancy.R;
import com.alvatix.jiancy.adapter.NoticeAdapter;
import com.alvatix.jiancy.base.HY_BaseEasyActivity;
import com.alvatix.jiancy.bean.activity.NoticeBean;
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

public class SystemActivity extends HY_BaseEasyActivity implements WaterDropListView.IWaterDropListViewListener {
    @ViewInject(R.id.list)
    private WaterDropListView listview;
    /**
     * Page to request, starting at 1; onLoadMore raises it before the request.
     */
    int pageindex = 1;
    /**
     * Raw "hasnext" value from the last successful response.
     */
    String hasNext = "";
    /**
     * The adapter holds this same object, so it is cleared and appended in place, never
     * reassigned, for the adapter to see changes.
     */
    List<NoticeBean> noticelist = new ArrayList<NoticeBean>();
    NoticeAdapter adapter;

    {
        activity = this;
        HY_R_layout_id = R.layout.activity_system;
    }

    @OnClick(R.id.back)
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

        // Load-more starts enabled, and the first reply turns it off unless "hasnext" is "True".
        listview.setPullLoadEnable(true);
        // Registers this activity so the pull gestures call onRefresh and onLoadMore.
        listview.setWaterDropListViewListener(this);
        adapter = new NoticeAdapter(activity, noticelist);
        listview.setAdapter(adapter);
        GetNewsList();

    }


    @Override
    protected void HY_activity_refresh(Map<String, String> refresh) {

    }

    @Override
    protected void HY_activity_return(Map<String, String> result) {

    }

    private void GetNewsList() {
        showLoading();
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.add("pageindex", String.valueOf(pageindex));
        // The page size is fixed at ten; e.g. pageindex 3 asks for the third group of ten items.
        params.add("pagesize", "10");


        System.out.println(AppConfig.NORMAL_URL + "GetNewsList?" + params.toString());
        client.post(AppConfig.NORMAL_URL + "GetNewsList?", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dismissLoading();
                String result = new String(responseBody);
                System.out.println(">>>>>>" + result);
                try {
                    JSONObject jo = new JSONObject(result);
                    int status = Integer.parseInt(jo.getString("status"));
                    switch (status) {
                        case 0:
                            hasNext = jo.getString("hasnext");
                            Gson gson = new Gson();
                            Type listType = new TypeToken<List<NoticeBean>>() {
                            }.getType();
                            List<NoticeBean> NoticeList = new ArrayList<NoticeBean>();
                            NoticeList = gson.fromJson(jo.getString("result"), listType);
                            // Appends after earlier pages; clearing the list in onRefresh keeps
                            // page 1 from appearing twice after a refresh.
                            noticelist.addAll(NoticeList);
                            adapter.notifyDataSetChanged();
                            // The comparison is exact and case-sensitive, so any value other than
                            // "True" disables further loading.
                            if (hasNext.equals("True")) {
                                listview.setPullLoadEnable(true);
                            } else
                                listview.setPullLoadEnable(false);

                            break;
                        default:
                            // A non-zero status shows the server's "result" text and leaves
                            // pageindex where it is.
                            showToast(jo.getString("result"));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Both list animations are stopped whichever gesture started the request,
                // including after a JSON error.
                listview.stopLoadMore();
                listview.stopRefresh();
                dismissLoading();
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dismissLoading();
                showToast("服务器繁忙");
                listview.stopLoadMore();
                listview.stopRefresh();
                // A failed load-more gives its page back, so the next one asks for it again.
                if (pageindex > 1) {
                    pageindex--;
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // The page is reset and the list emptied before the request, so the list stays empty until
        // page 1 arrives.
        pageindex = 1;
        noticelist.clear();
        adapter.notifyDataSetChanged();
        GetNewsList();
    }

    @Override
    public void onLoadMore() {
        // E.g. after pages 1 and 2 have loaded, pageindex goes from 2 to 3 and this requests page
        // 3.
        pageindex += 1;
        GetNewsList();

    }

}
