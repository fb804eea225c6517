package com.evtevik.push.tvservice.application;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.evtevik.push.tvservice.constant.ApkAddressManager;
import com.evtevik.push.tvservice.upload.UploadRealtimeData;
import com.evtevik.push.tvservice.util.StatusUtil;

public class MyApplication extends Application {
	private static MyApplication instance;
	private TextView ipTextView;

	public static MyApplication getinstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		//网络变化时刷新ip
		registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (ipTextView != null)
					ipTextView.setText(StatusUtil.getIP(context));
			}
		}, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	//生成指定应用的下载地址
	public void initGenAddr() {
		ApkAddressManager.IJIAMARKET = "http://" + UploadRealtimeData.HOST + "/ijiamarket.apk";
		ApkAddressManager.TVHOME = "http://" + UploadRealtimeData.HOST + "/tvhome.apk";
	}

	public void setIPTextView(TextView textView) {
		ipTextView = textView;
	}
}
