/*
 * Process-wide wrapper over one SharedPreferences file named "SP", used by the cloud config
 * classes for flags, timestamps and cached values. getInstance builds it lazily with
 * double-checked locking. Each put goes through the single shared editor and apply, and each get
 * reads the file's in-memory map.
 */
package com.talmevex.cloudconfig;

import android.content.Context;
import android.content.SharedPreferences;

import com.talmevex.util.AppContextHolder;

public class PrefsStore {
	/**
	 * volatile so a thread passing the unlocked null check sees a fully built instance.
	 */
	private static volatile PrefsStore instance = null;
	
	private SharedPreferences prefs = null;
	private SharedPreferences.Editor editor = null;
		
    private PrefsStore() {
        // Needs AppContextHolder.appContext to be set already. SApplication assigns it before anything reaches this.
        prefs = AppContextHolder.appContext.getSharedPreferences("SP", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }
    
    public static PrefsStore getInstance() {
    	if (instance == null) {
    		synchronized (PrefsStore.class) {
    			if (instance == null) {
    				instance = new PrefsStore();
    			}
			}
    	}
    	
    	return instance;
    }
    
    public final void putBoolean(String key, boolean value) {
    	// apply updates memory at once and writes to disk in the background, so a get right after
    	// sees the new value.
    	editor.putBoolean(key, value).apply();
    }
    
    public final void putFloat(String key, float value) {
    	editor.putFloat(key, value).apply();
    }
    
    public final void putInt(String key, int value) {
    	editor.putInt(key, value).apply();
    }
    
    public final void putLong(String key, long value) {
    	editor.putLong(key, value).apply();
    }
    
    public final void putString(String key, String value) {
    	editor.putString(key, value).apply();
    }
    
    public final boolean getBoolean(String key, boolean defaultValue) {
    	// Returns defaultValue when the key is absent; a key stored with another type throws
    	// ClassCastException.
    	return prefs.getBoolean(key, defaultValue);
    }
    
    public final float getFloat(String key, float defaultValue) {
    	return prefs.getFloat(key, defaultValue);
    }
    
    public final int getInt(String key, int defaultValue) {
    	return prefs.getInt(key, defaultValue);
    }
    
    public final long getLong(String key, long defaultValue) {
    	return prefs.getLong(key, defaultValue);
    }
    
    public final String getString(String key, String defaultValue) {
    	return prefs.getString(key, defaultValue);
    }
}
