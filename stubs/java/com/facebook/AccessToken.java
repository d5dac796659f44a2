package com.facebook;

import java.util.Date;

import org.json.JSONArray;

/**
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): a user's token. The account signed in
 * on this device is none unless setDeviceAccount gives one; a login hands out that token.
 */
public class AccessToken {
	private static AccessToken current;
	private static AccessToken deviceAccount;
	private final String userId;
	private final Date expires;
	private final JSONArray friends;

	/**
	 * @param friends the user's friends as {name, id} objects, which /me/friends answers
	 */
	public AccessToken(String userId, Date expires, JSONArray friends) {
		this.userId = userId;
		this.expires = expires;
		this.friends = friends;
	}

	public static AccessToken getCurrentAccessToken() {
		return current;
	}

	public static void setCurrentAccessToken(AccessToken token) {
		current = token;
	}

	public static void setDeviceAccount(AccessToken account) {
		deviceAccount = account;
		current = null;
	}

	public static AccessToken getDeviceAccount() {
		return deviceAccount;
	}

	public boolean isExpired() {
		return new Date().after(expires);
	}

	public String getUserId() {
		return userId;
	}

	JSONArray getFriends() {
		return friends;
	}
}
