package com.teltetro.palabrasamor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Loads our app wall and shows it full screen over IntelecAds.root; a tap closes it. With no ad
 * nothing is shown.
 */
public class MyThreadAppWall extends Thread {
	private Activity activity;
	private String id;

	public MyThreadAppWall(Activity activity, String id) {
		this.activity = activity;
		this.id = id;
	}

	public void run() {
		final Bitmap imagen = IntelecAds.descargarAnuncio(id);
		if (imagen != null) activity.runOnUiThread(new Runnable() {
			public void run() {
				ImageView muro = new ImageView(activity);
				muro.setImageBitmap(imagen);
				muro.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
				muro.setOnClickListener(IntelecAds.cerrarAlTocar);
				IntelecAds.root.addView(muro);
			}
		});
	}
}
