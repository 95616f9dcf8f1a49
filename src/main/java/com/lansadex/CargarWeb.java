/*
 * Shows one web page in an embedded WebView with JavaScript enabled, keeping the view hidden
 * behind a spinner dialog the user cannot cancel until a page finishes loading. The two-argument
 * constructor supplies the activity, its session and the URL. When the fragment is built through
 * the empty constructor, the session is null, so onCreateView reattaches the application session,
 * reports it as expired and returns the layout without loading anything.
 */
package com.lansadex;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.lansadex.utils.Sesion;

@SuppressLint("SetJavaScriptEnabled")
public class CargarWeb  extends Fragment {
	public final String clase="CargarWeb";
	View layout;
	MainActivity activity=null;
	WebView browser;
	Sesion sesion=null;
	private ProgressDialog loading;	
	String url;
	
	/**
	 * Used when the framework recreates the fragment; activity, sesion and url stay null, so
	 * onCreateView takes the expired-session path.
	 */
	public CargarWeb(){		
	}
	
	public CargarWeb(MainActivity activity,String url){
		this.activity=activity;
		sesion=activity.getSesion();
		this.url=url;
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {	
		
		layout = inflater.inflate(R.layout.cargar_web, container, false);
		
		// A null sesion means the URL was never supplied, so the page cannot be loaded; the
		// session is restored only so the activity can handle the expiry.
		if(sesion==null){
			activity=(MainActivity)getActivity();
			activity.setSesion((Sesion)activity.getApplication());
			sesion=activity.getSesion();				
			activity.sesionCaducada();
			return layout;
		}
		
		sesion.setSeccion(36);
		sesion.setClase(clase);
			
		
		loading=new ProgressDialog(activity, R.style.LoadingStyle);
		loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loading.setMessage(activity.getString(R.string.cargando));
		loading.setCancelable(false);
		loading.show();
		
		
		browser = (WebView)layout.findViewById(R.id.pagina_web);
		browser.getSettings().setJavaScriptEnabled(true);
		// Hidden until onPageFinished, so a half-rendered page never shows.
		browser.setVisibility(View.GONE);
		browser.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url){ 
				browser.setVisibility(View.VISIBLE);
				// Each finished load makes the browser visible, but the dialog is dismissed only
				// while it is still showing and the activity is not finishing, so later loads do
				// nothing to it.
				if(!activity.isFinishing()){				
					if(loading!=null && loading.isShowing())loading.dismiss();	
				}				
			} 
		});
		
		browser.loadUrl(url);
		
		return layout;
	}
	
}
