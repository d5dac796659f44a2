package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

import java.util.LinkedList;
import java.util.List;

/**
 * Stand-in for Google Play services (a sign-in service; play-services-plus is not served): a client holds its APIs;
 * the account it acts for is the one Plus.setAccount gives.
 */
public class GoogleApiClient {
	private final List<Api> apis;

	GoogleApiClient(List<Api> apis) {
		this.apis = apis;
	}

	public boolean hasApi(Api api) {
		return apis.contains(api);
	}

	public static class Builder {
		private final List<Api> apis = new LinkedList<>();

		public Builder(Context context) {
		}

		public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
			return this;
		}

		public Builder addApi(Api api) {
			apis.add(api);
			return this;
		}

		public Builder addScope(Scope scope) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(apis);
		}
	}

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}
}
