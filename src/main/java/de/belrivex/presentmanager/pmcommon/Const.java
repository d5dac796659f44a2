/*
 * Shared integer visibility levels; the three values are 1, 2 and 100.
 */
package de.belrivex.presentmanager.pmcommon;

public class Const {

	public static final int VISIBILITY_EVERYONE = 100;
    public static final int VISIBILITY_NOTTARGET = 2;
    public static final int VISIBILITY_JUSTME = 1;
}
