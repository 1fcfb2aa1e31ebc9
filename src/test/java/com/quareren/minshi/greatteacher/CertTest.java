/*
 * Logs in a fresh account before each test, opens the certification overview from the Mine tab,
 * and drives the ID-card screen and the three certificate screens against the server's per-user
 * record. Some tests seed that record (sfz, tea, edu, spe and the *_passed flags) and read the
 * four status labels. Others walk the photo flow: tap the photo, choose the gallery, answer the
 * pick, answer the crop, wait for the upload, then submit. After a submission the overview is
 * handed a result by hand so that it reloads, and its label is checked again. Private activity
 * fields are read by reflection to tell when an upload has finished.
 */
package com.quareren.minshi.greatteacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quareren.minshi.greatteacher.activity.A_Home_Authentication;
import com.quareren.minshi.greatteacher.activity.E_Mine_Information_Attestatior_Education;
import com.quareren.minshi.greatteacher.activity.E_Mine_Information_Attestatior_Profession;
import com.quareren.minshi.greatteacher.activity.E_Mine_Information_Attestatior_Setting;
import com.quareren.minshi.greatteacher.activity.E_Mine_Information_Attestatior_Teacher;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

/** Mine tab → 认证信息: the overview, the ID card and the three certificates. */
public class CertTest extends MineScreens {
	/**
	 * Given back as the gallery's answer to every pick in this class.
	 */
	private static final Uri PICKED = Uri.parse("content://media/external/images/media/7");
	private int uid;
	/**
	 * Set by openOverview(); status() reads labels from it, so each test must open the overview
	 * first.
	 */
	private E_Mine_Information_Attestatior_Setting overview;

	@Before
	public void login() throws Exception {
		// JUnit runs the base class's @Before first, so the server has already been reset and this
		// account starts with no certification record.
		uid = loginAs("13800000007", "secret7");
	}

	/**
	 * Tests write into the returned object before opening the overview and expect the screen to
	 * show what they wrote.
	 */
	private JSONObject user() {
		return server.user(uid);
	}

	private void openOverview() {
		overview = fromMine(R.id.d_mine_information_attestation_rt, E_Mine_Information_Attestatior_Setting.class);
		// Only the profession label is polled, and the tests read the other three right after it,
		// so they rely on one reply filling all four.
		assertTrue(idleUntil(() -> status(R.id.attestation_profession_tv).length() > 0));
	}

	private String status(int id) {
		return ((TextView) overview.findViewById(id)).getText().toString();
	}

	@Test
	public void overviewShowsEachStateKeptByTheServer() throws Exception {
		// Three cases are seeded: sfz and spe records with no _passed flag, a tea record with
		// tea_passed 1, and no edu record at all. The asserts below map these to 正在审核, 已认证 and
		// 未认证.
		user().put("sfz", new JSONObject().put("name", "张三").put("card", "110101199001011234").put("img1", "http://api.example/uploads/a.jpg"));
		user().put("tea", new JSONObject().put("img", "http://api.example/uploads/b.jpg")).put("tea_passed", 1);
		user().put("spe", new JSONObject().put("img", "http://api.example/uploads/c.jpg"));
		openOverview();
		assertEquals("正在审核", status(R.id.attestation_attestatior_tv));
		assertEquals("已认证", status(R.id.attestation_teacher_tv));
		assertEquals("未认证", status(R.id.attestation_education_tv));
		assertEquals("正在审核", status(R.id.attestation_profession_tv));
	}

