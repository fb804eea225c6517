package com.evtevik.push.tvservice;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.evtevik.push.tvservice.upload.UploadRealtimeData;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Test helpers. The statistics server of the tests, on the loopback port that the tvservice.host setting names:
 * it keeps each request as {method, path, body}, answers a GET with the file of that path (404
 * when there is none) and a POST with "ok".
 */
public class TestServer {
	public final List<String[]> requests = new CopyOnWriteArrayList<String[]>();
	public final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	private final HttpServer server;

	public TestServer() throws Exception {
		// each test reports from the application it runs in
		java.lang.reflect.Field instance = UploadRealtimeData.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(UploadRealtimeData.HOST.split(":")[1])), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			requests.add(new String[] { exchange.getRequestMethod(), path, new String(exchange.getRequestBody().readAllBytes(), "UTF-8") });
			byte[] body = "POST".equals(exchange.getRequestMethod()) ? "ok".getBytes() : files.get(path);
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null) {
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
			exchange.close();
		});
		server.start();
	}

	/** The requests to this address or path, waiting up to ten seconds for count of them. */
	public List<String[]> await(String address, int count) throws InterruptedException {
		List<String[]> found = new ArrayList<String[]>();
		for (int i = 0; i < 100 && found.size() < count; i++) {
			Thread.sleep(100);
			found.clear();
			for (String[] request : requests)
				if (address.endsWith(request[1]))
					found.add(request);
		}
		return found;
	}

	/** An installed app with an icon, as showMyTVApp reads it. */
	public static void install(Context context, String packageName, String versionName, int flags) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionName = versionName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.flags = flags;
		info.applicationInfo.icon = 1;
		shadowOf(context.getPackageManager()).installPackage(info);
		shadowOf(context.getPackageManager()).addDrawableResolution(packageName, 1,
				new BitmapDrawable(context.getResources(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
	}

	/** A phone's push of one app, with the keys that every saveDown method reads. */
	public static JSONObject push(String packageName, String url) throws JSONException {
		return new JSONObject().put("PACKAGENAME", packageName).put("PROJECT", "phone").put("LOCATION", 2).put("APKID", 7)
				.put("APKNAME", "game").put("VERSION", "1.0").put("CHANNEL", "c1").put("IEMI", 123).put("ISLIST", 1).put("URL", url);
	}

	public void stop() {
		server.stop(0);
	}
}
