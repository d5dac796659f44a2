package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): answers "/me/friends" with
 * {"data": [the token's friends]} and any other path with an error, on the main looper.
 */
public class GraphRequest {
	private final AccessToken token;
	private final String graphPath;
	private final Callback callback;

	public GraphRequest(AccessToken token, String graphPath, Bundle parameters, HttpMethod method, Callback callback) {
		this.token = token;
		this.graphPath = graphPath;
		this.callback = callback;
	}

	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				JSONObject json = new JSONObject();
				try {
					if ("/me/friends".equals(graphPath)) {
						json.put("data", token.getFriends());
					} else {
						json.put("error", "Unknown path " + graphPath);
					}
				} catch (JSONException e) {
					throw new FacebookException(e.getMessage());
				}
				callback.onCompleted(new GraphResponse(json));
			}
		});
	}

	public interface Callback {
		void onCompleted(GraphResponse response);
	}
}
