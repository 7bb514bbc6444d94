/*
 * Runs the app's real start sequence and saves a screenshot of where it lands. lanzar turns an
 * intent into a created, started and resumed activity of the class the intent names: first the
 * package's launch intent, then whatever the splash started. Main-looper time is advanced so the
 * splash's delayed start fires. The test then polls for the banner image before drawing the whole
 * decor view into a bitmap.
 */
package com.teltetro.palabrasamor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start (mvn -q test -Dtest=StartApp): Robolectric hosts the app as Android would. Starts the
 * house-ad stand-in, launches the launcher activity, lets the splash open Menu, waits for our
 * banner and saves that screen as target/menu.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void arrancar() throws Exception {
		IntelecAds.servidor = ServidorAnuncios.arrancar();
		Context app = RuntimeEnvironment.getApplication();
		Activity splash = lanzar(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		// Three seconds of paused-looper time pass the splash's 2000 ms delay, so its runnable has
		// started the next activity, whose intent getNextStartedActivity hands back.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Activity menu = lanzar(shadowOf(splash).getNextStartedActivity());

		FrameLayout contenido = (FrameLayout) menu.findViewById(android.R.id.content);
		// The last child of the content frame is taken as the banner. The loop waits at most 200 ×
		// 50 ms = 10 s for its image, idling the main looper each pass so the loader's UI post can
		// run, and stops as soon as a drawable is set.
		ImageView banner = (ImageView) contenido.getChildAt(contenido.getChildCount() - 1);
		for (int i = 0; i < 200 && banner.getDrawable() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}

		View raiz = menu.getWindow().getDecorView();
		// With NATIVE graphics mode the draw produces real pixels, so the PNG shows the screen as
		// laid out.
		Bitmap pantalla = Bitmap.createBitmap(raiz.getWidth(), raiz.getHeight(), Bitmap.Config.ARGB_8888);
		raiz.draw(new Canvas(pantalla));
		File png = new File("target/menu.png");
		FileOutputStream salida = new FileOutputStream(png);
		pantalla.compress(Bitmap.CompressFormat.PNG, 100, salida);
		salida.close();
		System.out.println("Pantalla guardada en " + png.getAbsolutePath());
	}

	@SuppressWarnings("unchecked")
	private static Activity lanzar(Intent intent) throws ClassNotFoundException {
		// The target class is loaded by name from the intent's component; the unchecked cast is
		// why the method carries the suppression.
		Class<? extends Activity> clase = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(clase, intent).setup().get();
	}
}
