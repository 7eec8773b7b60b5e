/*
 * Holds the asset path of the thin Roboto font file.
 */
package com.elridor.doublemill;

public class AssetResource {

	public static final String FONT_ROBOTO_THIN = "font/Roboto-Thin.ttf";

}
