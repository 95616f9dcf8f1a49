/*
 * Binds player search results to rows of the shared jugadores_listado layout and marks the players
 * already followed. getView inflates a row only when none is recycled, caches its child views in a
 * ViewHolder held in the view tag, fills crest, position, name, owner, market value, points,
 * average and clause from the JugadorBean at that position, and then colours the row's capa_padre
 * view green or white by looking the player's name up in the followed list. Crest names come from
 * the session's team map.
 */
package com.lansadex.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansadex.MainActivity;
import com.lansadex.R;
import com.lansadex.beans.JugadorBean;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Sesion;

import java.util.ArrayList;

public class AdaptadorCargarSeguimientoBusqueda extends ArrayAdapter<JugadorBean>
{
	MainActivity activity;
	ArrayList<JugadorBean> listadoJugadores;
	/**
	 * Player names being followed; may be null, in which case no row is highlighted.
	 */
	ArrayList<String> listadoJugadoresSiguiendo;
	Sesion sesion;

	public AdaptadorCargarSeguimientoBusqueda(Activity activity, ArrayList<JugadorBean> listadoJugadores, ArrayList<String> listadoJugadoresSiguiendo)
	{
		super(activity, R.layout.jugadores_listado, listadoJugadores);
		this.activity = (MainActivity) activity;
		this.listadoJugadores = listadoJugadores;
		this.listadoJugadoresSiguiendo = listadoJugadoresSiguiendo;
		// The session comes from the cast MainActivity and supplies the team map used for crests.
		this.sesion = this.activity.getSesion();
	}

	static class ViewHolder
	{	
		View posicion_jugador;
		ImageView equipo;
		TextView nombre;
		
		TextView valor_mercado;
		
		TextView puntuacion;
		TextView puntuacion_media;
		TextView clausula;
		
		TextView propietario;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final ViewHolder holder;

		if (convertView == null)
		{
			convertView = activity.getLayoutInflater().inflate(R.layout.jugadores_listado, parent, false);			

			holder = new ViewHolder();			
			
			holder.posicion_jugador = (View) convertView.findViewById(R.id.posicion);
			holder.equipo = (ImageView) convertView.findViewById(R.id.equipo);
			holder.nombre = (TextView) convertView.findViewById(R.id.nombre_jugador);
			
			holder.valor_mercado = (TextView) convertView.findViewById(R.id.arriba_der);
			
			holder.puntuacion = (TextView) convertView.findViewById(R.id.puntuacion);
			holder.puntuacion_media = (TextView) convertView.findViewById(R.id.puntuacion_media);
			holder.clausula = (TextView) convertView.findViewById(R.id.oferta);
			
			// As in the other row bindings, the valor_mercado id shows the owner and arriba_der
			// shows the market value.
			holder.propietario = (TextView) convertView.findViewById(R.id.valor_mercado);

			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		final JugadorBean jugador = listadoJugadores.get(position);
		
		String posicion = jugador.getPosicion().toLowerCase();
		
		// Any team other than "Sin Equipo" must be a key of the session's team map.
		if (!jugador.getEquipo().equals("Sin Equipo"))
		{
			String imagen = sesion.getListadoEquipos().get(jugador.getEquipo()).getImagen();
			holder.equipo.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, imagen));
		}
		else
			holder.equipo.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "ic_action_cancel"));		
		
		holder.posicion_jugador.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, posicion));
		holder.nombre.setText(jugador.getNombre());

		holder.propietario.setText(jugador.getPropietario());
		// The owner is always blue here; no owner value changes the colour.
		holder.propietario.setTextColor(LansaDexUtils.obtenerColorById(activity, "azul"));
		
		holder.valor_mercado.setText(jugador.getValorMercado());
		holder.puntuacion.setText(jugador.getPuntos());
		holder.puntuacion_media.setText(jugador.getPuntosMedia());
		holder.clausula.setText(jugador.getClausula());
				
		// capa_padre is looked up on every bind rather than cached in the holder, and the
		// highlight goes on it rather than on the row's root view.
		final View capaPadre = (View)convertView.findViewById(R.id.capa_padre);
				
		// The match is an exact name string in the list, so a followed player whose stored name
		// differs in any character stays white; the white branch also clears the green left on a
		// recycled row.
		if (listadoJugadoresSiguiendo != null && listadoJugadoresSiguiendo.contains(jugador.getNombre()))
			capaPadre.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
		else
			capaPadre.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_blanco"));

		return convertView;
	}
}
