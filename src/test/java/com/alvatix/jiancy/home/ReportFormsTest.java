/*
 * Robolectric tests for the report hub opened from the home tab's ll_dong tile and for the forms
 * it leads to: real-name and anonymous tips, complaints, appeals, and the multiple-image picker.
 * Helpers open the hub and wait for its notice WebView, open a form, and choose a procuratorate on
 * a wheel. Child screens such as ChargeActivity or CaseTypeActivity are driven to a result, which
 * result() then delivers to the form in place of Android's own routing. Photos come either from
 * takePhoto, which writes a real PNG where the camera intent points, or from the Gallery provider
 * registered under MediaStore's authority. Each submission is checked against the last row of the
 * backend's tips table and the text of the dialog that follows.
 */
package com.alvatix.jiancy.home;

import static com.alvatix.jiancy.App.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.alvatix.jiancy.App;
import com.alvatix.jiancy.MainActivity;
import com.alvatix.jiancy.R;
import com.alvatix.jiancy.widget.MultiplePickActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ReportFormsTest {

	@After
	public void settle() throws Exception {
		App.settle();
	}

	/** The device's pictures, as MediaStore lists them. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static so a test can set it before registering the provider. Each query ignores its uri,
		 * selection and sort and returns one DATA column with one row per path; an empty array
		 * yields an empty cursor.
		 */
		static String[] paths = {};

		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			for (String path : paths) cursor.addRow(new Object[] { path });
			return cursor;
		}
		/**
		 * getType, insert, delete and update do nothing and return null or 0.
		 */
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	static String image(File file) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			// An 8x8 ARGB PNG at quality 100 gives a non-empty image file. The stream is closed by
			// try-with-resources before the path is returned.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getPath();
	}

	static void tap(int id) {
		// Clicks a view inside the application's most recent popup window, which here is the menu
		// opened by the form's add button.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
	}

	/** Hands a finished screen's result back to the screen that started it, as Android does. */
	static void result(Activity host, Activity child) {
		// The child's own launch intent is passed as the request, which Robolectric matches
		// against the host's started activities to recover the request code.
		shadowOf(host).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	static void tapRow(ListView list, int row) {
		// The wait needs more rows than the index, so row 3 waits for at least four. The click
		// then targets the adapter position shifted past the headers, so with one header, row 1 is
		// position 2.
		until(() -> rows(list) > row);
		list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list).performClick();
	}

	/** The report hub from its tile on the home tab, its first notice read, then the given tab's notice. */
	static ReportActivity openReport(MainActivity main, int tab, int web, String page) {
		// The hub's first notice must load before switching tabs. String.valueOf turns a null URL
		// into "null", so the suffix check stays false instead of throwing while the page is still
		// unset.
		click(main.getLocalActivityManager().getActivity("home"), R.id.ll_dong);
		ReportActivity report = next(ReportActivity.class);
		until(() -> ((WebView) report.findViewById(R.id.web)).getUrl() != null);
		click(report, tab);
		until(() -> String.valueOf(((WebView) report.findViewById(web)).getUrl()).endsWith("/pages/" + page));
		return report;
	}

	static WriteReportActivity openForm(ReportActivity report, int entry) {
		// Split from blankForm so a test can submit before any procuratorate is chosen.
		WriteReportActivity form = blankForm(report, entry);
		chooseProcuratorate(form);
		return form;
	}

	static WriteReportActivity blankForm(ReportActivity report, int entry) {
		click(report, entry);
		WriteReportActivity form = next(WriteReportActivity.class);
		// The procuratorate wheel draws from proculist, which fills asynchronously.
		until(() -> !form.proculist.isEmpty());
		return form;
	}

	static void chooseProcuratorate(WriteReportActivity form) {
		click(form, R.id.ll_procuratorate);
		// Wheel index 1 should show 城东区人民检察院, which the submitted tips record as procuratorateid
		// "2".
		pick(R.id.wheel, 1);
		assertEquals("城东区人民检察院", text(form, R.id.tv_procuratorate));
	}

	/** 拍照: the camera writes the picture where the form asked, and reports back. */
	static void takePhoto(WriteReportActivity form) throws Exception {
		// The camera's EXTRA_OUTPUT Uri is read and a real PNG written at its path. An OK result
		// with null data is then returned, so the form must find the picture by the path it chose.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(form, R.id.add);
		tap(R.id.take);
		Intent camera = nextIntent();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		image(new File(out.getPath()));
		shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
	}

	static AlertDialog dialogAfter(Runnable action) {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		action.run();
		// ProgressDialog is an AlertDialog subclass, so a sending spinner would otherwise satisfy
		// the wait. Only a new, non-progress dialog ends it.
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != before && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String words(AlertDialog dialog) {
		// The "" forces string concatenation, and a null title or message appears as "null" in the
		// joined text.
		return shadowOf(dialog).getTitle() + "" + shadowOf(dialog).getMessage();
	}

	static Map<String, Object> lastTip() {
		// The newest row is taken as the submission just made; an empty tips table makes get(-1)
		// throw.
		List<Map<String, Object>> tips = backend.rows("tips");
		return tips.get(tips.size() - 1);
	}

	@Test
	public void realNameReportWithTwoPhotos() throws Exception {
		// The logged-in user files a real-name tip. Charge wheel index 0 and charge row 1 give
		// 受贿罪, saved as crimeid "102".
		MainActivity main = login("13800000001", "123456");
		ReportActivity report = openReport(main, R.id.ll_dayaoan, R.id.web, "report_notice");
		WriteReportActivity form = openForm(report, R.id.ll_shiming);
		click(form, R.id.ll_charge);
		pick(R.id.wheel, 0);
		ChargeActivity charge = next(ChargeActivity.class);
		tapRow((ListView) charge.findViewById(R.id.list), 1);
		result(form, charge);
		assertEquals("受贿罪", text(form, R.id.tv_crime));

		takePhoto(form);
		// Registering Gallery under MediaStore.AUTHORITY makes the picker's image query return
		// this one temp PNG.
		Gallery.paths = new String[] { image(File.createTempFile("gallery", ".png")) };
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		click(form, R.id.add);
		tap(R.id.get);
		Intent pickIntent = nextIntent();
		// The pick intent is resolved through the package manager, not built with a class, so it
		// must reach MultiplePickActivity by intent filter. The limit travels as the string "7".
		assertEquals(MultiplePickActivity.class.getName(),
				form.getPackageManager().resolveActivity(pickIntent, 0).activityInfo.name);
		assertEquals("7", pickIntent.getExtras().getString("limit"));
		MultiplePickActivity picker = Robolectric.buildActivity(MultiplePickActivity.class, new Intent(pickIntent)).setup().get();
		((GridView) picker.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
		click(picker, R.id.btn_ok);
		// The picker's result goes back with the pick intent as the request, just as result() does
		// for other children.
		shadowOf(form).receiveResult(pickIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals(2, ((android.view.ViewGroup) form.findViewById(R.id.lay_img)).getChildCount());

		type(form, R.id.et_content, "某局长收受工程款");
		type(form, R.id.et_name, "张三");
		type(form, R.id.et_phone, "13800000001");
		AlertDialog dialog = dialogAfter(() -> click(form, R.id.submit));
		Map<String, Object> tip = lastTip();
		// The dialog quotes the server-assigned themsgNo from the saved row. msgtype, userid and
		// tiptype are all "1" for a logged-in real-name tip.
		assertEquals("举报成功！受理单号：" + tip.get("themsgNo"), words(dialog));
		assertEquals("1", tip.get("msgtype"));
		assertEquals("1", tip.get("userid"));
		assertEquals("1", tip.get("tiptype"));
		assertEquals("2", tip.get("procuratorateid"));
		assertEquals("102", tip.get("crimeid"));
		// The camera photo and the gallery photo each become one comma-separated path under
		// /files/.
		String[] photos = tip.get("photos").toString().split(",");
		assertEquals(2, photos.length);
		for (String photo : photos) assertTrue(photo, photo.startsWith("/files/"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming the dialog finishes both the form and the hub.
		assertTrue(form.isFinishing() && report.isFinishing());
	}

	@Test
	public void anonymousReportWithoutPhotos() throws Exception {
		// Without login, the anonymous entry hides ll_userinfor and saves tiptype "2". Charge
		// wheel index 2 with row 0 gives crimeid "301", and no photos key is stored.
		MainActivity main = start();
		ReportActivity report = openReport(main, R.id.ll_dayaoan, R.id.web, "report_notice");
		WriteReportActivity form = openForm(report, R.id.ll_niming);
		assertEquals(View.GONE, form.findViewById(R.id.ll_userinfor).getVisibility());
		click(form, R.id.ll_charge);
		pick(R.id.wheel, 2);
		ChargeActivity charge = next(ChargeActivity.class);
		tapRow((ListView) charge.findViewById(R.id.list), 0);
		result(form, charge);
		type(form, R.id.et_content, "派出所非法拘禁");
		AlertDialog dialog = dialogAfter(() -> click(form, R.id.submit));
		assertTrue(words(dialog).contains("受理单号：" + lastTip().get("themsgNo")));
		assertEquals("2", lastTip().get("tiptype"));
		assertEquals("301", lastTip().get("crimeid"));
		assertEquals(null, lastTip().get("photos"));
	}

	@Test
	public void complaintWithACameraPhoto() throws Exception {
		MainActivity main = login("13800000001", "123456");
		// The ll_xingshian tab loads complaint_notice into web3. Its ll_next_go entry reuses
		// WriteReportActivity titled 投诉 with no charge row, and saves msgtype "3" with exactly one
		// .jpg path.
		ReportActivity report = openReport(main, R.id.ll_xingshian, R.id.web3, "complaint_notice");
		WriteReportActivity form = openForm(report, R.id.ll_next_go);
		assertEquals("投诉", text(form, R.id.tv_title));
		assertEquals(View.GONE, form.findViewById(R.id.ll_charge).getVisibility());
		takePhoto(form);
		type(form, R.id.et_tou_content, "窗口人员态度恶劣");
		AlertDialog dialog = dialogAfter(() -> click(form, R.id.submit));
		Map<String, Object> vio = lastTip();
		assertEquals("投诉成功！受理单号：" + vio.get("themsgNo"), words(dialog));
		assertEquals("3", vio.get("msgtype"));
		assertTrue(vio.get("photos").toString().matches("/files/\\d+\\.jpg"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(form.isFinishing() && report.isFinishing());
	}

	@Test
	public void appeal() throws Exception {
		MainActivity main = login("13800000001", "123456");
		ReportActivity report = openReport(main, R.id.ll_zfboan, R.id.web2, "appeal_notice");
		click(report, R.id.ll_next);
		// The appeal form has its own activity and a Submit button with a capital S.
		ComplaintActivity form = next(ComplaintActivity.class);
		click(form, R.id.casetype);
		CaseTypeActivity casetype = next(CaseTypeActivity.class);
		tapRow((ListView) casetype.findViewById(R.id.list), 0);
		result(form, casetype);
		click(form, R.id.sex);
		SelectSexActivity sex = next(SelectSexActivity.class);
		click(sex, R.id.ll_nv);
		result(form, sex);
		click(form, R.id.type);
		SelectTypeActivity type = next(SelectTypeActivity.class);
		click(type, R.id.ll_nan);
		result(form, type);
		click(form, R.id.birth);
		// Wheel indexes 90, 4 and 9 show 1990年5月10日 and save claimantbirth "1990-5-10". Month and
		// day are index plus one, and year index 90 maps to 1990.
		pick(R.id.wheel_year, 90, R.id.wheel_month, 4, R.id.wheel_day, 9);
		assertEquals("刑事申诉", text(form, R.id.tv_casetype));
		assertEquals("女", text(form, R.id.tv_sex));
		assertEquals("自然人", text(form, R.id.tv_type));
		assertEquals("1990年5月10日", text(form, R.id.tv_yers));
		ListView docs = form.findViewById(R.id.list);
		tapRow(docs, 0);
		// Document rows 0 and 3 are saved as lawdocs "1,4", each id one above its row index.
		tapRow(docs, 3);
		type(form, R.id.et_content, "原判决认定事实不清");
		type(form, R.id.et_name, "张三");
		AlertDialog dialog = dialogAfter(() -> click(form, R.id.Submit));
		Map<String, Object> claim = lastTip();
		// The appeal dialog breaks the line before the number and saves msgtype "2". The female
		// choice is stored as claimantsex "2", and ll_nan on the type screen as claimanttype "1"
		// (自然人).
		assertEquals("提交成功\n受理单号：" + claim.get("themsgNo"), words(dialog));
		assertEquals("2", claim.get("msgtype"));
		assertEquals("1", claim.get("casetypeid"));
		assertEquals("1,4", claim.get("lawdocs"));
		assertEquals("1990-5-10", claim.get("claimantbirth"));
		assertEquals("2", claim.get("claimantsex"));
		assertEquals("1", claim.get("claimanttype"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(form.isFinishing() && report.isFinishing());
	}

	@Test
	public void refusalsShowTheServersMessage() throws Exception {
		MainActivity main = login("13800000001", "123456");
		// Each form refuses with a toast before sending anything, and the tips count taken here
		// must be unchanged at the end.
		int filed = backend.rows("tips").size();
		ReportActivity report = openReport(main, R.id.ll_dayaoan, R.id.web, "report_notice");
		WriteReportActivity tip = openForm(report, R.id.ll_shiming);
		assertEquals("请填写举报内容", toastAfter(() -> click(tip, R.id.submit)));
		click(report, R.id.ll_xingshian);
		WriteReportActivity vio = openForm(report, R.id.ll_next_go);
		assertEquals("请填写投诉内容", toastAfter(() -> click(vio, R.id.submit)));
		click(report, R.id.ll_next);
		ComplaintActivity claim = next(ComplaintActivity.class);
		type(claim, R.id.et_content, "原判决认定事实不清");
		assertEquals("请选择案件类型", toastAfter(() -> click(claim, R.id.Submit)));
		assertEquals(filed, backend.rows("tips").size());
	}

	@Test
	public void sendingAgainAfterARefusalFilesOnlyTheNewPhotos() throws Exception {
		MainActivity main = login("13800000001", "123456");
		ReportActivity report = openReport(main, R.id.ll_dayaoan, R.id.web, "report_notice");
		WriteReportActivity tip = blankForm(report, R.id.ll_shiming);
		takePhoto(tip);
		type(tip, R.id.et_content, "某局长收受工程款");
		// The first submit is refused for lacking a procuratorate. After one is chosen, the resent
		// tip holds a single path, since the pattern allows no comma.
		assertEquals("请选择检察院", toastAfter(() -> click(tip, R.id.submit)));
		chooseProcuratorate(tip);
		dialogAfter(() -> click(tip, R.id.submit));
		assertTrue(lastTip().get("photos").toString().matches("/files/\\d+\\.jpg"));
		// a complaint refused without a photo, then sent with one
		click(report, R.id.ll_xingshian);
		WriteReportActivity vio = blankForm(report, R.id.ll_next_go);
		type(vio, R.id.et_tou_content, "窗口人员态度恶劣");
		// Here the refusal comes before any photo is taken, and the later send still carries
		// exactly one path.
		assertEquals("请选择检察院", toastAfter(() -> click(vio, R.id.submit)));
		chooseProcuratorate(vio);
		takePhoto(vio);
		dialogAfter(() -> click(vio, R.id.submit));
		assertTrue(lastTip().get("photos").toString().matches("/files/\\d+\\.jpg"));
	}

	@Test
	public void pickerKeepsToItsLimit() throws Exception {
		Gallery.paths = new String[] { "/sdcard/a.jpg", "/sdcard/b.jpg" };
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		// With limit "1", a second tap is refused with a toast, and the OK result's all_path array
		// holds only the first path.
		Intent intent = new Intent("jiancy.ACTION_MULTIPLE_PICK").putExtra("limit", "1");
		MultiplePickActivity picker = Robolectric.buildActivity(MultiplePickActivity.class, intent).setup().get();
		GridView grid = picker.findViewById(R.id.gridview);
		grid.performItemClick(null, 0, 0);
		assertEquals("最多选择1张图片", toastAfter(() -> grid.performItemClick(null, 1, 1)));
		click(picker, R.id.btn_ok);
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals("/sdcard/a.jpg", String.join(",", shadowOf(picker).getResultIntent().getStringArrayExtra("all_path")));
	}

	@Test
	public void aRefusedNoticeEndsTheLoading() throws Exception {
		MainActivity main = start();
		// Removing the states rows with statetype "1" leaves the hub's first notice with nothing
		// to load. The test expects a toast and a dismissed loading dialog.
		backend.rows("states").removeIf(s -> "1".equals(s.get("statetype")));
		click(main.getLocalActivityManager().getActivity("home"), R.id.ll_dong);
		next(ReportActivity.class);
		until(() -> "没有该说明".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aRefusedPhotoEndsTheSendingWithItsMessage() throws Exception {
		MainActivity main = start();
		ReportActivity report = openReport(main, R.id.ll_dayaoan, R.id.web, "report_notice");
		WriteReportActivity form = openForm(report, R.id.ll_niming);
		// the camera hands back an empty picture
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(form, R.id.add);
		tap(R.id.take);
		Intent camera = nextIntent();
		// createNewFile leaves a zero-length file at the output path. Submitting then yields a
		// toast and closes the sending dialog.
		new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).createNewFile();
		shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
		type(form, R.id.et_content, "派出所非法拘禁");
		assertEquals("图片是空的", toastAfter(() -> click(form, R.id.submit)));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
