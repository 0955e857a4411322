/*
 * Lets a logged-in user file an application: pick a procuratorate from a list loaded at start,
 * attach three document images, then submit them. Tapping a document row sets `type` and opens a
 * popup. The camera or gallery result goes through a 1:1 crop, is saved to one shared file and
 * uploaded on a background thread. A handler on the UI thread then stores the returned
 * "imgurlforsubmit" in the field chosen by `type` and shows "imgurlforshow" in the matching image
 * view. Submit posts the user id, the procuratorate id and the three stored paths.
 */
package com.alvatix.jiancy.service;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvatix.jiancy.R;
import com.alvatix.jiancy.base.HY_BaseEasyActivity;
import com.alvatix.jiancy.bean.activity.ProcuBean;
import com.alvatix.jiancy.config.AppConfig;
import com.alvatix.jiancy.login.LoginActivity;
import com.alvatix.jiancy.utils.MySharedPreference;
import com.alvatix.jiancy.utils.Tools;
import com.alvatix.jiancy.widget.WheelPickerPopW;
import com.alvatix.jiancy.widget.WheelPickerPopWOnClick;
import com.alvatix.myviewlib.dialoglib.MyDialog;
import com.alvatix.myviewlib.dialoglib.MyDialogOnClick;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 进度查询
 */
public class ProgressQueryActivity extends HY_BaseEasyActivity {
	private Bitmap bitmap;
	@ViewInject(R.id.iv_lvshizheng)
	private ImageView iv_lvshizheng;
	@ViewInject(R.id.iv_shouquanshu)
	private ImageView iv_shouquanshu;
	@ViewInject(R.id.iv_gonghan)
	private ImageView iv_gonghan;
	@ViewInject(R.id.tv_procuratorate)
	private TextView tv_procuratorate;

	/**
	 * Filled only when a picker choice is confirmed, and sent as it stands, empty when nothing was
	 * picked.
	 */
	private String procuratorateid = "";// 检察院ID
	/**
	 * These three hold the server paths from "imgurlforsubmit" after each upload. Each stays empty
	 * until its image is uploaded successfully.
	 */
	private String lawyerlicense = "";// 律师执照
	private String proxyletter = ""; // 授权委托书
	private String lawyerletter = ""; // 公函
	List<ProcuBean> proculist = new ArrayList<ProcuBean>();

	private String lawyerlicenseurl = "";// 律师执照
	private String proxyletterurl = ""; // 授权委托书
	private String lawyerletterurl = ""; // 公函

	private int camera = 1;
	private int ablum = 2;
	private int cut = 3;

	// 临时保存的文件
	private File tempFile = null;

	private String upLoadimg = "";
	private String message = "";
	String logo = "";
	/**
	 * Selects the document the next upload result belongs to: 1 license, 2 proxy letter, anything
	 * else the official letter. It is read when the upload reply is decoded, not when the photo is
	 * taken.
	 */
	int type = 1;



	@OnClick(R.id.rl_back)
	public void back(View view) {
		finish();
	}

	@OnClick(R.id.rl_lvshizheng)
	public void lvshizheng(View view) {
		showPopupWindow();
		// Setting type right after opening the popup is early enough, because the photo result can
		// only arrive after the user acts in the popup.
		type = 1;
	}

	@OnClick(R.id.rl_shouquanshu)
	public void shouquanshu(View view) {
		showPopupWindow();
		type = 2;
	}

	@OnClick(R.id.rl_gonghan)
	public void gonghan(View view) {
		showPopupWindow();
		type = 3;
	}

	@OnClick(R.id.btn_submit)
	public void submit(View view) {
		// An empty stored user id counts as not logged in, so the login screen opens instead of
		// the request being sent.
		if (MySharedPreference.get("userid", "",
				getApplicationContext()).equals("")) {
			Intent i = new Intent(getApplicationContext(),
					LoginActivity.class);
			startActivity(i);
		} else {
			AddTheCheckCaseDetialApply();
		}

	}

	@OnClick(R.id.ll_siyuan)
	public void procuratorate(View view) {
		// Names are added in the same order as proculist, so the picker position indexes proculist
		// directly. If the list has not loaded, the picker gets an empty list.
		List<String> datalist = new ArrayList<String>();
		for (int i = 0; i < proculist.size(); i++) {
			datalist.add(proculist.get(i).getProcuratoratename());
		}
		WheelPickerPopW.getInstance().show(activity, tv_procuratorate, datalist,
				new WheelPickerPopWOnClick() {

					@Override
					public void suerOnClick(String text, int position) {
						tv_procuratorate.setText(text);
						procuratorateid = proculist.get(position)
								.getProcuratorateid();
					}
				});
	}
	
	@OnClick(R.id.tv_more)
	public void more(View view) {
		Intent i=new Intent(getApplicationContext(), CaseListActivity.class);
		startActivity(i);
	}

