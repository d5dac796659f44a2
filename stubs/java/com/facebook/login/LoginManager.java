package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

/**
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): a login succeeds with the device's
 * account (AccessToken.setDeviceAccount) and is cancelled without one, on the main looper.
 */
public class LoginManager {
	private static final LoginManager instance = new LoginManager();
	private FacebookCallback<LoginResult> callback;

	public static LoginManager getInstance() {
		return instance;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		this.callback = callback;
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				AccessToken account = AccessToken.getDeviceAccount();
				if (account == null) {
					callback.onCancel();
				} else {
					AccessToken.setCurrentAccessToken(account);
					callback.onSuccess(new LoginResult(account));
				}
			}
		});
	}
}
