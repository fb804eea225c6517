package com.evtevik.push.tvservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.evtevik.push.tvservice.aciton.showMyTVApp;
import com.evtevik.push.tvservice.aciton.showMyTVMsg;
import com.evtevik.push.tvservice.bean.Apk;
import com.evtevik.push.tvservice.upload.UploadBean;
import com.evtevik.push.tvservice.upload.UploadRealtimeData;
import com.evtevik.push.tvservice.upload.UploadRealtimeMethod;
import com.evtevik.push.tvservice.util.PushCodeUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** TV details, installed apps, reports and the app's identity. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private TestServer server;

	@Before
	public void setUp() throws Exception {
		server = new TestServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private JSONObject report(String url) throws Exception {
		return new JSONObject(server.await(url, 1).get(0)[2]);
	}

	@Test
	public void tvDetailsJson() throws Exception {
		JSONObject tv = new JSONObject(showMyTVMsg.getMyTVJson(app));
		assertEquals(Build.MODEL, tv.getString("TVname"));
		assertTrue(tv.getString("Resolution").matches("\\d+\\*\\d+"));
		assertTrue(tv.getString("CPUinfor").matches("\\d+核,\\d+GHZ"));
		assertEquals("1", tv.getString("Myapp"));
		assertTrue(tv.getString("Memory").matches("\\d+") && tv.getString("Nmemory").matches("\\d+"));
		assertEquals(UploadRealtimeMethod.getVerificationCode(app), tv.getString("tvId"));
	}

	@Test
	public void installedAppsJsonShapes() throws Exception {
		shadowOf(app.getPackageManager()).removePackage(app.getPackageName());
		TestServer.install(app, "com.example.system", "1.0", ApplicationInfo.FLAG_SYSTEM);
		TestServer.install(app, "com.example.noversion", null, 0);
		assertEquals("[]", showMyTVApp.joinAllApksJson(app));
		TestServer.install(app, "com.example.one", "1.0", 0);
		JSONObject one = new JSONObject(showMyTVApp.joinAllApksJson(app));
		assertEquals("com.example.one", one.getString("packagename"));
		assertTrue(one.getString("appicon").startsWith("%FF%D8"));
		TestServer.install(app, "com.example.two", "2.0", 0);
		JSONArray two = new JSONArray(showMyTVApp.joinAllApksJson(app));
		assertEquals(2, two.length());
		assertEquals("2.0", two.getJSONObject(1).getString("versionName"));
	}

	@Test
	public void uploadRealtimeDataPostsEachReport() throws Exception {
		long code = PushCodeUtil.getLocalCode(app);
		UploadRealtimeData data = UploadRealtimeData.getInstance(app);
		data.realtimeMHCDown("tvhome.apk");
		JSONObject mhc = report(UploadRealtimeData.TVMARKET);
		assertEquals(code, mhc.getLong("iemi"));
		assertEquals("tvhome.apk", mhc.getString("name"));
		Apk apk = new Apk();
		apk.uId = 5;
		apk.versionName = "2.0";
		data.saveSoftwareDownData(apk);
		JSONObject update = report(UploadRealtimeData.APKUPDATE);
		assertEquals(5, update.getInt("apkId"));
		assertEquals(code, update.getLong("iemi"));
		UploadBean bean = new UploadBean();
		bean.setModule("m");
		bean.setLocation(3);
		bean.setActivityID(9);
		bean.setIemi(42L);
		data.realtimeSoftGreatDown(bean);
		data.realtimeSoftAdtDown(bean);
		data.realtimeSoftAdvDown(bean);
		assertEquals("m", report(UploadRealtimeData.APK).getString("module"));
		assertEquals(9, report(UploadRealtimeData.ADT).getInt("activityID"));
		assertEquals(42, report(UploadRealtimeData.ADV).getLong("iemi"));
	}

	@Test
	public void pushReportsOnlyForMissingPackages() throws Exception {
		TestServer.install(app, "com.example.installed", "1.0", 0);
		UploadRealtimeMethod.saveDownAdv(TestServer.push("com.example.installed", ""), app);
		UploadRealtimeMethod.saveDownAdt(null, app);
		UploadRealtimeMethod.saveDownAdt(TestServer.push("com.example.missing", "").put("ACTIVITY", "a").put("ACTIVITYID", 9), app);
		UploadRealtimeMethod.saveDownGreat(TestServer.push("com.example.missing", "").put("MODULE", "m"), app);
		UploadRealtimeMethod.saveDownAdv(TestServer.push("com.example.missing", ""), app);
		assertEquals("a", report(UploadRealtimeData.ADT).getString("activity"));
		assertEquals(1, report(UploadRealtimeData.APK).getInt("islist"));
		assertEquals(123, report(UploadRealtimeData.ADV).getLong("iemi"));
		Thread.sleep(300);
		assertEquals(3, server.requests.size());
	}

	@Test
	public void appIdentityFromManifest() {
		assertEquals("evtevik1.0", UploadRealtimeMethod.getMetaData(app));
		assertEquals("TV推送服务1.0", UploadRealtimeMethod.getMarketName(app));
		assertTrue(UploadRealtimeMethod.getVerificationCode(app).matches("35\\d{13}"));
		assertFalse(UploadRealtimeMethod.getVersionNAME(app).isEmpty());
	}
}
