/*
 * Lets the user choose one of five font sizes and saves the choice on the server and in
 * preferences. Each size has a row and a marker image, and size ids run from "1" for the smallest
 * to "5" for the largest. The chosen marker is made visible and the other four invisible. HY_init
 * restores the marker from the stored "wordsizeid" preference, and a row tap updates the markers,
 * sets the wordsizeid field and calls SetWordSize. That method posts the user id and the field,
 * and on status 0 writes the field to preferences and closes the screen.
 */
package com.alvatix.jiancy.userinfor;

import android.view.View;
import android.widget.ImageView;

import com.alvatix.jiancy.R;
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

public class SetFontSizeActivity extends HY_BaseEasyActivity implements View.OnClickListener {

    @ViewInject(R.id.iv_smallest)
    private ImageView iv_smallest;
    @ViewInject(R.id.iv_smaller)
    private ImageView iv_smaller;
    @ViewInject(R.id.iv_normal)
    private ImageView iv_normal;
    @ViewInject(R.id.iv_larger)
    private ImageView iv_larger;
    @ViewInject(R.id.iv_largest)
    private ImageView iv_largest;

    /**
     * Selected size id; the click handler sets it, and the response handler later saves it.
     */
    String wordsizeid = "";


    {
        // Assigns fields inherited from HY_BaseEasyActivity in an instance initializer, so they
        // are set as soon as the object is constructed.
        activity = this;
        HY_R_layout_id = R.layout.activity_set_font_sise;
    }
    @Override
    public void HY_initWidgetAction() {

    }

    @Override
    public void HY_initLayoutParams() {

    }

    @Override
    protected void HY_init() {
        wordsizeid = MySharedPreference.get("wordsizeid","",getApplicationContext());
        // Only exact matches for "1" to "5" pick a marker; the empty default or any other value
        // runs no branch, so all markers keep the visibility set in the layout.
        if(wordsizeid.equals("1")){
            setClick(iv_smallest);
            noClick(iv_smaller);
            noClick(iv_normal);
            noClick(iv_larger);
            noClick(iv_largest);

        }
        if(wordsizeid.equals("2")){
            setClick(iv_smaller);
            noClick(iv_smallest);
            noClick(iv_normal);
            noClick(iv_larger);
            noClick(iv_largest);
        }
        if(wordsizeid.equals("3")){
            setClick(iv_normal);
            noClick(iv_smallest);
            noClick(iv_smaller);
            noClick(iv_larger);
            noClick(iv_largest);
        }
        if(wordsizeid.equals("4")){
            setClick(iv_larger);
            noClick(iv_smallest);
            noClick(iv_smaller);
            noClick(iv_normal);
            noClick(iv_largest);
        }
        if(wordsizeid.equals("5")){
            setClick(iv_largest);
            noClick(iv_smallest);
            noClick(iv_smaller);
            noClick(iv_normal);
            noClick(iv_larger);
        }

    }

    @Override
    protected void HY_activity_refresh(Map<String, String> refresh) {

    }

    @Override
    protected void HY_activity_return(Map<String, String> result) {

    }

    /**
     * A single handler serves all five rows; the xUtils OnClick annotation binds it to these ids,
     * and it also fulfils the View.OnClickListener contract.
     */
    @OnClick({R.id.ll_smallest,R.id.ll_smaller,R.id.ll_normal,R.id.ll_larger,R.id.ll_largest})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each case shows its own marker, hides the other four, then sets the id, because
            // SetWordSize reads the field instead of taking an argument; e.g. tapping ll_larger
            // leaves only iv_larger visible and sends wordsizeid "4".
            case R.id.ll_smallest:
                setClick(iv_smallest);
                noClick(iv_smaller);
                noClick(iv_normal);
                noClick(iv_larger);
                noClick(iv_largest);

                wordsizeid = "1";
                SetWordSize();
                break;
            case R.id.ll_smaller:
                setClick(iv_smaller);
                noClick(iv_smallest);
                noClick(iv_normal);
                noClick(iv_larger);
                noClick(iv_largest);

                wordsizeid = "2";
                SetWordSize();
                break;
            case R.id.ll_normal:
                setClick(iv_normal);
                noClick(iv_smallest);
                noClick(iv_smaller);
                noClick(iv_larger);
                noClick(iv_largest);


                wordsizeid = "3";
                SetWordSize();
                break;
            case R.id.ll_larger:
                setClick(iv_larger);
                noClick(iv_smallest);
                noClick(iv_smaller);
                noClick(iv_normal);
                noClick(iv_largest);


                wordsizeid = "4";
                SetWordSize();
                break;
            case R.id.ll_largest:
                setClick(iv_largest);
                noClick(iv_smallest);
                noClick(iv_smaller);
                noClick(iv_normal);
                noClick(iv_larger);

                wordsizeid = "5";
                SetWordSize();
                break;
        }
    }

    /**
     * Marks a size as chosen by making its image visible.
     */
    private void setClick(ImageView iv) {
        iv.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE keeps the hidden image's space, so the rows do not shift as the selection moves.
     */
    private void noClick(ImageView iv) {
        iv.setVisibility(View.INVISIBLE);
    }


    private void SetWordSize() {
        showLoading();
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.add("userid", MySharedPreference.get("userid", "", getApplicationContext()));
        // Sent as the field stands when the request is built; onClick, the only caller, sets it to
        // one of "1" to "5" first.
        params.add("wordsizeid", wordsizeid);



        System.out.println(AppConfig.NORMAL_URL + "SetWordSize?" + params.toString());
        // The handler reads wordsizeid when the reply arrives, so if another row is tapped before
        // then, the later choice is the one saved.
        client.post(AppConfig.NORMAL_URL + "SetWordSize?", params, new AsyncHttpResponseHandler() {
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
                            showToast("设置成功");
                            // The preference is written only after status 0, so a rejected or
                            // failed request leaves the next visit showing the old size even
                            // though the markers have already moved.
                            MySharedPreference.save("wordsizeid", wordsizeid, getApplicationContext());
                            // Finishing after the save means a later visit reads the new value in
                            // HY_init.
                            finish();
                            break;
                        default:
                            // A non-zero status shows the server's "result" text and keeps the
                            // screen open with the new marker visible.
                            showToast(jo.getString("result"));
                            break;
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON only logs the stack trace; no toast is shown
                    // and the screen stays open.
                    e.printStackTrace();
                }
                dismissLoading();
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dismissLoading();
                // Network or HTTP errors leave the markers on the tapped size and the preference
                // unchanged.
                showToast("服务器繁忙");
            }
        });
    }
}
