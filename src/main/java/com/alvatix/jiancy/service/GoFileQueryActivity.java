/*
 * Collects a query application: a date range, text fields and up to six images, then posts them to
 * the server. Each image is taken with the camera or picked from the gallery, cropped to 200x200,
 * saved over one scratch file and uploaded on a worker thread. The upload reply comes back through
 * a Handler, and jsonDecodep keeps the submit URL in the string field for the slot named by
 * imagetype, which the click handler set before the chooser opened. Submit needs a stored userid,
 * otherwise it opens the login screen. On success it shows the acceptance number and finishes this
 * screen and FileQueryActivity.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alvatix.jiancy.R;
import com.alvatix.jiancy.base.HY_BaseEasyActivity;
import com.alvatix.jiancy.config.AppConfig;
import com.alvatix.jiancy.login.LoginActivity;
import com.alvatix.jiancy.utils.MySharedPreference;
import com.alvatix.jiancy.utils.Tools;
import com.alvatix.myviewlib.dialoglib.MyDialog;
import com.alvatix.myviewlib.dialoglib.MyDialogOnClick;
import com.alvatix.selecttimelib.SelectTimeWheelPopW;
import com.alvatix.selecttimelib.SelectTimeWheelPopWOnClick;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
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

//去查询页面
public class GoFileQueryActivity extends HY_BaseEasyActivity {

	/**
	 * iv_file1 and iv_biddocs1 are injected from the same view id, so both fields point at the
	 * same ImageView.
	 */
	@ViewInject(R.id.iv_file1)
	private ImageView iv_file1;
	private Bitmap bitmap;
	public static final String IMAGE_UNSPECIFIED = "image/*";
	public static final int NONE = 0;
	/**
	 * These request codes are passed to startActivityForResult and matched in onActivityResult:
	 * PHOTOHRAPH for the camera, PHOTOZOOM for the gallery pick and PHOTORESOULT for the crop.
	 * NONE is compared with resultCode, where 0 is Activity.RESULT_CANCELED.
	 */
	public static final int PHOTOHRAPH = 4;// 拍照
	public static final int PHOTORESOULT = 3;// 结果
	public static final int PHOTOZOOM = 2; // 缩放

	@ViewInject(R.id.tv_start)
	private TextView tv_start;

	@ViewInject(R.id.tv_end)
	private TextView tv_end;

	@ViewInject(R.id.et_name)
	private EditText et_name;

	@ViewInject(R.id.et_appreason)
	private EditText et_appreason;

	@ViewInject(R.id.iv_appletter)
	private ImageView iv_appletter;

	@ViewInject(R.id.iv_appbusinesslicense)
	private ImageView iv_appbusinesslicense;

	@ViewInject(R.id.iv_file1)
	private ImageView iv_biddocs1;

	@ViewInject(R.id.iv_file2)
	private ImageView iv_biddocs2;

	@ViewInject(R.id.iv_file3)
	private ImageView iv_biddocs3;

	@ViewInject(R.id.et_agentname)
	private EditText et_agentname;

	@ViewInject(R.id.et_agentphone)
	private EditText et_agentphone;

	@ViewInject(R.id.et_appemail)
	private EditText et_appemail;

	@ViewInject(R.id.et_memo)
	private EditText et_memo;

	@ViewInject(R.id.iv_agentcardphoto)
	private ImageView iv_agentcardphoto;

	@ViewInject(R.id.iv_file2)
	private ImageView iv_file2;

	@ViewInject(R.id.iv_file3)
	private ImageView iv_file3;

	@ViewInject(R.id.tv_add)
	private TextView tv_add;

	/**
	 * Fills the inherited activity and HY_R_layout_id fields before any lifecycle callback runs.
	 */
	public GoFileQueryActivity() {
		activity = this;
		HY_R_layout_id = R.layout.activity_go_file_query;
	}

	@OnClick(R.id.back)
	public void back(View v) {
		finish();
	}

	/**
	 * Shows one more bid-document slot per tap. The first tap shows iv_file2 and sets type to 2.
	 * The second tap shows iv_file3 and hides the add button, and type stays 2.
	 */
	@OnClick(R.id.tv_add)
	public void add(View v) {
		if (type == 1) {
			iv_file2.setVisibility(View.VISIBLE);
			type = 2;
		} else if (type == 2) {
			iv_file3.setVisibility(View.VISIBLE);
			tv_add.setVisibility(View.GONE);
		}
	}

	/**
	 * An empty stored userid means no one is logged in, so the login screen opens and nothing is
	 * sent; the user has to tap submit again afterwards.
	 */
	@OnClick(R.id.tv_submit)
	public void submit(View v) {
		if (MySharedPreference.get("userid", "", getApplicationContext())
				.equals("")) {
			Intent intent = new Intent(getApplicationContext(),
					LoginActivity.class);
			startActivity(intent);
		} else {
			AddCrimeQueryApply();
		}
	}

	@OnClick(R.id.tv_start)
	public void start(View v) {
		// The request value is year-month-day without zero padding, so month 3 and day 7 end in
		// -3-7 rather than -03-07, while the label uses the Chinese form.
		popw.showPopw(this, SelectTimeWheelPopW.NOHOURS, v,
				new SelectTimeWheelPopWOnClick() {

					@Override
					public void sureOnClick(int year, int month, int day,
							int hour, int minute) {
						querbegintime = year + "-" + month + "-" + day;
						tv_start.setText(year + "年" + month + "月" + day + "日");
					}

					@Override
					public void cancleOnClick() {

					}
				});
	}

	@OnClick(R.id.tv_end)
	public void end(View v) {
		// Works like start, but fills queryendtime and tv_end.
		popw.showPopw(this, SelectTimeWheelPopW.NOHOURS, v,
				new SelectTimeWheelPopWOnClick() {

					@Override
					public void sureOnClick(int year, int month, int day,
							int hour, int minute) {
						queryendtime = year + "-" + month + "-" + day;
						tv_end.setText(year + "年" + month + "月" + day + "日");
					}

					@Override
					public void cancleOnClick() {

					}
				});
	}

	@OnClick(R.id.iv_appletter)
	public void appletter(View v) {
		// Each image click records its slot in imagetype before opening the chooser: 1 letter, 2
		// licence, 3 to 5 bid documents, 6 agent ID card. jsonDecodep later uses it to decide
		// where the uploaded URL goes.
		imagetype = 1;
		showPopupWindow();
	}

	@OnClick(R.id.iv_appbusinesslicense)
	public void appbusinesslicense(View v) {
		imagetype = 2;
		showPopupWindow();
	}

	@OnClick(R.id.iv_file1)
	public void file1(View v) {
		imagetype = 3;
		showPopupWindow();
	}

	@OnClick(R.id.iv_file2)
	public void file2(View v) {
		imagetype = 4;
		showPopupWindow();
	}

	@OnClick(R.id.iv_file3)
	public void file3(View v) {
		imagetype = 5;
		showPopupWindow();
	}

	@OnClick(R.id.iv_agentcardphoto)
	public void agentcardphoto(View v) {
		imagetype = 6;
		showPopupWindow();
	}

	@Override
	public void HY_initWidgetAction() {

	}

	@Override
	public void HY_initLayoutParams() {

	}

	@Override
	protected void HY_init() {

	}

	@Override
	protected void HY_activity_refresh(Map<String, String> value) {

	}

	@Override
	protected void HY_activity_return(Map<String, String> value) {

	}

	/**
	 * Builds the request from the stored userid, the procuratorateid extra, the text fields, the
	 * picked dates and the uploaded image URLs, and posts it asynchronously. The loading indicator
	 * shown here is dismissed in both response callbacks.
	 */
	private void AddCrimeQueryApply() {
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.add(
				"userid",
				MySharedPreference.get("userid", "",
						getApplicationContext()));// 用户的userid
		// getExtras() is dereferenced directly, so this screen must be launched with extras that
		// carry procuratorateid.
		params.add("procuratorateid", getIntent().getExtras().getString(
				"procuratorateid"));// 被查询单位的procuratorateid
		params.add("application", et_name.getText().toString());// 申请人姓名
		params.add("appreason", et_appreason.getText().toString());// 查询事由
		params.add("querbegintime", querbegintime);// 查询开始时间
		params.add("queryendtime", queryendtime);// 查询结束时间
		params.add("appletter", appletter);// 委托书
		params.add("appbusinesslicense", appbusinesslicense);// 营业执照
		// Bid URLs are comma-joined only when the filled slots form a prefix: 1, 2 and 3 filled
		// gives a,b,c; 1 and 2 gives a,b; 1 alone gives a. Any other pattern, such as only slot 2
		// filled or none filled, adds no biddocs parameter.
		if (!"".equals(biddocs1) && !"".equals(biddocs2)
				&& !"".equals(biddocs3)) {
			params.add("biddocs", biddocs1 + "," + biddocs2 + "," + biddocs3);
		} else if (!"".equals(biddocs1) && !"".equals(biddocs2)
				&& "".equals(biddocs3)) {
			params.add("biddocs", biddocs1 + "," + biddocs2);
		} else if (!"".equals(biddocs1) && "".equals(biddocs2)
				&& "".equals(biddocs3)) {
			params.add("biddocs", biddocs1);
		}
		params.add("agentname", et_agentname.getText().toString());// 代理人姓名
		params.add("agentphone", et_agentphone.getText().toString());// 代理人电话
		params.add("agentcardphoto", agentcardphoto);// 代理人身份证
		params.add("appemail", et_appemail.getText().toString());// 申请人邮箱
		params.add("memo", et_memo.getText().toString());// 备注留言
		System.out.println(AppConfig.NORMAL_URL + "AddTheCrimeQueryApply?"
				+ params.toString());
		client.post(AppConfig.NORMAL_URL + "AddTheCrimeQueryApply?", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						dismissLoading();
						String result = new String(responseBody);
						System.out.println(">>>>>>" + result);
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(result);
							int status = Integer.parseInt(jsonObject
									.getString("status"));
							// Status 0 means success. Any other value shows the server's result
							// text as a toast.
							switch (status) {
							case 0:
								new MyDialog(activity, 1, "提交成功!", "受理单号："
										+ jsonObject.getString("queryqpplyid"),
										new MyDialogOnClick() {

											@Override
											public void sureOnClick(View v) {
												// Passes FileQueryActivity with ACTIVITY_FINISH to
												// the base class's postActivity, then closes this
												// screen.
												postActivity(
														new Class[] { FileQueryActivity.class },
														ACTIVITY_FINISH, null);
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
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Any HTTP error or network failure gets the same busy message; the
						// response body is not read.
						dismissLoading();
						showToast("服务器繁忙");
					}
				});
	}

	/**
	 * Created on the first showPopupWindow call and reused afterwards.
	 */
	PopupWindow pop_pohoto;
	/**
	 * One picker instance is shared by the start and end date handlers.
	 */
	SelectTimeWheelPopW popw = new SelectTimeWheelPopW();

	/**
	 * 显示PopupWindow
	 * */
	private void showPopupWindow() {
		// The popup is inflated only once, so its three buttons are wired only on that first call.
		if (pop_pohoto == null) {
			View view = LayoutInflater.from(getApplicationContext()).inflate(
					R.layout.popw_get_pohoto, null);
			pop_pohoto = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			view.findViewById(R.id.take).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							// The camera writes the full-size photo to te.jpg at the external
							// storage root, the same path as tmpImage, and onActivityResult sends
							// that file to the cropper.
							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							intent.putExtra(
									MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(new File(Environment
											.getExternalStorageDirectory(),
											"te.jpg")));
							startActivityForResult(intent, PHOTOHRAPH);
							pop_pohoto.dismiss();
						}
					});
			view.findViewById(R.id.get).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							// The gallery returns the chosen image's Uri in the result Intent,
							// which is handled under PHOTOZOOM.
							Intent intent = new Intent(Intent.ACTION_PICK, null);
							intent.setType(IMAGE_UNSPECIFIED);
							startActivityForResult(intent, PHOTOZOOM);
							pop_pohoto.dismiss();
						}
					});
			view.findViewById(R.id.cancle).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							pop_pohoto.dismiss();
						}
					});
		}
		// The popup fills the screen and is shown centered over ll_main.
		pop_pohoto.showAtLocation((View) findViewById(R.id.ll_main), Gravity.CENTER, 0,
				0);
	}

	/**
	 * The results run in a chain. A camera result crops tmpImage, and a gallery result crops the
	 * returned Uri. A crop result takes the bitmap from the data extra, writes it over tmpImage
	 * and starts the upload thread. Cancelled results are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != NONE) {
			// This check comes before the null check on data because a camera started with
			// EXTRA_OUTPUT may return no data Intent.
			if (requestCode == PHOTOHRAPH) {
				// 设置文件保存路径这里放在跟目录下
				File picture = new File(tmpImage);
				startPhotoZoom(Uri.fromFile(picture));
			}
			if (data == null)
				return;
			if (requestCode == PHOTOZOOM) {
				startPhotoZoom(data.getData());
			}
			if (requestCode == PHOTORESOULT) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap photo = extras.getParcelable("data");
					if (photo == null)
						return;
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					photo.compress(Bitmap.CompressFormat.JPEG, 70, stream);
					// An empty path from savePicToSdcard means the write failed, so no upload
					// starts.
					if (savePicToSdcard(photo, tmpImage).equals(""))
						return;
					MyThreadp mp = new MyThreadp();
					new Thread(mp).start();
				}
			}
		}
	}

	/**
	 * Requests a square 1:1 crop scaled to 200x200 pixels and returned inline as a bitmap in the
	 * data extra (return-data). The result arrives under PHOTORESOULT.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTORESOULT);
	}

	private int camera = 1;
	private int ablum = 2;
	private int cut = 3;
	private File tempFile = null;

	private String upLoadimg = "";
	private String message = "";
	String logo = "";

	/**
	 * Runs on the thread that created the activity, through MyHandlerp. On status 0 it stores
	 * imgurlforsubmit in the field chosen by imagetype and loads imgurlforshow into the matching
	 * ImageView; otherwise it shows the server's result text. imagetype is read when the reply
	 * arrives, not when the upload started.
	 */
	private void jsonDecodep(String jsonContent) {
		try {
			JSONObject jsonObj = new JSONObject(jsonContent);

			String status = jsonObj.getString("status");

			if (!"0".equals(status)) {
				// 获取数据失败！
				Log.d("", "获取数据失败！status = " + status);
				Toast.makeText(getApplicationContext(),
						jsonObj.getString("result"), Toast.LENGTH_SHORT).show();
			} else {
				try {
					System.out.println(">>type>>>" + type);
					if (imagetype == 1) {
						appletter = jsonObj.getString("imgurlforsubmit");
						Tools.ImageLoaderShow(activity,
								jsonObj.getString("imgurlforshow"),
								iv_appletter);
					} else if (imagetype == 2) {
						appbusinesslicense = jsonObj
								.getString("imgurlforsubmit");
						Tools.ImageLoaderShow(activity,
								jsonObj.getString("imgurlforshow"),
								iv_appbusinesslicense);
					} else if (imagetype == 3) {
						biddocs1 = jsonObj.getString("imgurlforsubmit");
						Tools.ImageLoaderShow(activity,
								jsonObj.getString("imgurlforshow"),
								iv_biddocs1);
					} else if (imagetype == 4) {
						biddocs2 = jsonObj.getString("imgurlforsubmit");
						Tools.ImageLoaderShow(activity,
								jsonObj.getString("imgurlforshow"),
								iv_biddocs2);
					} else if (imagetype == 5) {
						biddocs3 = jsonObj.getString("imgurlforsubmit");
						Tools.ImageLoaderShow(activity,
								jsonObj.getString("imgurlforshow"),
								iv_biddocs3);
					} else if (imagetype == 6) {
						agentcardphoto = jsonObj.getString("imgurlforsubmit");
						Tools.ImageLoaderShow(activity,
								jsonObj.getString("imgurlforshow"),
								iv_agentcardphoto);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Writes the bitmap as JPEG at quality 70 to path, overwriting any existing file, and returns
	 * path. If opening or writing throws IOException it returns an empty string. A null bitmap
	 * returns path unchanged and writes nothing.
	 */
	private String savePicToSdcard(Bitmap mBitmap, String path) {
		if (mBitmap != null) {
			File saveFile = new File(path);
			try {
				FileOutputStream saveImgOut = new FileOutputStream(saveFile);
				// 格式为 JPEG
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 70, saveImgOut);
				saveImgOut.flush();
				saveImgOut.close();
			} catch (IOException e) {
				path = "";
			}
		}
		return path;
	}

	/**
	 * Blocking multipart upload of one file under the form field img. Returns the response body
	 * decoded as UTF-8, or an empty string if there is no entity, so it must run off the main
	 * thread as MyThreadp does. The connection manager is shut down in finally, so each call
	 * builds a fresh client.
	 */
	public String post(String pathToOurFile, String urlServer)
			throws Exception {
		HttpClient httpclient = new DefaultHttpClient();
		httpclient.getParams().setParameter(
				CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

		HttpPost httppost = new HttpPost(urlServer);

		System.out.println("tupianlujing>>" + pathToOurFile);
		File file = new File(pathToOurFile);
		MultipartEntity mpEntity = new MultipartEntity(); // 文件传输

		ContentBody cbFile = new FileBody(file);
		mpEntity.addPart("img", cbFile);

		httppost.setEntity(mpEntity);

		String json = "";
		try {
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity resEntity = response.getEntity();

			if (resEntity != null) {
				json = EntityUtils.toString(resEntity, "utf-8");
			}

			if (resEntity != null) {
				resEntity.consumeContent();
			}
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return json;
	}

	/**
	 * Uploaded URLs for each image slot, filled by jsonDecodep. An empty string means nothing has
	 * been uploaded for that slot, and it is what AddCrimeQueryApply checks.
	 */
	String appbusinesslicense = "";
	String biddocs1 = "";
	String biddocs2 = "";
	String biddocs3 = "";
	String agentcardphoto = "";
	/**
	 * Tracks how many bid-document slots are visible for add; it starts at 1 and goes no higher
	 * than 2.
	 */
	int type = 1;

	/**
	 * Hands the upload reply from the worker thread back to the activity's thread; a message with
	 * what 0 carries the JSON string.
	 */
	class MyHandlerp extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				String jsonString = (String) msg.obj;
				jsonDecodep(jsonString);
			}
		}

	}

	MyHandlerp myHandlerp = new MyHandlerp();

	/**
	 * Waits one second, uploads tmpImage with pictype 2 and posts the body to myHandlerp. Any
	 * exception is only printed, and then no message reaches the handler.
	 */
	class MyThreadp implements Runnable {

		@Override
		public void run() {
			try {
				Thread.sleep(1000);
				String file = tmpImage;
				String path = AppConfig.NORMAL_URL
						+ "UploadTheImages?pictype=" + 2;
				String jsonString = post(file, path);
				System.out.println("json>>" + jsonString);
				myHandlerp.sendMessage(myHandlerp.obtainMessage(0, jsonString));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * The slot, 1 to 6, of the image currently being picked; it is set by the image click
	 * handlers.
	 */
	int imagetype = 1;


	/**
	 * A single scratch file shared by the camera output, the crop save and the upload; each new
	 * image overwrites it.
	 */
	private String tmpImage = Environment.getExternalStorageDirectory()
			+ "/te.jpg";

	/**
	 * These stay empty until a date is picked, and are sent empty if none is chosen.
	 */
	String querbegintime = "";
	String queryendtime = "";
	String appletter = "";
}
