/*
 * Returns a bitmap for a URL from a cache of soft references when it is still held; otherwise it
 * returns null, fetches the image on a new thread and hands it to the caller's callback through a
 * Handler. The cache is keyed by URL and synchronized because worker threads write to it while
 * callers read it.
 */
package net.tsz.afinal.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AsyncImageLoader {
	private Map<String, SoftReference<Bitmap>> imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
	private HttpUtil httpUtil;

	public Bitmap loadBitmap(final String imageUrl, final ImageCallback imageCallback) {
		if (imageCache.containsKey(imageUrl)) {
			SoftReference<Bitmap> softReference = imageCache.get(imageUrl);
			// The garbage collector may have cleared the reference, and then the image is fetched
			// again.
			Bitmap bitmap = softReference.get();
			if (null != bitmap) {
				return bitmap;
			}
		}
		// not cached or already collected: load in the background
		final Handler handler = new Handler() {
			private String Tag = "handler";

			@Override
			public void handleMessage(Message msg) {
				Log.i(Tag, Tag + msg.obj);
				imageCallback.imageLoaded((Bitmap) msg.obj, imageUrl);
			}
		};

		new Thread() {
			private String Tag = "Thread";

			public void run() {
				InputStream inputStream = null;
				try {
					// getInstance creates the shared client that getRespStream uses, so it has to
					// run first.
					httpUtil = HttpUtil.getInstance();
					inputStream = HttpUtil.getRespStream(imageUrl);
					Bitmap bitmap = Utils.getBitmapFromUrl(inputStream);
					imageCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
					Message msg = handler.obtainMessage(0, bitmap);
					handler.sendMessage(msg);
					httpUtil = null;

				} catch (Exception e) {
					// On any failure only the stack trace is printed and no message is sent, so
					// the callback does not fire.
					e.printStackTrace();
				} finally {
					try {
						if (inputStream != null)
							inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
		// Null means the image will arrive later through imageLoaded.
		return null;
	}

	public interface ImageCallback {
		public void imageLoaded(Bitmap imageBitmap, String imageUrl);
	}
}
