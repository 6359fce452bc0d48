/*
 * Wire struct holding two lists, written under tags 0 and 1. readFrom decodes each list against a
 * static one-element template list whose single blank element, a SoftwareOperate or a
 * RecommendedSoftware, gives the element type. The templates are built on the first read and
 * reused afterwards.
 */
package cloud;

import com.support.wire.codec.WireOutputStream;
import com.support.wire.codec.WireStruct;
import com.support.wire.codec.WireInputStream;

import java.util.ArrayList;

/**
 * SoftAttri reply: the operate list and recommended apps.
 */
public final class SoftwareOperateResult extends WireStruct {
	public ArrayList operateList = null;
	public ArrayList recommendedApps = null;
	/**
	 * Shared templates, each holding exactly one blank element. They are filled once, without
	 * locking.
	 */
	private static ArrayList defaultOperateList;
	private static ArrayList defaultRecommendedApps;

	@Override
	public final void writeTo(WireOutputStream out) {
		out.write(this.operateList, 0);
		out.write(this.recommendedApps, 1);
	}

	@Override
	public final void readFrom(WireInputStream in) {
		if (defaultOperateList == null) {
			defaultOperateList = new ArrayList();
			defaultOperateList.add(new SoftwareOperate());
		}
		// operateList passes true and recommendedApps passes false.
		this.operateList = (ArrayList) in.read(defaultOperateList, 0, true);
		if (defaultRecommendedApps == null) {
			defaultRecommendedApps = new ArrayList();
			defaultRecommendedApps.add(new RecommendedSoftware());
		}
		this.recommendedApps = (ArrayList) in.read(defaultRecommendedApps, 1, false);
	}
}
