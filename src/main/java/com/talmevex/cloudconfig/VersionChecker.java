package com.talmevex.cloudconfig;

import com.talmevex.util.AppUtils;

import com.talmevex.util.AppContextHolder;

/**
 * Class that compares the stored app version code with the current one
 * and keeps track of whether this is the first run.
 */
public final class VersionChecker {
    private static boolean firstRun = false;

    /**
     * Checks whether the app is run for the first time and stores the
     * current version code.
     */
    public static void checkVersion() {
		// -1 doubles as the absent marker, so a stored -1 also counts as a first run.
		int noVersion = -1;
		int storedVersion = PrefsStore.getInstance().getInt(
				"V_S_C_E", noVersion);
		if (noVersion == storedVersion) {
			// 本地没有存储VERSION_CODE时，firstRun = true
			// 更新本地存储的VERSION_CODE为当前VERSION_CODE
			firstRun = true;
			PrefsStore.getInstance().putInt("V_S_C_E",
					AppUtils.versionCode(AppContextHolder.appContext));
		} else {
			// 已存储VERSION_CODE时，firstRun = false
			// 与当前版本VERSION_CODE不一致时更新本地存储的VERSION_CODE
			firstRun = false;
			int newVersion = AppUtils.versionCode(AppContextHolder.appContext);
			// Writes only when the version changed, which avoids a needless apply on every start.
			if (storedVersion != newVersion) {
				PrefsStore
						.getInstance()
						.putInt("V_S_C_E",
								AppUtils.versionCode(AppContextHolder.appContext));
			}
		}
    }

    /**
     * @return {@code true} if first run，{@code false} otherwise
     */
    public static boolean isFirstRun() {

        return firstRun;

    }

    /**
     * Set firstRun variable to false.
     */
    public static void clearFirstRun() {
        // Only clears the in-memory flag. The next checkVersion recomputes it from storage.
        firstRun = false;
    }

}
