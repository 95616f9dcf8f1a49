/*
 * Binds a list of received offers to rows of the shared jugadores_listado layout, filling in the
 * position badge, team crest, name, the sender, points, average, amount and state. getView reuses
 * a recycled row when one is given, finding its child views through the ViewHolder kept in the
 * row's tag, and otherwise inflates a new row and stores a new holder there. Crests are resolved
 * through the session's team map. The injury or warning icon is offered only outside league "BR"
 * and only when the session's premium type is "1".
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
import com.lansadex.beans.OfertaBean;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;

import java.util.ArrayList;

public class AdaptadorCargarOfertasRecibidas extends ArrayAdapter<OfertaBean>
{
	MainActivity activity;
	/**
	 * The same list passed to super, so getView's index matches the adapter's item count.
	 */
	ArrayList<OfertaBean> listadoOfertas;
	Sesion sesion;
	
	public AdaptadorCargarOfertasRecibidas(Activity activity, ArrayList<OfertaBean> listadoOfertas, Sesion sesion)
	{
		super(activity, R.layout.jugadores_listado, listadoOfertas);
		// Casting means only a MainActivity may be passed.
		this.activity = (MainActivity) activity;
		this.listadoOfertas = listadoOfertas;
		this.sesion = sesion;
	}
	
	/**
	 * Caches the row's child views so that rebinding a recycled row does no view lookups.
	 */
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
		
		ImageView lesion;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final ViewHolder holder;
		
		if (convertView == null)
		{
			convertView = activity.getLayoutInflater().inflate(R.layout.jugadores_listado, parent, false);
			holder = new ViewHolder();			
			
			holder.posicion_jugador = convertView.findViewById(R.id.posicion);
			holder.equipo = (ImageView) convertView.findViewById(R.id.equipo);
			holder.nombre = (TextView) convertView.findViewById(R.id.nombre_jugador);
			
			holder.valor_mercado = (TextView) convertView.findViewById(R.id.arriba_der);
			
			holder.puntuacion = (TextView) convertView.findViewById(R.id.puntuacion);
			holder.puntuacion_media = (TextView) convertView.findViewById(R.id.puntuacion_media);
			holder.clausula = (TextView) convertView.findViewById(R.id.oferta);
			
			// The valor_mercado id shows the sender here, while arriba_der shows the market value
			// or the state text.
			holder.propietario = (TextView) convertView.findViewById(R.id.valor_mercado);
			
			holder.lesion = (ImageView) convertView.findViewById(R.id.lesion);
			
			// Without the tag the recycled-row branch would have no holder to read.
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		final OfertaBean oferta = listadoOfertas.get(position);
		
		// The lowercased position is used as a drawable name, e.g. "DEL" becomes "del".
		String posicion = oferta.getPosicion().toLowerCase();
		
		// Any team other than "Sin Equipo" must exist as a key of the session's team map.
		if (!oferta.getEquipo().equals("Sin Equipo"))
		{
			String imagen = sesion.getListadoEquipos().get(oferta.getEquipo()).getImagen();
			holder.equipo.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, imagen));
		}
		else
			holder.equipo.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "ic_action_cancel"));
		
		holder.posicion_jugador.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, posicion));
		holder.nombre.setText(oferta.getNombreJugador());
		
		holder.propietario.setText(oferta.getEmisor());
		// Grey for the literal sender "Manager", blue for any other sender.
		if (oferta.getEmisor().equals("Manager"))
			holder.propietario.setTextColor(LansaDexUtils.obtenerColorById(activity, "gris1"));
		else
			holder.propietario.setTextColor(LansaDexUtils.obtenerColorById(activity, "azul"));
		
		holder.puntuacion.setText(oferta.getPuntos());
		holder.puntuacion_media.setText(oferta.getPuntosMedia());
		holder.clausula.setText(oferta.getOferta());
		
		// An open offer shows a red amount on a green background with the market value; otherwise
		// the background is white, the amount is green for "Aceptada" and grey for any other
		// state, and the state's lowercased name selects a string resource.
		if (oferta.getEstado().equals("Abierta"))
		{
			holder.clausula.setTextColor(LansaDexUtils.obtenerColorById(activity, "rojo"));
			convertView.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
			holder.valor_mercado.setText(oferta.getValorMercado());
		}
		else
		{		
			// Set on every bind because recycled rows keep whatever background a previous offer
			// gave them.
			convertView.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_blanco"));
			
			if (oferta.getEstado().equals("Aceptada"))
				holder.clausula.setTextColor(LansaDexUtils.obtenerColorById(activity, "verde_claro"));
			else
				holder.clausula.setTextColor(LansaDexUtils.obtenerColorById(activity, "gris1"));
			
			holder.valor_mercado.setText(LansaDexUtils.obtenerTextoById(activity, oferta.getEstado().toLowerCase()));
		}
		
		// Reset before the premium checks so an icon from a recycled row does not leak into this
		// one.
		holder.lesion.setVisibility(View.GONE);
		
		if (!sesion.getLiga().equals("BR"))
		{			
			String tipoPremium = sesion.getTipoPremium();
			
			if (tipoPremium != null && tipoPremium.equals("1"))
			{					
				// Injury is checked before warning, and the injury code is appended to "lesionado"
				// to pick the drawable, e.g. 2 gives "lesionado2".
				if (oferta.getEstadoLesion() != null && oferta.getEstadoLesion().getLesionado() != 0)
				{
					holder.lesion.setVisibility(View.VISIBLE);					
					holder.lesion.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "lesionado" + oferta.getEstadoLesion().getLesionado()));
					
					holder.lesion.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							// The description is taken from the offer when tapped, not copied at
							// bind time.
							new Notificacion().execute(activity, -1, "1", "3", oferta.getEstadoLesion().getLesionadoDesc());
						}			
					});
					
				}
				else if (oferta.getEstadoLesion() != null && oferta.getEstadoLesion().getApercibido() != 0)
				{
					holder.lesion.setVisibility(View.VISIBLE);	
					// A warning with no injury always uses the "lesionado8" drawable.
					holder.lesion.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "lesionado8"));
				
					holder.lesion.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View view)
						{
							new Notificacion().execute(activity, -1, "1", "3", "Apercibido de amonestación (4 tarjetas amarillas)");
						}	
					});
				}
			}
		}
		
		return convertView;
	}
}
