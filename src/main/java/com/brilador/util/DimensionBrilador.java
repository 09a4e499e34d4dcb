/*
 * Returns the display width or height in pixels minus reduceNum, with no clamping: a 1080-pixel
 * width and reduceNum 40 give 1040.
 */
package com.brilador.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class DimensionBrilador {
	public static int getWidth(Context context,int reduceNum){
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int width = metrics.widthPixels -reduceNum;
		return width;
		}
public static int getHieght(Context context,int reduceNum){
	DisplayMetrics metrics = context.getResources().getDisplayMetrics();
	int height = metrics.heightPixels -reduceNum;
	return height;
	}
}
