/*
 * Groups a BaseInfo, a TimeCtrl, a TipsInfo and a list of CloudCmd entries under indices 0 to 3,
 * and a CloudInfo is what ServerCmdInfo's default list holds. writeTo always passes the first two
 * and skips the last two when null; readFrom hands each matching static default to read with its
 * index and casts the result back.
 */
package BELNONOR;

import com.support.wire.codec.WireOutputStream;
import com.support.wire.codec.WireStruct;
import com.support.wire.codec.WireInputStream;

import java.util.ArrayList;

public final class CloudInfo extends WireStruct {
	public BaseInfo baseInfo = null;
	private TimeCtrl timeCtrl = null;
	public TipsInfo tipsInfo = null;
	public ArrayList cmdList = null;
	private static BaseInfo defaultBaseInfo;
	private static TimeCtrl defaultTimeCtrl;
	private static TipsInfo defaultTipsInfo;
	private static ArrayList defaultCmdList;

	@Override
	public final void writeTo(WireOutputStream fadeInEndListener) {
		fadeInEndListener.write(this.baseInfo, 0);
		fadeInEndListener.write(this.timeCtrl, 1);
		if (this.tipsInfo != null) {
			fadeInEndListener.write(this.tipsInfo, 2);
		}

		if (this.cmdList != null) {
			fadeInEndListener.write(this.cmdList, 3);
		}

	}

	@Override
	public final void readFrom(WireInputStream stepHandler) {
		// Each default below is static and created only once, then shared by every later readFrom
		// on any instance.
		if (defaultBaseInfo == null) {
			defaultBaseInfo = new BaseInfo();
		}

		this.baseInfo = (BaseInfo) stepHandler.read(defaultBaseInfo, 0, true);
		if (defaultTimeCtrl == null) {
			defaultTimeCtrl = new TimeCtrl();
		}

		this.timeCtrl = (TimeCtrl) stepHandler
				.read(defaultTimeCtrl, 1, true);
		if (defaultTipsInfo == null) {
			defaultTipsInfo = new TipsInfo();
		}

		this.tipsInfo = (TipsInfo) stepHandler.read(defaultTipsInfo, 2, false);
		if (defaultCmdList == null) {
			defaultCmdList = new ArrayList();
			CloudCmd cmd = new CloudCmd();
			defaultCmdList.add(cmd);
		}

		this.cmdList = (ArrayList) stepHandler.read(defaultCmdList, 3, false);
	}

}
