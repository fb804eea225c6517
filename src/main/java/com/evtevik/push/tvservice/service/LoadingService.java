package com.evtevik.push.tvservice.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.evtevik.push.tvservice.aciton.DowningApk;
import com.evtevik.push.tvservice.aciton.showMyTVApp;
import com.evtevik.push.tvservice.aciton.showMyTVMsg;
import com.evtevik.push.tvservice.constant.ApkAddressManager;
import com.evtevik.push.tvservice.upload.UploadRealtimeMethod;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机控制服务：打开 SocketServer，回答手机发来的每一行
 */
public class LoadingService extends Service implements SocketServer.getClientSendingMsg {
	public static final int PORT = 8888;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		SocketServer.getInstance().setonClientSendingMSG(this);
		SocketServer.getInstance().openServer(PORT, this);
		//未安装市场时安装指定应用
		if (!DowningApk.isInstall(this, "tv.tv9ikan.app")) {
			DowningApk.downApk(this, ApkAddressManager.IJIAMARKET, true);
			DowningApk.downApk(this, ApkAddressManager.TVHOME, true);
		}
	}

	@Override
	public void onDestroy() {
		SocketServer.getInstance().close();
		super.onDestroy();
	}

	@Override
	public void OneMessageTalking(String msg, Socket client, SocketServer.RemoteServer.ServerThread thread) {
		String line = msg.trim();
		try {
			if ("showMyTVMsg".equals(line))
				reply(client, showMyTVMsg.getMyTVJson(this));
			else if ("showMyTVApp".equals(line))
				reply(client, showMyTVApp.joinAllApksJson(this));
			else
				pushApp(msg);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static void reply(Socket client, String json) throws IOException {
		OutputStream out = client.getOutputStream();
		out.write((json + "\n").getBytes("GBK"));
		out.flush();
	}

	//手机推送一个应用：上报，未安装时下载安装
	private void pushApp(String msg) {
		JSONObject json = null;
		try {
			json = new JSONObject(msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (json != null && json.has("ACTIVITYID"))
			UploadRealtimeMethod.saveDownAdt(json, this);
		else if (json != null && json.has("MODULE"))
			UploadRealtimeMethod.saveDownGreat(json, this);
		else
			UploadRealtimeMethod.saveDownAdv(json, this);
		if (json != null && !DowningApk.isInstall(this, json.optString("PACKAGENAME")))
			DowningApk.downApk(this, json.optString("URL"), false);
	}
}
