/*
 * Robolectric tests of the 服务 tab's features: public legal documents, the lawyer's file reading
 * and meeting booking, case-progress queries, archive queries and the user's own cases with their
 * unread dots. The static helpers play the device's part. upload walks the camera or gallery, then
 * the crop app, and waits for the slot's image. cropWithoutBitmap answers the crop with no bitmap.
 * dialogAfter catches the next real dialog, and last reads the newest backend row, so a test can
 * compare what the form filed with what the dialog says. The form tests share one order: pick a
 * procuratorate, upload, submit, read the dialog, confirm, then check the filed row.
 */
package com.alvatix.jiancy.service;

import static com.alvatix.jiancy.App.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvatix.jiancy.App;
import com.alvatix.jiancy.MainActivity;
import com.alvatix.jiancy.R;
import com.alvatix.jiancy.login.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

	@After
	public void settle() throws Exception {
		App.settle();
	}

	static ServiceActivity serviceTab(MainActivity main) {
		click(main, R.id.tab_service);
		// The tab's screen runs inside MainActivity, so it is looked up by its id "service" in the
		// LocalActivityManager rather than taken as a started activity.
		return (ServiceActivity) main.getLocalActivityManager().getActivity("service");
	}

	static View popup() {
		// The newest PopupWindow is the chooser a slot opens, holding the take and get buttons.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	static File picture(File file) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			// An 8x8 JPEG gives the screen a real image file to read; try-with-resources closes
			// the stream before the file is returned.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	/** A document for a slot: photographed (or picked from the gallery), cropped and uploaded; the host's answers handed in. */
	static void upload(Activity screen, int slot, int image, boolean camera) throws Exception {
		// External storage is marked mounted before the slot is clicked.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(screen, slot);
		popup().findViewById(camera ? R.id.take : R.id.get).performClick();
		Intent asked = nextIntent();
		if (camera) {
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.getAction());
			// The camera intent names its output file in EXTRA_OUTPUT, so the photo is written
			// there and the result carries null data, like a camera that writes to the given file.
			picture(new File(((Uri) asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
			shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, null);
		} else {
			assertEquals(Intent.ACTION_PICK, asked.getAction());
			// The gallery branch hands back a temp JPEG as the result's data Uri.
			Uri chosen = Uri.fromFile(picture(File.createTempFile("gallery", ".jpg")));
			shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(chosen));
		}
		Intent crop = nextIntent();
		// Both branches next ask the crop app, whose reply here carries a 200x200 bitmap under
		// "data".
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(screen).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
		// the reply is shown in the slot's picture
		until(() -> screen.findViewById(image).getTag() != null);
	}

	/** The crop app answers with extras but no bitmap (as one that hands back a URI does): the screen carries on. */
	static void cropWithoutBitmap(Activity screen, int slot) throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(screen, slot);
		popup().findViewById(R.id.take).performClick();
		Intent asked = nextIntent();
		// This first half follows the camera path of upload.
		Uri photo = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		picture(new File(photo.getPath()));
		shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, null);
		// The crop reply has only EXTRA_OUTPUT and no "data" bitmap. idle() runs the queued work,
		// so the screen has handled it before the caller uploads into the same slot.
		shadowOf(screen).receiveResult(nextIntent(), Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, photo));
		idle();
	}

	static AlertDialog dialogAfter(Runnable action) {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		action.run();
		// The latest dialog must differ from the one seen before and must not be a ProgressDialog,
		// which is an AlertDialog subclass a submit can show while it waits.
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != before && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void confirm(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	static Map<String, Object> last(String table) {
		List<Map<String, Object>> rows = backend.rows(table);
		// The newest row is the last one; an empty table makes get(-1) throw.
		return rows.get(rows.size() - 1);
	}

	static View row(ListView list, int row) {
		// Header views are skipped, so row 0 is the first data row; a null convertView builds the
		// row fresh from the adapter's current data.
		return list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list);
	}

	/** Back on a screen: Android resumes it (and the main screen its tab). */
	static void resume(Activity screen) {
		// Pausing then resuming is how a screen is brought back, and idle() lets the work started
		// by onResume run before the checks.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(screen);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(screen);
		idle();
	}

	@Test
	public void publicLegalDocuments() throws Exception {
		ServiceActivity service = serviceTab(start());
		click(service, R.id.lay_life);
		next(LifeServiceActivity.class);
		// 生活服务 is opened first, and the test waits until service.list holds three entries, the
		// choices the lay_ppwsgk picker offers.
		until(() -> service.list.size() == 3);
		click(service, R.id.lay_ppwsgk);
		pick(R.id.wheel, 0);
		LegalDocListActivity docs = next(LegalDocListActivity.class);
		ListView list = docs.findViewById(R.id.list);
		// The first page has 10 rows and load-more adds the one left, for 11; a pull-down reloads
		// the first page of 10.
		until(() -> rows(list) == 10);
		loadMore(list);
		until(() -> rows(list) == 11);
		pullDown(list);
		until(() -> rows(list) == 10);
		row(list, 0).performClick();
		LegalDocDetaileActivity doc = next(LegalDocDetaileActivity.class);
		WebView web = doc.findViewById(R.id.web);
		until(() -> web.getUrl() != null);
		// Row 0 opens a detail screen whose WebView loads a URL ending in /pages/legaldoc-1-1.
		assertTrue(web.getUrl().endsWith("/pages/legaldoc-1-1"));

		// a document no longer on the public net: the refusal's msg
		click(service, R.id.lay_ppwsgk);
		// The second wheel entry lists two documents, and the second of those is refused with a
		// toast.
		pick(R.id.wheel, 1);
		ListView other = next(LegalDocListActivity.class).findViewById(R.id.list);
		until(() -> rows(other) == 2);
		row(other, 1).performClick();
		next(LegalDocDetaileActivity.class);
		until(() -> "该文书已不在公开网上".equals(ShadowToast.getTextOfLatestToast()));

		// a load-more that fails leaves the list ready to load the same page again
		loadMoreAfterAFailure(list, "GetLegalDocListFromPublicNetMsgByCourtStr", 11);
	}

	/** 上传材料 then 申请事项, from a lawyer's entry; the filed application. */
	static Map<String, Object> lawyerApplication(UploadDataActivity form) throws Exception {
		// The procuratorate list must be loaded before the picker opens; index 1 is filed as
		// procuratorateid "2".
		until(() -> !form.proculist.isEmpty());
		click(form, R.id.ll_procuratorate);
		pick(R.id.wheel, 1);
		// Without a licence the submit only toasts, and the form stays open.
		assertEquals("请上传律师证", toastAfter(() -> click(form, R.id.submit)));
		// A crop answer without a bitmap comes before the real upload in the same slot, so the
		// slot must still accept the later upload.
		cropWithoutBitmap(form, R.id.ll_lvshizheng);
		upload(form, R.id.ll_lvshizheng, R.id.iv_lvshizheng, true);
		upload(form, R.id.ll_shouquanshu, R.id.iv_shouquanshu, false);
		upload(form, R.id.ll_gonghan, R.id.iv_gonghan, true);
		click(form, R.id.submit);
		// Submitting finishes the form at once and opens the matters screen, so no wait is needed.
		assertTrue(form.isFinishing());
		LawyerAppointment matters = next(LawyerAppointment.class);
		type(matters, R.id.et_casename, "王某盗窃案");
		type(matters, R.id.et_username, "王某");
		assertEquals("请输入选择事项", toastAfter(() -> click(matters, R.id.submit)));
		ListView list = matters.findViewById(R.id.list);
		// Row 1 is clicked before row 0, and matters is filed as "2,1", in the order the rows were
		// clicked.
		row(list, 1).performClick();
		row(list, 0).performClick();
		type(matters, R.id.et_memo, "下周一上午");
		AlertDialog dialog = dialogAfter(() -> click(matters, R.id.submit));
		// The row is read before confirming, because the dialog title carries its markingid.
		Map<String, Object> apply = last("markings");
		assertEquals("提交成功\n受理单号：" + apply.get("markingid"), shadowOf(dialog).getTitle().toString());
		confirm(dialog);
		assertTrue(matters.isFinishing());
		// The lawyer account logged in above is filed as userid "2".
		assertEquals("2", apply.get("userid"));
		assertEquals("2", apply.get("procuratorateid"));
		assertEquals("2,1", apply.get("matters"));
		assertEquals("下周一上午", apply.get("remark"));
		for (String key : new String[] {"lawyerlicense", "proxyletter", "lawyerletter"}) {
			// Each of the three uploads is stored as a server path under /files/.
			assertTrue(key, apply.get(key).toString().startsWith("/files/"));
		}
		return apply;
	}

	@Test
	public void lawyerReadsTheFiles() throws Exception {
		ServiceActivity citizen = serviceTab(login("13800000001", "123456"));
		// The citizen account is refused with a toast; the lawyer account opens the form.
		assertEquals("该功能仅对认证律师开放", toastAfter(() -> click(citizen, R.id.lay_yuejuan)));
		ServiceActivity lawyer = serviceTab(login("13800000002", "654321"));
		click(lawyer, R.id.lay_yuejuan);
		UploadDataActivity form = opened(UploadDataActivity.class);
		lawyerApplication(form);
	}

	@Test
	public void lawyerBooksAMeeting() throws Exception {
		ServiceActivity guest = serviceTab(start());
		click(guest, R.id.lay_yuyue);
		// A guest with no login is sent to LoginActivity instead of the form.
		next(LoginActivity.class);
		ServiceActivity lawyer = serviceTab(login("13800000002", "654321"));
		click(lawyer, R.id.lay_yuyue);
		UploadDataActivity form = next(UploadDataActivity.class);
		lawyerApplication(form);
	}

	@Test
	public void lawyerQueriesCaseProgress() throws Exception {
		ServiceActivity lawyer = serviceTab(login("13800000002", "654321"));
		click(lawyer, R.id.lay_xianchengchaxun);
		ProgressQueryActivity form = opened(ProgressQueryActivity.class);
		until(() -> !form.proculist.isEmpty());
		click(form, R.id.ll_siyuan);
		pick(R.id.wheel, 0);
		// Index 0 shows 市人民检察院 and is filed as procuratorateid "1".
		assertEquals("市人民检察院", text(form, R.id.tv_procuratorate));
		assertEquals("请上传律师执业证、授权委托书和律师事务所公函", toastAfter(() -> click(form, R.id.btn_submit)));
		cropWithoutBitmap(form, R.id.rl_lvshizheng);
		upload(form, R.id.rl_lvshizheng, R.id.iv_lvshizheng, true);
		upload(form, R.id.rl_shouquanshu, R.id.iv_shouquanshu, true);
		upload(form, R.id.rl_gonghan, R.id.iv_gonghan, false);
		AlertDialog dialog = dialogAfter(() -> click(form, R.id.btn_submit));
		// This form reports success in the dialog's message, not its title.
		assertEquals("您的申请已受理，我们将在三个工作日内答复您受理结果", shadowOf(dialog).getMessage().toString());
		Map<String, Object> apply = last("checkapplies");
		assertEquals("1", apply.get("procuratorateid"));
		assertTrue(apply.get("lawyerletter").toString().startsWith("/files/"));
		confirm(dialog);
		assertTrue(form.isFinishing());
	}

	@Test
	public void archiveQuery() throws Exception {
		ServiceActivity service = serviceTab(login("13800000001", "123456"));
		click(service, R.id.lay_danganchaxun);
		FileQueryActivity notice = next(FileQueryActivity.class);
		WebView web = notice.findViewById(R.id.web);
		until(() -> web.getUrl() != null);
		assertTrue(web.getUrl().endsWith("/pages/filequery"));
		// The first ll_xy click is undone by the second, so the notice toast shows first and the
		// procuratorate toast only after the notice has been ticked again.
		click(notice, R.id.ll_xy);
		assertEquals("请阅读查询须知", toastAfter(() -> click(notice, R.id.tv_next)));
		click(notice, R.id.ll_xy);
		assertEquals("请选择检察院", toastAfter(() -> click(notice, R.id.tv_next)));
		until(() -> !notice.proculist.isEmpty());
		click(notice, R.id.ll_procura);
		pick(R.id.wheel, 1);
		click(notice, R.id.tv_next);
		GoFileQueryActivity form = next(GoFileQueryActivity.class);

		type(form, R.id.et_name, "某建设有限公司");
		type(form, R.id.et_appreason, "参加工程投标");
		click(form, R.id.tv_start);
		// Indices 110, 0, 0 show as 2010年1月1日 and are filed as 2010-1-1; indices 116, 11, 30 are
		// filed as 2016-12-31.
		pick(R.id.wheel_year, 110, R.id.wheel_month, 0, R.id.wheel_day, 0);
		click(form, R.id.tv_end);
		pick(R.id.wheel_year, 116, R.id.wheel_month, 11, R.id.wheel_day, 30);
		assertEquals("2010年1月1日", text(form, R.id.tv_start));
		cropWithoutBitmap(form, R.id.iv_appletter);
		upload(form, R.id.iv_appletter, R.id.iv_appletter, true);
		upload(form, R.id.iv_appbusinesslicense, R.id.iv_appbusinesslicense, false);
		upload(form, R.id.iv_file1, R.id.iv_file1, true);
		// tv_add opens a second bid-document slot, iv_file2, so biddocs is filed as two
		// comma-joined paths.
		click(form, R.id.tv_add);
		upload(form, R.id.iv_file2, R.id.iv_file2, false);
		upload(form, R.id.iv_agentcardphoto, R.id.iv_agentcardphoto, true);
		type(form, R.id.et_agentname, "刘某");
		type(form, R.id.et_agentphone, "13900000003");
		AlertDialog dialog = dialogAfter(() -> click(form, R.id.tv_submit));
		Map<String, Object> apply = last("queryapplies");
		assertEquals("提交成功!", shadowOf(dialog).getTitle().toString());
		assertEquals("受理单号：" + apply.get("queryqpplyid"), shadowOf(dialog).getMessage().toString());
		assertEquals("2", apply.get("procuratorateid"));
		assertEquals("2010-1-1", apply.get("querbegintime"));
		assertEquals("2016-12-31", apply.get("queryendtime"));
		assertEquals(2, apply.get("biddocs").toString().split(",").length);
		assertTrue(apply.get("agentcardphoto").toString().startsWith("/files/"));
		confirm(dialog);
		// Confirming closes both the form and the notice screen that opened it.
		assertTrue(form.isFinishing() && notice.isFinishing());
	}

	@Test
	public void myCases() throws Exception {
		MainActivity main = login("13800000001", "123456");
		ServiceActivity service = serviceTab(main);
		// The unread count 3 shows both on the tab's tv_yuan and on MainActivity's static tv_dian.
		until(() -> "3".equals(text(service, R.id.tv_yuan)));
		assertEquals(View.VISIBLE, service.findViewById(R.id.tv_yuan).getVisibility());
		assertEquals("3", MainActivity.tv_dian.getText().toString());
		assertEquals(View.VISIBLE, MainActivity.tv_dian.getVisibility());

		click(service, R.id.lay_baoan);
		CaseListActivity cases = next(CaseListActivity.class);
		ListView list = cases.findViewById(R.id.list);
		until(() -> rows(list) == 6);
		int dots = 0;
		// Three of the six cases carry a visible unread dot.
		for (int i = 0; i < 6; i++) {
			if (row(list, i).findViewById(R.id.iv_yuan).getVisibility() == View.VISIBLE) dots++;
		}
		assertEquals(3, dots);
		assertEquals("某建筑公司", ((TextView) row(list, 5).findViewById(R.id.tv_title)).getText().toString());

		// Each row: the detail screen that case row i opens, a view on it and the text that view
		// shows.
		Object[][] shown = {
				{CaseDetailActivity.class, R.id.tv_date1, "2016-4-20"},
				{CaseDetail2Activity.class, R.id.tv_situation, "批准逮捕"},
				{CaseDetail3Activity.class, R.id.tv_situation, "不起诉"},
				{CaseDetail4Activity.class, R.id.tv_management_date, "2016-4-16"},
				{CaseDetail5Activity.class, R.id.tv_review_results, "维持原处理决定"},
				{CaseDetail6Activity.class, R.id.tv_closed_condition, "已结案"}};
		for (int i = 0; i < shown.length; i++) {
			row(list, i).performClick();
			@SuppressWarnings("unchecked")
			Activity detail = next((Class<Activity>) shown[i][0]);
			int id = (Integer) shown[i][1];
			// tv_stage is filled only once the case has loaded, so it is awaited before the chosen
			// field is read.
			until(() -> !text(detail, R.id.tv_stage).isEmpty());
			assertEquals(shown[i][2], text(detail, id));
		}
		// Opening each detail marks its case read in the backend; only after that do resuming the
		// list and the main screen hide the dots and badges.
		until(() -> backend.rows("cases").stream().noneMatch(c -> "0".equals(c.get("isread"))));
		resume(cases);
		until(() -> row(list, 0).findViewById(R.id.iv_yuan).getVisibility() == View.GONE);
		resume(main);
		until(() -> service.findViewById(R.id.tv_yuan).getVisibility() == View.GONE);
		assertEquals(View.GONE, MainActivity.tv_dian.getVisibility());

		row(list, 0).performLongClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您是否确定删除此记录", shadowOf(ask).getMessage().toString());
		// The negative button keeps the record; the second long click is confirmed and removes it
		// from both the list and the backend.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		row(list, 0).performLongClick();
		confirm(ShadowAlertDialog.getLatestAlertDialog());
		until(() -> rows(list) == 5);
		assertEquals(5, backend.rows("cases").size());
	}

	@Test
	public void myCasesLoadMoreAfterAFailure() throws Exception {
		ServiceActivity service = serviceTab(login("13800000001", "123456"));
		// six more read cases: twelve in all, two pages
		List<Map<String, Object>> cases = backend.rows("cases");
		// Case 502 is a read case and serves as the template; its copies get caseids 600 to 605.
		Map<String, Object> read = cases.stream().filter(c -> "502".equals(c.get("caseid"))).findFirst().get();
		for (int i = 0; i < 6; i++) {
			Map<String, Object> more = new HashMap<>(read);
			more.put("caseid", "60" + i);
			cases.add(more);
		}
		click(service, R.id.lay_baoan);
		ListView list = next(CaseListActivity.class).findViewById(R.id.list);
		until(() -> rows(list) == 10);
		// Ten rows show first, and after the failed load the list must still reach all 12.
		loadMoreAfterAFailure(list, "GetTheCaseDetialListByUserId", 12);
	}
}
