/*
 * Fetches ad placement settings from the VariablesWS/obtenerBanners service on a background
 * thread, then copies them into the shared Sesion once the call finishes. doInBackground receives
 * a string map and copies known keys into instance fields. onPostExecute, on the UI thread, hands
 * every field to a matching Sesion setter. The fields are the only link between the two phases.
 * When the call fails or returns nothing, the fields stay null and the setters receive null.
 */
package com.lansadex.ws;

import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class BannersWS extends AsyncTask<Object, Void, Boolean> {
	Sesion sesion;

	/**
	 * Interstitial fields are named without the "banner" prefix, but their map keys keep it. For
	 * example, interstitial1 is read from "bannerInterstitial1".
	 */
	String banner11, banner11SiteId, banner11PageId, banner11FormatId, banner12, banner12SiteId, banner12PageId,
			banner12FormatId, banner13, banner13JavaScript, banner21, banner21SiteId, banner21PageId, banner21FormatId,
			banner22, banner22SiteId, banner22PageId, banner22FormatId, banner23, banner23JavaScript,
			interstitial1, interstitial1SiteId, interstitial1PageId, interstitial1FormatId,
			interstitial2, interstitial2SiteId, interstitial2PageId, interstitial2FormatId,
			banner41, banner41SiteId, banner41PageId, banner41FormatId;
	HashMap<String, String> banners;

	public BannersWS(Sesion sesion) {
		super();
		this.sesion = sesion;
	}

	@Override
	protected void onPreExecute() {
	}

	// Esperar a que carguen los datos
	@Override
	protected Boolean doInBackground(Object... params) {
		try {
			// Parametros para el WS
			JSONObject entrada = new JSONObject();

			// The TypeToken carries the full generic type, so the response is read as a map with
			// String keys and values, which plain HashMap.class could not express. Unlike most
			// calls, this one takes the Sesion itself as its last argument.
			banners = (HashMap<String, String>) WSUtils.llamarWS("VariablesWS/obtenerBanners",
					new TypeToken<HashMap<String, String>>(){}.getType(), entrada, sesion);

			// A null or empty map skips all copying, leaving every field null. A key absent from a
			// non-empty map leaves just its own field null.
			if (banners != null && !banners.isEmpty()) {
				banner11 = banners.get("banner11");
				banner11SiteId = banners.get("banner11SiteId");
				banner11PageId = banners.get("banner11PageId");
				banner11FormatId = banners.get("banner11FormatId");

				banner12 = banners.get("banner12");
				banner12SiteId = banners.get("banner12SiteId");
				banner12PageId = banners.get("banner12PageId");
				banner12FormatId = banners.get("banner12FormatId");

				banner13 = banners.get("banner13");
				banner13JavaScript = banners.get("banner13JavaScript");

				banner21 = banners.get("banner21");
				banner21SiteId = banners.get("banner21SiteId");
				banner21PageId = banners.get("banner21PageId");
				banner21FormatId = banners.get("banner21FormatId");

				banner22 = banners.get("banner22");
				banner22SiteId = banners.get("banner22SiteId");
				banner22PageId = banners.get("banner22PageId");
				banner22FormatId = banners.get("banner22FormatId");

				banner23 = banners.get("banner23");
				banner23JavaScript = banners.get("banner23JavaScript");

				interstitial1 = banners.get("bannerInterstitial1");
				interstitial1SiteId = banners.get("bannerInterstitial1SiteId");
				interstitial1PageId = banners.get("bannerInterstitial1PageId");
				interstitial1FormatId = banners.get("bannerInterstitial1FormatId");

				interstitial2 = banners.get("bannerInterstitial2");
				interstitial2SiteId = banners.get("bannerInterstitial2SiteId");
				interstitial2PageId = banners.get("bannerInterstitial2PageId");
				interstitial2FormatId = banners.get("bannerInterstitial2FormatId");

				banner41 = banners.get("banner41");
				banner41SiteId = banners.get("banner41SiteId");
				banner41PageId = banners.get("banner41PageId");
				banner41FormatId = banners.get("banner41FormatId");
			}

			// Success and failure both return true, so onPostExecute writes to the session either
			// way and never reads valido.
			return true;

		} catch (Exception e) {
			return true;
		}
	}

	// Cuando termine se guardan los banners obtenidos en la sesion
	@Override
	protected void onPostExecute(Boolean valido) {
		// The fields were filled on the worker thread. AsyncTask runs onPostExecute afterwards on
		// the UI thread, so these reads see those values. A null here reaches the setter
		// unchanged.
		sesion.setBanner11(banner11);
		sesion.setBanner11SiteId(banner11SiteId);
		sesion.setBanner11PageId(banner11PageId);
		sesion.setBanner11FormatId(banner11FormatId);

		sesion.setBanner12(banner12);
		sesion.setBanner12SiteId(banner12SiteId);
		sesion.setBanner12PageId(banner12PageId);
		sesion.setBanner12FormatId(banner12FormatId);

		sesion.setBanner13(banner13);
		sesion.setBanner13JavaScript(banner13JavaScript);

		sesion.setBanner21(banner21);
		sesion.setBanner21SiteId(banner21SiteId);
		sesion.setBanner21PageId(banner21PageId);
		sesion.setBanner21FormatId(banner21FormatId);

		sesion.setBanner22(banner22);
		sesion.setBanner22SiteId(banner22SiteId);
		sesion.setBanner22PageId(banner22PageId);
		sesion.setBanner22FormatId(banner22FormatId);

		sesion.setBanner23(banner23);
		sesion.setBanner23JavaScript(banner23JavaScript);

		sesion.setInterstitial1(interstitial1);
		sesion.setInterstitial1SiteId(interstitial1SiteId);
		sesion.setInterstitial1PageId(interstitial1PageId);
		sesion.setInterstitial1FormatId(interstitial1FormatId);

		sesion.setInterstitial2(interstitial2);
		sesion.setInterstitial2SiteId(interstitial2SiteId);
		sesion.setInterstitial2PageId(interstitial2PageId);
		sesion.setInterstitial2FormatId(interstitial2FormatId);

		sesion.setBanner41(banner41);
		sesion.setBanner41SiteId(banner41SiteId);
		sesion.setBanner41PageId(banner41PageId);
		sesion.setBanner41FormatId(banner41FormatId);
	}
}
