/*
 * Fetches the full config on a worker thread and copies each known item type into PrefsStore keys.
 * The stamp that limits CloudConfigManager.checkOperateUpdate to once a day is written before any
 * item is handled, so it is set even if handling an item fails.
 */
package com.talmevex.cloudconfig;

import com.talmevex.util.AppUtils;

import com.talmevex.protocol.data.BoolResult;
import com.talmevex.protocol.data.GuidInfo;
import com.talmevex.protocol.data.IconSize;
import com.talmevex.protocol.data.ResultItem;
import com.talmevex.usage.UsageReporter;

import java.util.List;

final class OperateConfigFetcher implements Runnable {
	private CloudConfigManager manager;

	OperateConfigFetcher(CloudConfigManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public final void run() {
		String guid = manager.getGuid();
		String productId = "YOUR_PRODUCT_ID";

		List<ResultItem> configResults = AppUtils.newProtocolConfig().fetchFullConfig(productId, guid, AppUtils.locale());
		if (!(configResults == null || configResults.size() <= 0)) {
			PrefsStore.getInstance().putLong("L_U_O_C", System.currentTimeMillis());

			// Cloud get config result.
			for (ResultItem resultItem : configResults) {
				// Each payload is cast to the class its type implies; a mismatch throws
				// ClassCastException on this thread and stops the remaining items.
				if (1 == resultItem.type) {
					IconSize iconSize = (IconSize) resultItem.payload;
					PrefsStore.getInstance().putInt(
							"H_E_S_F_B_T",
							iconSize.width);

					PrefsStore.getInstance().putInt(
							"H_E_S_F_E_T",
							iconSize.height);
				} else if (2 == resultItem.type) {
					IconSize iconSize = (IconSize) resultItem.payload;
					PrefsStore.getInstance().putInt(
							"H_E_S_G_B_T",
							iconSize.width);

					PrefsStore.getInstance().putInt(
							"H_E_S_G_E_T",
							iconSize.height);
				} else if (3 == resultItem.type) {

					// Type 3 writes the same two keys as type 2 plus a flag, so with both present
					// the later item's sizes are kept.
					IconSize iconSize = (IconSize) resultItem.payload;

					PrefsStore.getInstance().putBoolean(
							"H_E_S_G_S_O_F",
							true);
					PrefsStore.getInstance().putInt(
							"H_E_S_G_B_T",
							iconSize.width);

					PrefsStore.getInstance().putInt(
							"H_E_S_G_E_T",
							iconSize.height);

				} else if (4 == resultItem.type) {

					BoolResult httpState = (BoolResult) resultItem.payload;
					PrefsStore.getInstance().putBoolean(
							"O_S_G",
							httpState.enabled);

				} else if (5 == resultItem.type) {

					// The guid is stored and the usage code reported only while the key is empty,
					// so a second type-5 item, now or on later fetches, changes nothing.
					String lockerSwitchFlag = PrefsStore.getInstance()
							.getString("O_L_U", "");
					if (lockerSwitchFlag == null || lockerSwitchFlag.equals("")) {
						GuidInfo guidInfo = (GuidInfo) resultItem.payload;
						PrefsStore.getInstance().putString(
								"O_L_U",
								guidInfo.guid);

						UsageReporter.reportUsage(370098);
					}
				}

			}
		}
	}
}
