/*
 * Loads ads from the Smart ad server SDK into the app's slots and falls back from one slot to the
 * next, reading each slot's on/off flag and its site, page and format IDs from the Sesion
 * application object. The top banner tries slot 1.1, then 1.2, and otherwise hides the advertising
 * layout. A list footer tries 2.1 together with a 4.1 skyscraper, then 2.2. A news banner view
 * supplied by the caller tries 2.1 then 2.2, and the interstitial tries 3.1 then 3.2. Each slot
 * sets its listener before loadAd so the load callbacks reach it, and a successful load runs a
 * GuardarBannerImpresionWS task with that slot's two-digit code.
 */
package com.lansadex.utils;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lansadex.R;
import com.lansadex.ws.GuardarBannerImpresionWS;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.model.SASAdPlacement;
import com.smartadserver.android.library.ui.SASBannerView;
import com.smartadserver.android.library.ui.SASInterstitialManager;
import com.smartadserver.android.library.util.SASConfiguration;

/**
 * Utils relacionadas con las carga de banners.
 *
 */
public class BannersUtils {

	/**
	 * Scales dp by the display density of the given context, and the int cast truncates the
	 * result: 250 dp at density 1.5 gives 375 px, while 250 dp at density 0.75 gives 187.5, which
	 * becomes 187.
	 */
	public static int convertirDpToPixels(Context context, float dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}
	
	/**
	 * Se carga banner 1.1. Si falla, se llama a cargarBanner12.
	 */
	public static void cargarBanner11(final Activity activity){	
		// The application context must be a Sesion, or this cast throws ClassCastException before
		// any banner work starts; every loader in this class relies on the same cast.
		final Sesion sesion = (Sesion) activity.getApplicationContext();		
		// Slots 1.1 and 1.2 share this one SASBannerView kept in Sesion, so when 1.2 calls
		// setBannerListener it replaces the 1.1 listener on the same view.
		final SASBannerView mBannerView = sesion.getmBannerView();
		
		// A slot counts as enabled only when its flag equals the string "1"; null or any other
		// value means off, and the method falls through to check 1.2.
		if (sesion.getBanner11() != null && sesion.getBanner11().equals("1")){
			// Any exception while setting the listener, parsing the IDs or starting the load takes
			// the same path as a failed load. For example, a non-numeric site ID makes
			// Integer.valueOf throw NumberFormatException, which leads to the catch below.
			try {
				mBannerView.setBannerListener(new SASBannerView.BannerListener(){
					
					@Override
					public void onBannerAdLoaded(SASBannerView view, SASAdElement element) {
						// Visibility changes and the impression task are posted to the activity's
						// UI thread, whatever thread the SDK calls back on.
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {				
								// Both the outer advertising layout and the banner view are set
								// visible, because an earlier failure in this chain may have set
								// either of them to GONE.
								sesion.getPublicidadLayout().setVisibility(View.VISIBLE);
								mBannerView.setVisibility(View.VISIBLE);
								// Se guarda estadística de impresión
								GuardarBannerImpresionWS guardar = new GuardarBannerImpresionWS(activity, "11");
								guardar.execute();		
							}
						});
					}
					
					@Override
					public void onBannerAdFailedToLoad(SASBannerView view, Exception e) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {									
								// The view is hidden before 1.2 reuses it. If 1.2 then loads, its
								// own callback makes the view and the layout visible again.
								mBannerView.setVisibility(View.GONE);
								cargarBanner12(activity);
							}
						});
					}
					
					// The remaining callbacks are required by the listener interface but take no
					// action for this slot.
					@Override
					public void onBannerAdExpanded(SASBannerView view) {
						
					}
					
					@Override
					public void onBannerAdCollapsed(SASBannerView view) {
						
					}
					
					@Override
					public void onBannerAdClicked(SASBannerView view) {
						
					}
					
					@Override
					public void onBannerAdVideoEvent(SASBannerView view, int event) {
						
					}
					
					@Override
					public void onBannerAdResized(SASBannerView view) {
						
					}
					
