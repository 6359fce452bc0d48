/*
 * Holds two shared empty arrays, one of int and one of String.
 */
package com.google.tagmanager.a.a;

public final class c_2 {
	public static final int[] a = {};
	public static final String[] b = {};
}
