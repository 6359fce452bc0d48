/*
 * Fetches an update apk with HttpDownloader, or reuses a cached copy, and reports the outcome
 * through a DownloadListener. download() picks a storage root: the external storage path, or the
 * app files directory when that is null. It checks any cached apk against the installed package
 * name, the installed signature, and the version and build in its config, and deletes the cache
 * when any check fails. It then checks internal free space, downloads when no valid cache exists,
 * and accepts a fresh file only after the zip and signature checks. HttpDownloader callbacks are
 * forwarded to the listener. cancel, pause and resume act on the HttpDownloader, which exists only
 * after download has created it.
 */
package com.talmevex.floatwindow;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import com.talmevex.util.AppUtils;

import com.talmevex.model.net.DownloadCallback;
import com.talmevex.model.net.HttpDownloader;
import com.talmevex.threadpool.SdCardUtils;
import com.tencent.common.base.util.Logger;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Fetches an update apk into talmevex/apks under the storage root and reports to the listener. A
 * cached copy is reused only when package, signature and the config's version and build all match.
 * Any download is accepted only after zip and signature checks.
 */
public final class UpdateDownloader implements DownloadCallback {
    
	/**
	 * Stays null until download() creates it. Until then, cancel, pause and resume do nothing.
	 */
	private HttpDownloader manager = null;
    /**
     * Set by cancel() and never cleared. Any later download() call reports onCompleted and returns
     * true without fetching.
     */
    private boolean cancelled = false;
    /**
     * Stores the version and build passed to download(). checkBuildVersion compares the cached
     * apk's config against them, so they are assigned before the cache check.
     */
    private String version = null;
    private String build = null;
    /**
     * Set only when an apk is accepted; getApkPath returns null until then.
     */
    private String apkPath = null;
    private final DownloadListener listener;

    public UpdateDownloader(DownloadListener downloadListener) {
        listener = downloadListener;
    }

