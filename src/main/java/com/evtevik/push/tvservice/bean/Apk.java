package com.evtevik.push.tvservice.bean;

public class Apk {
	public int uId;
	public String apkName;
	public String versionName;
}
