package com.evtevik.push.tvservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;

import com.evtevik.push.tvservice.application.MyApplication;
import com.evtevik.push.tvservice.service.LoadingService;
import com.evtevik.push.tvservice.upload.UploadRealtimeData;
import com.evtevik.push.tvservice.upload.UploadRealtimeMethod;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/** The phone-control service through a real socket, and the assigned apps. */
@RunWith(RobolectricTestRunner.class)
public class LoadingServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final String host = "http://" + UploadRealtimeData.HOST;
	private TestServer server;
	private ServiceController<LoadingService> service;
	private Socket phone;
	private BufferedReader in;

	@Before
	public void setUp() throws Exception {
		server = new TestServer();
		server.files.put("/ijiamarket.apk", "market".getBytes());
		server.files.put("/tvhome.apk", "home".getBytes());
		server.files.put("/game.apk", "game".getBytes());
		MyApplication.getinstance().initGenAddr();
	}

	@After
	public void tearDown() throws Exception {
		if (phone != null)
			phone.close();
		service.destroy();
		server.stop();
	}

	private void startAndConnect() throws Exception {
		service = Robolectric.buildService(LoadingService.class).create();
		phone = new Socket("127.0.0.1", LoadingService.PORT);
		phone.setSoTimeout(10000);
		in = new BufferedReader(new InputStreamReader(phone.getInputStream(), "GBK"));
	}

	private void send(Object line) throws Exception {
		phone.getOutputStream().write((line + "\n").getBytes("GBK"));
	}

	private static void waitForToast(String text) throws Exception {
		for (int i = 0; i < 100 && !ShadowToast.showedToast(text); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(text, ShadowToast.showedToast(text));
	}

	/** The installers that the app started, waiting up to ten seconds for count of them. */
	private Set<String> awaitInstallers(int count) throws Exception {
		Set<String> files = new HashSet<String>();
		for (int i = 0; i < 100 && files.size() < count; i++) {
			Thread.sleep(100);
			for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null;) {
				assertEquals(Intent.ACTION_VIEW, intent.getAction());
				assertEquals("application/vnd.android.package-archive", intent.getType());
				assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
				files.add(new String(new FileInputStream(intent.getData().getPath()).readAllBytes()));
			}
		}
		return files;
	}

	@Test
	public void phoneReadsTVDetailsAndApps() throws Exception {
		TestServer.install(app, "tv.tv9ikan.app", "2.0", 0);
		TestServer.install(app, "com.example.adaptive", "1.0", 0);
		GradientDrawable layer = new GradientDrawable();
		layer.setSize(108, 108);
		shadowOf(app.getPackageManager()).addDrawableResolution("com.example.adaptive", 1, new AdaptiveIconDrawable(layer, layer));
		startAndConnect();
		waitForToast("连接成功");
		send("showMyTVMsg");
		assertEquals(UploadRealtimeMethod.getVerificationCode(app), new JSONObject(in.readLine()).getString("tvId"));
		send("showMyTVApp");
		String apps = in.readLine();
		assertTrue(apps.contains("\"packagename\":\"tv.tv9ikan.app\""));
		assertTrue(apps.contains("\"packagename\":\"com.example.adaptive\""));
		// the idle phone drops the connection: a reset while the TV waits for its next line
		Thread.sleep(1500);
		phone.setSoLinger(true, 0);
		phone.close();
		waitForToast("连接断开");
		// the market app is installed: no assigned app is fetched
		assertTrue(server.requests.isEmpty());
	}

	@Test
	public void pushedAppsAreReportedDownloadedAndInstalled() throws Exception {
		TestServer.install(app, "tv.tv9ikan.app", "2.0", 0);
		startAndConnect();
		send(TestServer.push("com.example.adv", host + "/game.apk"));
		send(TestServer.push("com.example.adt", host + "/missing.apk").put("ACTIVITY", "a").put("ACTIVITYID", 9));
		send(TestServer.push("com.example.great", "").put("MODULE", "m"));
		assertEquals(9, new JSONObject(server.await(UploadRealtimeData.ADT, 1).get(0)[2]).getInt("activityID"));
		assertEquals("m", new JSONObject(server.await(UploadRealtimeData.APK, 1).get(0)[2]).getString("module"));
		assertEquals(7, new JSONObject(server.await(UploadRealtimeData.ADV, 1).get(0)[2]).getInt("apkId"));
		assertEquals(Set.of("game"), awaitInstallers(1));
		// the missing file and the empty address install nothing
		Thread.sleep(500);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void pushesThatChangeNothing() throws Exception {
		TestServer.install(app, "tv.tv9ikan.app", "2.0", 0);
		TestServer.install(app, "com.example.adv", "1.0", 0);
		startAndConnect();
		send(TestServer.push("com.example.adv", host + "/game.apk"));
		send("not json");
		send("showMyTVMsg");
		assertTrue(new JSONObject(in.readLine()).has("tvId"));
		Thread.sleep(500);
		assertTrue(server.requests.isEmpty());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void destroyingServiceClosesPhoneConnections() throws Exception {
		TestServer.install(app, "tv.tv9ikan.app", "2.0", 0);
		startAndConnect();
		send("showMyTVMsg");
		assertTrue(new JSONObject(in.readLine()).has("tvId"));
		service.destroy();
		assertNull(in.readLine());
	}

	@Test
	public void assignedAppsInstalledAndReportedWhenMarketMissing() throws Exception {
		startAndConnect();
		assertEquals(Set.of("market", "home"), awaitInstallers(2));
		List<String[]> reports = server.await(UploadRealtimeData.TVMARKET, 2);
		Set<String> names = new HashSet<String>();
		for (String[] report : reports)
			names.add(new JSONObject(report[2]).getString("name"));
		assertEquals(Set.of("ijiamarket.apk", "tvhome.apk"), names);
	}
}