    /**
     * Returns true only when an apk is accepted (onResult(1)) or when this downloader was already
     * cancelled. A null or empty url returns false with no callback. packageSize is multiplied by
     * 1024 as an int before being compared with available internal storage; for example, 20480
     * gives 20971520.
     */
    public final boolean download(String url, int downloadSize, int packageSize, String build, String version) {
        boolean flag = false;
        boolean needDownload = true;
        if(url == null || url.length() <= 0)
            return flag;
        this.build = build;
        this.version = version;
        Context context = com.talmevex.util.AppContextHolder.appContext;
        String sdCardPath = SdCardUtils.getSdCardPath();
        // When no external path is available, the app's private files directory is used as the
        // root.
        if (sdCardPath == null) {
        	sdCardPath = context.getFilesDir().getAbsolutePath();
            if (sdCardPath == null)
                needDownload = false;
        }
        if(needDownload) {
            manager = new HttpDownloader(context);
            // All apks are stored under <root>/talmevex/apks.
            manager.setFilesDir(sdCardPath + File.separator + "talmevex/apks");
            manager.setCallback(this);
            // A cancel() made before this call turns the call into an immediate onCompleted with a
            // true result.
            if(cancelled) {
                needDownload = false;
                listener.onCompleted();
                flag = true;
            }
            String cachedApkPath = null;
            boolean cachedApkValid = false;
            if(needDownload) {
                // The cache path is looked up by this app's package name and downloadSize.
                cachedApkPath = AppUtils.apkCachePath(com.talmevex.util.AppContextHolder.appContext.getPackageName(), downloadSize);
                cachedApkValid = false;
                if(cachedApkPath != null && cachedApkPath.length() > 0) {
                    File file = new File(cachedApkPath);
                    cachedApkValid = false;
                    if(file != null) {
                        boolean exists = file.exists();
                        cachedApkValid = false;
                       
                        if(exists) {
                            String myPackageName = context.getPackageName();
                            Logger.info("UpdateDownload", (new StringBuilder("myAppPackageName=")).append(myPackageName).toString());
                            // a previously downloaded apk is reused only if package, signature and version all match
                            boolean valid = true;
                            // When the archive cannot be parsed, packageinfo is null, the name
                            // check is skipped and the signature check alone decides.
                            PackageInfo packageinfo = context.getPackageManager().getPackageArchiveInfo(cachedApkPath, PackageManager.GET_ACTIVITIES);
                            if(packageinfo != null) {
                                String apkPackageName = packageinfo.applicationInfo.packageName;
                                Logger.info("UpdateDownload", (new StringBuilder("apkPackageName:")).append(apkPackageName).toString());
                                if(!myPackageName.equals(apkPackageName)) {
                                    Logger.info("UpdateDownload", (new StringBuilder("\u5305\u540d\u4e0d\u76F8\u7B49")).toString());
                                    valid = false;
                                }
                            }
                          
                            boolean verified = false;
                            if(valid) {
                                String apkSign = getApkSignature(cachedApkPath);
                                String mySign = getInstalledSignature(context);
                                // apkSign is null when the archive's signature can't be read, and
                                // then this check fails.
                                if(((apkSign != null) && (myPackageName != null)) && apkSign.equals(mySign))
                                    valid = true;
                                else {
                                    Logger.info("UpdateDownload", "\u7b7e\u540d\u4e0d\u76f8\u7b49");
                                    valid = false;
                                }
                            }
                            // The version and build check runs only after the package and
                            // signature pass. Any failure deletes the cached file, so the next
                            // call downloads again.
                            cachedApkValid = valid;
                            if(cachedApkValid)
                            	cachedApkValid = checkBuildVersion(cachedApkPath);
                            verified = cachedApkValid;
                            if(!verified)
                                file.delete();
                        }
                    }
                }
            	
            	com.talmevex.util.StorageFigures internalMemory = new com.talmevex.util.StorageFigures();
            	com.talmevex.util.StorageFigures externalMemory = new com.talmevex.util.StorageFigures();
            	AppUtils.internalStorage(internalMemory);
            	AppUtils.externalStorage(externalMemory);
            	// The free-space check also runs when a valid cached apk is reused. When it fails,
            	// nothing is downloaded.
            	if(!(packageSize * 1024 > internalMemory.available)) {
            		boolean download = true;
                	String path = null;
                	if(!cachedApkValid) {
                		// The saved name is <packageName>.<downloadSize>.apk; for example, a
                		// downloadSize of 5120 gives <packageName>.5120.apk.
                		manager.setFileName((new StringBuilder()).append(com.talmevex.util.AppContextHolder.appContext.getPackageName()).append(".").append(downloadSize).append(".apk").toString());
                    	download = manager.download(url, false, new AtomicLong());
                	}
                	if(download) {
                		if(cachedApkValid)
                			path = cachedApkPath;
                		else {
                			String savedPath = manager.getSavePath();
                			// A fresh download must read as a zip and match the installed package
                			// and signature. Otherwise it is deleted, the listener gets the failure
                			// result 2 and the call returns false.
                			if(checkZipFile(savedPath) && isSignedLikeInstalled(context, savedPath))
                				path = savedPath;
                			else {
                				Logger.info("UpdateDownload", "downloaded apk rejected");
                				new File(savedPath).delete();
                				download = false;
                				listener.onResult(2);
                			}
                		}
                	}
                	// apkPath is set before onResult(1), so a listener that calls getApkPath from
                	// onResult already sees the path.
                	if(download) {
                    	apkPath = path;
                        listener.onResult(1);
                        flag = true;
                	}
            	} else {
            		// Reported when packageSize * 1024 exceeds internalMemory.available. Nothing is
            		// downloaded and the call returns false.
            		listener.onResult(3);
            	}       	
            }
        } else {
        	flag = false;
        }
        return flag;
    }
    
