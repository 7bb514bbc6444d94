package com.teltetro.palabrasamor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

/**
 * Launcher screen. Shows the app's name and, after TIEMPO_SPLASH, opens Menu.
 */
public class SplashScreen extends Activity {
	private static final int TIEMPO_SPLASH = 2000; //En ms

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_splash);

		new Handler().postDelayed(new Runnable() {
			public void run() {
				// A splash finished before the delay (Back) does not open Menu.
				if (!isFinishing()) {
					startActivity(new Intent(SplashScreen.this, Menu.class));
					finish();
				}
			}
		}, TIEMPO_SPLASH);
	}
}
