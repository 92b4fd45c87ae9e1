/*
 * Carries a single ApkInfo value, tagged with the name "apkInfo" through the NickName annotation.
 */
package com.nordetia.jubaosdk.shell.internal;

import com.nordetia.bluearty.simplejson.annotation.NickName;

public class VersionResp {
	@NickName("apkInfo")
	private ApkInfo apkInfo;

	public ApkInfo getApkInfo() {
		return apkInfo;
	}

	public void setApkInfo(ApkInfo apkInfo) {
		this.apkInfo = apkInfo;
	}

}
