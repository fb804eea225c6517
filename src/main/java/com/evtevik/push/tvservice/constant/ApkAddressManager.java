package com.evtevik.push.tvservice.constant;

/**
 * 指定安装应用的下载地址，由 MyApplication.initGenAddr() 填写
 */
public class ApkAddressManager {
	public static String IJIAMARKET = "";
	public static String TVHOME = "";
}
