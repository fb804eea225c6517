/*
 * Each test gets a fresh TestServer and stops it afterwards. A test seeds server.files with
 * response bodies, calls HttpUtil or AsyncImageLoader, and checks both the returned value and the
 * requests the server recorded.
 */
package net.tsz.afinal.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.evtevik.push.tvservice.TestServer;
import com.evtevik.push.tvservice.upload.UploadRealtimeData;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** afinal's HttpUtil and AsyncImageLoader against a server on loopback. */
@RunWith(RobolectricTestRunner.class)
public class AfinalTest {
	private final String host = "http://" + UploadRealtimeData.HOST;
	private final List<NameValuePair> form = Arrays.<NameValuePair>asList(new BasicNameValuePair("name", "tv"));
	private TestServer server;

	@Before
	public void setUp() throws Exception {
		server = new TestServer();
		HttpUtil.getInstance();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void getAndPostAsString() throws Exception {
		server.files.put("/hello", "hello".getBytes());
		server.files.put("/gbk", "你好".getBytes("GBK"));
		assertEquals("hello", HttpUtil.getRespString("GET", host + "/hello", form));
		// The lower-case "post" is still expected to reach the server as a POST, as checked below.
		assertEquals("ok", HttpUtil.getRespString("post", host + "/form", form));
		// The stored body is GBK bytes, so this single-argument call must decode GBK to match.
		assertEquals("你好", HttpUtil.getRespString(host + "/gbk"));
		// The assertions read entry 0 as the method and entry 2 as the form body.
		String[] post = server.await("/form", 1).get(0);
		assertEquals("POST", post[0]);
		assertEquals("name=tv", post[2]);
	}

	@Test
	public void getRespStreamPostsForUpperCasePost() throws Exception {
		InputStream in = HttpUtil.getRespStream("POST", host + "/stream", form);
		assertEquals("ok", new String(in.readAllBytes()));
		in.close();
		assertEquals("POST", server.await("/stream", 1).get(0)[0]);
	}

	@Test
	public void uploadReachesServer() throws Exception {
		// Only the path "/up" is awaited, so the query string plays no part in the match.
		HttpUtil.upload(host + "/up?count=1");
		assertEquals("GET", server.await("/up", 1).get(0)[0]);
	}

	@Test
	public void asyncImageLoaderLoadsThenCaches() throws Exception {
		String url = host + "/icon.png";
		server.files.put("/icon.png", Files.readAllBytes(Paths.get("src/main/res/drawable/erweima.png")));
		AsyncImageLoader loader = new AsyncImageLoader();
		final Bitmap[] loaded = new Bitmap[1];
		// The first call finds nothing cached, so it returns null and hands the bitmap to the
		// callback later.
		assertNull(loader.loadBitmap(url, (bitmap, imageUrl) -> loaded[0] = bitmap));
		// This polls at most 100 times, 100 ms apart (about 10 s), idling the main looper so
		// posted callbacks run.
		for (int i = 0; i < 100 && loaded[0] == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(96, loaded[0].getWidth());
		// A second load of the same URL must return the identical cached instance, so no callback
		// is needed.
		assertSame(loaded[0], loader.loadBitmap(url, null));
	}
}
