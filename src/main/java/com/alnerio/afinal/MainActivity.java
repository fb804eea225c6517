package com.alnerio.afinal;

import android.app.Activity;
import android.os.Bundle;

/**
 * No content view is set, so the window stays empty.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Required by Android; skipping it throws SuperNotCalledException.
		super.onCreate(savedInstanceState);
	}

}
