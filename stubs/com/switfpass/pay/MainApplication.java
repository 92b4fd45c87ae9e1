// Stand-in for the SwiftPass (WEIFUTONG) SDK: the trade type this app names.
package com.switfpass.pay;

public class MainApplication {
    public static final String WX_APP_TYPE = "wx.app";
}
