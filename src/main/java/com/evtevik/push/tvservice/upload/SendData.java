package com.evtevik.push.tvservice.upload;

public class SendData {
	//在后台线程发送 json 数据
	public static void startSent(final String url, final String data) {
		new Thread() {
			public void run() {
				UploadRealtimeMethod.SendData(url, data);
			}
		}.start();
	}
}
