/*
 * Robolectric tests that take the push receiver the manifest registers for the Xiaomi
 * receive-message action and call its callbacks the way the push service would. Clicked
 * notifications must start Main with a page URL chosen from the JSON content, in foreground or
 * background. Pass-through messages and command results must be logged in MIpushActivity.logList
 * and toasted through the application's main-thread handler. A successful register result must
 * store the registration id, and a permission request must go through MipushPermissionActivity;
 * helpers build messages, route commands and return the resulting URL or toast text.
 */
package com.example.pyrc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

//Push messages: the test acts as the push service and calls the receiver that the manifest registers
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	static final String SITE = "https://app.recruit.example/";
	Application app;
	xiaomiMessageReceiver receiver;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Takes the first receiver matching that action; the cast fails if it is not an
		// xiaomiMessageReceiver.
		receiver = (xiaomiMessageReceiver) shadowOf(app).getReceiversForIntent(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE")).get(0);
		// The static dialog may be left over from an earlier test.
		Main.loading = null;
	}

	private static MiPushMessage message(String content) {
		MiPushMessage message = new MiPushMessage();
		message.setContent(content);
		message.setNotified(true);
		return message;
	}

	private String click(String content) {
		// The receiver must start Main; building Main with that very intent lets its onCreate read
		// the url the receiver put in the intent's bundle, and the home fragment's last loaded URL
		// is returned.
		receiver.onNotificationMessageClicked(app, message(content));
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(Main.class.getName(), intent.getComponent().getClassName());
		Robolectric.buildActivity(Main.class, intent).setup();
		return shadowOf(mainFragment.mWebView).getLastLoadedUrl();
	}

	private String command(String command, long code, String argument, String reason) {
		MiPushCommandMessage message = new MiPushCommandMessage();
		message.setCommand(command);
		message.setResultCode(code);
		// A null argument gives a null argument list, not a list holding null.
		message.setCommandArguments(argument == null ? null : Collections.singletonList(argument));
		message.setReason(reason);
		// Registration results come through their own callback, and every other command goes
		// through onCommandResult.
		if ("register".equals(command)) {
			receiver.onReceiveRegisterResult(app, message);
		} else {
			receiver.onCommandResult(app, message);
		}
		// Toasts are posted through the main-thread handler, so the looper is run before the
		// latest toast is read.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void clickedNotificationOpensItsPage() {
		//内容不是 JSON 时接收器不崩溃,打开首页
		assertTrue(click("not json").startsWith(SITE + "index.asp?md="));
		// lx 5 with rcid 77 must open the company resume page for uid 77.
		String content = "{\"lx\":\"5\",\"ms\":\"new resume\",\"rcid\":\"77\"}";
		assertEquals(SITE + "company/rcshow.asp?uid=77&target_id=blank_list", click(content));
		// The test expects the newest log entry at index 0, holding the click message formatted
		// with the raw content.
		assertTrue(MIpushActivity.logList.get(0).endsWith(app.getString(R.string.click_notification_message, content)));
		//没有 ms 时 JSON 解析出错被捕获,仍按 lx 打开页面
		assertEquals(SITE + "company/mailbox.asp?target_id=blank_list", click("{\"lx\":\"3\"}"));
	}

	@Test
	public void clickInBackgroundOpensThroughHomePage() {
		RunningAppProcessInfo process = new RunningAppProcessInfo(app.getPackageName(), 1, null);
		// A cached importance makes the app look backgrounded, so the click must route through
		// index.asp with the push fields in the query.
		process.importance = RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
		// Traced from this content: lx 6 becomes leixing=6, the absent rcid becomes rcid=null,
		// rec_userinfo r1 becomes nameid and send_userinfo s1 becomes tnameid.
		assertEquals(SITE + "index.asp?target_id=mipush&leixing=6&rcid=null&nameid=r1&tnameid=s1",
				click("{\"lx\":\"6\",\"ms\":\"hi\",\"send_userinfo\":\"s1\",\"rec_userinfo\":\"r1\"}"));
	}

	@Test
	public void messagesAndCommandResultsAreLoggedAndToasted() {
		receiver.onReceivePassThroughMessage(app, message("hello"));
		shadowOf(Looper.getMainLooper()).idle();
		String line = app.getString(R.string.recv_passthrough_message, "hello");
		// Each log entry is some prefix, a space, then the formatted line, while the toast shows
		// the line alone.
		assertTrue(MIpushActivity.logList.get(0).endsWith(" " + line));
		assertEquals(line, ShadowToast.getTextOfLatestToast());

		// set-alias with result 0 formats its first argument, u42, into the success text; a
		// non-zero result formats the reason, bad, into the failure text.
		assertEquals(app.getString(R.string.set_alias_success, "u42"), command("set-alias", 0, "u42", null));
		assertEquals(app.getString(R.string.set_alias_fail, "bad"), command("set-alias", 1, null, "bad"));
		// An unknown command must toast and log its reason unchanged.
		assertEquals("no such command", command("nope", 0, null, "no such command"));
		assertTrue(MIpushActivity.logList.get(0).endsWith(" no such command"));

		MIpushActivity log = Robolectric.buildActivity(MIpushActivity.class).setup().get();
		ListView list = (ListView) ((ViewGroup) log.findViewById(android.R.id.content)).getChildAt(0);
		// The log screen must list exactly logList's entries in the same order, since its adapter
		// reads that list.
		assertEquals(MIpushActivity.logList.size(), list.getAdapter().getCount());
		assertEquals(MIpushActivity.logList.get(0), list.getAdapter().getItem(0));
	}

	@Test
	public void registerResultStoresRegid() {
		// Result code 0 stores the first argument as the push id, and the failed second register
		// must leave REG1 in place.
		assertEquals(app.getString(R.string.register_success), command("register", 0, "REG1", null));
		assertEquals("REG1", pyrc_Config.xiaomi_regid);
		assertEquals(app.getString(R.string.register_fail), command("register", 1, "REG2", "fail"));
		assertEquals("REG1", pyrc_Config.xiaomi_regid);
	}

	@Test
	public void requiredPermissionsAreAskedFor() {
		String[] permissions = { "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE" };
		// The receiver must start MipushPermissionActivity, which asks for the passed array
		// unchanged.
		receiver.onRequirePermissions(app, permissions);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(MipushPermissionActivity.class.getName(), intent.getComponent().getClassName());
		MipushPermissionActivity activity = Robolectric.buildActivity(MipushPermissionActivity.class, intent).setup().get();
		assertArrayEquals(permissions, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
		// Both permissions are denied, yet the activity must still finish.
		activity.onRequestPermissionsResult(0, permissions, new int[] { PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED });
		assertTrue(activity.isFinishing());
	}
}
