package com.alvatix.jiancy.service;

import android.widget.TextView;

import com.alvatix.jiancy.R;
import com.alvatix.jiancy.base.HY_BaseEasyActivity;
import com.alvatix.jiancy.config.AppConfig;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolDetailActivity extends HY_BaseEasyActivity {

    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;
    @ViewInject(R.id.tv_website)
    private TextView tv_website;
    @ViewInject(R.id.tv_email)
    private TextView tv_email;
    @ViewInject(R.id.tv_address)
    private TextView tv_address;
    @ViewInject(R.id.tv_zipcode)
    private TextView tv_zipcode;
    @ViewInject(R.id.tv_parent)
    private TextView tv_parent;
    @ViewInject(R.id.tv_city)
    private TextView tv_city;
    @ViewInject(R.id.tv_profile)
    private TextView tv_profile;
    @ViewInject(R.id.tv_info)
    private TextView tv_info;

    public SchoolDetailActivity() {
        activity = this;
        HY_R_layout_id = R.layout.activity_school_detail;
    }

    @Override
    public void HY_initWidgetAction() {

    }

    @Override
    public void HY_initLayoutParams() {

    }

    @Override
    protected void HY_init() {
        GetHighSchoolMsg();
    }

    @Override
    protected void HY_activity_refresh(Map<String, String> value) {

    }

    @Override
    protected void HY_activity_return(Map<String, String> value) {

    }

    private void GetHighSchoolMsg(){
        showLoading();
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.add("schoolname", getIntent().getExtras().getString("schoolname"));
        System.out.println(AppConfig.NORMAL_URL + "GetHighSchoolMsg?" + params.toString());
        asyncHttpClient.post(AppConfig.NORMAL_URL + "GetHighSchoolMsg?", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                dismissLoading();
                String response = new String(bytes);
                System.out.println(">>>>>>" + response);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);
                    switch (Integer.parseInt(jsonObject.getString("status"))) {
                        case 1:
                            JSONArray array = jsonObject.getJSONObject("result").getJSONArray("data");
                            tv_name.setText(array.getJSONObject(0).getString("name"));
                            tv_phone.setText(array.getJSONObject(0).getString("phone"));
                            tv_website.setText(array.getJSONObject(0).getString("website"));
                            tv_email.setText(array.getJSONObject(0).getString("email"));
                            tv_address.setText(array.getJSONObject(0).getString("address"));
                            tv_zipcode.setText(array.getJSONObject(0).getString("zipcode"));
                            tv_parent.setText(array.getJSONObject(0).getString("parent"));
                            tv_city.setText(array.getJSONObject(0).getString("city"));
                            tv_profile.setText(array.getJSONObject(0).getString("profile"));
                            tv_info.setText(array.getJSONObject(0).getString("info"));

                            break;
                        default:
                            showToast(jsonObject.getString("result"));
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("服务器繁忙");
                }
                dismissLoading();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                dismissLoading();
                showToast("服务器繁忙");
            }
        });
    }
}
