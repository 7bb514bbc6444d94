/*
 * Each of the first three buttons opens MainScreen with the extras opcion amorN, amorN 1 and
 * n_opciones 1, then finishes this Activity. The fourth button opens a store listing through a
 * market URI. onCreate loads the banner and requests an interstitial through Common, which skips
 * it if one showed within the last 60 seconds. Back returns to SplashScreen.
 */
package com.teltetro.palabrasamor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

public class Menu extends Activity {
	private ImageView imagen1 = null;
	private ImageView imagen2 = null;
	private ImageView imagen3 = null;
	private ImageView imagen4 = null;
	
	Common c;
	private int amor1 = 0;
    private int amor2 = 0;
    private int amor3 = 0;
    private int amor4 = 0;
    private int n_opciones = 0;
    
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_menu);

		c= new  Common();
		c.cargarBannerOp(this);
		c.cargarInterstitialOp(this);
		Common.analytics(this);
		
		imagen1 = (ImageView) findViewById(R.id.boton1);
		imagen2 = (ImageView) findViewById(R.id.boton2);
		imagen3 = (ImageView) findViewById(R.id.boton3);
		imagen4 = (ImageView) findViewById(R.id.boton4);
		
		imagen1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// These toggles change only this Activity's fields. The extras sent below are
				// fixed values, so MainScreen always receives n_opciones 1 and amor1 1.
				if (amor1 == 0) {n_opciones++; amor1 = 1;}
				else {n_opciones--; amor1 = 0;}
				Intent intent = new Intent(Menu.this, MainScreen.class);
				intent.putExtra("n_opciones", 1);
				intent.putExtra("amor1", 1);
				intent.putExtra("opcion", "amor1");
				startActivity(intent);
				// Finishing removes the menu from the back stack; MainScreen's own back handler
				// starts a fresh Menu.
				finish();
			}
		});
		
		imagen2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (amor2 == 0) {n_opciones++; amor2 = 1;}
				else {n_opciones--; amor2 = 0;}
				Intent intent = new Intent(Menu.this, MainScreen.class);
				intent.putExtra("n_opciones", 1);
				intent.putExtra("amor2", 1);
				intent.putExtra("opcion", "amor2");
				startActivity(intent);
				finish();
			}
		});
		
		imagen3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (amor3 == 0) {n_opciones++; amor3 = 1;}
				else {n_opciones--; amor3 = 0;}
				Intent intent = new Intent(Menu.this, MainScreen.class);
				intent.putExtra("n_opciones", 1);
				intent.putExtra("amor3", 1);
				intent.putExtra("opcion", "amor3");
				startActivity(intent);
				finish();
			}
		});
			
		imagen4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.teltetro.frasesdeamor"));
		        startActivity(intent);    
			}
		});
	}
	
	
	@Override
	public void onBackPressed()
	{
		Intent setIntent = new Intent(this, SplashScreen.class);
	    startActivity(setIntent);
	    finish();
		// Runs after finish, so the default handling acts on an Activity that is already
		// finishing.
		super.onBackPressed();
	}
	
}
