/*
 * Binds news items to list rows, reusing each inflated row through a ViewHolder kept as its tag.
 * Each row gets a background from the item's marked flag and a red or blue author colour from
 * whether the language is empty. It shows the modification date, or the creation date when there
 * is none, and the news body parsed as HTML. Only the row at position 3, and only when the session
 * league is ES or EN, also shows a web page and an ad banner. The number requested for that page
 * is kept in a field, so every later bind of that row reuses it.
 */
package com.lansadex.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lansadex.MainActivity;
import com.lansadex.R;
import com.lansadex.beans.NoticiaBean;
import com.lansadex.utils.BannersUtils;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Sesion;
import com.smartadserver.android.library.ui.SASBannerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AdaptadorNoticias extends ArrayAdapter<NoticiaBean> {
	Activity activity;
	Sesion sesion;
	ArrayList<NoticiaBean> listadoNoticias;
	/**
	 * Zero until row 3 is first bound; after that it holds a value from 1 to 19, because
	 * nextInt(19) yields 0 to 18 and one is added.
	 */
	int equipo = 0;
	
	public AdaptadorNoticias(MainActivity activity, List<NoticiaBean> listadoNoticias) {
		super(activity, R.layout.cargar_noticias_listado, listadoNoticias);
		this.activity = activity;
		// The list passed in must be an ArrayList or this cast throws ClassCastException; the
		// adapter keeps that same list object rather than a copy of it.
		this.listadoNoticias = (ArrayList<NoticiaBean>) listadoNoticias;
		sesion = activity.getSesion();
	}
	
	/*
	 * Patron UI Holder que optimiza el listado
	*/
	static class ViewHolder {
		TextView noticia_usuario;
		TextView noticia_fecha;
		TextView noticia_noticia;
		
		View noticia_layout;
		
		TextView boton;
		WebView alineacion;
		View posible_alineacion_layout;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder miHolder = null;

		// Only a newly inflated row needs the findViewById lookups; a recycled row already carries
		// its holder as tag.
		if (convertView == null) {
			LayoutInflater mlinf = activity.getLayoutInflater();
			
			convertView = mlinf.inflate(R.layout.cargar_noticias_listado, parent, false);
			
			miHolder = new ViewHolder();
			miHolder.noticia_usuario = (TextView)convertView.findViewById(R.id.noticia_usuario);
			miHolder.noticia_fecha = (TextView)convertView.findViewById(R.id.noticia_fecha);
			miHolder.noticia_noticia = (TextView)convertView.findViewById(R.id.noticia_noticia);
			
			miHolder.noticia_layout = convertView.findViewById(R.id.noticia_layout);
			
			miHolder.posible_alineacion_layout = convertView.findViewById(R.id.posible_alineacion_layout);
			
			convertView.setTag(miHolder);
		} else {
	          miHolder = (ViewHolder) convertView.getTag();
	    }
		
		// Each property below is set in both branches because a recycled row still shows the
		// previous item's state.
		if (listadoNoticias.get(position).getMarcado() == 1) {
			miHolder.noticia_layout.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.fondo_noticias_marcadas));
        } else {
        	miHolder.noticia_layout.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.fondo_noticias));
        }
		
		miHolder.noticia_usuario.setText(listadoNoticias.get(position).getUsuario());
		if (listadoNoticias.get(position).getIdioma().equals("")) {
			miHolder.noticia_usuario.setTextColor(activity.getResources().getColor(R.color.rojo));
		} else {
			miHolder.noticia_usuario.setTextColor(activity.getResources().getColor(R.color.azul));
		}
		
		String fecha_modificacion = listadoNoticias.get(position).getFechaModificacion();
		// A null or empty modification date falls back to the creation date; otherwise the
		// modification date is shown with a "** " prefix.
		if (fecha_modificacion == null || fecha_modificacion.equals("")) {
			miHolder.noticia_fecha.setText(listadoNoticias.get(position).getFechaCreacion());
		} else {
			miHolder.noticia_fecha.setText("** " + fecha_modificacion);
		}	
		miHolder.noticia_noticia.setText(Html.fromHtml(listadoNoticias.get(position).getNoticia()));
		
		//Solo mostramos la posible alineacion para la liga ES y EN
		if ((sesion.getLiga().equals("ES") || sesion.getLiga().equals("EN")) && position == 3) {
			// The block stays hidden until its content is ready: on the first bind onPageFinished
			// reveals it, and on later binds the else branch below shows it at once.
			miHolder.posible_alineacion_layout.setVisibility(View.GONE);
			
			miHolder.boton = (TextView) convertView.findViewById(R.id.ver_mas);
			miHolder.alineacion = (WebView) convertView.findViewById(R.id.posible_alineacion);
			miHolder.alineacion.setBackgroundColor(Color.TRANSPARENT);
			final View view = convertView;
			final ViewHolder miHolderFijo = miHolder;
			
			final SASBannerView robapaginas = (SASBannerView) view.findViewById(R.id.robapaginas);
			miHolder.alineacion.setWebViewClient(new WebViewClient(){
				@Override  
				public void onReceivedError(WebView v, int errorCode, String description, String failingUrl) {
				}
				@Override
				public void onPageFinished(WebView view, String url) {
				    // After the page loads, the banner is requested and the block is made visible;
				    // the holder's WebView is passed on instead of the callback argument.
				    super.onPageFinished(miHolderFijo.alineacion, url);
				    BannersUtils.cargarBanner21Noticias(activity, robapaginas);
				    miHolderFijo.posible_alineacion_layout.setVisibility(View.VISIBLE);
				}
			});
			
			// Only the first bind picks the number and leaves the reveal to onPageFinished; later
			// binds load the banner and show the block immediately, before the page has reloaded.
			if (equipo == 0) {
				Random r = new Random();
				equipo = (r.nextInt(19)+1);
			} else {
				BannersUtils.cargarBanner21Noticias(activity, robapaginas);
				miHolder.posible_alineacion_layout.setVisibility(View.VISIBLE);
			}
			
			miHolder.boton.setOnClickListener(new View.OnClickListener() {    
				@Override
				public void onClick(View v) {	
					LansaDexUtils.cargarSeccion(activity, 10);
				}
			});
			
			// The page is reloaded on every bind of row 3, with the stored number and the session
			// league as query values.
			miHolder.alineacion.loadUrl("https://www.futbol-fantasia.example/LansaDex/posibleAlineacion.do?mobile=1&equipo=equipo"+equipo+"&liga=" + sesion.getLiga());
			miHolder.alineacion.setVerticalScrollBarEnabled(false);
			miHolder.alineacion.setHorizontalScrollBarEnabled(false);
		} else {
			// Any other position or league hides the block, which also clears it from a recycled
			// row that last showed position 3.
			miHolder.posible_alineacion_layout.setVisibility(View.GONE);
		}
		
		return convertView;
	}
}
