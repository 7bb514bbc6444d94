package com.teltetro.palabrasamor;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.InputStream;
import java.net.URL;
import java.util.Locale;

public class IntelecAds {
	public static IntelectAdsNetwork red;
	public static AdView adView;
	public static InterstitialAd interstitial;
	public static String loc = "all";
	public static View v1, v2, v3;
	public static Activity activity;
	public static FrameLayout root;
	public static String bannerAdmob;
	public static String interstitialAdmob;
	//Servidor de nuestros anuncios: servidor + tag + "?loc=" + loc da la imagen
	public static String servidor = "http://localhost:8089/";
	
	/**
	 * Once a network is set, the AdMob banner and interstitial paths delegate to it instead.
	 */
	public static void inicializar(Context c, IntelectAdsNetwork network)
	{
		red = network;
	}
	
	public static void inicializar(Context c, String admobBanner, String admobInterstitial)
	{
        // Stores the default locale's language code, for example "es". loc stays "all" until this
        // runs.
        loc = Locale.getDefault().getLanguage();
        bannerAdmob = admobBanner;
        interstitialAdmob = admobInterstitial;
	}
	
	//Tras el primer interstitial se muestran los nuestros
	public static boolean primerInterstitial = false;
	
	public static void cargarBanner(Activity c, String id)
	{
		activity = c;
		root = (FrameLayout)c.findViewById(android.R.id.content);
		ImageView banner = new ImageView(c);      
        MyThreadBanner myThread = new MyThreadBanner(banner, c, id);
        myThread.start();  
        Resources r = c.getResources();
        int px = 0;
        
        DisplayMetrics displaymetrics = new DisplayMetrics();
        c.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);                              
		int width = displaymetrics.widthPixels;
		// Large and xlarge screens get a 90 dp banner, smaller ones 50 dp. At density 2.0 that is
		// 180 px versus 100 px. Width is the full display width, pinned to the bottom.
		if ((c.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {// if large or xlarge
		    px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,90, r.getDisplayMetrics());
		} else {// if small or normal
			px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,50, r.getDisplayMetrics());
		}
                                                
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width,px);
		lp.gravity = Gravity.BOTTOM;
		banner.setLayoutParams(lp);
        root.addView(banner);
	}
	
	public static void cargarAppDia(Activity c, String id)
	{
		// primerInterstitial is forced true so the app of the day always uses our own interstitial. The
		// previous value is restored afterwards, so the first-AdMob rule is unaffected.
		boolean temp = primerInterstitial;
		primerInterstitial = true;
		mostrarInterstitial(c, id);
		primerInterstitial = temp;
	}
	
	public static void cargarInterstitial(Activity c)
	{
		activity = c;
		cargarInterstitialAdmob(c);
	}

	public static void cargarAppWall(Activity c, String id)
	{
		activity = c;
		root = (FrameLayout)c.findViewById(android.R.id.content);
		MyThreadAppWall myThread = new MyThreadAppWall(c, id);
        myThread.start();
	}
	
	public static void cargarBannerAdmob(final Activity c, final ViewGroup layout)
	{
		activity = c;
		
		if(red != null)
		{
			red.cargarBanner(c);
		}
		else
		{
			// AdView creation and adding it to the view tree must run on the UI thread.
			c.runOnUiThread(new Runnable() {
				   public void run() {
					     	// Create an ad.
						    adView = new AdView(activity);
						    adView.setAdUnitId(bannerAdmob);
						    adView.setAdSize(AdSize.SMART_BANNER);
						    adView.setLayoutParams(new FrameLayout.LayoutParams(
						            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
						            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
						    
						    root = (FrameLayout)activity.findViewById(android.R.id.content);
						    root.addView(adView);
						    
						    AdRequest adRequest = new AdRequest.Builder().build();
						    adView.loadAd(adRequest);

					   }
					});
		}
	}
	
	 public static Activity getActivity() {
	    return activity;
	 }
	 
	 /**
	  * Does nothing when a custom network is set, so interstitial keeps its previous value.
	  */
	 public static void cargarInterstitialAdmob(Activity a){
		 if(red == null){
				activity = a;
			    // Create an ad.
			    interstitial = new InterstitialAd(a);
			    interstitial.setAdUnitId(interstitialAdmob);
			    
				 
			    // Create ad request.
			    AdRequest adRequest = new AdRequest.Builder().build();
			    
			    // Begin loading your interstitial.
			    interstitial.loadAd(adRequest);
		 }
	 }
	 
	 public static void mostrarInterstitial(Activity c, String id, Boolean forzarNuestro)
	 {
		 activity = c;
		 //Solo en primer interstitial del juego muestro los de otros
		 if(!primerInterstitial)
		 {
			 primerInterstitial = true;
			 mostrarInterstitialAdmob(c, id);
		 }
		 else
		 {
		 root = (FrameLayout)c.findViewById(android.R.id.content);
		 
		 ImageView interstitial = new ImageView(c);      
	     MyThreadInterstitial myThread = new MyThreadInterstitial(interstitial, c, id, forzarNuestro);
	     myThread.start();
	     
	     DisplayMetrics displaymetrics = new DisplayMetrics();
	     c.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);                              
	     int width = displaymetrics.widthPixels;
	     int height = displaymetrics.heightPixels;
	                                                
	     FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width,height);
	     interstitial.setLayoutParams(lp);
	        
	     root.addView(interstitial);
		 }
	 }
	 
	 public static void mostrarInterstitial(Activity c, String id){
		 mostrarInterstitial(c, id, false);
	 }
	 
	 //Un toque cierra nuestro interstitial o app wall
	 static final View.OnClickListener cerrarAlTocar = new View.OnClickListener() {
		 public void onClick(View v) {
			 ((ViewGroup) v.getParent()).removeView(v);
		 }
	 };
	 
	 /**
	  * Our ad image for the tag, or null when the request fails or the answer is no image.
	  */
	 static Bitmap descargarAnuncio(String id)
	 {
		 try {
			 InputStream is = new URL(servidor + id + "?loc=" + loc).openStream();
			 try {
				 return BitmapFactory.decodeStream(is);
			 } finally {
				 is.close();
			 }
		 } catch (Exception e) {
			 return null;
		 }
	 }
	 
	 public static void mostrarInterstitialAdmob(Activity a, String id){
		if(red != null){
			red.cargarInterstitial(a);
		}
		else{
			// If cargarInterstitialAdmob never ran, interstitial is null and nothing is shown.
			// After a show, a fresh ad is loaded for next time, because an InterstitialAd shows
			// only once.
			if (interstitial != null)
				if(interstitial.isLoaded()){
					interstitial.show();
					
					cargarInterstitialAdmob(a);
				}else{
					// primerInterstitial was set true just before this in mostrarInterstitial, so this
					// call takes the own-ad branch and does not come back here. An unloaded AdMob
					// ad falls back to ours with forzarNuestro true.
					mostrarInterstitial(a, id, true);
				}
		}
	}
	 
}
