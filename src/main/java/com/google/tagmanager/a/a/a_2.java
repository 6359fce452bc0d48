/*
 * Abstract base that adds nothing to b_2, whose toString it inherits.
 */
package com.google.tagmanager.a.a;

public abstract class a_2 extends b_2 {
	public a_2() {
	}
}
