// Stand-in for Google Play services' Tracker: the analytics service is not rebuilt here, so send logs the hit instead of dispatching it.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
	private final String codigo;

	Tracker(String codigo) {
		this.codigo = codigo;
	}

	public void enableExceptionReporting(boolean activar) {
	}

	public void enableAdvertisingIdCollection(boolean activar) {
	}

	public void enableAutoActivityTracking(boolean activar) {
	}

	public void send(Map<String, String> hit) {
		Log.i("Tracker", codigo + " " + hit);
	}
}
