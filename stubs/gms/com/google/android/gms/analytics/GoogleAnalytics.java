// Stand-in for Google Play services' GoogleAnalytics: the analytics service is not rebuilt here; it hands out Trackers that log their hits.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
	public static GoogleAnalytics getInstance(Context context) {
		return new GoogleAnalytics();
	}

	public void setLocalDispatchPeriod(int segundos) {
	}

	public Tracker newTracker(String codigo) {
		return new Tracker(codigo);
	}
}
