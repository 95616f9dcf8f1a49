// Sustituto del SDK Smart AdServer Display: da cada interstitial por cargado (un anuncio vacío) y por mostrado.
package com.smartadserver.android.library.ui;

import android.content.Context;

import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.model.SASAdPlacement;

public class SASInterstitialManager {

	private InterstitialListener listener;

	public SASInterstitialManager(Context context, SASAdPlacement emplazamiento) {
	}

	public void setInterstitialListener(InterstitialListener listener) {
		this.listener = listener;
	}

	/** Avisa al momento de que se ha cargado un anuncio vacío. */
	public void loadAd() {
		if (listener != null) {
			listener.onInterstitialAdLoaded(this, new SASAdElement());
		}
	}

	/** Muestra el anuncio cargado: avisa al momento de que se ha mostrado. */
	public void show() {
		if (listener != null) {
			listener.onInterstitialAdShown(this);
		}
	}

	public interface InterstitialListener {
		void onInterstitialAdLoaded(SASInterstitialManager manager, SASAdElement element);
		void onInterstitialAdFailedToLoad(SASInterstitialManager manager, Exception e);
		void onInterstitialAdFailedToShow(SASInterstitialManager manager, Exception e);
		void onInterstitialAdDismissed(SASInterstitialManager manager);
		void onInterstitialAdClicked(SASInterstitialManager manager);
		void onInterstitialAdShown(SASInterstitialManager manager);
		void onInterstitialAdVideoEvent(SASInterstitialManager manager, int event);
	}
}
