package com.elvavik.utils;

import android.graphics.Color;

/**
 * This class is used to compute the rgb color depending on a floating point value. It is used by 
 * bubbles that has a score linked to them so that we can have more or less saturated colors
 * depending on it.
 * 
 */
public class ColorHandler {

	public ColorHandler() {
		
	}
	
	/**
	 * Method that computes the background color of bubbles given a score. 
	 * @param score
	 * @return
	 */
	public int calculateColorBackground (double score) {
		// Hue is a fraction of the circle (0.611 is about 220°); score 0 gives s 0.04 and l 0.96,
		// score 1 gives s 0.16 and l 0.88.
		double h = 0.611;
		double s = 0.04 + 0.12 * score;
		double l = 0.96 - 0.08 * score;
		int bgColor = hslToRgb (h,s,l);
		return bgColor;
	}
	
	/**
	 * This method is used to color bubbles' text given their score
	 * @param score
	 * @return
	 */
	
	public int calculateColorText (double score) {
		// Only a score of exactly 1 returns the fixed color and skips the formula.
		if (score == 1) return Color.argb(255, 72, 113, 225);
		double h = 0.6222;
		double s = 0.16 + 0.35* score;
		double l = 0.85 - 0.18 * score;
		return hslToRgb(h,s,l);
	}
	
	/**
	 * This method is used to convert hsl colors to rgb and returning the argb int value.
	 * @param h
	 * @param s
	 * @param l
	 * @return
	 */

	private int hslToRgb (double h, double s, double l) {
		double r,g,b;
		if (s == 0) {
			r = g = b = (int)l; 
		} else {
			double temp2;
			// Standard HSL to RGB conversion: h, s and l range from 0 to 1 and each channel is
			// scaled to 0 to 255.
			if (l < 0.5) temp2 = l * (1 + s);
			else temp2 = l + s - l * s;
			double temp1 = 2 * l - temp2;
			r = 255 * hue2rgb(temp1, temp2, h + (double)1/3);
			g = 255 * hue2rgb(temp1, temp2, h);
			b = 255 * hue2rgb(temp1, temp2, h - (double)1/3);
		}
		return Color.argb(255, (int)r, (int)g, (int)b);
	}
	
	/**
	 * This method is used by hslToRgb as a helper
	 * @param p
	 * @param q
	 * @param t
	 * @return
	 */

	private double hue2rgb (double p, double q, double t) {
		double x = q;
		// Wraps t back into the 0 to 1 range once, which is enough for h in that range shifted by
		// ±1/3.
		if (t < 0) t += 1;
		else if (t > 1) t -= 1;
		if (t < (double)1/6) x = p + (q - p) * 6 * t;
		else if (t < (double)1/2) x = q;
		else if (t < (double)2/3) x = p + (q - p) * ((double)2/3 - t) * 6;
		else x = p;
		return x;
	}
	
}
