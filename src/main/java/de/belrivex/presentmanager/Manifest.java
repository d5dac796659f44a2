package de.belrivex.presentmanager;

/**
 * Custom permission names of this application.
 */
public final class Manifest {
	/**
	 * Within this package this class hides android.Manifest, so platform permissions must be
	 * written fully qualified.
	 */
	public final static class permission {
		public static final String C2D_MESSAGE = "de.belrivex.presentmanager.permission.C2D_MESSAGE";
	}
}
