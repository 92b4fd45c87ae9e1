// Stand-in for the Jubao FW pay SDK's update info, which VersionResp holds.
package com.nordetia.jubaosdk.shell.internal;

public class ApkInfo {
}