	public ProgressQueryActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_progress_query;
	}

	@Override
	public void HY_initWidgetAction() {

	}

	@Override
	public void HY_initLayoutParams() {

	}

	@Override
	protected void HY_init() {
		GetProcuList();
	}

	@Override
	protected void HY_activity_refresh(Map<String, String> value) {

	}

	@Override
	protected void HY_activity_return(Map<String, String> value) {

	}
	
	PopupWindow pop_pohoto;

	private void showPopupWindow() {
		// The popup and its listeners are built once and reused, so later taps only show it again.
		if (pop_pohoto == null) {
			View contentView = LayoutInflater.from(getApplicationContext())
					.inflate(R.layout.popw_get_pohoto, null);
			pop_pohoto = new PopupWindow(contentView,
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

			contentView.findViewById(R.id.take).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							// 激活系统的照相程序
							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// The camera writes the full image to te.jpg in the external storage
							// root, which is the same file tmpImage points to and onActivityResult
							// reads back.
							intent.putExtra(MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(new File(Environment
											.getExternalStorageDirectory(),
											"te.jpg")));
							startActivityForResult(intent, PHOTOHRAPH);
							pop_pohoto.dismiss();
						}

					});
			contentView.findViewById(R.id.get).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(Intent.ACTION_PICK, null);
							intent.setType("image/*");
							startActivityForResult(intent, PHOTOZOOM);
							pop_pohoto.dismiss();
						}

					});
			contentView.findViewById(R.id.cancle).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							pop_pohoto.dismiss();
						}

					});
		}

		// Shown centred over the root layout. Because it fills the parent, it covers the whole
		// screen until an option is chosen.
		pop_pohoto.showAtLocation((View) findViewById(R.id.ll_main), Gravity.CENTER,
				0, 0);

	}

	/**
	 * One file serves as both the camera output and the cropped upload source, so each new photo
	 * overwrites the previous one.
	 */
	private String tmpImage = Environment.getExternalStorageDirectory()
			+ "/te.jpg";

	public static final int PHOTOHRAPH = 4;// 拍照
	public static final int PHOTOZOOM = 2; // 缩放
	public static final int PHOTORESOULT = 3;// 结果
	public static final String IMAGE_UNSPECIFIED = "image/*";

	/**
	 * Equal to Activity.RESULT_CANCELED, so cancelling the camera, gallery or crop ends the flow
	 * here.
	 */
	public static final int NONE = 0;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == NONE)
			return;
		// 拍照
		if (requestCode == PHOTOHRAPH) {
			File picture = new File(tmpImage);
			startPhotoZoom(Uri.fromFile(picture));
		}
		if (data == null)
			return;
		// 读取相册缩放图片
		if (requestCode == PHOTOZOOM) {
			startPhotoZoom(data.getData());
		}
		// 处理结果
		if (requestCode == PHOTORESOULT) {
			Bundle extras = data.getExtras();
			if (extras != null) {
				Bitmap photo = extras.getParcelable("data");
				if (photo == null)
					return;
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				photo.compress(Bitmap.CompressFormat.JPEG, 70, stream);
				// An empty return means writing the file failed, so nothing is uploaded and the
				// view keeps its previous image.
				if (savePicToSdcard(photo, tmpImage).equals(""))
					return;
				MyThreadp mt = new MyThreadp();
				// The upload does network I/O, so it runs on a new thread and reports back through
				// myHandlerp.
				new Thread(mt).start();
			}
		}
	}

	/**
	 * Requests a square crop scaled to 200 by 200 pixels and returned as a bitmap in the result
	 * intent. The result arrives with the PHOTORESOULT code and is handled in onActivityResult.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200); // 输出图片大小
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTORESOULT);
	}

	@SuppressWarnings("resource")
	private String savePicToSdcard(Bitmap photo, String filePath) {
		if (photo != null) {
			File destFile = new File(filePath);
			OutputStream os = null;
			try {
				os = new FileOutputStream(destFile);
				photo.compress(Bitmap.CompressFormat.JPEG, 70, os);
				os.flush();
				os.close();
			} catch (IOException e) {
				filePath = "";
			}
		}

		return filePath;
	}

	/**
	 * Created as a field while the activity is constructed on the main thread, so its messages are
	 * handled on that thread's looper and may touch views.
	 */
	MyHandlerp myHandlerp = new MyHandlerp();
	List<String> imagelist = new ArrayList<String>();
	int index = 0;
	String typeid = "";
	String pictype = "";

	/**
	 * Waits one second, uploads tmpImage to UploadTheImages and hands the raw reply to the
	 * handler. Any exception is only printed and no message is sent, so the screen does not
	 * change.
	 */
	class MyThreadp implements Runnable
	{
		@Override
		public void run()
		{
			try
			{
				Thread.sleep(1000);
				String fileName = tmpImage;
				String urlserver = AppConfig.NORMAL_URL
						+"UploadTheImages?pictype="+"6";
				String jsonString = post(fileName, urlserver);
				System.out.println("json>>" + jsonString);
				// What 0 is the only value the handler acts on, and obj carries the reply text.
				myHandlerp.sendMessage(myHandlerp.obtainMessage(0, jsonString));
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	class MyHandlerp extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			if (msg.what == 0)
			{
				String jsonString = (String) msg.obj;
				jsonDecodep(jsonString);
			}
		}
	}

	/**
	 * A status of "0" means success. Any other status shows the server's "result" text and leaves
	 * every stored path unchanged.
	 */
	private void jsonDecodep(String jsonContent) {
		try {
			JSONObject jsobject = new JSONObject(jsonContent);
			String status = jsobject.getString("status");
			if (!"0".equals(status)) {
				Log.d("", "获取数据失败！status = " + status);
				Toast.makeText(getApplicationContext(),
						jsobject.getString("result"), Toast.LENGTH_SHORT)
						.show();
			} else {
				try {
					System.out.println(">>type>>>"+type );
					// Because type is read now, tapping another row before the upload finishes
					// sends the result to that other row.
					if(type==1){
						lawyerlicense = jsobject.getString("imgurlforsubmit");// 上传图片
						Tools.ImageLoaderShow(activity, jsobject.getString("imgurlforshow"), iv_lvshizheng);
					}else if(type==2){
						proxyletter = jsobject.getString("imgurlforsubmit");
						Tools.ImageLoaderShow(activity, jsobject.getString("imgurlforshow"), iv_shouquanshu);
					}else{
						lawyerletter = jsobject.getString("imgurlforsubmit");
						Tools.ImageLoaderShow(activity, jsobject.getString("imgurlforshow"), iv_gonghan);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the file as one multipart part named "img" over HTTP/1.1 and returns the body decoded
	 * as UTF-8. It returns an empty string when the response has no entity.
	 */
	public String post(String fileName, String urlserver)
			throws Exception {
		String str = "";
		HttpClient httpclient = new DefaultHttpClient();
		httpclient.getParams().setParameter(
				CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
		HttpPost httppost = new HttpPost(urlserver);
		System.out.println("tupianlujing>>" + fileName);
		File file = new File(fileName);
		MultipartEntity mpEntity = new MultipartEntity();
		ContentBody cbFile = new FileBody(file);
		mpEntity.addPart("img", cbFile);
		httppost.setEntity(mpEntity);
		HttpResponse response = null;
		try {
			response = httpclient.execute(httppost);
			HttpEntity resEntity = response.getEntity();
			if (resEntity != null) {
				str = EntityUtils.toString(resEntity, "utf-8");
			}
			if (resEntity != null) {
				resEntity.consumeContent();
			}
		} finally {
			// Runs even when execute throws, so the client's connections are released before the
			// exception reaches MyThreadp.
			httpclient.getConnectionManager().shutdown();
		}
		return str;

	}

	/**
	 * All five values are sent as they stand, so any document that was not uploaded goes as an
	 * empty string.
	 */
	private void AddTheCheckCaseDetialApply() {
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add("userid",MySharedPreference.get("userid", "", getApplicationContext()));
		params.add("procuratorateid", procuratorateid);
		params.add("lawyerlicense",lawyerlicense);
		params.add("proxyletter", proxyletter);
		params.add("lawyerletter",lawyerletter);
		System.out.println(AppConfig.NORMAL_URL + "AddTheCheckCaseDetialApply?" + params.toString());
		client.post(AppConfig.NORMAL_URL + "AddTheCheckCaseDetialApply?", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				dismissLoading();
				String result = new String(arg2);
				System.out.println(">>>>>>" + result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					int code = Integer.parseInt(jsonObject.getString("status"));
					switch (code) {
					case 0:
							// Confirming the dialog closes this screen, and cancelling keeps the
							// user here.
							new MyDialog(activity, 1, "提示", "您的申请已受理，我们将在三个工作日内答复您受理结果", new MyDialogOnClick() {
								
								@Override
								public void sureOnClick(View v) {
									finish();
								}
								
								@Override
								public void cancleOnClick(View v) {
									
								}
							}).show();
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
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				dismissLoading();
				showToast("服务器繁忙");
			}
		});
	}
	
	/**
	 * Takes no parameters. On status 0 the "result" string is parsed by Gson as a ProcuBean list
	 * and appended to proculist, which procuratorate() reads to fill the picker.
	 */
	private void GetProcuList() {
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		System.out.println(AppConfig.NORMAL_URL + "GetProcuList?" + params.toString());
		client.post(AppConfig.NORMAL_URL + "GetProcuList?", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				dismissLoading();
				String result = new String(arg2);
				System.out.println(">>>>>>" + result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					int code = Integer.parseInt(jsonObject.getString("status"));
					switch (code) {
					case 0:
						Gson g=new Gson();
						Type type = new TypeToken<List<ProcuBean>>() {}.getType();
						List<ProcuBean> ProcuList=new ArrayList<ProcuBean>();
						ProcuList = g.fromJson(jsonObject.getString("result"), type);
						// The list is appended to rather than replaced. It is loaded once from
						// HY_init, so a single copy exists.
						proculist.addAll(ProcuList);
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
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				dismissLoading();
				showToast("服务器繁忙");
			}
		});
	}

}
