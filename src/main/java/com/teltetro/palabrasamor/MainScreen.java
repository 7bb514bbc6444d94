/*
 * Shows one image at a time from drawable resources named opcion followed by actual, stepping
 * through positions 1 to 83 with wrap-around. The position is saved to SharedPreferences, so it
 * survives restarts. onCreate reads the saved position and the Intent extras sent by Menu, loads
 * the banner and analytics, and wires the next, back, share and menu buttons. Next and back go
 * through aumentarActual or reducirActual, which also ask Common for an interstitial at positions
 * 25, 50 and 75. mostrarMenu edits the amor flags and n_opciones; when n_opciones is 0, next and
 * back open that dialog instead of stepping.
 */
package com.teltetro.palabrasamor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MainScreen extends Activity{	
	//Activity del hilo
	private Activity esta; 

    private ImageView imagen = null;
    private String opcion = "animo";
    private int op_actual = 0;
    private int n_opciones = 4;
    private int cont_opciones = 1;
    
    private int amor1 = 1;
    private int amor2 = 1;
    private int amor3 = 1;
    private int amor4 = 1;
    private int amor5 = 1;
    
    /**
     * Highest position; aumentarActual and reducirActual wrap between 1 and this value.
     */
    private static final int numImagenes = 83;
    private int actual;
	private boolean startapp;
	Common c;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
    	esta = this; 
        // Has to come before setContentView, since window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_main_screen);
        
    	startapp = true;
    	c= new  Common();
		c.cargarBannerOp(this);
    	Common.analytics(this);
    	
        //Obtener variable Actual
        SharedPreferences settings1 = getSharedPreferences("actual", MODE_PRIVATE);
    	// Defaults to 1 on first run, the lowest valid position.
    	actual = settings1.getInt("actual", 1);
	    Log.e("Enacefio", "Img Actual:"+actual);
        
        Intent intent = getIntent();
		
        // n_opciones becomes 5 only when extras exist but lack that key; with no extras at all it
        // keeps its initial 4.
        if(intent.getExtras() != null){
            n_opciones = intent.getIntExtra("n_opciones",5);
        }
        
    	amor1 = intent.getIntExtra("amor1", 0);
    	amor2 = intent.getIntExtra("amor2", 0);
    	amor3 = intent.getIntExtra("amor3", 0);
    	amor4 = intent.getIntExtra("amor4", 0);
    	amor5 = intent.getIntExtra("amor5", 0);
    	opcion = intent.getStringExtra("opcion");
    	// Without an opcion extra the resource prefix falls back to amor. Menu sends amor1, amor2
    	// or amor3, so position 12 with amor1 resolves to drawable/amor112.
    	if (opcion == null) opcion = "amor";
    	
        ImageView next = (ImageView)findViewById(R.id.siguiente);
        ImageView back = (ImageView)findViewById(R.id.anterior);
        ImageView share = (ImageView) findViewById(R.id.compartir);
        ImageView menu = (ImageView) findViewById(R.id.menu);
		
        imagen = (ImageView) findViewById(R.id.imageView1);
        
        next.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (n_opciones==0) {
					mostrarMenu();
				} else {
					// cont_opciones keeps its initial 1 in this class, so every tap steps the
					// position before the image is reloaded.
					if (cont_opciones == 1) aumentarActual();					
					String uri = "drawable/"+opcion+actual;
				    int imageResource = getResources().getIdentifier(uri, null, getPackageName());
				    imagen.setImageResource(imageResource);           
				}
		    }
		});
        
        back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (n_opciones==0) {
					mostrarMenu();
				} else {
					if (cont_opciones == 1) reducirActual();
					String uri = "drawable/"+opcion+actual;
					int imageResource = getResources().getIdentifier(uri, null, getPackageName());
					imagen.setImageResource(imageResource);           
				}
		    }
		});
        
        share.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				doSendIntent();
			}
		});
        
        menu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
        
        // Shows the saved position straight away, before any button is tapped.
        String uri = "drawable/"+opcion+actual;
	    int imageResource = getResources().getIdentifier(uri, null, getPackageName());
	    imagen.setImageResource(imageResource); 
    }
    
    private void aumentarActual() {
    	actual++;
    	// Stepping past the end wraps: 83 becomes 84, which resets to 1.
    	if (actual > numImagenes) actual = 1;
    	
    	SharedPreferences settings1 = getSharedPreferences("actual", MODE_WORLD_READABLE);
        SharedPreferences.Editor editor1 = settings1.edit();
        editor1.putInt("actual", actual);
        editor1.commit();

    	// op_actual is not changed in this class, so this stores 0 on every step.
    	SharedPreferences settings2 = getSharedPreferences("op_actual", MODE_WORLD_READABLE);
        SharedPreferences.Editor editor2 = settings2.edit();
        editor2.putInt("op_actual", op_actual);
        editor2.commit();
        
        // Positions 25, 50 and 75 request an interstitial, but Common still skips it if one was
        // shown less than 60 seconds ago.
        if (actual%25 == 0) {
        	startapp = false;
        	c.cargarInterstitialOp(this);        	
        }
    }

	private void reducirActual() {
    	actual--;
    	// Stepping before the start wraps: 1 becomes 0, which resets to 83.
    	if (actual < 1) actual = numImagenes;
    	
    	SharedPreferences settings1 = getSharedPreferences("actual", MODE_WORLD_READABLE);
        SharedPreferences.Editor editor1 = settings1.edit();
        editor1.putInt("actual", actual);
        editor1.commit();

    	SharedPreferences settings2 = getSharedPreferences("op_actual", MODE_WORLD_READABLE);
        SharedPreferences.Editor editor2 = settings2.edit();
        editor2.putInt("op_actual", op_actual);
        editor2.commit();
        
        if (actual%25 == 0) {
        	startapp = false;
        	c.cargarInterstitialOp(this);         	
        }
    }


	private void doSendIntent() {
		// Guarda la imagen actual en el almacenamiento externo para compartirla
		long nombreTemp = System.currentTimeMillis();
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			String uri2 = "drawable/"+opcion+actual;
		    int imgShare = getResources().getIdentifier(uri2, null, getPackageName());
			is = getResources().openRawResource(imgShare);
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			fos = new FileOutputStream((Environment.getExternalStorageDirectory().getPath()+"/"+nombreTemp+"-"+actual+".jpeg"));
			// Generador de la imagen comprimida en formato jpg, calidad del 85
			// % (rango de 0 a 100)
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos)) throw new IOException("No se pudo comprimir "+uri2);
			// Closing here flushes the JPEG to disk before the share Intent lets another app read
			// it. The second close in finally then has no further effect.
			fos.close();
		} catch (Exception e) {
			// Sin la imagen guardada no hay nada que compartir
			Log.e("MainScreen", "No se pudo guardar la imagen para compartir", e);
			// finally still runs after this return, so both streams are closed before the method
			// exits.
			return;
		} finally {
			try { if (is != null) is.close(); } catch (IOException e) {}
			try { if (fos != null) fos.close(); } catch (IOException e) {}
		}
                
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("image/jpeg");
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name)); 
		
		sendIntent.putExtra(Intent.EXTRA_TEXT, "Esta imagen ha sido compartida con la aplicaci\ufffdn '"+getResources().getString(R.string.app_name)+"'" +" Puedes descargarla en: https://play.google.com/store/apps/details?id=" +getPackageName());
		// Rebuilds the exact path written above as a file URI for EXTRA_STREAM.
		Uri uri = Uri.parse("file://"+(Environment.getExternalStorageDirectory().getPath()+"/"+nombreTemp+"-"+actual+".jpeg")); 
		sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
		startActivityForResult(sendIntent, 0);				
    }

	
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	    // Reloads the same resource after a configuration change, so the current position stays on
	    // screen.
	    String uri = "drawable/"+opcion+actual;
	    int imageResource = getResources().getIdentifier(uri, null, getPackageName());
	    imagen.setImageResource(imageResource);	    
	}
	
	/**
	 * Returns true when either of the first two networks reported by ConnectivityManager is
	 * CONNECTED. Networks after the second are not checked, and any exception gives false.
	 */
	public static boolean verificaConexion(Context ctx) {
	    boolean bConectado = false;
	    try{
		    ConnectivityManager connec = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		    // ARRAY QUE CONTENDRÁ LAS REDES EXISTENTES
		    NetworkInfo[] redes = connec.getAllNetworkInfo();
		    // COMPROBAR SI ALGUNA DE LAS DOS PRIMERAS REDES ESTÁ CONECTADA
		    for (int i = 0; i < 2 && i < redes.length; i++) {
			    // SI ES DETECTADA ENTONCES SIGNIFICA QUE HAY CONEXIÓN ACTIVA
		        if (redes[i].getState() == NetworkInfo.State.CONNECTED) {
		        	bConectado = true;
		        }    
		    }
	    }catch(Exception e)
	    {
	    	bConectado = false;
	    }
	    return bConectado;
	}
	
	public void mostrarMenu()
	{
		final Dialog dialog = new Dialog(this);
		dialog.setTitle("Menu");
		
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,120, getResources().getDisplayMetrics());
		// Screen height minus 120 dp and a further 90 pixels; for example, on a 1920 px screen at
		// density 3 this is 1920 - 360 - 90 = 1470.
		int height = displaymetrics.heightPixels - px - 90;
		int width = displaymetrics.widthPixels - 20;		
		new LinearLayout.LayoutParams(width,height);		
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);

		final CheckBox item1 = new CheckBox(this);
		final CheckBox item2 = new CheckBox(this);
		final CheckBox item3 = new CheckBox(this);
		final CheckBox item4 = new CheckBox(this);
		final CheckBox item5 = new CheckBox(this);
		
		// The check boxes start from the current amor flags, so reopening the dialog shows the
		// last accepted choice.
		if (amor1 == 1) item1.setChecked(true);
		if (amor2 == 1) item2.setChecked(true);
		if (amor3 == 1) item3.setChecked(true);
		if (amor4 == 1) item4.setChecked(true);
		if (amor5 == 1) item5.setChecked(true);
		
		item1.setText("Rom\ufffdnticas");
		item1.setTextColor(Color.WHITE);
		item2.setText("Piropos");
		item2.setTextColor(Color.WHITE);
		item3.setText("Para ligar");
		item3.setTextColor(Color.WHITE);
		item4.setText("San Valentin");
		item4.setTextColor(Color.WHITE);
		item5.setText("Enamorar");
		item5.setTextColor(Color.WHITE);
		
		ll.addView(item1);
		ll.addView(item2);
		ll.addView(item3);
		ll.addView(item4);
		ll.addView(item5);
		
		Button b1 = new Button(this);
		b1.setText("Aceptar");
		b1.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{ 
				// Recounts from zero, so n_opciones equals the number of checked boxes. Checking
				// two gives 2; checking none gives 0, which makes next and back reopen this
				// dialog.
				n_opciones = 0;
				
				if (item1.isChecked()) {amor1 = 1; n_opciones++; }
				else { amor1 = 0;}
				if (item2.isChecked()) {amor2 = 1; n_opciones++; }
				else {amor2 = 0;}
				if (item3.isChecked()) {amor3 = 1; n_opciones++; }
				else {amor3 = 0;}
				if (item4.isChecked()) {amor4 = 1; n_opciones++; }
				else {amor4 = 0;}
				if (item5.isChecked()) {amor5= 1; n_opciones++; }
				else {amor5= 0;}
				
				dialog.dismiss();
			}
		});
		ll.addView(b1);
		
		dialog.setContentView(ll);
		dialog.show();
	}
	
	public void onBackPressed()
	{
		// Does not call super. Finishing and starting Menu replaces the default back handling, and
		// the menu button routes here too.
		Intent setIntent = new Intent(this, Menu.class);
		
	    finish();
	    startActivity(setIntent);
	} 
}
