/*
 * Drives a two-step Facebook share. onCreate asks LoginManager for the publish permission, and a
 * successful login with a non-null access token calls shareLink, which opens a ShareDialog for a
 * link to this package's store page. The login and share callbacks are both registered on the one
 * CallbackManager field, and onActivityResult feeds that manager, so Facebook screen results reach
 * them only through that forwarding. onStart logs an event and onStop tracks the screen through
 * AppUtils.
 */
package com.seltavik.mw.wordBlues;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.seltavik.mw.database.AppUtils;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.util.Arrays;
import java.util.List;

/**
 * Logs in to Facebook asking for the "publish_actions" permission, then opens a link share dialog.
 * Cancel, error or any share outcome closes the activity. A login result whose access token is null shows
 * nothing and leaves it open.
 */
public class FBShareActivity extends BannerAdActivity {
	/** the Facebook callback manager */
	private CallbackManager	facebookCallbackManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.seltavik.mw.util.AppUtils.installCrashLogger();
		// An activity opened before the splash has run (isAppStarted is 0) is sent to the splash
		// and closed, and no Facebook setup happens.
		if (SplashActivity.isAppStarted == 0) {
			com.seltavik.mw.util.AppUtils.redirectToSplash(FBShareActivity.this);
			finish();
		} else {
			// The SDK is initialised first because the callback manager and LoginManager calls
			// that follow depend on it.
			FacebookSdk.sdkInitialize(getApplicationContext());
			this.facebookCallbackManager	= CallbackManager.Factory.create();
			final List<String> PUBLISH = Arrays.asList("publish_actions");
			// The login is started before its callback is registered, but both run in this same
			// onCreate call, so the callback is in place before the login result can come back
			// through onActivityResult.
			LoginManager.getInstance().logInWithPublishPermissions(FBShareActivity.this, PUBLISH);
			LoginManager.getInstance().registerCallback(this.facebookCallbackManager,
					new FacebookCallback<LoginResult>() {
				
				@Override
				public void onCancel() {
					FBShareActivity.this.finish();
				}

				@Override
				public void onError(FacebookException e) {
					e.printStackTrace();
					FBShareActivity.this.finish();
				}

				@Override
				public void onSuccess(LoginResult result) {
					if (result.getAccessToken() != null) {
						// The share step runs only from here, after a login that carries a token.
						FBShareActivity.this.shareLink();
					}
				}
			});
		}
	}

	/**
	 * Builds link content from the app name, a fixed description, the store page for
	 * getPackageName() and an image URL. It registers the share callbacks on the login's callback
	 * manager so that onActivityResult reaches them too, then shows the dialog only when
	 * ShareDialog reports it can show link content. If it cannot, no callback fires and the
	 * activity stays open.
	 */
	private void shareLink() {
		// create share link properties
		final ShareLinkContent	content	= new ShareLinkContent.Builder()
				.setContentTitle(getString(R.string.app_name))
				.setContentDescription("Play and Learn")
				.setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()))
				.setImageUrl(Uri.parse("https://images.example/applogos/app_logo.png"))
				.build();
		
		// create share dialog
		final ShareDialog	dialog	= new ShareDialog(FBShareActivity.this);
		// Every share outcome closes the activity: a cancel shows the unsuccessful toast, an error
		// shows the error toast and prints the trace, and a success shows the success toast.
		dialog.registerCallback(this.facebookCallbackManager,
				new FacebookCallback<Sharer.Result>() {

					@Override
					public void onCancel() {
						Toast.makeText(FBShareActivity.this, R.string.post_unsuccessful, Toast.LENGTH_SHORT).show();
						FBShareActivity.this.finish();
					}

					@Override
					public void onSuccess(Sharer.Result result) {
						FBShareActivity.this.finish();
						Toast.makeText(FBShareActivity.this, R.string.post_successful, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onError(FacebookException e) {
						Toast.makeText(FBShareActivity.this, R.string.msg_error, Toast.LENGTH_LONG).show();
						e.printStackTrace();
						FBShareActivity.this.finish();
					}
				});

		// check if share link can be shown and show it
		if (ShareDialog.canShow(ShareLinkContent.class)) {
			dialog.show(content);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each activity result goes to the Facebook callback manager, which passes it to whichever
		// registered callback, login or share, it belongs to.
		this.facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Analytics failures are printed and swallowed, so they cannot stop the activity from
		// starting.
		try {
			AppUtils.getInstance(this).logEvent(getString(R.string.facebook_activity));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			// As in onStart, a failure here is only printed, and onStop still completes.
			AppUtils.getInstance(this).trackScreen(getString(R.string.facebook_activity));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
