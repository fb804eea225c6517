package net.tsz.afinal.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public class Utils {
	public static Bitmap getBitmapFromUrl(InputStream inputStream) {
		return BitmapFactory.decodeStream(inputStream);
	}
}
