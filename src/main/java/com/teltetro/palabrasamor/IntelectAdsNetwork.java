/*
 * Lets IntelecAds hand banner and interstitial loading to another network.
 */
package com.teltetro.palabrasamor;

import android.app.Activity;

interface IntelectAdsNetwork {
	void cargarBanner(Activity a);
	void cargarInterstitial(Activity a);
}
