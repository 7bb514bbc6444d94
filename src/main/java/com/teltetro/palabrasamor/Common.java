/*
 * Sets up Google Analytics and forwards banner, interstitial, app-of-the-day and app-wall requests
 * to IntelecAds, which it first initializes with the AdMob unit ids. The static flag inicializado
 * is shared by every Common instance, so whichever load method runs first does that setup. The
 * static ultimoInterstitial likewise spaces interstitials across all instances. Each load method
 * stores its Activity in the static activity field, replacing the previous one. analytics must run
 * before eventoAnalytics, since only it assigns tracker.
 */
package com.teltetro.palabrasamor;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class Common {
	static String codigoGA = "UA-XXXXXXXX-X";
	public static GoogleAnalytics analytics;
	public static Tracker tracker;
	
	//Tags App Wall y banner nuestro
	public final static String tagAppWall = "1426060955";
	public final static String tagAppDia = "1426060957";
	public final static String tagNuestroBanner = "1426060950";
	public final static String tagNuestroInterstitial = "1426060953";
	
	public static Activity contextoThread = null;
	public static Activity activity = null;
	
	/**
	 * Minimum gap in milliseconds between interstitials, compared against ultimoInterstitial in
	 * cargarInterstitialOp.
	 */
	public static final int TIEMPO_ENTRE_INTERSTITIALS = 60000; //En ms
	static long ultimoInterstitial = 0;
	//Variables generales
	public static boolean inicializado = false;
	
	LinearLayout bannerWrapper = null;
	
	/*******************
	 * Google Analytics
	 *******************/
	public static void analytics(Activity act)
	{
		analytics = GoogleAnalytics.getInstance(act);
		// Queued hits are dispatched every 1800 seconds, that is every 30 minutes.
		analytics.setLocalDispatchPeriod(1800);

		tracker = analytics.newTracker(codigoGA);
		tracker.enableExceptionReporting(true);
		tracker.enableAdvertisingIdCollection(true);
		tracker.enableAutoActivityTracking(true);
	}

	/**
	 * Fails if analytics has not run yet, because tracker is still null.
	 */
	public static void eventoAnalytics(String categoria, String accion, long valor ) {
		tracker.send(new HitBuilders.EventBuilder().setCategory(categoria)
				.setAction(accion).setValue(valor).build());
	}

	/********************
	 * Fin Google Analytics
	 *********************/
	
	boolean interston = false;
	boolean ismenu = false;
	
	
	public void cargarBannerOp(Activity act)
	{
		activity = act;
		
		if (!inicializado) {
			IntelecAds.inicializar(act, bannerAdmob, interstitialAdmob);
			inicializado = true;
		}

		IntelecAds.cargarBanner(act, tagNuestroBanner);
	}
	 


	String bannerAdmob = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	String interstitialAdmob = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	
	public void inicializar(Activity act) {
		activity = act;
		IntelecAds.inicializar(act, bannerAdmob, interstitialAdmob);
		IntelecAds.cargarInterstitial(act);
		inicializado = true;
	}
	//Muestra la app del dia
	public void cargarAppDay(Activity act) {
		activity = act;
		if (!inicializado) {
			IntelecAds.inicializar(act, bannerAdmob, interstitialAdmob);
		}
		
		inicializado = true;

		IntelecAds.cargarAppDia(act, tagAppDia);
	}

	public void cargarInterstitialOp(Activity act)
	{
		try
		{

			activity = act;
			// ultimoInterstitial starts at 0, so the first call always passes. After that, a call
			// 45000 ms after the last show is skipped, and one at 60000 ms or later shows an
			// interstitial and resets the timer.
			if (System.currentTimeMillis() - ultimoInterstitial >= TIEMPO_ENTRE_INTERSTITIALS) {
				ultimoInterstitial = System.currentTimeMillis();
				interston = true;
				if (!inicializado)
				{
					IntelecAds.inicializar(act, bannerAdmob, interstitialAdmob);
					inicializado = true;
				}

				IntelecAds.mostrarInterstitial(act, tagNuestroInterstitial);
			}

		}catch (Exception e)
		{
			// A failure while showing is only logged, so callers never see an exception from here.
			Log.d("","aaa: "+ e.toString());

		}

	}

	// Carga el appwall
	public void cargarMoraApps(Activity act) {
		activity = act;
		if (!inicializado) {
			IntelecAds.inicializar(act, bannerAdmob, interstitialAdmob);
		}

		inicializado = true;

		IntelecAds.cargarAppWall(act, tagAppWall);
	}
}
