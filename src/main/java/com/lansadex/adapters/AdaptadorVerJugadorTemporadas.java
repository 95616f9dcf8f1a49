/*
 * Lists a player's past seasons, one per row, copying the team icon, season, points, matches
 * played, average and getOnceIdeal value straight from each bean. The constructor casts the
 * context to MainActivity, so the adapter must be created with a MainActivity; any other Activity
 * throws ClassCastException.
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
import com.lansadex.beans.JugadorTemporadasBean;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Sesion;

import java.util.ArrayList;

public class AdaptadorVerJugadorTemporadas extends ArrayAdapter<JugadorTemporadasBean> {

	MainActivity activity;
	ArrayList<JugadorTemporadasBean> listadoJugadores;
	Sesion sesion;

	public AdaptadorVerJugadorTemporadas(Activity context, ArrayList<JugadorTemporadasBean> items, Sesion sesion) {
		super(context, R.layout.ver_jugador_temporadas_listado, items);
		this.activity = (MainActivity) context;
		this.listadoJugadores = items;
		this.sesion = sesion;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View item = convertView;
		ViewHolder holder;

		// Inflation and view lookups happen only for new rows; recycled rows reuse the holder from
		// their tag.
		if (item == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			item = inflater.inflate(R.layout.ver_jugador_temporadas_listado, parent, false);

			holder = new ViewHolder();
			holder.equipo = (ImageView) item.findViewById(R.id.equipo);
			holder.temporada = (TextView) item.findViewById(R.id.ver_jugador_temp_temporada);
			holder.puntos = (TextView) item.findViewById(R.id.ver_jugador_temp_puntos);
			holder.jugados = (TextView) item.findViewById(R.id.ver_jugador_temp_jugados);
			holder.media = (TextView) item.findViewById(R.id.ver_jugador_temp_media);
			holder.once = (TextView) item.findViewById(R.id.ver_jugador_temp_once);
			item.setTag(holder);

		} else {
			holder = (ViewHolder) item.getTag();
		}

		JugadorTemporadasBean jugadorTemporadas = listadoJugadores.get(position);

		// The icon name held by the bean is resolved to a drawable through LansaDexUtils.
		holder.equipo.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, jugadorTemporadas.getImagenIcono()));
		holder.temporada.setText(jugadorTemporadas.getTemporada());
		// String.valueOf is applied to these three values because TextView.setText(int) would read
		// a number as a string resource ID instead of showing it.
		holder.puntos.setText(String.valueOf(jugadorTemporadas.getPuntos()));
		holder.jugados.setText(String.valueOf(jugadorTemporadas.getJugados()));
		holder.media.setText(jugadorTemporadas.getMedia());
		holder.once.setText(String.valueOf(jugadorTemporadas.getOnceIdeal()));

		return item;
	}

	static class ViewHolder {
		ImageView equipo;
		TextView temporada;
		TextView puntos;
		TextView jugados;
		TextView media;
		TextView once;
	}

}