	@Test
	public void idCardIsSubmittedWithAnUploadedPhotoAndShownAgain() throws Exception {
		openOverview();
		A_Home_Authentication card = tap(overview, R.id.attestation_attestatior_rl, A_Home_Authentication.class);
		settle();
		card.findViewById(R.id.authentication_zm_btn).performClick();
		// The front-photo button opens a popup window rather than a dialog, so it is reached
		// through the application shadow. tv_02 is the choice that leads to the ACTION_PICK that
		// reply() expects.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_02).performClick();
		reply(card, new Intent().setData(PICKED));
		IntentForResult crop = shadowOf(card).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// Here the crop result carries the bitmap in the "data" extra. The certificate screens
		// below instead read the crop from the file named in EXTRA_OUTPUT.
		shadowOf(card).receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(140, 140, Bitmap.Config.ARGB_8888)));
		// imgStr stays null until the upload reply is in. It ends up holding the same URL that the
		// server stores as img1, which the last assert checks.
		assertTrue(idleUntil(() -> field(card, "imgStr") != null));
		// the ID photo is kept in no shared folder and is removed once uploaded
		assertFalse(new File(Environment.getExternalStorageDirectory(), "personal.png").exists());
		assertFalse(new File(card.getExternalCacheDir(), "personal.png").exists());
		((EditText) card.findViewById(R.id.minshi_user_info_name_et)).setText("张三");
		((EditText) card.findViewById(R.id.minshi_user_info_number_et)).setText("110101199001011234");
		// title_right_ly submits the ID form; the test then waits for the screen to finish.
		card.findViewById(R.id.title_right_ly).performClick();
		assertTrue(idleUntil(card::isFinishing));

		JSONObject sfz = user().getJSONObject("sfz");
		assertEquals("张三", sfz.getString("name"));
		// The stored img1 must resolve through server.upload, which ties the record to a file that
		// was actually sent.
		assertNotNull(server.upload(sfz.getString("img1")));
		// Robolectric does not pass a finished child's result to its parent, so one is given by
		// hand with the child's own intent. The label change awaited next shows that the overview
		// reloaded.
		shadowOf(overview).receiveResult(card.getIntent(), Activity.RESULT_CANCELED, null);
		assertTrue(idleUntil(() -> status(R.id.attestation_attestatior_tv).equals("正在审核")));
		A_Home_Authentication again = tap(overview, R.id.attestation_attestatior_rl, A_Home_Authentication.class);
		EditText number = (EditText) again.findViewById(R.id.minshi_user_info_number_et);
		// The reopened screen fills in the number after its request returns, hence the wait before
		// the photo URL is compared.
		assertTrue(idleUntil(() -> number.getText().toString().equals("110101199001011234")));
		assertEquals(sfz.getString("img1"), field(again, "imgStr"));
	}

	@Test
	public void eachCertificateIsSubmittedWithAnUploadedPhotoAndThenUnderReview() throws Exception {
		openOverview();
		submit(R.id.attestation_teacher_rl, E_Mine_Information_Attestatior_Teacher.class, R.id.attestation_teacher_tv, "tea");
		submit(R.id.attestation_education_rl, E_Mine_Information_Attestatior_Education.class, R.id.attestation_education_tv, "edu");
		submit(R.id.attestation_profession_rl, E_Mine_Information_Attestatior_Profession.class, R.id.attestation_profession_tv, "spe");
	}

	/**
	 * Runs one certificate end to end for one record key (tea, edu or spe) and checks the saved
	 * record and the overview label afterwards. It calls reply() right after choosePhoto(), so the
	 * dialog choice must start the gallery before anything else.
	 */
	private void submit(int row, Class<? extends Activity> screen, int statusView, String kind) throws Exception {
		Activity cert = tap(overview, row, screen);
		settle();
		choosePhoto(cert);
		// Opening the dialog dimmed the window to 0.5, as the cancel test shows; choosing an item
		// must put the alpha back to 1.
		assertEquals("the photo dialog gives the window back", 1f, cert.getWindow().getAttributes().alpha, 0f);
		reply(cert, new Intent().setData(PICKED));
		Intent crop = shadowOf(cert).getNextStartedActivityForResult().intent;
		Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// These screens return no crop data, so the test writes a few bytes into the EXTRA_OUTPUT
		// file itself before answering the crop.
		try (FileOutputStream file = new FileOutputStream(out.getPath())) {
			file.write(new byte[] { (byte) 0xff, (byte) 0xd8, 1, 2, 3 });
		}
		shadowOf(cert).receiveResult(crop, Activity.RESULT_OK, null);
		assertTrue(idleUntil(() -> field(cert, "course_HomeImg") != null));
		cert.findViewById(R.id.e_mine_information_attestatior_teacher_submit_tvBtn).performClick();
		assertTrue(idleUntil(cert::isFinishing));
		assertNotNull(server.upload(user().getJSONObject(kind).getString("img")));
		// A new submission is stored with its _passed flag at 0, and the overview shows that as
		// 正在审核.
		assertEquals(0, user().getInt(kind + "_passed"));
		shadowOf(overview).receiveResult(cert.getIntent(), Activity.RESULT_CANCELED, null);
		assertTrue(idleUntil(() -> status(statusView).equals("正在审核")));
	}

	@Test
	public void idCardNeedsNameNumberAndFrontPhoto() {
		openOverview();
		A_Home_Authentication card = tap(overview, R.id.attestation_attestatior_rl, A_Home_Authentication.class);
		settle();
		card.findViewById(R.id.title_right_ly).performClick();
		// One click on an empty form raises all three toasts, so each is looked up in the toast
		// history rather than read as the latest.
		assertTrue(ShadowToast.showedToast("请输入你真实的名字"));
		assertTrue(ShadowToast.showedToast("请输入你身份证的号码"));
		assertTrue(ShadowToast.showedToast("请上传你的手持身份证的照片"));
		// Clears the history so that the check after the second click sees only that click's
		// toasts.
		ShadowToast.reset();
		((EditText) card.findViewById(R.id.minshi_user_info_name_et)).setText("张三");
		((EditText) card.findViewById(R.id.minshi_user_info_number_et)).setText("110101199001011234");
		card.findViewById(R.id.title_right_ly).performClick();
		assertEquals("请上传你的手持身份证的照片", ShadowToast.getTextOfLatestToast());
		settle();
		// settle() comes first, so a request sent by the click would have had time to reach the
		// server before the calls are counted.
		assertEquals(0, count("shenfen_verify_set"));
		assertFalse(card.isFinishing());
	}

	@Test
	public void teacherCertificateNeedsAPhoto() {
		openOverview();
		Activity cert = tap(overview, R.id.attestation_teacher_rl, E_Mine_Information_Attestatior_Teacher.class);
		settle();
		cert.findViewById(R.id.e_mine_information_attestatior_teacher_submit_tvBtn).performClick();
		assertEquals("请上传老师身份证明信息相片", ShadowToast.getTextOfLatestToast());
		settle();
		assertEquals(0, count("tea_verify_set"));
		// a cancelled camera starts no crop
		cert.findViewById(R.id.e_mine_information_attestatior_teacher_iv).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.items_name_ls)).performItemClick(null, 0, 0);
		settle();
		// Item 0 of the dialog starts the camera. Answering it with RESULT_CANCELED must lead to
		// no crop.
		Intent camera = shadowOf(cert).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		shadowOf(cert).receiveResult(camera, Activity.RESULT_CANCELED, null);
		IntentForResult next = shadowOf(cert).getNextStartedActivityForResult();
		// A null is accepted, since the screen may start nothing at all after a cancel.
		assertTrue(next == null || !"com.android.camera.action.CROP".equals(next.intent.getAction()));
	}

	@Test
	public void aRefusedSubmissionIsShownAndTheScreenStays() {
		openOverview();
		Activity cert = tap(overview, R.id.attestation_education_rl, E_Mine_Information_Attestatior_Education.class);
		settle();
		cert.findViewById(R.id.e_mine_information_attestatior_teacher_submit_tvBtn).performClick();
		// The education screen's toast is polled for, not read at once as on the teacher screen;
		// the record must gain no edu key.
		assertTrue(idleUntil(() -> "请上传证书照片".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(cert.isFinishing());
		assertFalse(user().has("edu"));
	}

	@Test
	public void cancellingThePhotoDialogGivesTheWindowBack() {
		openOverview();
		Activity cert = tap(overview, R.id.attestation_profession_rl, E_Mine_Information_Attestatior_Profession.class);
		cert.findViewById(R.id.e_mine_information_attestatior_teacher_iv).performClick();
		// Opening the photo dialog dims the window to 0.5; cancelling the dialog must bring it
		// back to 1.
		assertEquals(0.5f, cert.getWindow().getAttributes().alpha, 0f);
		ShadowDialog.getLatestDialog().cancel();
		settle();
		assertEquals(1f, cert.getWindow().getAttributes().alpha, 0f);
	}

	/** Taps the certificate photo and picks 相册 in the dialog it opens. */
	private static void choosePhoto(Activity cert) {
		cert.findViewById(R.id.e_mine_information_attestatior_teacher_iv).performClick();
		ListView items = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.items_name_ls);
		// Position 1 is the gallery choice, which reply() expects as ACTION_PICK; position 0
		// starts the camera instead.
		items.performItemClick(null, 1, 1);
		settle();
	}

	/** Answers the gallery the screen opened with the picked image. */
	private static void reply(Activity screen, Intent picked) {
		// Consumes the next intent started for a result, so it must run before the screen starts
		// anything else.
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, picked);
	}

	private static Object field(Activity screen, String name) {
		try {
			// getDeclaredField does not search superclasses, so the field must be declared on the
			// screen's own class; a missing field turns into an AssertionError.
			Field f = screen.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(screen);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
