package com.evtevik.push.tvservice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: Robolectric plays the TV. It launches the app as the launcher would, starts each
 * service that the app asks for, runs the main looper until stopped (Ctrl-C), and prints what the
 * TV screen shows: the IP text, each toast, and each activity that the app starts.
 * Run with `mvn -q test -Dtest=TVStart`; not a test, so `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class TVStart {
	@SuppressWarnings("unchecked")
	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(launch.getComponent().getClassName()), launch).setup().get();
		TextView ip = activity.findViewById(R.id.ip1);
		String shownIp = null;
		int toasts = 0;
		System.out.println("[TV] 启动 " + launch.getComponent().getClassName());
		while (true) {
			for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;) {
				System.out.println("[TV] 启动服务 " + intent.getComponent().getClassName());
				Robolectric.buildService((Class<Service>) Class.forName(intent.getComponent().getClassName()), intent).create().startCommand(0, 1);
			}
			shadowOf(Looper.getMainLooper()).idle();
			if (!ip.getText().toString().equals(shownIp))
				System.out.println("[TV] IP: " + (shownIp = ip.getText().toString()));
			if (ShadowToast.shownToastCount() > toasts) {
				toasts = ShadowToast.shownToastCount();
				System.out.println("[TV] 提示: " + ShadowToast.getTextOfLatestToast());
			}
			for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null;)
				System.out.println("[TV] 打开 " + intent.getAction() + " " + intent.getData() + " " + intent.getType());
			Thread.sleep(200);
		}
	}
}
