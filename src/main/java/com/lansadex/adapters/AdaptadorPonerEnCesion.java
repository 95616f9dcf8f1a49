/*
 * Lists players on a loan screen, one row per player, with recycled rows reusing a ViewHolder kept
 * as their tag. Each row shows a team crest, a position marker, the name, the market value, points
 * and average points. Players already on loan also get their clause amount and a green background.
 * Drawables and colours are looked up by resource name through LansaDexUtils, using the team's
 * image name and the lower-cased position.
 */
package com.lansadex.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansadex.MainActivity;
import com.lansadex.R;
import com.lansadex.beans.EquipoBean;
import com.lansadex.beans.JugadorBean;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Sesion;

import java.util.ArrayList;

public class AdaptadorPonerEnCesion extends ArrayAdapter<JugadorBean> {
	MainActivity activity;
	Sesion sesion;
	ArrayList<JugadorBean> listadoJugadores;
	
	public AdaptadorPonerEnCesion(Activity activity, ArrayList<JugadorBean> listadoJugadores) {
		super(activity, R.layout.jugadores_listado, listadoJugadores);
		this.activity = (MainActivity) activity;
		this.listadoJugadores = listadoJugadores;
		// The activity passed in must be a MainActivity, since both the field and the session come
		// from that cast.
		sesion = ((MainActivity) activity).getSesion();
	}
	
	/*
	 * Patron UI Holder que optimiza el listado
	*/
	static class ViewHolder {
		View posicion_jugador;
		ImageView equipo;
		TextView nombre;
		TextView valor_mercado;

		TextView puntuacion;
		TextView puntuacion_media;
		TextView oferta;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder miHolder = null;

		if (convertView == null) {
			LayoutInflater mlinf = activity.getLayoutInflater();
			
			convertView = mlinf.inflate(R.layout.jugadores_listado, parent, false);
			
			miHolder = new ViewHolder();
			miHolder.posicion_jugador = (View) convertView.findViewById(R.id.posicion);
			miHolder.equipo = (ImageView)convertView.findViewById(R.id.equipo);
			miHolder.nombre = (TextView)convertView.findViewById(R.id.nombre_jugador);
			miHolder.valor_mercado = (TextView)convertView.findViewById(R.id.valor_mercado);
			
			miHolder.puntuacion = (TextView)convertView.findViewById(R.id.puntuacion);
			miHolder.puntuacion_media = (TextView)convertView.findViewById(R.id.puntuacion_media);
			miHolder.oferta = (TextView)convertView.findViewById(R.id.oferta);
			convertView.setTag(miHolder);
		} else {
			miHolder = (ViewHolder) convertView.getTag();
		}

		JugadorBean jugador = listadoJugadores.get(position);
		
		// The lower-cased position is used as the name of both a drawable for the marker and a
		// colour for the market value, so every position value needs both resources.
		String auxPosicion = jugador.getPosicion().toLowerCase();

		String imagen;
		// Team names are keys into the session's team map, so every team other than "Sin Equipo"
		// must be present there.
		if (!jugador.getEquipo().equals("Sin Equipo")) {
			EquipoBean equipo = sesion.getListadoEquipos().get(jugador.getEquipo());
			imagen = equipo.getImagen();
			miHolder.equipo.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, imagen));
		} else {
			miHolder.equipo.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "ic_action_cancel"));
		}

		miHolder.posicion_jugador.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, auxPosicion));

		miHolder.nombre.setText(jugador.getNombre());

		miHolder.valor_mercado.setText(jugador.getValorMercado());
		miHolder.valor_mercado.setTextColor(LansaDexUtils.obtenerColorById(activity, auxPosicion));
		miHolder.puntuacion.setText(jugador.getPuntos());
		miHolder.puntuacion_media.setText(jugador.getPuntosMedia());
		
		//Comprobamos si esta en cesion y marcamos el registro
		if (jugador.getEnCesion() == 1) {
			miHolder.oferta.setText(jugador.getClausula());
			convertView.findViewById(R.id.capa_padre).setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
		} else {
			miHolder.oferta.setText("");
			convertView.findViewById(R.id.capa_padre).setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_blanco"));
		}
		
		return convertView;
	}
}