    /**
     * Extracts assets/config.properties into talmevex/tmp/ and requires both version and build to
     * equal the values passed to download. A missing config, an extraction failure or any
     * exception gives false.
     */
    private boolean checkBuildVersion(String apkPath) {
    	boolean flag = false;
    	String path = null;
		// The root is chosen by the same rule as in download(), here with talmevex/tmp/ under it.
		String sdCardPath = SdCardUtils.getSdCardPath();
		if(sdCardPath == null) {
			path = (new StringBuilder(com.talmevex.util.AppContextHolder.appContext.getFilesDir().getAbsolutePath())).append(File.separator).append("talmevex")
					.append(File.separator).append("tmp").append(File.separator).toString();
		} else {
			path = (new StringBuilder(sdCardPath)).append(File.separator).append("talmevex")
					.append(File.separator).append("tmp").append(File.separator).toString();
		}
		// Extraction failures are only logged. A missing extracted file then leaves flag false.
		extractConfig(apkPath, path);
		FileInputStream inStream = null;
		String assetsPath = null;
		String tmpPath = null;
		try {
			File file = new File((new StringBuilder(path)).append("assets").append(File.separator).append("config.properties").toString());
			if(file.exists()) {
				inStream = new FileInputStream(file);
				byte buffer[] = new byte[1024];
				// Only one read of up to 1024 bytes is taken. An empty file makes read return -1,
				// and new byte[-1] throws; the catch turns that into false.
				int count = inStream.read(buffer);
				byte bytesReal[] = new byte[count];
				for (int i = 0; i < count; i++) {
					bytesReal[i] = buffer[i];
				}
				byte decrypted[] = AppUtils.decrypt(bytesReal);
				Properties properties = new Properties();
				properties.load(new ByteArrayInputStream(decrypted));
				String version = properties.getProperty("version");
				String build = properties.getProperty("build");
				// The extracted file, the assets directory and the tmp directory are removed
				// before the comparison. Each directory delete succeeds only if the directory is
				// empty.
				if(file.exists()) {
					assetsPath = file.getParent();
					tmpPath = (new File(assetsPath)).getParent();
					file.delete();
				}
				File assetsDir = new File(assetsPath);
				if(assetsDir.exists())
					assetsDir.delete();
				File tmpDir = new File(tmpPath);
				if(tmpDir.exists())
					tmpDir.delete();
				// Both properties must be present and equal to the values given to download(). For
				// example, version "1.2" with build "15" matches only a call made with those same
				// two strings.
				if(version == null || build == null || !(version.equals(this.version) && build.equals(this.build)))
					flag = false;
				else {
					Logger.info("UpdateDownload", "build\u53f7\u548c\u7248\u672c\u53f7\u90fd\u4e00\u6837");
					flag = true;
				}
				return flag;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			if(inStream != null)
				try {
					inStream.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
		}
		return flag;
	}
    
    /**
     * Copies only the entry assets/config.properties out of the zip into outputPath, keeping its
     * relative path, and stops after the first copy. IOExceptions are logged, not thrown.
     */
    private static void extractConfig(String inputZipPath, String outputPath) {
		FileOutputStream fos = null;
		InputStream inStream = null;
		ZipFile zipFile = null;
		byte buffer[];
		Enumeration<? extends ZipEntry> enumeration;
		if(!new File(outputPath).exists())
			new File(outputPath).mkdirs();
		// Appends a trailing separator so that the entry name can be joined directly.
		if(!outputPath.endsWith(File.separator))
			outputPath = (new StringBuilder(outputPath)).append(File.separator).toString();
		buffer = new byte[4096];
		try {
			zipFile = new ZipFile(inputZipPath);
			for(enumeration = zipFile.entries(); enumeration.hasMoreElements();) {
				ZipEntry zipEntry = enumeration.nextElement();
				String entryname = zipEntry.getName();
				// Every entry name is logged until the wanted entry is found.
				Logger.error("UpdateDownload", "entryname="+entryname);
				if(entryname.equals("assets/config.properties")){
					String outPath = (new StringBuilder(outputPath)).append(entryname).toString();
					if(zipEntry.isDirectory())
						new File(outPath).mkdirs();
					else {
						new File(outPath).getParentFile().mkdirs();
						File file = new File(outPath);
						Logger.info("UpdateDownload", (new StringBuilder("\u521b\u5efa\u6587\u4ef6\uff1a")).append(file.getAbsolutePath()).toString());
						fos = new FileOutputStream(file);
						inStream = zipFile.getInputStream(zipEntry);
						int read;
						// Copies in 4096-byte chunks until the entry's stream ends.
						for(; (read = inStream.read(buffer)) != -1; fos.write(buffer, 0, read));
						break;
					}
				}
			}
			Logger.info("UpdateDownload", "\u89e3\u538b\u7f29\u6587\u4ef6\u6210\u529f\uff01");
		} catch (IOException ioexception) {
			Logger.info("UpdateDownload", (new StringBuilder("\u89e3\u538b\u7f29\u6587\u4ef6\u5931\u8d25: ")).append(ioexception).toString());
		} finally {
			if(inStream != null)
				try {
					inStream.close();
				} catch (IOException ex3) {
					ex3.printStackTrace();
				}
			if(fos != null)
				try {
					fos.close();
				} catch (IOException ex2) {
					ex2.printStackTrace();
				}
			if(zipFile != null)
				try {
					zipFile.close();
				} catch (IOException ex1) {
					ex1.printStackTrace();
				}
		}
	}
    
    /**
     * Walks every entry and reads up to 8192 bytes of each. It returns true when that iteration
     * throws nothing.
     */
    private static boolean checkZipFile(String input) {
		FileInputStream inStream = null;
		ZipInputStream zis = null;
		boolean flag = false;
		try {
			inStream = new FileInputStream(input);
			zis = new ZipInputStream(new BufferedInputStream(inStream));
			while(zis.getNextEntry() != null) {
				zis.read(new byte[8192], 0, 8192);
			}
			flag = true;
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			if(inStream != null)
				try {
					inStream.close();
				} catch (IOException ioexception1) {
					ioexception1.printStackTrace();
					Logger.error("UpdateDownload", "checkZipfile():" + ioexception1.toString());
				}
			if(zis != null)
				try {
					zis.close();
				} catch (IOException ioexception2) {
					ioexception2.printStackTrace();
					Logger.error("UpdateDownload", "checkZipfile():" + ioexception2.toString());
				}
		}
		return flag;
	}
    
    /**
     * Requires a parseable archive with this app's package name, and a first signature equal to
     * the installed one.
     */
    private static boolean isSignedLikeInstalled(Context context, String apkPath) {
		PackageInfo packageinfo = context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
		if(packageinfo == null || packageinfo.applicationInfo == null
				|| !context.getPackageName().equals(packageinfo.applicationInfo.packageName))
			return false;
		String apkSign = getApkSignature(apkPath);
		return apkSign != null && apkSign.equals(getInstalledSignature(context));
	}
    
    /**
     * Reads the archive's first certificate. A parse failure or an empty signature array is
     * caught and gives null.
     */
    private static String getApkSignature(String apkPath) {
		String sign = null;
		try {
			Signature mSignatures[] = com.talmevex.util.AppContextHolder.appContext.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES).signatures;
			sign = mSignatures[0].toCharsString();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return sign;
	}
    
    /**
     * Scans all installed packages for this app's own name and returns the first signature as
     * chars. Returns null when the package is not found.
     */
    private static String getInstalledSignature(Context context) {
		String result;
		String sign = null;
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> packages = pm.getInstalledPackages(PackageManager.GET_SIGNATURES);
		for(Iterator<PackageInfo> iterator = packages.iterator(); iterator.hasNext(); ) {
			PackageInfo packageinfo = iterator.next();
			String packageName = packageinfo.packageName;
			if(packageName.equals(com.talmevex.util.AppContextHolder.appContext.getPackageName())) {
				Logger.info("UpdateDownload", (new StringBuilder("getMyAppSign:")).append(packageinfo.signatures[0].toCharsString()).toString());
				sign = packageinfo.signatures[0].toCharsString();
				result = sign;
				break;
			}
		}
		result = sign;
		return result;
    }

	/**
	 * A null bundle is ignored. Only the progress value is passed to the listener.
	 */
	@Override
	public final void onProgress(Bundle bundle) {
       Logger.info("UpdateDownload", "onProgressChanged");
        if(bundle != null) {
            long size = bundle.getLong("key_donwload_file_size");
            long progress = bundle.getLong("key_donwload_progress");
            listener.onProgressChanged(progress);
        }
    }
    
    /**
     * HttpDownloader's finished callback reaches the listener as onFailed.
     */
    @Override
    public final void onDownloadFinished() {
		listener.onFailed();
	}

    /**
     * Besides cancelling the transfer, this also clears the paused state on the HttpDownloader.
     */
    public final void cancel() {
        cancelled = true;
        if(manager != null)
        	manager.cancel();
        if(manager != null)
        	manager.setPaused(false);
    }

    public final void pause() {
    		if(manager != null)
    			manager.setPaused(true);
    }

    public final void resume() {
    		if(manager != null)
    			manager.setPaused(false);
    }
    
    public final String getApkPath() {
    	return apkPath;
    }
    
}
