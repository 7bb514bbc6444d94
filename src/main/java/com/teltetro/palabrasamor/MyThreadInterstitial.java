package com.teltetro.palabrasamor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Loads our interstitial into the full-screen view that IntelecAds.mostrarInterstitial placed; a
 * tap closes it. With no ad, that view is removed and, unless forzarNuestro, AdMob is tried.
 */
public class MyThreadInterstitial extends Thread {
	private ImageView interstitial;
	private Activity activity;
	private String id;
	private Boolean forzarNuestro;

	public MyThreadInterstitial(ImageView interstitial, Activity activity, String id, Boolean forzarNuestro) {
		this.interstitial = interstitial;
		this.activity = activity;
		this.id = id;
		this.forzarNuestro = forzarNuestro;
	}

	public void run() {
		final Bitmap imagen = IntelecAds.descargarAnuncio(id);
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (imagen != null) {
					interstitial.setImageBitmap(imagen);
					interstitial.setOnClickListener(IntelecAds.cerrarAlTocar);
				} else {
					((ViewGroup) interstitial.getParent()).removeView(interstitial);
					if (!forzarNuestro) IntelecAds.mostrarInterstitialAdmob(activity, id);
				}
			}
		});
	}
}
