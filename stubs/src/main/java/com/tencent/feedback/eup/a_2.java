package com.tencent.feedback.eup;

/**
 * Stand-in for the crash reporter's options object (the vendor SDK is not available here). Crash
 * reports go to the app's log instead (see AppUtils's crash calls), so the options have no effect.
 */
public class a_2 {

	/** Turns native-crash reporting on or off. */
	public void a(boolean enabled) {
	}
}
