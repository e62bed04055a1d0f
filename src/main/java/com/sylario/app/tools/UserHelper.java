package com.sylario.app.tools;

public class UserHelper {

	/** False while the splash (MainActivity) is alive, true once it is destroyed. */
	public static boolean hasDestroyedApp;
}
