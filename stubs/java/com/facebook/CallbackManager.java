package com.facebook;

import android.content.Intent;

/**
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt here). The stand-in's login opens no
 * activity, so no result is ever meant for it.
 */
public interface CallbackManager {
	boolean onActivityResult(int requestCode, int resultCode, Intent data);

	class Factory {
		public static CallbackManager create() {
			return new CallbackManager() {
				@Override
				public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
					return false;
				}
			};
		}
	}
}
