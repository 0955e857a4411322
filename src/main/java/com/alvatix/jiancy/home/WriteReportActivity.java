/*
 * Runs the screen for filing a report or a complaint, chosen by the "type" intent extra, and posts
 * it to the server. HY_init sets which sections show and loads the procuratorate list, which fills
 * the procuratorate picker. Photos from the camera or a multi-picker go into imageList, up to
 * eight. On submit, any photos are uploaded first, with duplicates uploaded once, and a Handler
 * counts the replies down. When the count reaches zero it calls AddTip or AddVio, which join the
 * returned URLs into the "photos" parameter. With no photos, those methods are called directly.
 */
package com.alvatix.jiancy.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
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
import com.alvatix.jiancy.utils.UploadImage;
import com.alvatix.jiancy.utils.uploadImageCallBack;
import com.alvatix.jiancy.widget.WheelPickerPopW;
import com.alvatix.jiancy.widget.WheelPickerPopWOnClick;
import com.alvatix.myviewlib.dialoglib.MyDialog;
import com.alvatix.myviewlib.dialoglib.MyDialogOnClick;
import com.alvatix.myviewlib.gridview.MyGridView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class WriteReportActivity extends HY_BaseEasyActivity{
	
	/**
	 * Sets the inherited activity reference and the layout resource id used by
	 * HY_BaseEasyActivity.
	 */
	public WriteReportActivity(){
		activity = this;
		HY_R_layout_id = R.layout.activity_write_report;
	}
	
	@ViewInject(R.id.tv_procuratorate) private TextView tv_procuratorate;
	@ViewInject(R.id.tv_crime) private TextView tv_crime;
	@ViewInject(R.id.et_name) private EditText et_name;
	@ViewInject(R.id.et_phone) private EditText et_phone;
	@ViewInject(R.id.et_address) private EditText et_address;
	@ViewInject(R.id.et_memo) private EditText et_memo;
	@ViewInject(R.id.et_id) private EditText et_id;
	@ViewInject(R.id.et_email) private EditText et_email;
	@ViewInject(R.id.et_content) private EditText et_content;
	
	
	@ViewInject(R.id.lay_img) private LinearLayout lay_img;
	@ViewInject(R.id.lay_add) private LinearLayout lay_add;
 
	/**
	 * Built lazily by PWphoto on the first click of the add button, then reused for every later
	 * click.
	 */
	PopupWindow pwPhoto;
	
	@ViewInject(R.id.ll_userinfor) private LinearLayout ll_userinfor;
	@ViewInject(R.id.ll_procuratorate) private LinearLayout ll_procuratorate;
	@ViewInject(R.id.ll_charge) private LinearLayout ll_charge;
	@ViewInject(R.id.et_tou_content) private EditText et_tou_content;
	@ViewInject(R.id.tv_title) private TextView tv_title;
	/**
	 * Sent as the pictype query parameter of each image upload. HY_init sets it to "1" for types 1
	 * and 2 and to "4" for type 3.
	 */
	String pictype = "";
	
	@Override
	public void HY_initWidgetAction() {
		
	}
	
	@Override
	public void HY_initLayoutParams() {
		
	}
	
	/**
	 * Filled from the ChargeActivity result (request code 10). It stays empty if no charge was
	 * picked.
	 */
	String crimeid = "";
	String procuratorateid = "";
	/**
	 * Overwritten in HY_init by the intent's "type" extra. It picks AddTip or AddVio on submit and
	 * is sent to AddTip as tiptype.
	 */
	String type = "1";
	@Override
	protected void HY_init() {
		
		// The starting intent must carry extras with a "type" string, because this line reads it
		// with no null checks.
		type = getIntent().getExtras().getString("type");
		// Type 1 shows the user info and charge sections. Type 2 hides the user info, and type 3
		// is the complaint form without the charge section.
		if(type.equals("1")){
			ll_userinfor.setVisibility(View.VISIBLE);
			ll_charge.setVisibility(View.VISIBLE);
			pictype = "1";
		}else if(type.equals("2")){
			ll_userinfor.setVisibility(View.GONE);
			ll_charge.setVisibility(View.VISIBLE);
			pictype = "1";
		}else if(type.equals("3")){
			ll_userinfor.setVisibility(View.VISIBLE);
			ll_charge.setVisibility(View.GONE);
			pictype = "4";
			tv_title.setText("投诉");
			et_tou_content.setVisibility(View.VISIBLE);
		}
		
		// Fills proculist asynchronously; until it returns, the procuratorate picker has no
		// entries.
		GetProcuList();
	}
	@OnClick(R.id.back)
	public void back(View v){
		finish();
	}
	
	@OnClick(R.id.submit)
	public void Submit(View v){
		
		// With photos, submission waits for the uploads and the Handler calls the form method with
		// typeid 2. Without photos, typeid 1 submits with no photo URLs.
		if(imageList.size()>0){
			UploadImages();
		}else{
			if(type.equals("1")||type.equals("2")){
				AddTip(1);
			}else{
				AddVio(1);
			}
			
		}
		
	}
	


	String[] all_path = null;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println(">requestCode>"+requestCode+">resultCode>"+resultCode);
		// Request codes: 200 is the multi-picker, 1 matches the camera field used by takePhoto,
		// and 10 is ChargeActivity.
		if(resultCode==RESULT_OK){
			if(requestCode==200){
				all_path = data.getStringArrayExtra("all_path");
				ArrayList<String> dataT = new ArrayList<String>();
				for (String string : all_path) {
					dataT.add(string);
				}
				addItem(dataT);
			}else if(requestCode==1){
				ArrayList<String> dataT = new ArrayList<String>();
				// The camera wrote its image to the path takePhoto stored in upLoadimg, so that
				// path is added here.
				dataT.add(upLoadimg);
				addItem(dataT);
			}else if(requestCode==10){
				tv_crime.setText(data.getStringExtra("name"));
				crimeid = data.getStringExtra("id");
			}
		}
	}
	@Override
	protected void HY_activity_refresh(Map<String, String> value) {
		
		
	}
	
	@Override
	protected void HY_activity_return(Map<String, String> value) {
		
		
	}
 
	
	@OnClick(R.id.add)
	public void add(View v){
		if(pwPhoto==null){
			PWphoto();
		}
		pwPhoto.showAtLocation(v, Gravity.CENTER, 0, 0);
	}
	

	private int camera = 1;
	private File tempFile = null;
	private String upLoadimg = "";
	/**
	 * Inflates the photo source popup and wires its three buttons: camera, picker and cancel. Each
	 * button dismisses the popup after acting.
	 */
	public void PWphoto() {
		View v = LayoutInflater.from(activity).inflate(R.layout.popw_get_pohoto, null);
		pwPhoto = new PopupWindow(v,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		pwPhoto.setBackgroundDrawable(new BitmapDrawable());
		TextView tv_photo_camera = (TextView) v.findViewById(R.id.take);
		tv_photo_camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				takePhoto();
				pwPhoto.dismiss();
				
			}
		});
		TextView tv_photo_xc = (TextView) v.findViewById(R.id.get);
		tv_photo_xc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Caps the gallery at eight images. The picker gets the slots left, so with three
				// images held "limit" is "5".
				if(8-imageList.size()==0){
					Toast.makeText(getApplicationContext(), "图片已经选满", Toast.LENGTH_SHORT).show();
				}else{
					Intent i = new Intent("jiancy.ACTION_MULTIPLE_PICK");
					Bundle ex = new Bundle();
					ex.putString("limit", (8-imageList.size())+"");
					i.putExtras(ex);
					startActivityForResult(i, 200);
				}
				pwPhoto.dismiss();
			}
		});
		TextView tv_photo_exit = (TextView) v.findViewById(R.id.cancle);
		tv_photo_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pwPhoto.dismiss();
			}
		});
		
		
	}
	

	
	@OnClick(R.id.ll_procuratorate)
	public void procuratorate(View v){
		// Names are added in proculist order, so the index the picker returns maps back to the
		// same ProcuBean for its id.
		List<String> dataList=new ArrayList<String>();
		for(int i=0;i<proculist.size();i++){
			dataList.add(proculist.get(i).getProcuratoratename());
		}
		WheelPickerPopW.getInstance().show(activity, ll_procuratorate, dataList, new WheelPickerPopWOnClick() {
			
			@Override
			public void suerOnClick(String data, int index) {
				tv_procuratorate.setText(data);
				procuratorateid = proculist.get(index).getProcuratorateid();
			}
		});
		
	}
	
	@OnClick(R.id.ll_charge)
	public void crime(View v){
		// The three crime categories map to ids "1" to "3" for ChargeActivity. Its chosen charge
		// comes back under request code 10.
		List<String> list=new ArrayList<String>();
		list.add("贪污贿赂犯罪");
		list.add("渎职犯罪");
		list.add("侵犯公民民主权利");
		
		WheelPickerPopW.getInstance().show(activity, ll_procuratorate, list, new WheelPickerPopWOnClick() {
			
			@Override
			public void suerOnClick(String data, int index) {
				
				Intent intent = new Intent(getApplicationContext(),ChargeActivity.class);
				if(data.equals("贪污贿赂犯罪")){
					intent.putExtra("id", "1");
				}else if(data.equals("渎职犯罪")){
					intent.putExtra("id", "2");
				}else if(data.equals("侵犯公民民主权利")){
					intent.putExtra("id", "3");
				}
				
				
		        startActivityForResult(intent, 10);
				
				
			}
		});
		
	}
	
	
	
	private void takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		
		// Only when storage is mounted does the camera get an output file, named by the current
		// time in milliseconds under the external storage root. Otherwise a toast shows, but the
		// camera intent still starts without EXTRA_OUTPUT.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			tempFile = new File(Environment.getExternalStorageDirectory(),
					new Date().getTime() + ".jpg");
			upLoadimg = tempFile.getPath();
			Uri uri = Uri.fromFile(tempFile);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		} else {
			Toast.makeText(getApplicationContext(), "SD卡不可用",
					Toast.LENGTH_LONG).show();
		}
		startActivityForResult(intent, camera);
	}
	
	
	/**
	 * imageList and delList are kept in step with the photo views added to lay_img. The delete
	 * handler uses one index to remove the same photo from all three.
	 */
	ArrayList<String> imageList = new ArrayList<String>();
	ArrayList<ImageView> delList = new ArrayList<ImageView>();
	
	/**
	 * Sums the measured heights of every adapter item, each measured with unspecified specs (0,
	 * 0), and sets that total as the view's height. A view with no adapter is left unchanged.
	 */
	public static void setListViewHeightBasedOnChildren(MyGridView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
 
		int totalHeight = 0;
		int len = listAdapter.getCount();
 
		for (int i = 0; i < len; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight()
					;
		}
 
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight ;
		listView.setLayoutParams(params);
	}
 	
	
	
	/**
	 * For each path, inflates a photo item with a thumbnail decoded at 200 by 200 through
	 * Tools.getSmallBitmap and appends it. It records the delete icon and the path, then hides the
	 * add button once eight images are held.
	 */
	public void addItem(List<String> dataList) {
		for (final String path : dataList) {
			View view = LayoutInflater.from(activity).inflate(R.layout.item_photo, null);
			
			final ImageView image = (ImageView) view.findViewById(R.id.photo);
			final ImageView del = (ImageView) view.findViewById(R.id.del);
			delList.add(del);
			Bitmap bitmap = Tools.getSmallBitmap(path, 200, 200);
			image.setImageBitmap(bitmap);
			lay_img.addView(view, lay_img.getChildCount());
			
			del.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
						// Finds the tapped delete icon by identity in delList. Its position is
						// then the index to remove from lay_img, imageList and delList together.
						int index = 0;
						for(ImageView item:delList){
							if(v==item){
								lay_img.removeViewAt(index);
								imageList.remove(index);
								delList.remove(index);
								// delList has just shrunk along with imageList, so this is the
								// same count the add button uses.
								if(8-delList.size()==0){
									lay_add.setVisibility(View.GONE);
								}else{
									lay_add.setVisibility(View.VISIBLE);
								}
								break;
							}
							index++;
						}
					
					
				}
			});
			
			imageList.add(path);
			
			if(8-imageList.size()==0){
				lay_add.setVisibility(View.GONE); 
			}else{
				lay_add.setVisibility(View.VISIBLE); 
			}
		}
		
		
	}
	
	// 尚未完成的上传数量
	int uploadsLeft = 0;
	
	String[] urlList = new String[] {};
	/**
	 * Created as a field while the activity is constructed on the main thread, so handleMessage
	 * runs there and can touch views. It receives one message per successful upload.
	 */
	Handler handle = new Handler(){
		public void handleMessage(android.os.Message msg) {
			uploadsLeft--;
			System.out.println(">>" + uploadsLeft);
			// Runs once the last outstanding upload succeeds, submitting with typeid 2 so the URLs
			// in urlList are used.
			if (uploadsLeft == 0) {
				dismissLoading();
				if(type.equals("1")||type.equals("2")){
					AddTip(2);
				}else{
					AddVio(2);
				}
				
			}
		};
	};
	
	

	/**
	 * Expects at least one image, because it reads imageList.get(0); Submit only calls it when the
	 * list is not empty. For imageList [a, b, a], uploadImageList becomes [a, b], urlList[2] is
	 * "+0", and uploadsLeft is 2.
	 */
	private void UploadImages() {
		showLoading();
		UploadImage uploadImage = new UploadImage();
		// One slot per selected image, so the joining loop in AddTip and AddVio walks every
		// selected photo.
		urlList = new String[imageList.size()];
		System.out.println("-----imageList-----" + imageList.get(0));
		List<String> uploadImageList = new ArrayList<String>();
		uploadImageList.add(imageList.get(0));

		// 提前确认对比得出上传数量，重复的图片记为 "+下标"
		for (int i = 1; i < imageList.size(); i++) {
			boolean ishas = false;
			int j = 0;
			for (String path : uploadImageList) {
				if (path.equals(imageList.get(i))) {
					ishas = true;
					break;
				}
				j++;
			}
			if (ishas) {
				urlList[i] = "+" + j;
			} else {
				uploadImageList.add(imageList.get(i));
			}
		}

		// The field uploadsLeft counts uploads still outstanding. The handler decrements it once per
		// successful upload and submits when it reaches 0.
		uploadsLeft = uploadImageList.size();
		for (int i = 0; i < uploadImageList.size(); i++) {
			// This local is the urlList slot the callback writes the returned submit URL into.
			final int index = i;
			// Each distinct path is uploaded once. In the [a, b, a] example, the replies fill
			// urlList[0] and urlList[1], and slot 2 keeps "+0".
			uploadImage.uploadImage(uploadImageList.get(i),
					AppConfig.NORMAL_URL + "UploadTheImages?pictype="+pictype, activity, new uploadImageCallBack() {

						@Override
						public void getResult(String result) {
							try {
								System.out.println("----URL-------" + AppConfig.NORMAL_URL + "UploadTheImages?pictype="+pictype);
								System.out.println("----reult-------" + result);
								JSONObject jsonObject = new JSONObject(result);
								// Only a response with status "0" stores a URL and sends the
								// countdown message; a refusal ends the sending with its message.
								if ("0".equals(jsonObject.getString("status"))) {
									System.out.println(">>>>>>" + jsonObject.getString("imgurlforshow"));
									urlList[index] = jsonObject
											.getString("imgurlforsubmit");
									// The callback only decrements indirectly, through the
									// Handler, so the countdown and the submit happen on the main
									// thread.
									handle.sendMessage(new Message());
								} else {
									// After a refusal or a parse error no message is sent, so
									// uploadsLeft stays above zero and this round never submits.
									dismissLoading();
									showToast(jsonObject.getString("result"));
								}
							} catch (JSONException e) {
								dismissLoading();
								e.printStackTrace();
							}
						}

					});

		}
		System.out.println("-----urlList-----" + urlList.length);

	}
	// 每次提交先置为 null，拼接后以 "null" 开头，提交时由 substring(4) 去掉
	String imagearr;
	/**
	 * Posts a report to AddTheTip. typeid 2 means photos were uploaded and their URLs are joined
	 * from urlList, and typeid 1 means there are none.
	 */
	private void AddTip(int typeid){
		showLoading();
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params=new RequestParams();
		params.add("userid", MySharedPreference.get("userid", "", getApplicationContext()));
		params.add("tiptype", type);
		params.add("procuratorateid", procuratorateid);
		params.add("crimeid", crimeid);
		params.add("content", et_content.getText().toString());
		if(typeid==2){
			imagearr = null;
			int k = 0;
			for(String item:urlList){
				// The first entry is appended without a separator. The leading "null" set above
				// is cut off below by substring(4).
				if(k==0){
					imagearr += item;
				}else{
					// Empty slots are skipped. A "+j" entry is replaced by the URL held in
					// urlList[j].
					if(item!=null){
						if(item.contains("+")){
							// For [urlA, urlB, "+0"] the string becomes "nullurlA,urlB,urlA", and
							// substring(4) below turns it into "urlA,urlB,urlA".
							int num = Integer.valueOf(item.replace("+", ""));
							imagearr +=","+urlList[num];
						}else{
							imagearr +=","+item;
						}
					}
					
				}
				k++;
			}
		}else{
			imagearr = "";
		}
		
		// With typeid 1 imagearr is "", so the photos parameter is not sent at all.
		if(!imagearr.equals("")){
			params.add("photos", imagearr.substring(4,imagearr.length()));
		}
		
		params.add("name", et_name.getText().toString());
		params.add("phone", et_phone.getText().toString());
		params.add("linkaddress", et_address.getText().toString());
		params.add("Memo", et_memo.getText().toString());
		params.add("cardid", et_id.getText().toString());
		params.add("email", et_email.getText().toString());
		System.out.println(AppConfig.NORMAL_URL+"AddTheTip?"+params.toString());
		asyncHttpClient.post(AppConfig.NORMAL_URL+"AddTheTip?", params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				dismissLoading();
				String result = new String(arg2);
				System.out.println(">>>>>>"+result);
				try {
					JSONObject jsonObject=new JSONObject(result);
					// Status 0 shows the accepted tip number. Confirming tells ReportActivity to
					// finish through postActivity and closes this screen, while any other status
					// shows the server's result text.
					int status = Integer.parseInt(jsonObject.getString("status"));
					switch (status) {
					case 0:
						
						
						MyDialog dialog=new MyDialog(activity, 1, "举报成功！", "受理单号："+jsonObject.getString("tipno"), new MyDialogOnClick() {
							
							@Override
							public void sureOnClick(View v) {
								postActivity(new Class[]{ReportActivity.class}, ACTIVITY_FINISH,null);
								finish();
							}
							
							@Override
							public void cancleOnClick(View v) {
								
							}
						});
						dialog.show();
						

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
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				dismissLoading();
				showToast("服务器繁忙");
			}
		});
	}
	
	/**
	 * Posts a complaint to AddTheVio. It joins photo URLs the same way as AddTip, but takes its
	 * text from et_tou_content and sends no tiptype or crimeid.
	 */
	private void AddVio(int typeid){
		showLoading();
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params=new RequestParams();
		params.add("userid", MySharedPreference.get("userid", "", getApplicationContext()));
		params.add("procuratorateid", procuratorateid);
		params.add("content", et_tou_content.getText().toString());
		
		if(typeid==2){
			imagearr = null;
			int k = 0;
			for(String item:urlList){
				if(k==0){
					imagearr += item;
				}else{
					if(item!=null){
						if(item.contains("+")){
							int num = Integer.valueOf(item.replace("+", ""));
							imagearr +=","+urlList[num];
						}else{
							imagearr +=","+item;
						}
					}
				}
				k++;
			}
		}else{
			imagearr = "";
		}
		// Unlike AddTip, an empty photos parameter is always sent when there are no images.
		if(imagearr.equals("")){
			params.add("photos", "");
		}else{
			params.add("photos", imagearr.substring(4,imagearr.length()));
		}
		
		
		params.add("name", et_name.getText().toString());
		params.add("phone", et_phone.getText().toString());
		params.add("linkaddress", et_address.getText().toString());
		params.add("Memo", et_memo.getText().toString());
		params.add("cardid", et_id.getText().toString());
		params.add("email", et_email.getText().toString());
		System.out.println(AppConfig.NORMAL_URL+"AddTheVio?"+params.toString());
		asyncHttpClient.post(AppConfig.NORMAL_URL+"AddTheVio?", params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				dismissLoading();
				String result = new String(arg2);
				System.out.println(">>>>>>"+result);
				try {
					JSONObject jsonObject=new JSONObject(result);
					int status = Integer.parseInt(jsonObject.getString("status"));
					switch (status) {
					case 0:
						
						
						// On success the dialog shows the complaint number from "viono" instead of
						// "tipno".
						MyDialog dialog=new MyDialog(activity, 1, "投诉成功！", "受理单号："+jsonObject.getString("viono"), new MyDialogOnClick() {
							
							@Override
							public void sureOnClick(View v) {
								postActivity(new Class[]{ReportActivity.class}, ACTIVITY_FINISH,null);
								finish();
							}
							
							@Override
							public void cancleOnClick(View v) {
								
							}
						});
						dialog.show();
						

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
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				dismissLoading();
				showToast("服务器繁忙");
			}
		});
	}
	
	
	
	/**
	 * Requests the procuratorate list with no parameters. On status 0 it parses the "result" JSON
	 * array into ProcuBean objects and appends them to proculist; otherwise it shows the server
	 * message.
	 */
	private void GetProcuList(){
		showLoading();
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params=new RequestParams();
		
		System.out.println(AppConfig.NORMAL_URL+"GetProcuList?"+params.toString());
		asyncHttpClient.post(AppConfig.NORMAL_URL+"GetProcuList?", params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				dismissLoading();
				String result = new String(arg2);
				System.out.println(">>>>>>"+result);
				try {
					JSONObject jsonObject=new JSONObject(result);
					int status = Integer.parseInt(jsonObject.getString("status"));
					switch (status) {
					case 0:
						Gson gson=new Gson();
						// A TypeToken is needed because List<ProcuBean>.class does not exist at
						// runtime, and Gson needs the element type to build ProcuBean objects.
						Type type = new TypeToken<List<ProcuBean>>(){}.getType();
						List<ProcuBean> ProcuList=new ArrayList<ProcuBean>();
						ProcuList=gson.fromJson(jsonObject.getString("result"), type);
						// Appends rather than replaces. Only the single call from HY_init fills
						// the list.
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
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				dismissLoading();
				showToast("服务器繁忙");
			}
		});
	}
	/**
	 * Read by the procuratorate picker, whose returned index is used against this list.
	 */
	List<ProcuBean> proculist = new ArrayList<ProcuBean>();
	
}
