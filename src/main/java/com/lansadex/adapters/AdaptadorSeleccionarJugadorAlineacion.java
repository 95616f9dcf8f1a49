/*
 * Binds one row per player for choosing a lineup player. Each row shows the team badge, position
 * badge, name, a position label, the points and the market value. The row layout also has an
 * average-score view, which this adapter hides. Recycled rows reuse their ViewHolder, and the
 * session from MainActivity maps a team name to its badge image.
 */
package com.lansadex.adapters;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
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

public class AdaptadorSeleccionarJugadorAlineacion extends ArrayAdapter<JugadorBean> {

	MainActivity activity;	
	ArrayList<JugadorBean> listadoJugadores;
	Sesion sesion;
	
	public AdaptadorSeleccionarJugadorAlineacion(Activity activity, ArrayList<JugadorBean> listadoJugadores) {
		
		super(activity, R.layout.jugadores_listado, listadoJugadores);
		
		this.activity = (MainActivity) activity; 
		this.listadoJugadores = listadoJugadores;
		sesion = this.activity.getSesion();
    	
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
    	    	
    	ViewHolder holder;
    	String posicion = "";

        //Crea la celda o reutiliza la ya existente
         if (convertView == null) {        	

                LayoutInflater inflador = activity.getLayoutInflater();
                convertView = inflador.inflate(R.layout.jugadores_listado, parent, false);
                
                holder = new ViewHolder();
				holder.posicion_jugador = convertView.findViewById(R.id.posicion);
                holder.equipo = (ImageView) convertView.findViewById(R.id.equipo);
                holder.nombre = (TextView) convertView.findViewById(R.id.nombre_jugador);
                holder.valor_mercado = (TextView) convertView.findViewById(R.id.valor_mercado);
                holder.puntuacion = (TextView) convertView.findViewById(R.id.puntuacion);
                holder.puntuacion_media = (TextView) convertView.findViewById(R.id.puntuacion_media);
                holder.oferta = (TextView) convertView.findViewById(R.id.oferta);
                
                convertView.setTag(holder);
	        }
	        else {

	        	holder = (ViewHolder)convertView.getTag();
	        }
        
         JugadorBean jugadorActual = listadoJugadores.get(index);	
		 // The lower-cased position keys three resources: the badge drawable, the label text and
		 // its color. getPosicion and getEquipo must not be null.
		 posicion = jugadorActual.getPosicion().toLowerCase();

		 // Only "Sin Equipo" skips the team lookup and shows the free-agent icon; any other name
		 // is used as the key into the session's team listing.
		 if (!(jugadorActual.getEquipo().equals( "Sin Equipo"))) {

			//El jugador pertenece a un equipo
	        String ficheroImagen = sesion.getListadoEquipos().get(jugadorActual.getEquipo()).getImagen();
			holder.equipo.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, ficheroImagen));
			
		}
		else {
			
			//El equipo del jugador es el agente libre
			holder.equipo.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "ic_action_cancel"));
		}
 	 	 
		holder.posicion_jugador.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, posicion));
	 	holder.nombre.setText(jugadorActual.getNombre());
	 	// valor_mercado shows the position label rather than a value; the market value goes into
	 	// oferta below.
	 	holder.valor_mercado.setText(LansaDexUtils.obtenerTextoById(activity, posicion));
		holder.valor_mercado.setTextColor(LansaDexUtils.obtenerColorById(activity, jugadorActual.getPosicion().toLowerCase()));
	 	holder.puntuacion.setText(jugadorActual.getPuntos());
	 	// Points are centered on both axes, and the average view is hidden because this list shows
	 	// no average.
	 	holder.puntuacion.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL);
	 	holder.puntuacion_media.setVisibility(View.GONE);
	 	holder.oferta.setText(jugadorActual.getValorMercado());		
	
         return convertView;

    }
    
    /**
     * Holds the child views, resolved once per inflated row.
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
}
