/*
 * Asks a cloud command service for update command 4 and turns the reply into result codes for
 * UpdateListener.onUpdateResult. The codes are 4 when there is no reply, 2 for a forced update, 1
 * for an optional update and 3 for no update, and the update codes carry the SoftUpdateInfo
 * decoded from a command payload. Call setListener before checkUpdate, because nearly every path
 * calls the listener with no null check. cloudService is static, so each new instance replaces the
 * service that all instances use.
 */
package com.talmevex.floatwindow;

import BELNONOR.CloudCmd;
import BELNONOR.CloudInfo;
import BELNONOR.ServerCmdInfo;
import BELNONOR.SoftUpdateInfo;

import com.talmevex.update.wup.CloudCmdProtocol;

import java.util.ArrayList;

public final class UpdateChecker {

	private UpdateListener listener;
	private static CloudCmdProtocol cloudService;

	public UpdateChecker() {
		cloudService = com.talmevex.util.AppUtils.newCloudCmdProtocol(com.talmevex.util.AppContextHolder.appContext);
	}

	public final void setListener(UpdateListener listener) {
		this.listener = listener;
	}

	public final void checkUpdate(boolean isManual) {
		ServerCmdInfo sci = null;
		if (cloudService != null)
			sci = cloudService.getUpdateCmd(4);

		if (sci == null) {
			com.tencent.common.base.util.Logger.info("CheckUpdateTask", "checkforUpdate() null == sci");
			com.tencent.common.base.util.Logger.info("CheckUpdateTask", new StringBuilder("netErr():")
					.append(true).toString());
			// Reached when the service is missing or getUpdateCmd(4) returned null; the netErr log
			// always prints true.
			listener.onUpdateResult(4, null);
			return;
		}
		if ((sci.cloudInfos != null) && (sci.cloudInfos.size() > 0)) {
			for (CloudInfo ci : (ArrayList<CloudInfo>) sci.cloudInfos) {
				if (ci == null)
					continue;
				// This marker ends the whole check at once, and any later CloudInfo entries are
				// skipped.
				if ("default.no.update".equals(ci.baseInfo.value)) {
					reportNoUpdate(isManual);
					return;
				}
				for (CloudCmd cloudCmd : (ArrayList<CloudCmd>) ci.cmdList) {
					if (cloudCmd == null) {
						reportNoUpdate(isManual);
						return;
					}
					switch (cloudCmd.cmdId) {
					// Unknown ids fall into case 0, and break only leaves the switch, so with
					// several commands the listener can be called once per command.
					default:
					case 0:
						reportNoUpdate(isManual);
						break;
					case 200:
						if (cloudCmd.payload != null
								&& cloudCmd.payload.length > 0) {
							SoftUpdateInfo sui = null;
							try {
								// Decode the update info carried in the command payload
								com.support.wire.codec.WireValues packet = new com.support.wire.codec.WireValues();
								packet.setEncoding("UTF-8");
								packet.decode(cloudCmd.payload);
								sui = (SoftUpdateInfo) packet.get("cloudcmd");
							} catch (Exception e) {
								// A failed decode reports no update and ends the whole check, not
								// just this command.
								reportNoUpdate(isManual);
								com.tencent.common.base.util.Logger.error("CheckUpdateTask", "processUpdate():"
										+ e.toString());
								return;
							}
							// tipsInfo.displayCount selects the kind: 1 forced, 2 optional; any other value
							// reports nothing.
							if (null != ci.tipsInfo) {
								if (ci.tipsInfo.displayCount == 1) {
									com.tencent.common.base.util.Logger.info(
											"CheckUpdateTask",
											new StringBuilder("forceUpdate():")
													.append(true)
													.toString());
									listener.onUpdateResult(2, sui);
								} else if (ci.tipsInfo.displayCount == 2) {
									com.tencent.common.base.util.Logger.info(
											"CheckUpdateTask",
											new StringBuilder("canUpdate():")
													.append(true)
													.toString());
									listener.onUpdateResult(1, sui);
								}
							} else
								reportNoUpdate(isManual);
						} else {
							reportNoUpdate(isManual);
						}
					}
				}
			}
		} else {
			reportNoUpdate(isManual);
		}
	}

	/**
	 * isManual only appears in the log; the result is always 3 with no update info.
	 */
	private final void reportNoUpdate(boolean isManual) {
		com.tencent.common.base.util.Logger.info("CheckUpdateTask", "noUpdate():" + isManual);
		listener.onUpdateResult(3, null);
	}
}
