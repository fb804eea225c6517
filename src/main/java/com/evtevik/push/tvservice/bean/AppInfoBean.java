package com.evtevik.push.tvservice.bean;

import java.io.InputStream;

/**
 * 已安装应用信息
 */
public class AppInfoBean {
	public String packagename;
	public String appname;
	public String versionName;
	public int versionCode;
	public InputStream appicon;
}
