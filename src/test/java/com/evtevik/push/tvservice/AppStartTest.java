package com.evtevik.push.tvservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnerio.afinal.MainActivity;
import com.evtevik.push.tvservice.activity.ShowPageActivity;
import com.evtevik.push.tvservice.constant.ApkAddressManager;
import com.evtevik.push.tvservice.service.LoadingService;
import com.evtevik.push.tvservice.upload.UploadRealtimeData;
import com.evtevik.push.tvservice.util.DebugUtil;
import com.evtevik.push.tvservice.util.StatusUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The splash screen, the application, MainActivity and DebugUtil. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	private static final int[] PICTURES = { R.id.mimageview, R.id.QR, R.id.yzbg, R.id.ipbg };
	private final Application app = RuntimeEnvironment.getApplication();

	private ShowPageActivity launch() {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(ShowPageActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(ShowPageActivity.class, intent).setup().get();
	}

	@Test
	public void launchShowsPicturesAndIpAndStartsService() {
		ApkAddressManager.IJIAMARKET = "";
		ShowPageActivity activity = launch();
		for (int id : PICTURES)
			assertTrue(((ImageView) activity.findViewById(id)).getDrawable() instanceof BitmapDrawable);
		assertEquals(StatusUtil.getIP(app), ((TextView) activity.findViewById(R.id.ip1)).getText().toString());
		assertEquals("http://" + UploadRealtimeData.HOST + "/ijiamarket.apk", ApkAddressManager.IJIAMARKET);
		assertEquals("http://" + UploadRealtimeData.HOST + "/tvhome.apk", ApkAddressManager.TVHOME);
		assertEquals(LoadingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void noNetworkOnlyToasts() {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		launch();
		assertEquals("无网络连接", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void backRecyclesPicturesAndFinishes() {
		ShowPageActivity activity = launch();
		Bitmap[] pictures = new Bitmap[PICTURES.length];
		for (int i = 0; i < PICTURES.length; i++)
			pictures[i] = ((BitmapDrawable) ((ImageView) activity.findViewById(PICTURES[i])).getDrawable()).getBitmap();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
		// a redraw before the screen is gone must not use a recycled picture
		activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
		for (Bitmap picture : pictures)
			assertTrue(picture.isRecycled());
	}

	@Test
	public void ipFollowsNetworkChange() {
		TextView ip = launch().findViewById(R.id.ip1);
		ip.setText("?");
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(StatusUtil.getIP(app), ip.getText().toString());
	}

	@Test
	public void mainActivityOpensEmptyWindow() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertFalse(activity.isFinishing());
		assertEquals(0, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
	}

	@Test
	public void debugUtilLogsAndToastsOnlyWhenOn() {
		DebugUtil.debug = false;
		DebugUtil.Logd("off");
		DebugUtil.ShowToastShort(app, "off");
		assertTrue(ShadowLog.getLogsForTag("DebugUtil").isEmpty());
		assertEquals(0, ShadowToast.shownToastCount());
		DebugUtil.debug = true;
		try {
			DebugUtil.Logd("on");
			DebugUtil.ShowToastLong(app, "on");
		} finally {
			DebugUtil.debug = false;
		}
		assertEquals(Log.DEBUG, ShadowLog.getLogsForTag("DebugUtil").get(0).type);
		assertEquals("on", ShadowToast.getTextOfLatestToast());
	}
}
