package com.alvatix.jiancy.service;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.jiancy.MainActivity;
import com.alvatix.jiancy.R;
import com.alvatix.jiancy.base.HY_BaseEasyActivity;
import com.alvatix.jiancy.bean.activity.CourtBean;
import com.alvatix.jiancy.config.AppConfig;
import com.alvatix.jiancy.login.LoginActivity;
import com.alvatix.jiancy.utils.MySharedPreference;
import com.alvatix.jiancy.widget.WheelPickerPopW;
import com.alvatix.jiancy.widget.WheelPickerPopWOnClick;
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

public class ServiceActivity extends HY_BaseEasyActivity {

    String code = "";
    List<CourtBean> list = new ArrayList();
    @ViewInject(R.id.lay_ppwsgk)
    private LinearLayout lay_ppwsgk;
    @ViewInject(R.id.tv_yuan)
    private TextView tv_yuan;

    @OnClick(R.id.lay_yuejuan)
    public void yuejuan(View view) {
        if (MySharedPreference.get("userid", "", getApplicationContext()).equals("")) {
            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
            startActivity(intent);
        } else {
            JudgeIsLawyer(1);
        }
    }

    @OnClick(R.id.lay_yuyue)
    public void yuyue(View view) {
        if (MySharedPreference.get("userid", "", getApplicationContext()).equals("")) {
            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getApplicationContext(), UploadDataActivity.class);
            intent.putExtra("typeid", "2");
            startActivity(intent);
        }
    }

    @OnClick(R.id.lay_danganchaxun)
    public void danganchaxun(View view) {
        Intent intent = new Intent(getApplicationContext(), FileQueryActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.lay_life)
    public void life(View view) {
        Intent intent = new Intent(getApplicationContext(), LifeServiceActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.lay_ppwsgk)
    public void ppwsgk(View v) {
        List<String> dataList = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            dataList.add(list.get(i).getName());
        }
        WheelPickerPopW.getInstance().show(activity, lay_ppwsgk, dataList, new WheelPickerPopWOnClick() {
            @Override
            public void suerOnClick(String data, int position) {
                code = list.get(position).getCode();
                Intent intent = new Intent(getApplicationContext(), LegalDocListActivity.class);
                intent.putExtra("code", code);
                startActivity(intent);
            }
        });
    }

    @OnClick(R.id.lay_xianchengchaxun)
    public void progress(View view) {
        JudgeIsLawyer(2);
    }

    @OnClick(R.id.lay_baoan)
    public void record(View view) {
        if (MySharedPreference.get("userid", "", getApplicationContext()).equals("")) {
            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getApplicationContext(), CaseListActivity.class);
            startActivity(intent);
        }
    }

    public ServiceActivity() {
        activity = this;
        HY_R_layout_id = R.layout.activity_service;
    }

    @Override
    public void HY_initWidgetAction() {

    }

    @Override
    public void HY_initLayoutParams() {

    }

    @Override
    protected void HY_init() {
        GetCourtList();
    }

    @Override
    public void onResume() {
        GetTheCaseDetialUnReadCount();
        super.onResume();
    }

    @Override
    protected void HY_activity_refresh(Map<String, String> value) {

    }

    @Override
    protected void HY_activity_return(Map<String, String> value) {

    }

    private void GetCourtList() {
        showLoading();
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        System.out.println(AppConfig.NORMAL_URL + "GetLegalDocListFromPublicNetMsgByCourtStr?" + params.toString());
        asyncHttpClient.post(AppConfig.NORMAL_URL + "GetLegalDocListFromPublicNetMsgByCourtStr?", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                dismissLoading();
                String response = new String(bytes);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    switch (Integer.parseInt(jsonObject.getString("status"))) {
                        case 0:
                            Gson gson = new Gson();
                            Type type = new TypeToken<List<CourtBean>>() {
                            }.getType();
                            list = gson.fromJson(jsonObject.getString("result"), type);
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
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                dismissLoading();
                showToast("服务器繁忙");
            }
        });
    }

    private void JudgeIsLawyer(int type) {
        showLoading();
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.add("userid", MySharedPreference.get("userid", "", getApplicationContext()));
        System.out.println(AppConfig.NORMAL_URL + "JudgeIsLawyer?" + params.toString());
        asyncHttpClient.post(AppConfig.NORMAL_URL + "JudgeIsLawyer?", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                dismissLoading();
                String response = new String(bytes);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);
                    switch (Integer.parseInt(jsonObject.getString("status"))) {
                        case 0:
                            if (type == 1) {
                                Intent intent = new Intent(getApplicationContext(), UploadDataActivity.class);
                                intent.putExtra("typeid", "1");
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(getApplicationContext(), ProgressQueryActivity.class);
                                startActivity(intent);
                            }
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
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                dismissLoading();
                showToast("服务器繁忙");
            }
        });
    }

    private void GetTheCaseDetialUnReadCount() {
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.add("userid", MySharedPreference.get("userid", "", activity));
        System.out.println(AppConfig.NORMAL_URL + "GetTheCaseDetialUnReadCount?" + params.toString());
        asyncHttpClient.post(AppConfig.NORMAL_URL + "GetTheCaseDetialUnReadCount?", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String response = new String(bytes);
                System.out.println(">>>>>>" + response);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);
                    switch (Integer.parseInt(jsonObject.getString("status"))) {
                        case 0:
                            if (jsonObject.getString("ishave").equals("0")) {
                                tv_yuan.setVisibility(View.GONE);
                                MainActivity.tv_dian.setVisibility(View.GONE);
                            } else {
                                tv_yuan.setVisibility(View.VISIBLE);
                                MainActivity.tv_dian.setVisibility(View.VISIBLE);
                            }
                            tv_yuan.setText(jsonObject.getString("newmsgcount"));
                            MainActivity.tv_dian.setText(jsonObject.getString("newmsgcount"));
                            break;
                        default:
                            Toast.makeText(activity, jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                Toast.makeText(activity, "服务器繁忙", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
