package com.elvavik.utils;

/**
 * This class is the application custom Log class. Logging is currently disabled.
 */
public class Print {

	private static final String DEBUG_TAG = "*** BIT APPLICATION ***";
	
	/**
	 * The body is empty, so every log call does nothing, although callers still build the
	 * argument.
	 */
	public static void log (Object toLog) {
	}
}
