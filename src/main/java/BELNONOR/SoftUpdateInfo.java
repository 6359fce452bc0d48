/*
 * Holds an update record of eleven fields under indices 0 to 10, three of them nested structs: a
 * ProductVersion at 2, a PatchInfo at 7 and a SilentDownloadInfo at 10. writeTo always passes
 * updateId, the three ints and autoInstall and skips each other field when null. readFrom reads
 * updateId with the flag true and everything else with false, building each nested default once as
 * a static shared by all instances.
 */
package BELNONOR;

import com.support.wire.codec.WireOutputStream;
import com.support.wire.codec.WireStruct;
import com.support.wire.codec.WireInputStream;

public final class SoftUpdateInfo extends WireStruct {
	public String updateId = "";
	private int updateType = 0;
	public ProductVersion productVersion = null;
	private int forceFlag = 0;
	public int sizeLimit = 0;
	public String updateNote = "";
	private String checksum = "";
	private PatchInfo patchInfo = null;
	private String extraInfo = "";
	/**
	 * Starts as true, so a fresh instance written before any read passes true for index 9.
	 */
	private boolean autoInstall = true;
	private SilentDownloadInfo silentInfo = null;
	private static ProductVersion defaultProductVersion;
	private static PatchInfo defaultPatchInfo;
	private static SilentDownloadInfo defaultSilentInfo;

	@Override
	public final void writeTo(WireOutputStream fadeInEndListener) {
		fadeInEndListener.write(this.updateId, 0);
		fadeInEndListener.write(this.updateType, 1);
		if (this.productVersion != null) {
			fadeInEndListener.write(this.productVersion, 2);
		}

		fadeInEndListener.write(this.forceFlag, 3);
		fadeInEndListener.write(this.sizeLimit, 4);
		if (this.updateNote != null) {
			fadeInEndListener.write(this.updateNote, 5);
		}

		if (this.checksum != null) {
			fadeInEndListener.write(this.checksum, 6);
		}

		if (this.patchInfo != null) {
			fadeInEndListener.write(this.patchInfo, 7);
		}

		if (this.extraInfo != null) {
			fadeInEndListener.write(this.extraInfo, 8);
		}

		fadeInEndListener.write(this.autoInstall, 9);
		if (this.silentInfo != null) {
			fadeInEndListener.write(this.silentInfo, 10);
		}

	}

	@Override
	public final void readFrom(WireInputStream stepHandler) {
		this.updateId = stepHandler.readString(0, true);
		this.updateType = stepHandler.read(this.updateType, 1, false);
		if (defaultProductVersion == null) {
			defaultProductVersion = new ProductVersion();
		}

		// The result is cast to ProductVersion, the type of the default passed in.
		this.productVersion = (ProductVersion) stepHandler.read(
				defaultProductVersion, 2, false);
		this.forceFlag = stepHandler.read(this.forceFlag, 3, false);
		this.sizeLimit = stepHandler.read(this.sizeLimit, 4, false);
		this.updateNote = stepHandler.readString(5, false);
		this.checksum = stepHandler.readString(6, false);
		if (defaultPatchInfo == null) {
			defaultPatchInfo = new PatchInfo();
		}

		this.patchInfo = (PatchInfo) stepHandler.read(defaultPatchInfo, 7, false);
		this.extraInfo = stepHandler.readString(8, false);
		// The current autoInstall, true on a fresh instance, is handed to read for index 9 along
		// with the flag false.
		boolean b = this.autoInstall;
		this.autoInstall = stepHandler.read(b, 9, false);
		if (defaultSilentInfo == null) {
			defaultSilentInfo = new SilentDownloadInfo();
		}

		this.silentInfo = (SilentDownloadInfo) stepHandler.read(
				defaultSilentInfo, 10, false);
	}

}
