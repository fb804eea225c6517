package com.evtevik.push.tvservice.aciton;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evtevik.push.tvservice.upload.UploadRealtimeData;
import com.evtevik.push.tvservice.upload.UploadRealtimeMethod;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载并安装apk
 */
public class DowningApk {
	public static boolean isInstall(Context context, String packagename) {
		return UploadRealtimeMethod.isInstall(context, packagename);
	}

	/**
	 * 在后台线程下载 address 到外部文件目录，交给系统安装器；report 为 true 时上报下载完成
	 */
	public static void downApk(final Context context, final String address, final boolean report) {
		new Thread() {
			public void run() {
				try {
					File file = new File(context.getExternalFilesDir(null), address.substring(address.lastIndexOf('/') + 1));
					HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
					conn.setConnectTimeout(5000);
					InputStream in = conn.getInputStream();
					FileOutputStream out = new FileOutputStream(file);
					byte[] buffer = new byte[showMyTVApp.BUFFER_SIZE];
					int count;
					while ((count = in.read(buffer)) != -1)
						out.write(buffer, 0, count);
					out.close();
					in.close();
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					if (report)
						UploadRealtimeData.getInstance(context).realtimeMHCDown(file.getName());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
