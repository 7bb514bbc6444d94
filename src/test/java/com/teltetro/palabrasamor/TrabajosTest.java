/*
 * Checks the app's screens and ad logic under Robolectric, against a loopback ad server that the
 * first test starts and the rest reuse. preparar resets the static fields of IntelecAds and Common
 * and clears the request log before each test, so every test starts from the same state.
 * esperarAnuncios runs after each test and is also called inside tests before assertions. It joins
 * the ad-loader threads and drains the main looper so their UI posts have taken effect. Helpers
 * count server requests per tag, pick the newest view in an activity's content frame and read
 * which drawable resource a screen shows.
 */
package com.teltetro.palabrasamor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileInputStream;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One test for each of the app's jobs, through the app's own classes, with the house-ad stand-in running.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrabajosTest {
	/**
	 * Address of the ad server. It is static so the server is started once and shared by every
	 * test in this class.
	 */
	private static String base;

	@Before
	public void preparar() throws Exception {
		if (base == null) base = ServidorAnuncios.arrancar();
		// Common and IntelecAds keep static state between tests.
		IntelecAds.servidor = base;
		IntelecAds.red = null;
		IntelecAds.interstitial = null;
		IntelecAds.primerInterstitial = false;
		Common.inicializado = false;
		Common.ultimoInterstitial = 0;
		// Clearing the log lets pedidos count only this test's requests.
		ServidorAnuncios.pedidos.clear();
	}

	/** Waits for the ad loaders that IntelecAds started and runs what they hand to the UI thread. */
	@After
	public void esperarAnuncios() throws InterruptedException {
		// A pass that joins a loader runs the main looper afterwards, and what that runs may start
		// another loader. So passes repeat until one finds no loader thread alive, with a cap of
		// 10 passes.
		boolean esperando = true;
		for (int vuelta = 0; vuelta < 10 && esperando; vuelta++) {
			esperando = false;
			for (Thread hilo : Thread.getAllStackTraces().keySet()) {
				if (hilo instanceof MyThreadBanner || hilo instanceof MyThreadInterstitial || hilo instanceof MyThreadAppWall) {
					hilo.join();
					esperando = true;
				}
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Matches requests ending in "/<tag>?loc=<IntelecAds.loc>". The synchronized list is copied
	 * first because the server thread may still be appending while it is read.
	 */
	private static int pedidos(String tag) {
		int veces = 0;
		for (String pedido : new ArrayList<String>(ServidorAnuncios.pedidos)) {
			if (pedido.endsWith("/" + tag + "?loc=" + IntelecAds.loc)) veces++;
		}
		return veces;
	}

	/**
	 * A bare Activity taken through setup(); its content frame starts with no children, which the
	 * ad tests rely on when they count children.
	 */
	private static Activity actividad() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	private static FrameLayout contenido(Activity act) {
		return (FrameLayout) act.findViewById(android.R.id.content);
	}

	/**
	 * Ad views are added on top of the content frame, so the newest one is its last child.
	 */
	private static View ultimo(Activity act) {
		return contenido(act).getChildAt(contenido(act).getChildCount() - 1);
	}

	/**
	 * Clicks a Menu button and builds MainScreen from the intent Menu started. The controller is
	 * returned so tests can drive the screen's lifecycle.
	 */
	private static ActivityController<MainScreen> abrirCategoria(int boton) {
		Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
		menu.findViewById(boton).performClick();
		return Robolectric.buildActivity(MainScreen.class, shadowOf(menu).getNextStartedActivity()).setup();
	}

	/**
	 * Works only when imageView1's drawable was set from a resource, since the shadow records the
	 * id it was created from.
	 */
	private static int imagen(Activity pantalla) {
		return shadowOf(((ImageView) pantalla.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId();
	}

	private static String abierta(Activity act) {
		return shadowOf(act).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void splashDelLanzadorAbreMenu() {
		Context app = RuntimeEnvironment.getApplication();
		Intent lanzador = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(SplashScreen.class.getName(), lanzador.getComponent().getClassName());
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, lanzador).setup().get();
		// Advances past the splash's 2000 ms delay so its posted runnable runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(Menu.class.getName(), abierta(splash));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void splashTerminadoAntesNoAbreMenu() {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		// Finishing first makes the posted runnable see isFinishing() and start nothing.
		splash.finish();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void botonesDelMenuAbrenSuCategoria() {
		// With fresh preferences each category opens at its first image: amor11, amor21, amor31.
		assertEquals(R.drawable.amor11, imagen(abrirCategoria(R.id.boton1).get()));
		assertEquals(R.drawable.amor21, imagen(abrirCategoria(R.id.boton2).get()));
		assertEquals(R.drawable.amor31, imagen(abrirCategoria(R.id.boton3).get()));
	}

	@Test
	public void boton4AbreLaTienda() {
		Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
		menu.findViewById(R.id.boton4).performClick();
		Intent tienda = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, tienda.getAction());
		assertEquals("market://details?id=com.teltetro.frasesdeamor", tienda.getDataString());
	}

	@Test
	public void atrasEnMenuVuelveAlSplash() {
		Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
		menu.onBackPressed();
		assertEquals(SplashScreen.class.getName(), abierta(menu));
		assertTrue(menu.isFinishing());
	}

	@Test
	public void paginaConVueltaYGuardaActual() {
		ActivityController<MainScreen> controlador = abrirCategoria(R.id.boton2);
		MainScreen pantalla = controlador.get();
		pantalla.findViewById(R.id.anterior).performClick();
		// Going back from the first image wraps to the last image, amor283, and siguiente wraps
		// forward to amor21 again.
		assertEquals(R.drawable.amor283, imagen(pantalla));
		pantalla.findViewById(R.id.siguiente).performClick();
		assertEquals(R.drawable.amor21, imagen(pantalla));
		pantalla.findViewById(R.id.siguiente).performClick();
		assertEquals(R.drawable.amor22, imagen(pantalla));
		// Destroying the screen is expected to store the position, so reopening the same category
		// resumes at amor22.
		controlador.pause().stop().destroy();
		assertEquals(R.drawable.amor22, imagen(abrirCategoria(R.id.boton2).get()));
	}

	@Test
	public void imagen25PideInterstitial() throws Exception {
		// Seeds the "actual" preference before the screen opens, so a single siguiente reaches the
		// image the test is named after.
		RuntimeEnvironment.getApplication().getSharedPreferences("actual", 0).edit().putInt("actual", 24).commit();
		MainScreen pantalla = abrirCategoria(R.id.boton1).get();
		// Zeroed after opening so no recent interstitial time blocks the request.
		Common.ultimoInterstitial = 0;
		pantalla.findViewById(R.id.siguiente).performClick();
		esperarAnuncios();
		assertEquals(1, pedidos(Common.tagNuestroInterstitial));
		Common.ultimoInterstitial = 0;
		pantalla.findViewById(R.id.siguiente).performClick();
		// A second siguiente, away from that image, is expected to leave ultimoInterstitial
		// untouched at 0.
		assertEquals(0, Common.ultimoInterstitial);
	}

	@Test
	public void compartirGuardaJpegYEnvia() throws Exception {
		MainScreen pantalla = abrirCategoria(R.id.boton3).get();
		pantalla.findViewById(R.id.compartir).performClick();
		Intent envio = shadowOf(pantalla).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, envio.getAction());
		assertEquals("Amor", envio.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(envio.getStringExtra(Intent.EXTRA_TEXT).contains("'Amor'"));
		Uri jpeg = envio.getParcelableExtra(Intent.EXTRA_STREAM);
		// Reads the file behind the shared Uri and expects a JPEG 160 pixels wide.
		assertEquals(160, BitmapFactory.decodeStream(new FileInputStream(jpeg.getPath())).getWidth());
	}

	@Test
	public void compartirSinAlmacenamientoNoEnvia() {
		MainScreen pantalla = abrirCategoria(R.id.boton3).get();
		// External storage now points at a directory that does not exist, so the save fails and no
		// send intent should follow.
		ShadowEnvironment.setExternalStorageDirectory(Paths.get(RuntimeEnvironment.getApplication().getCacheDir().getPath(), "no-existe"));
		pantalla.findViewById(R.id.compartir).performClick();
		assertNull(shadowOf(pantalla).getNextStartedActivity());
	}

	@Test
	public void botonMenuVuelveAlMenu() {
		MainScreen pantalla = abrirCategoria(R.id.boton1).get();
		pantalla.findViewById(R.id.menu).performClick();
		assertEquals(Menu.class.getName(), abierta(pantalla));
		assertTrue(pantalla.isFinishing());
	}

	@Test
	public void rotacionConservaLaImagen() {
		ActivityController<MainScreen> controlador = abrirCategoria(R.id.boton1);
		MainScreen pantalla = controlador.get();
		pantalla.findViewById(R.id.siguiente).performClick();
		Configuration giro = new Configuration(pantalla.getResources().getConfiguration());
		giro.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controlador.configurationChange(giro);
		// The same instance means the screen handled the rotation itself rather than being
		// recreated, and it still shows amor12.
		assertSame(pantalla, controlador.get());
		assertEquals(R.drawable.amor12, imagen(pantalla));
	}

	@Test
	public void dialogoSinCategoriasReabreConLasFlechas() {
		MainScreen pantalla = abrirCategoria(R.id.boton1).get();
		pantalla.mostrarMenu();
		Dialog dialogo = ShadowDialog.getLatestDialog();
		ViewGroup lista = (ViewGroup) ((ViewGroup) dialogo.findViewById(android.R.id.content)).getChildAt(0);
		CheckBox romanticas = (CheckBox) lista.getChildAt(0);
		assertTrue(romanticas.isChecked());
		// Unchecking the only checked category and clicking child 5 closes the dialog. With no
		// category chosen, siguiente opens a new dialog and leaves the image at amor11. Checking
		// child 1 and closing again lets siguiente reach amor12.
		romanticas.performClick();
		lista.getChildAt(5).performClick();
		assertFalse(dialogo.isShowing());
		pantalla.findViewById(R.id.siguiente).performClick();
		Dialog otro = ShadowDialog.getLatestDialog();
		assertNotSame(dialogo, otro);
		assertTrue(otro.isShowing());
		assertEquals(R.drawable.amor11, imagen(pantalla));
		lista = (ViewGroup) ((ViewGroup) otro.findViewById(android.R.id.content)).getChildAt(0);
		lista.getChildAt(1).performClick();
		lista.getChildAt(5).performClick();
		pantalla.findViewById(R.id.siguiente).performClick();
		assertEquals(R.drawable.amor12, imagen(pantalla));
	}

	@Test
	public void verificaConexionMiraLasDosPrimerasRedes() {
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager conexiones = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		assertTrue(MainScreen.verificaConexion(app));
		for (NetworkInfo red : conexiones.getAllNetworkInfo()) {
			// Marks every reported network disconnected, so the check must answer false.
			shadowOf(conexiones).setNetworkInfo(red.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, red.getType(), 0, true, NetworkInfo.State.DISCONNECTED));
		}
		assertFalse(MainScreen.verificaConexion(app));
		// A device with a single network, and that one connected.
		ReflectionHelpers.<Map<Integer, NetworkInfo>>getStaticField(ShadowConnectivityManager.class, "networkTypeToNetworkInfo").remove(ConnectivityManager.TYPE_MOBILE);
		shadowOf(conexiones).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(MainScreen.verificaConexion(app));
	}

	@Test
	public void eventoAnalyticsEnviaUnHit() {
		Common.analytics(actividad());
		ShadowLog.clear();
		Common.eventoAnalytics("imagen", "compartida", 7);
		List<ShadowLog.LogItem> hits = ShadowLog.getLogsForTag("Tracker");
		assertEquals(1, hits.size());
		assertTrue(hits.get(0).msg.contains("{category=imagen, action=compartida, value=7}"));
	}

	@Test
	public void bannerNuestroYSinAnuncioElDeAdmob() throws Exception {
		Activity act = actividad();
		new Common().cargarBannerOp(act);
		esperarAnuncios();
		ImageView banner = (ImageView) ultimo(act);
		assertNotNull(banner.getDrawable());
		assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
		assertEquals(1, pedidos(Common.tagNuestroBanner));

		IntelecAds.servidor = base + "nada/";
		act = actividad();
		new Common().cargarBannerOp(act);
		esperarAnuncios();
		assertEquals(1, contenido(act).getChildCount());
		assertTrue(ultimo(act) instanceof AdView);
	}

	@Test
	public void interstitialPrimeroAdmobLuegoNuestroUnoPorMinuto() throws Exception {
		Activity act = actividad();
		Common c = new Common();
		c.cargarInterstitialOp(act);
		c.cargarInterstitialOp(act);
		esperarAnuncios();
		// Neither of the first two calls leaves a view in the content frame.
		assertEquals(0, contenido(act).getChildCount());
		// Moving the last interstitial time back by one interval lets the third call show ours.
		// Tapping it removes it through cerrarAlTocar, so the frame is empty again.
		Common.ultimoInterstitial -= Common.TIEMPO_ENTRE_INTERSTITIALS;
		c.cargarInterstitialOp(act);
		esperarAnuncios();
		ImageView nuestro = (ImageView) ultimo(act);
		assertNotNull(nuestro.getDrawable());
		nuestro.performClick();
		assertEquals(0, contenido(act).getChildCount());
	}

	@Test
	public void interstitialSinAnuncioPruebaAdmobYTermina() throws Exception {
		IntelecAds.servidor = base + "nada/";
		Activity act = actividad();
		new Common().inicializar(act);
		IntelecAds.primerInterstitial = true;
		new Common().cargarInterstitialOp(act);
		esperarAnuncios();
		assertEquals(0, contenido(act).getChildCount());
		// With no house ad, the test expects two requests for our interstitial tag and no view
		// left behind.
		assertEquals(2, pedidos(Common.tagNuestroInterstitial));
	}

	@Test
	public void inicializarPrecargaAdmobQueSinCargarDaElNuestro() throws Exception {
		Activity act = actividad();
		Common c = new Common();
		c.inicializar(act);
		c.cargarInterstitialOp(act);
		esperarAnuncios();
		assertNotNull(((ImageView) ultimo(act)).getDrawable());
		assertEquals(1, pedidos(Common.tagNuestroInterstitial));
	}

	@Test
	public void appDelDiaSiempreNuestra() throws Exception {
		Activity act = actividad();
		// The app of the day is always requested from our server, and it must not change
		// primerInterstitial.
		new Common().cargarAppDay(act);
		esperarAnuncios();
		assertNotNull(((ImageView) ultimo(act)).getDrawable());
		assertEquals(1, pedidos(Common.tagAppDia));
		assertFalse(IntelecAds.primerInterstitial);
	}

	@Test
	public void muroDeAppsSeCierraAlTocar() throws Exception {
		Activity act = actividad();
		new Common().cargarMoraApps(act);
		esperarAnuncios();
		ImageView muro = (ImageView) ultimo(act);
		assertNotNull(muro.getDrawable());
		assertEquals(1, pedidos(Common.tagAppWall));
		// The tap goes to cerrarAlTocar, which is expected to remove the wall and leave the frame
		// empty.
		muro.performClick();
		assertEquals(0, contenido(act).getChildCount());
	}

	@Test
	public void bannerAdmobAbajo() {
		Activity act = actividad();
		// Added directly, with no house-ad request first; it should sit bottom and centred.
		IntelecAds.cargarBannerAdmob(act, contenido(act));
		AdView banner = (AdView) ultimo(act);
		assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
	}

	@Test
	public void redPropiaRecibeBannerEInterstitial() throws Exception {
		// Final because the anonymous network below captures it.
		final List<String> llamadas = new ArrayList<String>();
		Activity act = actividad();
		IntelecAds.inicializar(act, new IntelectAdsNetwork() {
			public void cargarBanner(Activity a) {
				llamadas.add("banner");
			}

			public void cargarInterstitial(Activity a) {
				llamadas.add("interstitial");
			}
		});
		// With no house ad, both calls reach the registered network instead of AdMob. Size 2
		// together with both names means each method ran once, and nothing was added to the frame.
		IntelecAds.servidor = base + "nada/";
		new Common().cargarBannerOp(act);
		new Common().cargarInterstitialOp(act);
		esperarAnuncios();
		assertEquals(0, contenido(act).getChildCount());
		assertEquals(2, llamadas.size());
		assertTrue(llamadas.contains("banner") && llamadas.contains("interstitial"));
	}
}
