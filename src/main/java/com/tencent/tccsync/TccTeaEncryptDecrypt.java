package com.tencent.tccsync;

import com.talmevex.util.AppUtils;

public class TccTeaEncryptDecrypt {

	// Prepares the native side before encrypt/decrypt are called.
	static{  
	    	AppUtils.loadLibrary(TickRunnable.get(), com.talmevex.util.AppContextHolder.appContext);
	}  
    
    /**
     * Java runs the static block before the first call to either method.
     */
    public static native byte[] encrypt(byte[] inputData);

    public static native byte[] decrypt(byte[] inputData);
}
