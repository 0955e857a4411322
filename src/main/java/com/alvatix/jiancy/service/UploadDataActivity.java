/*
 * Collects what a lawyer's application needs: a chosen procuratorate and three document photos.
 * Each photo is taken with the camera or picked from the gallery, cropped, saved to one shared
 * file and uploaded. At startup the procuratorate list is loaded into proculist, which the wheel
 * picker shows by name and maps back to an id by index. Each photo row sets type before the
 * chooser opens. The upload reply goes from a worker thread to a main-thread handler, which stores
 * the returned submit URL in the slot that type names and shows the preview. Submit checks the
 * four values in order and forwards them to LawyerAppointment.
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

public class UploadDataActivity extends HY_BaseEasyActivity{
	
	
	@OnClick(R.id.back)
	public void back(View v){
		// Closes the screen with nothing saved; the collected values live only in this instance's
		// fields.
		finish();
	}
	
	@OnClick(R.id.ll_lvshizheng)
	public void lvshizheng(View v){
		
		// The popup only starts the camera or gallery, and type is read later, when the upload
		// reply arrives, so setting it after showing the popup still takes effect. 1 selects the
		// first branch in jsonDecodep.
		showPopupWindow();
		type=1;
	
	}
	
	@OnClick(R.id.ll_shouquanshu)
	public void shouquanshu(View v){
		
		// 2 routes the uploaded URL into proxyletter and the iv_shouquanshu preview.
		showPopupWindow();
		type=2;
	}
	
	@OnClick(R.id.ll_gonghan)
	public void gonghan(View v){
		
		// Any value other than 1 or 2 takes the else branch in jsonDecodep, so 3 fills
		// lawyerletter and iv_gonghan.
		showPopupWindow();
		type=3;
	}
	
	@OnClick(R.id.submit)
	public void submit(View v){
		// The checks run in a fixed order and only the first empty value is reported; for example,
		// with a procuratorate chosen and no licence uploaded, only the licence toast shows.
		if(procuratorateid.equals("")){
			showToast("请选择申请检察院");
		}else if(lawyerlicense.equals("")){
			showToast("请上传律师证");
		}else if(proxyletter.equals("")){
			showToast("请上传案件委托授权书");
		}else if(lawyerletter.equals("")){
			showToast("请上传律师事务所公函");
		}else{
		
		// Only the id and the submit-side URLs are passed on, not the preview URLs; the screen
		// then finishes, so back does not return to this form.
		Intent intent=new Intent(getApplicationContext(),LawyerAppointment.class);
		intent.putExtra("procuratorateid",procuratorateid);
		intent.putExtra("lawyerlicense",lawyerlicense);
		intent.putExtra("proxyletter",proxyletter);
		intent.putExtra("lawyerletter",lawyerletter);
		startActivity(intent);
		finish();
		}
	}
	
	
	@OnClick(R.id.ll_procuratorate)
	public void procuratorate(View v){
		
		// dataList is built in the same order as proculist, so the index the picker returns
		// selects the matching bean; if the list has not loaded yet the picker gets an empty list.
		List<String> dataList = new ArrayList<String>();
		for (int i = 0 ; i<proculist.size();i++){
			dataList.add(proculist.get(i).getProcuratoratename());
		}
		WheelPickerPopW.getInstance().show(activity, tv_procuratorate, dataList, new WheelPickerPopWOnClick() {
			
			@Override
			public void suerOnClick(String data, int index) {
				tv_procuratorate.setText(data);
				// The label shows the name, while procuratorateid keeps the id that submit checks
				// and forwards.
				procuratorateid=proculist.get(index).getProcuratorateid();
			}
		});
	}
	

	
	/**
	 * An empty string means not yet set; submit tests these four with equals(""), so they must
	 * never be null.
	 */
	private String procuratorateid="";
	private String lawyerlicense="";
	private String proxyletter="";
	private String lawyerletter="";
	/**
	 * Filled only by GetProcuList, which appends rather than replaces.
	 */
	List<ProcuBean> proculist = new ArrayList<ProcuBean>();
	
	//律师证、案件委托授权书、律师事务所公函
	private String lawyerlicenseurl="";
	private String proxyletterurl="";
	private String lawyerletterurl="";
	
	private Bitmap bitmap;
	
	@ViewInject(R.id.tv_procuratorate)
	private TextView tv_procuratorate;
	
	@ViewInject(R.id.iv_lvshizheng)
	private ImageView iv_lvshizheng;
	@ViewInject(R.id.iv_shouquanshu)
	private ImageView iv_shouquanshu;
	@ViewInject(R.id.iv_gonghan)
	private ImageView iv_gonghan;
	
	private int camera=1;//相机
	private int ablum=2;//相册
	private int cut=3;//裁剪
	
	private File tempFile=null;
	
	private String upLoadimg="";
	
	private String message="";
	String logo = "";
	/**
	 * Which document the next upload belongs to: 1 licence, 2 authorization letter, anything else
	 * firm letter.
	 */
	int type=1;
	
	
	@Override
	public void HY_initLayoutParams() {
		
	}

	String typeid="";
	String pictype="";
	@Override
	protected void HY_init() {
		
		 // The launching intent must carry a "typeid" extra; getExtras() returns null when there
		 // are no extras and a missing key yields null, and either throws here. typeid "1" selects
		 // pictype "2" and every other value selects "5", which is sent with each upload.
		 typeid=getIntent().getExtras().getString("typeid");
		 if(typeid.equals("1")){
			 pictype="2";
		 }else{
			 pictype="5";
		 }
		 
		 
		 // Started here so the picker list is normally ready before the user opens it.
		 GetProcuList();
	}

	@Override
	public void HY_initWidgetAction() {
		
	}

	@Override
	protected void HY_activity_refresh(Map<String, String> refresh_data) {
		
	}

	@Override
	protected void HY_activity_return(Map<String, String> return_data) {
		
	}

	/**
	 * Sets the base-class fields activity and HY_R_layout_id to this instance and the upload
	 * layout before any lifecycle callback runs.
	 */
	public UploadDataActivity() {
		activity = this ;
		HY_R_layout_id = R.layout.activity_upload_data;
	}
	
	/**
	 * Created on first use and then reused, so the three listeners are attached once.
	 */
	PopupWindow pop_pohoto;
	private void showPopupWindow() {
		
		if(pop_pohoto == null){
			View popView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popw_get_pohoto, null);
			pop_pohoto = new PopupWindow(popView,LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			popView.findViewById(R.id.take).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The camera writes the full image to te.jpg at the external storage root, the
					// same path tmpImage holds, which onActivityResult then crops from.
					Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
					intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "te.jpg")));
					startActivityForResult(intent, PHOTOHRAPH);
					
					pop_pohoto.dismiss();
				}
			});
			popView.findViewById(R.id.get).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A gallery pick returns a content URI in the result intent rather than a
					// file.
					Intent innerIntent = new Intent(Intent.ACTION_PICK);
					innerIntent.setType(IMAGE_UNSPECIFIED);
					startActivityForResult(innerIntent, PHOTOZOOM);
					pop_pohoto.dismiss();
				}
			});
			popView.findViewById(R.id.cancle).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					pop_pohoto.dismiss();
				}
			});
		}
		// Shown full screen, centred on ll_main, each time a photo row is tapped.
		pop_pohoto.showAtLocation((View) findViewById(R.id.ll_main), Gravity.CENTER, 0, 0);
	}
	

	/**
	 * 相册
	 */
	public static final int PHOTOZOOM = 2;
	/**
	 * 图片类型
	 */
	public static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * 相机
	 */
	public static final int PHOTOHRAPH = 4;
	/**
	 * 结果
	 */
	public static final int PHOTORESOULT = 3;
	/**
	 * 取消
	 */
	public static final int NONE = 0;
	
	/** 相机/相册 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// NONE is 0, the same value as Android's RESULT_CANCELED, so a backed-out camera, gallery
		// or crop step ends here.
		if(resultCode == NONE){
			return;
		}
		// 相机
		else if(requestCode == PHOTOHRAPH){
			// 设置文件保存路径这里放在跟目录下
			File picture = new File(tmpImage);
			// Camera results are handled before the data null check, which matters because capture
			// with EXTRA_OUTPUT can return a null intent; the crop opens on the saved file.
			startPhotoZoom(Uri.fromFile(picture));
		}
		// Past this point only gallery and crop results go on, and both need the result intent.
		if(data == null){
			return;
		}
		// 相册
		else if(requestCode == PHOTOZOOM){
			// Gallery and camera both lead to the crop step, whose result comes back with
			// PHOTORESOULT.
			startPhotoZoom(data.getData());
		}
		// 保存裁剪结果并上传
		if (requestCode == PHOTORESOULT) {
			Bundle extras = data.getExtras();
			if (extras != null) {
				// Because startPhotoZoom sets return-data, the cropped 200 by 200 bitmap arrives
				// under the "data" extra.
				Bitmap photo = extras.getParcelable("data");
				if(photo == null){
					return;
				}
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				photo.compress(Bitmap.CompressFormat.JPEG, 70, stream);
				// The crop overwrites te.jpg, the file the upload thread reads; if the write
				// fails, no upload starts.
				if(savePicToSdcard(photo,tmpImage).equals("")){
					return;
				}
				
				// The network upload runs off the main thread, and its reply returns through
				// myHandlerp.
				MyThreadp mp=new MyThreadp();
				new Thread(mp).start();
			}
		}
		
		
	}
	
	/**
	 * One path serves as camera output, crop input and upload source, so only the latest
	 * document's image is on disk at a time.
	 */
	private String tmpImage = Environment.getExternalStorageDirectory()+"/"+"te.jpg";
	public void startPhotoZoom(Uri uri) {
		// Starts the system crop activity with a 1:1 box and 200 by 200 output, returning the
		// bitmap in the result intent.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");

		// aspectX,aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTORESOULT);
	}
	
	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may update
	 * views.
	 */
	MyHandlerp myHandlerp = new MyHandlerp();
	List<String> imagelist = new ArrayList<String>();
	int index = 0;
	class MyHandlerp extends Handler {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// what 0 is the only code sent, by MyThreadp after an upload.
			if (msg.what == 0) {
				String jsonString = (String) msg.obj;
				jsonDecodep(jsonString);
			}

		}

	};

	
	/**
	 * Parses the upload reply, where status "0" means success. Example: with type 2 and a reply
	 * holding imgurlforsubmit and imgurlforshow, proxyletter gets the first and iv_shouquanshu
	 * loads the second. Any other status shows the reply's result text as a toast, and parse
	 * errors are only printed.
	 */
	private void jsonDecodep(String jsonContent) {
        try {

            JSONObject jsonObject = new JSONObject(jsonContent);
            // 获取status
            String status = jsonObject.getString("status");
            if ("0".equals(status)) {
                // 获取数据成功
                
                try{

                	System.out.println(">>type>>>"+type);
                	// type is read now, not when the upload started, so it names the row tapped
                	// most recently.
                	if(type==1){
                		lawyerlicense = jsonObject.getString("imgurlforsubmit");
                	     Tools.ImageLoaderShow(activity, jsonObject.getString("imgurlforshow"), iv_lvshizheng);
                	}else if(type==2){
                		proxyletter = jsonObject.getString("imgurlforsubmit");
                		Tools.ImageLoaderShow(activity, jsonObject.getString("imgurlforshow"), iv_shouquanshu);
                	}else{
                		lawyerletter = jsonObject.getString("imgurlforsubmit");
                		Tools.ImageLoaderShow(activity, jsonObject.getString("imgurlforshow"), iv_gonghan);
                	}
                }catch(Exception e){
                    e.printStackTrace();

                }
                
            } else {
                // 获取数据失败
                Log.d("", "获取数据失败！status = " + status);
                Toast.makeText(getApplicationContext(), jsonObject.getString("result"), Toast.LENGTH_SHORT).show();

            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	
	/**
	 * Writes the bitmap as a quality-70 JPEG to the given path and returns that path, or "" if
	 * writing throws; a null bitmap writes nothing and still returns the path.
	 */
	private String savePicToSdcard(Bitmap bitmap,String name){
		String pathLoc=name;
		if (null != bitmap) {
			File path = new File(name);
			OutputStream outStream = null;
			try {
				outStream = new FileOutputStream(path);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 70, outStream);
				outStream.flush();
				outStream.close();
			} catch (IOException e) {
				pathLoc="";
			}
		}
		return pathLoc;
	}
	

    /**
     * Waits one second, uploads tmpImage with the current pictype, and posts the reply text to
     * myHandlerp as what 0.
     */
    class MyThreadp implements Runnable {

		@Override
		public void run() {
			try {
				Thread.sleep(1000);

				String file=tmpImage;
			    // Example: typeid "1" gives pictype "2", so the request goes to
			    // UploadTheImages?pictype=2 under AppConfig.NORMAL_URL.
			    String path=AppConfig.NORMAL_URL+"UploadTheImages?pictype="+pictype;
				String jsonString=post(file,path);
				System.out.println("json>>"+jsonString);

				Message msg = myHandlerp.obtainMessage(0, jsonString);
				myHandlerp.sendMessage(msg);

			} catch (Exception e) {
				// If the upload throws, no message is sent, so that slot stays empty and submit
				// keeps asking for the document.
				e.printStackTrace();
			}
		}

	}
    
	/**
	 * Sends the file as the multipart part "img" over HTTP/1.1 and returns the response body
	 * decoded as UTF-8, or "" when the response has no entity. It blocks, so it must run off the
	 * main thread.
	 */
	public String post(String pathToOurFile, String urlServer) throws Exception {
		HttpClient httpclient = new DefaultHttpClient();
		httpclient
				.getParams()
				.setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
						HttpVersion.HTTP_1_1);

		HttpPost httppost = new HttpPost(urlServer);

		System.out.println("tupianlujing>>"+pathToOurFile);
		File file = new File(pathToOurFile);

		MultipartEntity mpEntity = new MultipartEntity(); // 文件传输
		ContentBody cbFile = new FileBody(file);
		mpEntity.addPart("img", cbFile); // 对应表单字段 name="img"

		httppost.setEntity(mpEntity);
		String json="";
		try {
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity resEntity = response.getEntity();

			if (resEntity != null) {
				json=EntityUtils.toString(resEntity,"utf-8");
			}

			if (resEntity != null) {
				resEntity.consumeContent();
			}
		} finally {
			// Shut down in finally so the connection is released even when execute throws; the
			// exception still reaches the caller.
			httpclient.getConnectionManager().shutdown();
		}
		
		return json;
	}
	
	

	/**
	 * Posts the stored userid and the four collected values to AddTheMarkingApply. Status 0 opens
	 * a dialog whose confirm button closes the screen; any other status toasts the server's result
	 * text, and a transport failure toasts a busy message.
	 */
	private void AddMarkingApply(){
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		
		params.add("userid", MySharedPreference.get("userid","",getApplicationContext()));
		params.add("procuratorateid", procuratorateid);
		params.add("lawyerlicense", lawyerlicense);
		params.add("proxyletter", proxyletter);
		params.add("lawyerletter", lawyerletter);
		System.out.println(AppConfig.NORMAL_URL+"AddTheMarkingApply?"+params.toString());
		client.post(AppConfig.NORMAL_URL+"AddTheMarkingApply?",params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				dismissLoading();
				String result = new String(responseBody);
				System.out.println(">>>>>>"+result);
				String desc="";
				try {
					JSONObject jsonObject = new JSONObject(result);
					// status arrives as text and is parsed to an int to pick the branch.
					switch (Integer.parseInt(jsonObject.getString("status"))) {
					case 0://请求成功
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
						desc = jsonObject.getString("result");
						showToast(desc);
						break;
					}					
				} catch (JSONException e) {
					e.printStackTrace();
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
	
	/**
	 * Same request and reply handling as AddMarkingApply, sent to AddTheReceptionApply instead.
	 */
	private void AddReceptionApply(){
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		
		params.add("userid", MySharedPreference.get("userid","",getApplicationContext()));
		params.add("procuratorateid", procuratorateid);
		params.add("lawyerlicense", lawyerlicense);
		params.add("proxyletter", proxyletter);
		params.add("lawyerletter", lawyerletter);
		System.out.println(AppConfig.NORMAL_URL+"AddTheReceptionApply?"+params.toString());
		client.post(AppConfig.NORMAL_URL+"AddTheReceptionApply?",params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				dismissLoading();
				String result = new String(responseBody);
				System.out.println(">>>>>>"+result);
				String desc="";
				try {
					JSONObject jsonObject = new JSONObject(result);
					switch (Integer.parseInt(jsonObject.getString("status"))) {
					case 0://请求成功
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
						desc = jsonObject.getString("result");
						showToast(desc);
						break;
					}					
				} catch (JSONException e) {
					e.printStackTrace();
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
	
	/**
	 * Loads procuratorates with an empty POST to GetProcuList. On status 0 Gson decodes the result
	 * array into ProcuBean objects; otherwise the server's result text is toasted.
	 */
	private void GetProcuList(){
		showLoading();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		
		System.out.println(AppConfig.NORMAL_URL+"GetProcuList?"+params.toString());
		client.post(AppConfig.NORMAL_URL+"GetProcuList?",params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				dismissLoading();
				String result = new String(responseBody);
				System.out.println(">>>>>>"+result);
				String desc="";
				try {
					JSONObject jsonObject = new JSONObject(result);
					switch (Integer.parseInt(jsonObject.getString("status"))) {
					case 0://请求成功
					
						Gson gson = new Gson();
						Type type = new TypeToken<List<ProcuBean>>() {}.getType();
						List<ProcuBean> ProcuList = new ArrayList<ProcuBean>();
						ProcuList = gson.fromJson(jsonObject.getString("result"), type);
						// Appends rather than replaces, so the list holds a single copy only while
						// this runs once, as it does from HY_init.
						proculist.addAll(ProcuList);
						
						break;
					default:
						desc = jsonObject.getString("result");
						showToast(desc);
						break;
					}					
				} catch (JSONException e) {
					e.printStackTrace();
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
