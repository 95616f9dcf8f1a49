/*
 * Shows player loans, one per row, using the player-list layout. Each row shows the team crest,
 * the position badge, the player name, the loan's points, average and price, and the localized
 * state in the top-right slot. The owner slot shows "sender → receiver" in blue. A row is green
 * when the loan's sender equals the session's user and white otherwise.
 */
package com.lansadex.adapters;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansadex.MainActivity;
import com.lansadex.R;
import com.lansadex.beans.CesionBean;
import com.lansadex.beans.EquipoBean;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Sesion;

import java.util.ArrayList;

public class AdaptadorCesionesAceptadas extends ArrayAdapter<CesionBean> {

	MainActivity activity;
	ArrayList<CesionBean> listado; 
	Sesion sesion;
	
	/**
	 * The activity must be a MainActivity; the session is supplied by the caller and gives both
	 * the team map and the current user.
	 */
	public AdaptadorCesionesAceptadas(Activity activity, ArrayList<CesionBean> object, Sesion sesion) {
		super(activity, R.layout.jugadores_listado, object);
		this.activity = (MainActivity) activity;
		this.listado = object;
		this.sesion = sesion;
		
	}
	
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder vh = null;
		// A row is inflated only when none is recycled; its views are cached in a holder kept as
		// the tag.
		if (view == null) {
			LayoutInflater layoutInflater = activity.getLayoutInflater();
			view = layoutInflater.inflate(R.layout.jugadores_listado, parent, false);
			vh = new ViewHolder();
			vh.posicion_jugador = (View) view.findViewById(R.id.posicion);
			vh.equipo = (ImageView) view.findViewById(R.id.equipo);
			vh.nombre = (TextView) view.findViewById(R.id.nombre_jugador);
			vh.valor_mercado = (TextView) view.findViewById(R.id.arriba_der);
			vh.puntuacion = (TextView) view.findViewById(R.id.puntuacion);
			vh.puntuacion_media = (TextView) view.findViewById(R.id.puntuacion_media);
			vh.clausula = (TextView) view.findViewById(R.id.oferta);
			vh.propietario = (TextView) view.findViewById(R.id.valor_mercado);
			view.setTag(vh);
		} else {
			vh = (ViewHolder) view.getTag();
		}

		CesionBean cesion = listado.get(position);
		// The lowercased position is used as the badge's drawable name.
		String posicion = cesion.getPosicion().toLowerCase();
		// "Sin Equipo" gets the cancel icon; any other team must be a key in the session's team
		// map, or getImagen is called on null.
		if (!cesion.getEquipo().equals("Sin Equipo")) {
			EquipoBean equipo = sesion.getListadoEquipos().get(cesion.getEquipo());
			String icono = equipo.getImagen();
			vh.equipo.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, icono));
		} else {
			vh.equipo.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "ic_action_cancel"));
		}
		vh.posicion_jugador.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity,posicion));
		vh.nombre.setText(cesion.getNombreJugador());
		
		// Html.fromHtml turns the entity into a right-arrow character, and concatenation turns the
		// result into plain text, so sender "A" and receiver "B" read "A  →  B".
		vh.propietario.setText(cesion.getEmisor() + "  " + Html.fromHtml("&#8594;") + "  " + cesion.getReceptor());
		vh.propietario.setTextColor(LansaDexUtils.obtenerColorById(activity, "azul"));
		
		// The top-right slot, used for market value in other lists, holds the state text, looked
		// up as a string resource named after the lowercased state.
		vh.valor_mercado.setText(LansaDexUtils.obtenerTextoById(activity, cesion.getEstado().toLowerCase()));
		vh.puntuacion.setText(cesion.getPuntos());
		vh.puntuacion_media.setText(cesion.getPuntosMedia());
		vh.clausula.setText(cesion.getPrecio());
		View linearLayout = view.findViewById(R.id.capa_padre);
		// Both branches set a background, so a recycled row never keeps the green of a loan sent
		// by the current user.
		if (cesion.getEmisor().equals(this.sesion.getUsuario())) {
			linearLayout.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
		} else {
			linearLayout.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_blanco"));
		}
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
