/*
 * Fills a team's squad list, one player per row. Each row has a position badge and a value colour
 * chosen from the lower-cased position code, the crest of team numEquipo taken from the session,
 * and the name, market value, points and average. The owner column and the row background show who
 * holds each player, with pending offers taking priority. A status icon with a tappable
 * explanation appears only outside the "BR" league, for premium type "1".
 */
package com.lansadex.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansadex.R;
import com.lansadex.beans.EquipoBean;
import com.lansadex.beans.JugadorBean;
import com.lansadex.beans.OfertaBean;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdaptadorVerEquipoPlantilla extends ArrayAdapter<JugadorBean> {

	Activity activity;
	ArrayList<JugadorBean> listadoJugadores;
	Sesion sesion;
	String numEquipo;
	/**
	 * Pending offers keyed by player identifier. Null is accepted and treated as no offers.
	 */
	HashMap<String, OfertaBean> listadoOfertas;

	public AdaptadorVerEquipoPlantilla(Activity context, List<JugadorBean> items, Sesion sesion, String numEquipo,
			HashMap<String, OfertaBean> listadoOfertas) {
		super(context, R.layout.ver_equipo_listado_plantilla, items);
		activity = context;
		this.listadoJugadores = (ArrayList<JugadorBean>) items;
		this.sesion = sesion;
		this.numEquipo = numEquipo;
		this.listadoOfertas = listadoOfertas;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View item = convertView;
		ViewHolder holder;

		if (item == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			item = inflater.inflate(R.layout.ver_equipo_listado_plantilla, parent, false);

			holder = new ViewHolder();
			holder.posicion_jugador = (View) item.findViewById(R.id.ver_equipo_posicion);
			holder.equipo = (ImageView) item.findViewById(R.id.ver_equipo_equipo);
			holder.nombre = (TextView) item.findViewById(R.id.ver_equipo_nombre_jugador);
			holder.valor_mercado = (TextView) item.findViewById(R.id.ver_equipo_valor_mercado);
			holder.puntuacion = (TextView) item.findViewById(R.id.ver_equipo_puntuacion);
			holder.puntuacion_media = (TextView) item.findViewById(R.id.ver_equipo_puntuacion_media);
			holder.propietario = (TextView) item.findViewById(R.id.ver_equipo_propietario);
			holder.lesion = (ImageView) item.findViewById(R.id.lesion);
			item.setTag(holder);

		} else {
			holder = (ViewHolder) item.getTag();
		}

		final JugadorBean jugador = listadoJugadores.get(position);
		// The same lower-cased code picks both the badge drawable and the market value colour
		// through LansaDexUtils.
		String codPos = jugador.getPosicion().toLowerCase();

		holder.posicion_jugador.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, codPos));

		// Every row gets the same crest, since numEquipo is set once in the constructor.
		EquipoBean equipo = sesion.getListadoEquipos().get(numEquipo);
		String icono = equipo.getImagen();

		holder.equipo.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, icono));

		holder.nombre.setText(jugador.getNombre());
		holder.valor_mercado.setText(jugador.getValorMercado());
		holder.valor_mercado.setTextColor(LansaDexUtils.obtenerColorById(activity, codPos));
		holder.puntuacion.setText(jugador.getPuntos());
		holder.puntuacion_media.setText(jugador.getPuntosMedia());

		OfertaBean oferta = null;
		if (listadoOfertas != null) {
			oferta = listadoOfertas.get(jugador.getIdentificador());
		}

		// The owner column follows a fixed priority and an offer wins over everything. A session
		// user's player with both an offer and a clause shows the offer text in red.
		if (oferta != null) {

			holder.propietario.setText(oferta.getOferta());
			holder.propietario.setTextColor(LansaDexUtils.obtenerColorById(activity, "rojo"));

		} else if (jugador.getPropietario() != null && jugador.getPropietario().equals(sesion.getUsuario())) {

			// For the session user's own players, a clause comes before the for-sale marker, which
			// needs getEnVenta() to equal 1. Otherwise the user's name appears in black.
			if (jugador.getClausula() != null) {

				holder.propietario.setText(jugador.getClausula());
				holder.propietario.setTextColor(LansaDexUtils.obtenerColorById(activity, "rojo"));

			} else if (jugador.getEnVenta() == 1) {

				holder.propietario.setText("-----------");
				holder.propietario.setTextColor(LansaDexUtils.obtenerColorById(activity, "rojo"));

			} else {

				holder.propietario.setText(sesion.getUsuario());
				holder.propietario.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));
			}

		} else if (jugador.getPropietario() != null && !jugador.getPropietario().equals("Manager")) {
			// Other owners are shown by name, except "Manager", which falls through to an empty
			// column just as a null owner does.
			holder.propietario.setText(jugador.getPropietario());
			holder.propietario.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));

		} else {
			holder.propietario.setText("");
		}

		// Both branches set a background on every bind, so a recycled row never keeps the previous
		// player's green.
		if (jugador.getPropietario() != null && jugador.getPropietario().equals(sesion.getUsuario())) {
			item.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
		} else {
			item.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_blanco"));
		}

		// The icon is hidden by default for the same recycling reason; only the premium branches
		// below make it visible.
		holder.lesion.setVisibility(View.GONE);

		if (!sesion.getLiga().equals("BR")) {
			String lesionadoPremium = sesion.getTipoPremium();
			if (lesionadoPremium != null && lesionadoPremium.equals("1")) {

				// An injury takes precedence over a warning. The injury code is appended to the
				// drawable name, so code 2 selects "lesionado2", while a warning always uses
				// "lesionado8".
				if ((jugador.getEstado() != null && jugador.getEstado().getLesionado() != 0)) {
					holder.lesion.setVisibility(View.VISIBLE);
					holder.lesion.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "lesionado" + jugador.getEstado().getLesionado()));
					holder.lesion.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// jugador is final, so this listener reads the player bound at this
							// moment. Each bind that shows the icon installs a fresh listener.
							new Notificacion().execute(activity, -1, "1", "3", jugador.getEstado().getLesionadoDesc());
						}
					});
				} else if ((jugador.getEstado() != null && jugador.getEstado().getApercibido() != 0)) {
					holder.lesion.setVisibility(View.VISIBLE);
					holder.lesion.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "lesionado8"));
					holder.lesion.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							new Notificacion().execute(activity, -1, "1", "3", "Apercibido de amonestaci\u00f3n (4 tarjetas amarillas)");
						}
					});
				}
			}
		}

		return item;
	}

	static class ViewHolder {
		View posicion_jugador;
		ImageView equipo;
		TextView nombre;
		TextView valor_mercado;
		TextView puntuacion;
		TextView puntuacion_media;
		TextView propietario;
		ImageView lesion;
	}
}
