/*
 * Settings screen that turns notices on or off, opens the feedback, password, cover and font-size
 * screens, and can clear the stored download record. The select flag drives the notice switch.
 * HY_init sets the flag and the switch image from the saved "acceptnotice" preference. Each tap
 * flips both, then calls SetAcceptNotice, which derives the isagree parameter from the flag and
 * posts it with the stored user id. Only a response with status 0 writes the new value back to
 * preferences.
 */
package com.alvatix.jiancy.userinfor;

import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.alvatix.jiancy.R;
import com.alvatix.jiancy.TechnologicalProcessActivity;
import com.alvatix.jiancy.base.HY_BaseEasyActivity;
import com.alvatix.jiancy.config.AppConfig;
import com.alvatix.jiancy.utils.MySharedPreference;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SetActivity extends HY_BaseEasyActivity {
    @ViewInject(R.id.iv_switch)
    private ImageView iv_switch;
    /**
     * Created on first use by showPopupWindow and reused on later taps, so its button listeners
     * are attached only once.
     */
    PopupWindow pop;
    /**
     * Last value sent to the server; SetAcceptNotice rewrites it from select before every request,
     * so its initial value is never sent.
     */
    String isagree = "1";
    /**
     * True while the switch shows kaiguan_lv and false while it shows kaiguan_hui; SetAcceptNotice
     * and its response handler both read it.
     */
    boolean select = false;

    {
        // Assigns fields inherited from HY_BaseEasyActivity in an instance initializer, so they
        // hold values as soon as the object is constructed.
        activity = this;
        HY_R_layout_id = R.layout.activity_set;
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

        // Only an exact "1" starts the switch on kaiguan_hui; the empty default for a missing
        // preference falls to the else branch and starts select as true.
        if(MySharedPreference.get("acceptnotice","",getApplicationContext()).equals("1")){
            iv_switch.setImageResource(R.drawable.kaiguan_hui);
            select = false;
        }else{
            iv_switch.setImageResource(R.drawable.kaiguan_lv);
            select = true;
        }

    }

    @Override
    protected void HY_activity_refresh(Map<String, String> refresh) {

    }

    @Override
    protected void HY_activity_return(Map<String, String> result) {

    }

    @OnClick(R.id.iv_switch)
    public void iv_switch(View v) {
        // The image and flag change before the request is built, so SetAcceptNotice sees the new
        // state; e.g. with select false a tap sets it true and the request carries isagree "0".
        if(!select){
            iv_switch.setImageResource(R.drawable.kaiguan_lv);
            select = true;
            SetAcceptNotice();
        }else{
            iv_switch.setImageResource(R.drawable.kaiguan_hui);
            select = false;
            SetAcceptNotice();
        }


    }
    @OnClick(R.id.ll_fankui)
    public void fankui(View v){
        Intent it = new Intent(getApplicationContext(),TechnologicalProcessActivity.class);
        it.putExtra("type","2");
        startActivity(it);
    }
    @OnClick(R.id.ll_editpass)
    public void edpass(View v){
        Intent it = new Intent(getApplicationContext(),EditPassActivity.class);
        startActivity(it);
    }

    @OnClick(R.id.ll_clear)
    public void ll_clear(View v) {
        showPopupWindow();
    }

    @OnClick(R.id.ll_fengmian)
    public void fengmian(View v) {
        Intent it = new Intent(getApplicationContext(),CoverActivity.class);
        startActivity(it);

    }


    @OnClick(R.id.ll_text_size)
    public void setSize(View v) {
        Intent it = new Intent(getApplicationContext(),SetFontSizeActivity.class);
        startActivity(it);
    }




    private void showPopupWindow() {
        if(pop == null){
            // Inflated with a null parent, so the root's XML layout params are ignored and the
            // view is sized by the MATCH_PARENT values given to the PopupWindow.
            View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_clear,null);
            pop = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            v.findViewById(R.id.clean).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Overwrites the saved "downloadinfo" preference with an empty string, the
                    // only data this action touches.
                    MySharedPreference.save("downloadinfo", "", getApplicationContext());
                    showToast("清除成功！");
                    pop.dismiss();
                }
            });
            v.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pop.dismiss();
                }
            });
        }
        // The ll_back view serves only as the anchor whose window hosts the popup; CENTER gravity
        // with zero offsets centres the full-screen popup.
        pop.showAtLocation((View) findViewById(R.id.ll_back), Gravity.CENTER,0,0);
    }

    private void SetAcceptNotice() {
        showLoading();
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.add("userid", MySharedPreference.get("userid", "", getApplicationContext()));
        // Maps the flag to the parameter: select false sends "1", select true sends "0".
        if(!select)
            isagree = "1";
        else
            isagree = "0";
        params.add("isagree",isagree );


        System.out.println(AppConfig.NORMAL_URL + "SetAcceptNotice?" + params.toString());
        // The response handler reads select when the reply arrives, so a second tap before then
        // changes which preference value is saved.
        client.post(AppConfig.NORMAL_URL + "SetAcceptNotice?", params, new AsyncHttpResponseHandler() {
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
                            // Stores the same value that was sent, "1" when select is false and
                            // "0" when it is true, which HY_init reads on the next visit.
                            if (!select) {
                                MySharedPreference.save("acceptnotice", "1", getApplicationContext());
                                showToast("成功屏蔽消息通知");
                            }else {
                                MySharedPreference.save("acceptnotice", "0", getApplicationContext());
                                showToast("成功设置消息通知");
                            }

                            break;
                        default:
                            // Any non-zero status shows the server's "result" text and leaves the
                            // preference unchanged, while the switch keeps its new image.
                            showToast(jo.getString("result"));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Reached when the body is not valid JSON or has no "status" key.
                    showToast("服务器繁忙");
                }
                dismissLoading();
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dismissLoading();
                showToast("服务器繁忙");
            }
        });
    }
}
