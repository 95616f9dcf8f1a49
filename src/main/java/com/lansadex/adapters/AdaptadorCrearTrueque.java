/*
 * Turns each player in the list into one row for building a trade, reusing recycled rows through a
 * ViewHolder kept in the view's tag. getView reads the player at the given position. It takes the
 * team crest from the session's team map and uses the lowercased position to pick both a drawable
 * and a colour. It labels players signed today or on loan and gives players on sale a green
 * background. Outside the "BR" league, and only for premium type "1", it shows a tappable injury
 * or warning icon.
 */
package com.lansadex.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansadex.MainActivity;
import com.lansadex.R;
import com.lansadex.beans.JugadorBean;
import com.lansadex.beans.OfertaBean;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;

import java.util.ArrayList;
import java.util.HashMap;

public class AdaptadorCrearTrueque extends ArrayAdapter<JugadorBean> {

	/**
	 * Cast from the constructor's context, so creating this adapter with any Activity that is not
	 * a MainActivity throws ClassCastException.
	 */
	MainActivity         activity;
	/**
	 * The same list handed to the superclass, so get(posicion) here lines up with the positions
	 * the ListView asks for.
	 */
	ArrayList<JugadorBean> listadoJugadores;
	HashMap<String,OfertaBean> listadoOfertas;
	Sesion sesion;
		
	public AdaptadorCrearTrueque(Activity context, ArrayList<JugadorBean> listadoJugadores, Sesion sesion) {
		
		super(context, R.layout.jugadores_listado, listadoJugadores);
		this.activity         = (MainActivity)context;
		this.listadoJugadores = listadoJugadores;
		this.sesion           = sesion;
	}
	
	@Override
	public View getView(int posicion, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		View       item = convertView;
		
		// A null convertView means no recycled row: inflate one and cache its children once.
		// Otherwise reuse the holder from the tag. Because rows are reused, every widget below is
		// set on each call, or it would keep the previous player's values.
		if(item == null) {
			
			LayoutInflater inflater = activity.getLayoutInflater();	
			item     = inflater.inflate(R.layout.jugadores_listado, parent, false);
			holder   = new ViewHolder();
			
			holder.posicion_jugador    = (View)      item.findViewById(R.id.posicion);
			holder.equipo              = (ImageView) item.findViewById(R.id.equipo);
			holder.nombre              = (TextView)  item.findViewById(R.id.nombre_jugador);
			holder.valor_mercado       = (TextView)  item.findViewById(R.id.valor_mercado);
			holder.puntuacion          = (TextView)  item.findViewById(R.id.puntuacion);
			holder.puntuacion_media    = (TextView)  item.findViewById(R.id.puntuacion_media);
			holder.oferta              = (TextView)  item.findViewById(R.id.oferta);
			holder.lesion              = (ImageView) item.findViewById(R.id.lesion);
			
			item.setTag(holder);
			
		} else {
            holder=(ViewHolder)item.getTag();
        }
		
		final JugadorBean jugador = listadoJugadores.get(posicion);
		
		String posicionJugador  = jugador.getPosicion();
		              // The lowercased position names both the drawable and the colour resource,
		              // so a position "POR" looks up "por".
		              posicionJugador  = posicionJugador.toLowerCase();

		// Obtenemos los datos del jugador a crear en pantalla
		              
		if(!jugador.getEquipo().equals("Sin Equipo")) {
			String equipo           = sesion.getListadoEquipos().get(jugador.getEquipo()).getImagen();
			       holder.equipo.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, equipo));
		} else {
			holder.equipo.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "ic_action_cancel"));
		}
		              
		holder.posicion_jugador.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, posicionJugador));
		holder.nombre.setText(jugador.getNombre());
		holder.valor_mercado.setText(jugador.getValorMercado());
		holder.valor_mercado.setTextColor(LansaDexUtils.obtenerColorById(activity, posicionJugador));
		holder.puntuacion.setText(jugador.getPuntos());
		holder.puntuacion_media.setText(jugador.getPuntosMedia());
		
		// Signed-today wins over on-loan when both flags are 1. With neither flag, the text is
		// cleared so a reused row shows no stale label.
		if(jugador.getFichadoHoy() == 1) {
			
			holder.oferta.setText(LansaDexUtils.obtenerTextoById(activity, "fichado_hoy"));
		} else if(jugador.getCedido() == 1) {
			
			holder.oferta.setText(LansaDexUtils.obtenerTextoById(activity, "cedido"));
		} else {
			
			holder.oferta.setText("");
		}

		// Both branches set a background so a reused row never keeps the green of a previous
		// player on sale.
		if(jugador.getEnVenta() == 1) {
			
			item.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
		} else {
			
			item.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_blanco"));
		}
		
		// Hidden by default; only the non-BR, premium "1" paths below make it visible again.
		holder.lesion.setVisibility(View.GONE);
		
		if(!sesion.getLiga().equals("BR")) {
		
			String tipoPremium = sesion.getTipoPremium();
			
			if(tipoPremium != null) {
				
				if(tipoPremium.equals("1")) {
				
					// Injury takes precedence over a card warning. The icon name is built from the
					// injury code, so code 3 loads "lesionado3", while a warning always uses
					// "lesionado8".
					if(jugador.getEstado() != null && jugador.getEstado().getLesionado() != 0) {
						
						holder.lesion.setVisibility(View.VISIBLE);
						holder.lesion.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "lesionado"+jugador.getEstado().getLesionado()));
						// jugador is final so this anonymous listener can capture it. The tap
						// shows the injury description in a Notificacion.
						holder.lesion.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
								new Notificacion().execute(activity, -1, "1", "3", jugador.getEstado().getLesionadoDesc());
							}
						});
						
					} else if(jugador.getEstado() != null && jugador.getEstado().getApercibido() != 0) {
						
						holder.lesion.setVisibility(View.VISIBLE);
						holder.lesion.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "lesionado8"));
						holder.lesion.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
								new Notificacion().execute(activity, -1, "1", "3", "Apercibido de amonestación (4 tarjetas amarillas)");
							}
						});
					}
				}
			}
		}
		
		return item;
	}
	
	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	static class ViewHolder {
		
		View         posicion_jugador;
		ImageView    equipo;
		TextView     nombre;
		TextView     valor_mercado;
		TextView     puntuacion;
		TextView     puntuacion_media;
		TextView     oferta;
		ImageView    lesion;
    }
}
