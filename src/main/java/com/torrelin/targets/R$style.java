/*
 * Holds integer identifiers for the app's theme and style resources.
 */
package com.torrelin.targets;

public final class R$style {
	public static int AppThemeFullScreen = 2131820552;
  public static int SplashTheme = 2131820929;

	public static int Theme_Atom = 2131821089;

	public static int Theme_MainActivity = 2131821096;

	private R$style() {}
}
