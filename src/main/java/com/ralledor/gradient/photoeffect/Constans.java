/*
 * Holds a drawable id and a file name as mutable statics.
 */
package com.ralledor.gradient.photoeffect;

public class Constans {

	public static int Image =R.drawable.b0;
	public static String filename ="";
}
