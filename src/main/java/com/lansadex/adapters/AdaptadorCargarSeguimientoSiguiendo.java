/*
 * Turns each followed player into one row of the player-list layout. Each row shows the player's
 * team crest, looked up through the session's team map, and a position badge named after the
 * lowercased position. It also fills the name, owner, market value, points, average and clause
 * fields and always paints the row green. Every row's owner text is drawn in blue. The constructor
 * takes the session from the hosting activity once, and each getView call reads it for the team
 * lookup.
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

public class AdaptadorCargarSeguimientoSiguiendo extends ArrayAdapter<JugadorBean> {

	MainActivity activity;
	ArrayList<JugadorBean> listadoJugadores; 
	Sesion sesion;
	
	/**
	 * The activity must be a MainActivity or the cast throws ClassCastException; the session
	 * object is fetched here once and kept for every later row.
	 */
	public AdaptadorCargarSeguimientoSiguiendo(Activity activity, ArrayList<JugadorBean> object) {
		super(activity, R.layout.jugadores_listado, object);
		this.activity = (MainActivity) activity;
		this.listadoJugadores = object;
		this.sesion = this.activity.getSesion();
		
	}
	
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A row is inflated only when the list has no recycled view to hand over; the holder is
		// stored as the view's tag so recycled rows skip the findViewById calls.
		if (view == null) {
			LayoutInflater layoutInflater = activity.getLayoutInflater();
			view = layoutInflater.inflate(R.layout.jugadores_listado, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.posicion_jugador = (View) view.findViewById(R.id.posicion);
			viewHolder.equipo = (ImageView) view.findViewById(R.id.equipo);
			viewHolder.nombre = (TextView) view.findViewById(R.id.nombre_jugador);
			// The ids don't match the field names: the market value goes into arriba_der, the
			// clause into oferta and the owner into the view with id valor_mercado.
			viewHolder.valor_mercado = (TextView) view.findViewById(R.id.arriba_der);
			viewHolder.puntuacion = (TextView) view.findViewById(R.id.puntuacion);
			viewHolder.puntuacion_media = (TextView) view.findViewById(R.id.puntuacion_media);
			viewHolder.clausula = (TextView) view.findViewById(R.id.oferta);
			viewHolder.propietario = (TextView) view.findViewById(R.id.valor_mercado);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		JugadorBean jugador = listadoJugadores.get(position);
		// The lowercased position is used as a drawable name, so a position of "Portero" loads the
		// drawable "portero".
		String posicion = jugador.getPosicion().toLowerCase();
		// "Sin Equipo" marks a player without a team and gets the cancel icon; any other team name
		// must be a key in the session's team map, or get returns null and getImagen throws
		// NullPointerException.
		if (!jugador.getEquipo().equals("Sin Equipo")) {
			EquipoBean equipo = sesion.getListadoEquipos().get(jugador.getEquipo());
			String icono = equipo.getImagen();
			viewHolder.equipo.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity,icono));
		} else {
			viewHolder.equipo.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity,"ic_action_cancel"));
		}
		viewHolder.posicion_jugador.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity,posicion));
		// Every field is set on each call, so a recycled row never keeps text from the player it
		// showed before.
		viewHolder.nombre.setText(jugador.getNombre());
		viewHolder.propietario.setText(jugador.getPropietario());
		viewHolder.propietario.setTextColor(LansaDexUtils.obtenerColorById(activity, "azul"));
		viewHolder.valor_mercado.setText(jugador.getValorMercado());
		viewHolder.puntuacion.setText(jugador.getPuntos());
		viewHolder.puntuacion_media.setText(jugador.getPuntosMedia());
		viewHolder.clausula.setText(jugador.getClausula());
		// The parent layer is not cached in the holder, so it is looked up again on every bind.
		View capaPadre = view.findViewById(R.id.capa_padre);
		capaPadre.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
		return view;
	}

	static class ViewHolder {
		View posicion_jugador;
		ImageView equipo;
		TextView nombre;
		TextView propietario;
		TextView clausula;
		TextView valor_mercado;
		TextView puntuacion;
		TextView puntuacion_media;
	}
}
