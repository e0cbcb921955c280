/*
 * Drives FBShareActivity from the settings card at position 6 through the Facebook SDK's two
 * screens. The first is the login screen, answered with a hand-made access token. The second is
 * the share dialog, whose starting intent and result are checked. No screen really opens: the test
 * reads each started-for-result intent from the shadow and sends results back with receiveResult.
 * logInAndShare holds the login path both tests share and returns the dialog's intent for them to
 * inspect or answer.
 */
package com.seltavik.mw.wordBlues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookSdk;
import com.facebook.internal.NativeProtocol;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The share card: FBShareActivity logs in through the Facebook SDK and opens its share dialog with the link;
 * the dialog's outcome is told with a message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShareTest {

	@Test
	public void shareCardLogsInAndOpensTheShareDialogWithTheLink() throws Exception {
		Activity settings = openSettings(AppRun.start());
		FBShareActivity share = tapShareCard(settings);
		ShadowActivity.IntentForResult dialog = logInAndShare(share);
		// The dialog's arguments sit in the SDK's protocol bundle: the action at the top level and
		// the link under params.
		Bundle args = dialog.intent.getBundleExtra(NativeProtocol.EXTRA_PROTOCOL_METHOD_ARGS);
		assertEquals("feed", args.getString("action"));
		// The link is the Play Store page built from this app's package name.
		assertEquals("https://play.google.com/store/apps/details?id=" + share.getPackageName(), args.getBundle("params").getString("link"));
	}

	@Test
	public void shareOutcomesShowTheirMessages() throws Exception {
		Activity settings = openSettings(AppRun.start());
		// Each row pairs the dialog's error with the expected message. No error gives the success
		// message, a cancel exception gives the unsuccessful message, and any other
		// FacebookException gives the error message.
		Object[][] outcomes = {{null, R.string.post_successful}, {new FacebookOperationCanceledException(), R.string.post_unsuccessful},
				{new FacebookException("refused"), R.string.msg_error}};
		for (Object[] outcome : outcomes) {
			// Each round opens a new share activity from the same settings screen, so no outcome
			// sees the state of an earlier round.
			FBShareActivity share = tapShareCard(settings);
			ShadowActivity.IntentForResult dialog = logInAndShare(share);
			Bundle posted = new Bundle();
			posted.putString("postId", "1_2");
			// NativeProtocol builds the result intent the dialog would return, carrying a postId
			// bundle and, where one is given, the error.
			Intent result = NativeProtocol.createProtocolResultIntent(dialog.intent, posted, (FacebookException) outcome[0]);
			// Only the success row returns RESULT_OK; both error rows come back as
			// RESULT_CANCELED.
			shadowOf(share).receiveResult(dialog.intent, outcome[0] == null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, result);
			AppRun.idle(1);
			assertEquals(share.getString((Integer) outcome[1]), ShadowToast.getTextOfLatestToast());
			// Every outcome, success or not, ends the share activity after its message.
			assertTrue(share.isFinishing());
		}
	}

	private static Activity openSettings(Home home) {
		// granted at install on a device (a normal permission of the manifest); the SDK checks it
		shadowOf(home.getApplication()).grantPermissions(Manifest.permission.INTERNET);
		return AppRun.openSettings(home);
	}

	private static FBShareActivity tapShareCard(Activity settings) {
		AppRun.tapSettingsCard(settings, 6);
		return (FBShareActivity) AppRun.open(settings);
	}

	/** Answers the SDK's login screen with a granted token; returns what the share dialog starts. */
	private static ShadowActivity.IntentForResult logInAndShare(FBShareActivity share) throws Exception {
		// The first screen the share activity starts is the SDK's login screen, hosted by
		// FacebookActivity.
		ShadowActivity.IntentForResult login = shadowOf(share).getNextStartedActivityForResult();
		assertEquals(FacebookActivity.class.getName(), login.intent.getComponent().getClassName());
		// The login request travels in the intent under the SDK's own keys; it is needed to build
		// a result that answers this request.
		Parcelable request = login.intent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
		// Builds a token for the SDK's application id that grants publish_actions and declines
		// nothing.
		AccessToken token = new AccessToken("token", FacebookSdk.getApplicationId(), "user", Arrays.asList("publish_actions"),
				Collections.<String>emptyList(), null, null, null, null);
		// LoginClient's Request and Result classes are found by name through reflection;
		// setAccessible opens createTokenResult, and invoke with a null receiver calls it as a
		// static method.
		Class<?> requestType = Class.forName("com.facebook.login.LoginClient$Request");
		Method createTokenResult = Class.forName("com.facebook.login.LoginClient$Result").getDeclaredMethod("createTokenResult", requestType, AccessToken.class);
		createTokenResult.setAccessible(true);
		Parcelable result = (Parcelable) createTokenResult.invoke(null, request, token);
		// The result goes back under the key that the login screen's caller reads, as if the user
		// had logged in.
		shadowOf(share).receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra("com.facebook.LoginFragment:Result", result));
		AppRun.idle(1);

		// Once login is answered, the share dialog is the next screen started, again inside
		// FacebookActivity.
		ShadowActivity.IntentForResult dialog = shadowOf(share).getNextStartedActivityForResult();
		assertEquals(FacebookActivity.class.getName(), dialog.intent.getComponent().getClassName());
		return dialog;
	}
}
