/*
 * Callback that receives UpdateChecker's result code and any decoded SoftUpdateInfo.
 */
package com.talmevex.floatwindow;

import BELNONOR.SoftUpdateInfo;

public interface UpdateListener {
	void onUpdateResult(int result, SoftUpdateInfo sui);
}
