/*
 * Starts the cloud fetches and supplies the guid they share. start runs the first-time config
 * fetch on every call until its flag is stored. It then runs the weekly software check and the
 * daily config check, each on a new Thread and each throttled by a stamp its fetcher writes. Every
 * fetcher first calls getGuid, which registers once and caches the result in PrefsStore.
 */
package com.talmevex.cloudconfig;

import android.content.Context;
import com.talmevex.util.AppUtils;
import android.text.TextUtils;

import com.talmevex.util.AppContextHolder;

public final class CloudConfigManager {
	 public final void start(Context context) {
		if (!PrefsStore.getInstance().getBoolean(
				"I_I_C", false)) {
			new Thread(new InitialConfigFetcher(this, context)).start();
		}
		
	    checkSoftwareUpdate(context);
	    checkOperateUpdate();
     }

    public final void checkOperateUpdate() {
        long lastUpdateTime = PrefsStore.getInstance()
        		.getLong("L_U_O_C", 0);
        long currentTime = System.currentTimeMillis();
        long DAY_TIME = 24 * 60 * 60 * 1000;
        // Default 0 lets the first check fetch; after that, at most one fetch runs per 86,400,000
        // ms.
        if (currentTime - lastUpdateTime < DAY_TIME) {
            return;
        }

        new Thread(new OperateConfigFetcher(this)).start();
    }

    public final void checkSoftwareUpdate(Context context) {
        long lastUpdateTime = PrefsStore.getInstance()
        		.getLong("L_U_A_C_T", 0);
        long currentTime = System.currentTimeMillis();
        long WEEK_TIME = 7 * 24 * 60 * 60 * 1000;
        if (currentTime - lastUpdateTime < WEEK_TIME) {
            return;
        }

        new Thread(new SoftwareOperateFetcher(this, context)).start();
    }

    final String getGuid() {
        String guid = null;

        synchronized (this) {
            guid = PrefsStore.getInstance().getString(
            		"G_D", "");

            // An empty result is not stored, so the next call registers again; null becomes ""
            // below.
            if (TextUtils.isEmpty(guid)) {
            	guid = AppUtils.newProtocolGuid().registerGuid(AppUtils.deviceFingerprint(AppContextHolder.appContext),
            			AppUtils.guidRequest(AppContextHolder.appContext));
                if (!TextUtils.isEmpty(guid)) {
                    PrefsStore.getInstance()
                    		.putString("G_D", guid);
                }
            }

            if (guid == null) {
                guid = "";
            }
        }

        return guid;
    }
}
