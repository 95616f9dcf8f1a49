// Sustituto del SDK Smart AdServer Display: una vista vacía que da cada banner por cargado.
package com.smartadserver.android.library.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.model.SASAdPlacement;

public class SASBannerView extends View {

	private BannerListener listener;

	public SASBannerView(Context context) {
		super(context);
	}

	public SASBannerView(Context context, AttributeSet atributos) {
		super(context, atributos);
	}

	public void setBannerListener(BannerListener listener) {
		this.listener = listener;
	}

	/** Avisa al momento de que se ha cargado un anuncio vacío. */
	public void loadAd(SASAdPlacement emplazamiento) {
		if (listener != null) {
			listener.onBannerAdLoaded(this, new SASAdElement());
		}
	}

	public interface BannerListener {
		void onBannerAdLoaded(SASBannerView view, SASAdElement element);
		void onBannerAdFailedToLoad(SASBannerView view, Exception e);
		void onBannerAdExpanded(SASBannerView view);
		void onBannerAdCollapsed(SASBannerView view);
		void onBannerAdClicked(SASBannerView view);
		void onBannerAdVideoEvent(SASBannerView view, int event);
		void onBannerAdResized(SASBannerView view);
		void onBannerAdClosed(SASBannerView view);
	}
}
