/*
 * Fetches the basic config on a worker thread, applies each type-0 item and then sets the flag
 * that stops CloudConfigManager.start from fetching it again.
 */
package com.talmevex.cloudconfig;

import android.content.Context;
import com.talmevex.util.AppUtils;

import com.talmevex.protocol.data.ResultItem;
import com.tencent.common.base.util.Logger;

import java.util.List;

final class InitialConfigFetcher implements Runnable {
	private CloudConfigManager manager;
	private Context context;

	InitialConfigFetcher(CloudConfigManager manager, Context context) {
		super();
		this.manager = manager;
		this.context = context;
	}

	@Override
	public final void run() {
		String guid = manager.getGuid();
		String productId = "YOUR_PRODUCT_ID";
		List<ResultItem> configResults = AppUtils.newProtocolConfig().fetchBasicConfig(productId, guid, AppUtils.locale());

		// A null or empty reply stores nothing, so the fetch repeats on the next start; items of
		// other types are skipped.
		if (!(configResults == null || configResults.size() <= 0)) {
			// Cloud get config result.
			for (ResultItem resultItem : configResults) {
				if (resultItem.type == 0) {
					AppUtils.applyInitialConfig(context, resultItem);

					PrefsStore.getInstance().putBoolean(
							"I_I_C", true);

					Logger.info("CloudConfigLogic", "getConfig() succ");
				}
			}
		}
	}
}
