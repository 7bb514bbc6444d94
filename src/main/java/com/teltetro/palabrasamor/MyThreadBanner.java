package com.teltetro.palabrasamor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Loads our banner into the view that IntelecAds.cargarBanner placed. With no ad, that view is
 * removed and the AdMob banner is shown instead.
 */
public class MyThreadBanner extends Thread {
	private ImageView banner;
	private Activity activity;
	private String id;

	public MyThreadBanner(ImageView banner, Activity activity, String id) {
		this.banner = banner;
		this.activity = activity;
		this.id = id;
	}

	public void run() {
		final Bitmap imagen = IntelecAds.descargarAnuncio(id);
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (imagen != null) {
					banner.setImageBitmap(imagen);
				} else {
					((ViewGroup) banner.getParent()).removeView(banner);
					IntelecAds.cargarBannerAdmob(activity, IntelecAds.root);
				}
			}
		});
	}
}
