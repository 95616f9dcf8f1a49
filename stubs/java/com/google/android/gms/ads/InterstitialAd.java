// Sustituto del InterstitialAd de Google Mobile Ads (play-services-ads): un anuncio vacío, siempre cargado.
package com.google.android.gms.ads;

public class InterstitialAd {

	public boolean isLoaded() {
		return true;
	}

	/** El anuncio está vacío: no se muestra nada. */
	public void show() {
	}
}