					@Override
					public void onBannerAdClosed(SASBannerView view) {
						
					}
				});
					
				// Configure SDK with the siteID provided by Smart
				SASConfiguration.getSharedInstance().configure(sesion, Integer.valueOf(sesion.getBanner11SiteId()));
		
				// Create ad placement
				final SASAdPlacement adPlacement = new SASAdPlacement(Long.valueOf(sesion.getBanner11SiteId()), Long.valueOf(sesion.getBanner11PageId()), Long.valueOf(sesion.getBanner11FormatId()), "");
		
				// Load the ad for this placement
				mBannerView.loadAd(adPlacement);
			  } catch (Exception e) {			    
				  	// A setup error gives the same result as a load failure: the shared view is
				  	// hidden and slot 1.2 gets its turn.
				  	mBannerView.setVisibility(View.GONE);
					cargarBanner12(activity);
			  }
		}
		else if (sesion.getBanner12() != null && sesion.getBanner12().equals("1")){
			// When 1.1 is off, 1.2 is tried directly, and the banner view keeps its current
			// visibility until a 1.2 callback changes it.
			cargarBanner12(activity);
		}
		else{
			// Neither top slot is enabled, so no request is made and the container that holds the
			// banner is hidden.
			sesion.getPublicidadLayout().setVisibility(View.GONE);
		}		
	}
	
	/**
	 * Se carga banner 1.2. Si falla, no se cargarán más banners.
	 */
	public static void cargarBanner12(final Activity activity){	
		// Takes the same Sesion and the same shared banner view as cargarBanner11. This is the
		// last step for the top banner, whether it is reached from there or called on its own.
		final Sesion sesion = (Sesion) activity.getApplicationContext();		
		final SASBannerView mBannerView = sesion.getmBannerView();
		
		if (sesion.getBanner12() != null && sesion.getBanner12().equals("1")){
			try {
				mBannerView.setBannerListener(new SASBannerView.BannerListener(){
					
					@Override
					public void onBannerAdLoaded(SASBannerView view, SASAdElement element) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {				
								sesion.getPublicidadLayout().setVisibility(View.VISIBLE);
								mBannerView.setVisibility(View.VISIBLE);
								// Se guarda estadística de impresión
								GuardarBannerImpresionWS guardar = new GuardarBannerImpresionWS(activity, "12");
								guardar.execute();		
							}
						});
					}
					
					@Override
					public void onBannerAdFailedToLoad(SASBannerView view, Exception e) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {									
								// On failure the whole advertising layout is hidden, not only the
								// banner view, and no other top slot is tried.
								sesion.getPublicidadLayout().setVisibility(View.GONE);
							}
						});
					}
					
					@Override
					public void onBannerAdExpanded(SASBannerView view) {
						
					}
					
					@Override
					public void onBannerAdCollapsed(SASBannerView view) {
						
					}
					
					@Override
					public void onBannerAdClicked(SASBannerView view) {
						
					}
					
					@Override
					public void onBannerAdVideoEvent(SASBannerView view, int event) {
						
					}
					
					@Override
					public void onBannerAdResized(SASBannerView view) {
						
					}
					
					@Override
					public void onBannerAdClosed(SASBannerView view) {
						
					}
				});
					
				// Configure SDK with the siteID provided by Smart
				SASConfiguration.getSharedInstance().configure(sesion, Integer.valueOf(sesion.getBanner12SiteId()));
		
				// Create ad placement
				final SASAdPlacement adPlacement = new SASAdPlacement(Long.valueOf(sesion.getBanner12SiteId()), Long.valueOf(sesion.getBanner12PageId()), Long.valueOf(sesion.getBanner12FormatId()), "");
		
				// Load the ad for this placement
				mBannerView.loadAd(adPlacement);
			  } catch (Exception e) {				  	
				  // A setup error here also hides the whole advertising layout, with no further
				  // fallback.
				  sesion.getPublicidadLayout().setVisibility(View.GONE);
			  }
		}
		else{
			sesion.getPublicidadLayout().setVisibility(View.GONE);
		}		
	}
	
	/**
	 * Inflates a banner_robapaginas footer and adds it to the list before checking any flag, then
	 * starts the 4.1 skyscraper in it. After that it tries slot 2.1 in the footer's robapaginas
	 * view. When 2.1 fails, this footer is removed together with the skyscraper, and
	 * cargarBanner22 inflates and adds a footer of its own.
	 */
	public static void cargarBanner21(final Activity activity, final ListView listView){	
		final Sesion sesion = (Sesion) activity.getApplicationContext();			
		// Publicidad listview - 2			
		final View footer = activity.getLayoutInflater().inflate(R.layout.banner_robapaginas, listView, false);
		listView.addFooterView(footer);
		final SASBannerView robapaginasFooter = (SASBannerView) footer.findViewById(R.id.robapaginas);
		// The skyscraper has its own listener on a different view in the same footer, so its
		// result does not depend on 2.1. It still goes away if the footer is removed after 2.1
		// fails.
		cargarSkycrapper(activity,sesion,footer);
		
		// If 2.1 and 2.2 are both off, the footer stays in the list and holds only whatever the
		// skyscraper loads.
		if (sesion.getBanner21() != null && sesion.getBanner21().equals("1")){
			try {
				robapaginasFooter.setBannerListener(new SASBannerView.BannerListener(){
					
					@Override
					public void onBannerAdLoaded(SASBannerView view, SASAdElement element) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {				
								// The fixed height is converted with the application context's
								// density, so at density 2.0 the 250 dp banner is 500 px tall and
								// fills the width.
								robapaginasFooter.setVisibility(View.VISIBLE);
								// Alto fijo de 250dp, centrado arriba
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								        LinearLayout.LayoutParams.MATCH_PARENT, BannersUtils.convertirDpToPixels(sesion, 250), 1.0f);
								params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
								robapaginasFooter.setLayoutParams(params);		
								// Se guarda estadística de impresión
								GuardarBannerImpresionWS guardar = new GuardarBannerImpresionWS(activity, "21");
								guardar.execute();		
							}
						});
					}
					
					@Override
					public void onBannerAdFailedToLoad(SASBannerView view, Exception e) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {									
								// removeFooterView must run before cargarBanner22; otherwise the
								// failed 2.1 footer would stay above the new 2.2 footer.
								listView.removeFooterView(footer);
								cargarBanner22(activity, listView);
							}
						});
					}
					
					@Override
					public void onBannerAdExpanded(SASBannerView view) {
						
					}
					
					@Override
					public void onBannerAdCollapsed(SASBannerView view) {
						
					}
					
					@Override
					public void onBannerAdClicked(SASBannerView view) {
						
					}
					
					@Override
					public void onBannerAdVideoEvent(SASBannerView view, int event) {
						
					}
					
					@Override
					public void onBannerAdResized(SASBannerView view) {
						
					}
					
					@Override
					public void onBannerAdClosed(SASBannerView view) {
						
					}
				});
							
				// Configure SDK with the siteID provided by Smart
				SASConfiguration.getSharedInstance().configure(sesion, Integer.valueOf(sesion.getBanner21SiteId()));
			
				// Create ad placement
				final SASAdPlacement adPlacement = new SASAdPlacement(Long.valueOf(sesion.getBanner21SiteId()), Long.valueOf(sesion.getBanner21PageId()), Long.valueOf(sesion.getBanner21FormatId()), "");
			
				// Load the ad for this placement
				robapaginasFooter.loadAd(adPlacement);
			  } catch (Exception e) {						
				  	// A setup error for 2.1 removes the footer and moves on to 2.2 in the same way
				  	// as a failed load.
				  	listView.removeFooterView(footer);
					cargarBanner22(activity, listView);			  	
			  }
		}
		else if (sesion.getBanner22() != null && sesion.getBanner22().equals("1")){
			// With 2.1 off but 2.2 on, the footer added above stays with its skyscraper, and
			// cargarBanner22 appends a second footer after it.
			cargarBanner22(activity, listView);
		}
	}
	
	/**
	 * Inflates its own footer and looks up the 2.2 view in it. When 2.2 is enabled, that footer
	 * is added to the list.
	 */
	public static void cargarBanner22(final Activity activity, final ListView listView){	
		final Sesion sesion = (Sesion) activity.getApplicationContext();
		
		// Publicidad listview - 2			
		final View footer = activity.getLayoutInflater().inflate(R.layout.banner_robapaginas, listView, false);		
		// The 2.2 view is looked up by the robapaginas2 id in the same banner_robapaginas layout
		// that 2.1 uses for its robapaginas view.
		final SASBannerView robapaginasFooter = (SASBannerView) footer.findViewById(R.id.robapaginas2);
		
		if (sesion.getBanner22() != null && sesion.getBanner22().equals("1")){
			// The footer is added to the list only when 2.2 is enabled. Otherwise the inflated
			// view is discarded and the method does nothing more.
			listView.addFooterView(footer);
			try {
				robapaginasFooter.setBannerListener(new SASBannerView.BannerListener(){
					
					@Override
					public void onBannerAdLoaded(SASBannerView view, SASAdElement element) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {				
								// Same 250 dp sizing as slot 2.1, but the impression is recorded
								// with code "22".
								robapaginasFooter.setVisibility(View.VISIBLE);
								// Alto fijo de 250dp, centrado arriba
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								        LinearLayout.LayoutParams.MATCH_PARENT, BannersUtils.convertirDpToPixels(sesion, 250), 1.0f);
								params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
								robapaginasFooter.setLayoutParams(params);		
								// Se guarda estadística de impresión
								GuardarBannerImpresionWS guardar = new GuardarBannerImpresionWS(activity, "22");
								guardar.execute();		
							}
						});
					}
					
					@Override
					public void onBannerAdFailedToLoad(SASBannerView view, Exception e) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {					
								// On failure only the 2.2 view is hidden, and its footer stays in
								// the list.
								robapaginasFooter.setVisibility(View.GONE);
							}
						});
					}
					
					@Override
					public void onBannerAdExpanded(SASBannerView view) {
						
					}
					
					@Override
					public void onBannerAdCollapsed(SASBannerView view) {
						
					}
					
					@Override
					public void onBannerAdClicked(SASBannerView view) {
						
					}
					
					@Override
					public void onBannerAdVideoEvent(SASBannerView view, int event) {
						
					}
					
					@Override
					public void onBannerAdResized(SASBannerView view) {
						
					}
					
					@Override
					public void onBannerAdClosed(SASBannerView view) {
						
					}
				});
							
				// Configure SDK with the siteID provided by Smart
				SASConfiguration.getSharedInstance().configure(sesion, Integer.valueOf(sesion.getBanner22SiteId()));
			
				// Create ad placement
				final SASAdPlacement adPlacement = new SASAdPlacement(Long.valueOf(sesion.getBanner22SiteId()), Long.valueOf(sesion.getBanner22PageId()), Long.valueOf(sesion.getBanner22FormatId()), "");
			
				// Load the ad for this placement
				robapaginasFooter.loadAd(adPlacement);
			  } catch (Exception e) {						
				  	// A setup error hides the 2.2 view the same way a failed load does, with no
				  	// further fallback.
				  	robapaginasFooter.setVisibility(View.GONE);				 			  	
			  }
		}
	}
	
	/**
	 * Looks for the skycrapper view inside the given view, which the list loader passes as its 2.1
	 * footer, and fills it with slot 4.1. The caller supplies the Sesion, so no cast is done here.
	 */
	public static void cargarSkycrapper(final Activity activity, final Sesion sesion,View items){
		// Publicidad listview - 3			
		final SASBannerView robapaginasFooter2 = (SASBannerView) items.findViewById(R.id.skycrapper);
		
		// The else branch below hides the view right away when 4.1 is off, so an unused skyscraper
		// takes no space in the footer.
		if (sesion.getBanner41() != null && sesion.getBanner41().equals("1")){
			try {
				robapaginasFooter2.setBannerListener(new SASBannerView.BannerListener(){
					
					@Override
					public void onBannerAdLoaded(SASBannerView view, SASAdElement element) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {				
								// The skyscraper height is 600 dp through convertirDpToPixels,
								// which gives 1800 px at density 3.0 and 1200 px at density 2.0.
								robapaginasFooter2.setVisibility(View.VISIBLE);
								// Alto fijo de 600dp, centrado arriba
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								        LinearLayout.LayoutParams.MATCH_PARENT, BannersUtils.convertirDpToPixels(sesion, 600), 1.0f);
								params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
								robapaginasFooter2.setLayoutParams(params);		
								// Se guarda estadística de impresión
								GuardarBannerImpresionWS guardar = new GuardarBannerImpresionWS(activity, "41");
								guardar.execute();		
							}
						});
					}
					
					@Override
					public void onBannerAdFailedToLoad(SASBannerView view, Exception e) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {					
								// A failed 4.1 load hides only the skyscraper view. The footer and
								// the 2.1 banner beside it are not changed.
								robapaginasFooter2.setVisibility(View.GONE);
							}
						});
					}
					
					@Override
					public void onBannerAdExpanded(SASBannerView view) {
						
					}
					
					@Override
					public void onBannerAdCollapsed(SASBannerView view) {
						
					}
					
					@Override
					public void onBannerAdClicked(SASBannerView view) {
						
					}
					
					@Override
					public void onBannerAdVideoEvent(SASBannerView view, int event) {
						
					}
					
					@Override
					public void onBannerAdResized(SASBannerView view) {
						
					}
					
					@Override
					public void onBannerAdClosed(SASBannerView view) {
						
					}
				});
							
				// Configure SDK with the siteID provided by Smart
				SASConfiguration.getSharedInstance().configure(sesion, Integer.valueOf(sesion.getBanner41SiteId()));
				
				// Create ad placement
				final SASAdPlacement adPlacement = new SASAdPlacement(Long.valueOf(sesion.getBanner41SiteId()), Long.valueOf(sesion.getBanner41PageId()), Long.valueOf(sesion.getBanner41FormatId()), "");
			
				// Load the ad for this placement
				robapaginasFooter2.loadAd(adPlacement);		
			 } catch (Exception e) {
				// A setup error, such as a non-numeric 4.1 ID, hides the skyscraper without
				// affecting the rest of the footer.
				robapaginasFooter2.setVisibility(View.GONE);
			 }
		} else
			robapaginasFooter2.setVisibility(View.GONE);
	}
	/**
	 * Runs the same 2.1 then 2.2 order as the list version, but on a banner view supplied by the
	 * caller. Nothing is inflated or removed, and both slots load into this one view, so the 2.2
	 * listener replaces the 2.1 listener on it.
	 */
	public static void cargarBanner21Noticias(final Activity activity, final SASBannerView bannerView){	
		final Sesion sesion = (Sesion) activity.getApplicationContext();			
				
		// If both 2.1 and 2.2 are off, the view is not touched and keeps whatever visibility it
		// already has.
		if (sesion.getBanner21() != null && sesion.getBanner21().equals("1")){
			try {
				bannerView.setBannerListener(new SASBannerView.BannerListener(){
					
					@Override
					public void onBannerAdLoaded(SASBannerView view, SASAdElement element) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {				
								bannerView.setVisibility(View.VISIBLE);
								// Alto fijo de 250dp, centrado arriba
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								        LinearLayout.LayoutParams.MATCH_PARENT, BannersUtils.convertirDpToPixels(sesion, 250), 1.0f);
								params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
								bannerView.setLayoutParams(params);		
								// Se guarda estadística de impresión
								GuardarBannerImpresionWS guardar = new GuardarBannerImpresionWS(activity, "21");
								guardar.execute();		
							}
						});
					}
					
					@Override
					public void onBannerAdFailedToLoad(SASBannerView view, Exception e) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {									
								// Unlike the list version, the view is not hidden before 2.2 is
								// tried. It is hidden only if 2.2 also fails.
								cargarBanner22Noticias(activity,bannerView);
							}
						});
					}
					
					@Override
					public void onBannerAdExpanded(SASBannerView view) {
						
					}
					
					@Override
					public void onBannerAdCollapsed(SASBannerView view) {
						
					}
					
					@Override
					public void onBannerAdClicked(SASBannerView view) {
						
					}
					
					@Override
					public void onBannerAdVideoEvent(SASBannerView view, int event) {
						
					}
					
					@Override
					public void onBannerAdResized(SASBannerView view) {
						
					}
					
					@Override
					public void onBannerAdClosed(SASBannerView view) {
						
					}
				});
							
				// Configure SDK with the siteID provided by Smart
				SASConfiguration.getSharedInstance().configure(sesion, Integer.valueOf(sesion.getBanner21SiteId()));
			
				// Create ad placement
				final SASAdPlacement adPlacement = new SASAdPlacement(Long.valueOf(sesion.getBanner21SiteId()), Long.valueOf(sesion.getBanner21PageId()), Long.valueOf(sesion.getBanner21FormatId()), "");
			
				// Load the ad for this placement
				bannerView.loadAd(adPlacement);
			  } catch (Exception e) {						
				  	// A setup error for 2.1 passes the same view to 2.2, just as a failed load
				  	// does.
				  	cargarBanner22Noticias(activity,bannerView);
			  }
		}
		else if (sesion.getBanner22() != null && sesion.getBanner22().equals("1")){
			cargarBanner22Noticias(activity,bannerView);
		}
	}
	
	/**
	 * Last step for the news banner: it tries slot 2.2 only. When the flag is off, the method
	 * returns without changing the view.
	 */
	public static void cargarBanner22Noticias(final Activity activity, final SASBannerView bannerView){	
		final Sesion sesion = (Sesion) activity.getApplicationContext();
		
		if (sesion.getBanner22() != null && sesion.getBanner22().equals("1")){
			try {
				bannerView.setBannerListener(new SASBannerView.BannerListener(){
					
					@Override
					public void onBannerAdLoaded(SASBannerView view, SASAdElement element) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {				
								bannerView.setVisibility(View.VISIBLE);
								// Alto fijo de 250dp, centrado arriba
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								        LinearLayout.LayoutParams.MATCH_PARENT, BannersUtils.convertirDpToPixels(sesion, 250), 1.0f);
								params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
								bannerView.setLayoutParams(params);		
								// Se guarda estadística de impresión
								GuardarBannerImpresionWS guardar = new GuardarBannerImpresionWS(activity, "22");
								guardar.execute();		
							}
						});
					}
					
					@Override
					public void onBannerAdFailedToLoad(SASBannerView view, Exception e) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {					
								// A failed 2.2 load hides the view, which ends the news banner
								// chain.
								bannerView.setVisibility(View.GONE);
							}
						});
					}
					
					@Override
					public void onBannerAdExpanded(SASBannerView view) {
						
					}
					
					@Override
					public void onBannerAdCollapsed(SASBannerView view) {
						
					}
					
					@Override
					public void onBannerAdClicked(SASBannerView view) {
						
					}
					
					@Override
					public void onBannerAdVideoEvent(SASBannerView view, int event) {
						
					}
					
					@Override
					public void onBannerAdResized(SASBannerView view) {
						
					}
					
					@Override
					public void onBannerAdClosed(SASBannerView view) {
						
					}
				});
							
				// Configure SDK with the siteID provided by Smart
				SASConfiguration.getSharedInstance().configure(sesion, Integer.valueOf(sesion.getBanner22SiteId()));
			
				// Create ad placement
				final SASAdPlacement adPlacement = new SASAdPlacement(Long.valueOf(sesion.getBanner22SiteId()), Long.valueOf(sesion.getBanner22PageId()), Long.valueOf(sesion.getBanner22FormatId()), "");
			
				// Load the ad for this placement
				bannerView.loadAd(adPlacement);
			  } catch (Exception e) {
				  	// Se ignora el error
			  }
		}
	}
	
	/**
	 * Tries interstitial slot 3.1 and otherwise moves to cargarInterstitial2. A failure to load or
	 * to show 3.1 also leads there. Exceptions thrown while checking the flag or posting the work
	 * are caught and printed.
	 */
	public static void cargarInterstitial(final Activity activity){
		final Sesion sesion = (Sesion) activity.getApplicationContext();	
		try {
			// Si la campaña está desactivada, se intenta el interstitial 2
			if (sesion.getInterstitial1() != null && sesion.getInterstitial1().equals("1")){
		        // SDK setup, placement creation, the manager and loadAd all run later inside this
		        // runnable on the UI thread.
		        activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {	
		
						// Configure SDK with the siteID, pageID and formatID provided by Smart
						SASConfiguration.getSharedInstance().configure((Context)sesion, Integer.valueOf(sesion.getInterstitial1SiteId()));
					
						// Create ad placement
						SASAdPlacement adPlacement = new SASAdPlacement(Long.valueOf(sesion.getInterstitial1SiteId()), Long.valueOf(sesion.getInterstitial1PageId()), Long.valueOf(sesion.getInterstitial1FormatId()), "");
					
						// Create the SASInterstitialManager instance for this ad placement
						final SASInterstitialManager interstitialManager = new SASInterstitialManager(activity, adPlacement);			
						
						// Set an InterstitialListener to intercept the events
						interstitialManager.setInterstitialListener(new SASInterstitialManager.InterstitialListener() {
										
							// The ad is shown as soon as it loads, and the impression "31" is
							// recorded then.
							@Override
							public void onInterstitialAdLoaded(SASInterstitialManager manager, SASAdElement element) {
								// show() is posted to the UI thread, so the impression task below
								// is created and run in the callback itself, possibly before the
								// interstitial appears.
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										interstitialManager.show();
									}
								});
								// Se guarda estadística de impresión
								GuardarBannerImpresionWS guardar = new GuardarBannerImpresionWS(activity, "31");
								guardar.execute();		
							}
										
							@Override
							public void onInterstitialAdFailedToLoad(SASInterstitialManager manager, Exception e) {
								// Failing to load and failing to show both hand over to 3.2 with
								// the same activity and Sesion.
								cargarInterstitial2(activity, sesion);
							}
										
							@Override
							public void onInterstitialAdFailedToShow(SASInterstitialManager manager, Exception e) {
								cargarInterstitial2(activity, sesion);	
							}
										
							@Override
							public void onInterstitialAdDismissed(SASInterstitialManager manager) {
								
							}
										
							@Override
							public void onInterstitialAdClicked(SASInterstitialManager manager) {
								
							}
										
							@Override
							public void onInterstitialAdShown(SASInterstitialManager manager) {
								 
							}
										
							@Override
							public void onInterstitialAdVideoEvent(SASInterstitialManager manager, int event) {
							
							}
						});
					
						// Call load method to preload the ad
						interstitialManager.loadAd();
			
					}
		        });
			} else{
				// When 3.1 is off, the method goes straight to 3.2 without touching the SDK.
				cargarInterstitial2(activity, sesion);	
			}	
		}
		catch (Exception e) {
			// A failure here is printed and nothing else is tried.
			e.printStackTrace();		
		}			
	}
	
	/**
	 * Last interstitial step. The caller passes the Sesion, and the method does nothing when the
	 * 3.2 flag is off.
	 */
	public static void cargarInterstitial2(final Activity activity, final Sesion sesion){
		try {
			// Si la campaña está desactivada, no se muestra interstitial
			if (sesion.getInterstitial2() != null && sesion.getInterstitial2().equals("1")){
		        // As with 3.1, the SDK setup, the manager and loadAd run later on the UI thread.
		        activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {	
						// Config SDK with the siteID, pageID and formatID provided by Smart
						SASConfiguration.getSharedInstance().configure((Context)sesion, Integer.valueOf(sesion.getInterstitial2SiteId()));
		                
						// Create ad placement
					    SASAdPlacement adPlacement = new SASAdPlacement(
						Long.valueOf(sesion.getInterstitial2SiteId()), 
						Long.valueOf(sesion.getInterstitial2PageId()), 
						Long.valueOf(sesion.getInterstitial2FormatId()), 
						"");
		                
						// Create the SASInterstitialManager instance for this ad placement
						final SASInterstitialManager interstitialManager = new SASInterstitialManager(activity, adPlacement);
		                          
						// Set an InterstitialListener to intercept the events
						interstitialManager.setInterstitialListener(new SASInterstitialManager.InterstitialListener() {
										  
							@Override
							public void onInterstitialAdClicked(SASInterstitialManager manager) {
								 
							}
										  
							@Override
							public void onInterstitialAdDismissed(SASInterstitialManager manager) {
									  
							}
									
							// 3.2 failures to load or to show take no action, so no other
							// interstitial follows and no impression is recorded.
							@Override
							public void onInterstitialAdFailedToLoad(SASInterstitialManager manager, Exception e) {
									  
							}
									  
							@Override
							public void onInterstitialAdFailedToShow(SASInterstitialManager manager, Exception e) {
									
							}
									
							@Override
							public void onInterstitialAdLoaded(SASInterstitialManager manager, SASAdElement element) {
								// As with 3.1, show() is posted to the UI thread, and the "32"
								// impression task runs in the callback without waiting for the ad
								// to appear.
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										interstitialManager.show();
									}
								});
								// Se guarda estadística de impresión
								GuardarBannerImpresionWS guardar = new GuardarBannerImpresionWS(activity, "32");
								guardar.execute();		
							}
										  
							@Override
							public void onInterstitialAdShown(SASInterstitialManager manager) {
									  
							}
										  
							@Override
							public void onInterstitialAdVideoEvent(SASInterstitialManager manager, int event) {
									  
							}
						});
					              
						// Call load method to preload the ad
						interstitialManager.loadAd();
					}
		        });
			}	
		}
		catch (Exception e) {
			// A failure while checking the flag or posting the work is printed, and no
			// interstitial is shown.
			e.printStackTrace();		
		}			
	}
}
