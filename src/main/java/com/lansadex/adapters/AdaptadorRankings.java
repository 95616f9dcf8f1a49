/*
 * Binds one row per player for a ranking list. Each row shows the team badge, position badge,
 * name, matches played, market value tinted by position, score and an owner line. Rows are
 * recycled through ViewHolder. The session from MainActivity supplies both the team-to-badge
 * lookup and the logged-in user, whose own players get a green background. Every ownership branch
 * sets the row background, so a recycled row never keeps the previous highlighting.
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
import com.lansadex.beans.JugadorPlantillaWSBean;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Sesion;

import java.util.ArrayList;

public class AdaptadorRankings extends ArrayAdapter<JugadorPlantillaWSBean> {
	
	/**
	 * Cast from the constructor argument, so the hosting activity must be MainActivity.
	 */
	MainActivity activity;
	ArrayList<JugadorPlantillaWSBean> listadoJugadores;
	Sesion sesion;
	
	public AdaptadorRankings(Activity activity, ArrayList<JugadorPlantillaWSBean> listadoJugadores) {
		
		super(activity, R.layout.cargar_rankings_jugadores_listado, listadoJugadores);

		this.activity = (MainActivity) activity; 
		this.listadoJugadores = listadoJugadores;
		sesion = this.activity.getSesion();
    	
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
    	    	
    	//Rellenar adaptador
    	String posicion = "";
    	ViewHolder holder;

        //Crea la celda o reutiliza la ya existente
         if (convertView == null) {        	

                LayoutInflater inflador = activity.getLayoutInflater();
                convertView = inflador.inflate(R.layout.cargar_rankings_jugadores_listado, parent, false);
                
                holder = new ViewHolder();
				holder.posicion_jugador = convertView.findViewById(R.id.posicion);
                holder.equipo = (ImageView) convertView.findViewById(R.id.equipo);
                holder.nombre = (TextView) convertView.findViewById(R.id.nombre_jugador);
                holder.abajo_der = (TextView) convertView.findViewById(R.id.abajo_der);
                holder.puntuacion = (TextView) convertView.findViewById(R.id.puntuacion);
                holder.abajo_izq = (TextView) convertView.findViewById(R.id.abajo_izq);
                holder.arriba_der = (TextView) convertView.findViewById(R.id.arriba_der);
                
                convertView.setTag(holder);
                
	        }
	        else {

	        	holder = (ViewHolder)convertView.getTag();
	        }
	        
	        JugadorPlantillaWSBean jugadorActual = listadoJugadores.get(index);
	        // Position and team are read without null checks, so every player here must have both.
	        // The lower-cased position names both the badge drawable and the market-value color.
	        posicion = jugadorActual.getPosicion().toLowerCase();

     		// Any team other than "Sin Equipo" is looked up by name in the session's team listing
     		// to get its badge file name.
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
     		holder.arriba_der.setText(jugadorActual.getPartidosJugados());
     		holder.abajo_izq.setText(jugadorActual.getValorMercado());
			holder.abajo_izq.setTextColor(LansaDexUtils.obtenerColorById(activity, jugadorActual.getPosicion().toLowerCase()));
			holder.puntuacion.setText(jugadorActual.getPuntos());

			// Looked up on each bind rather than cached in the holder.
			View capa_padre = convertView.findViewById(R.id.capa_padre);
				
				// Ownership picks the look of the row. A player owned by the logged-in user gets a
				// green background and a red owner name. "Manager" gets white with no owner text,
				// and anyone else gets white with a blue name. getPropietario must not be null.
				if ((jugadorActual != null) && jugadorActual.getPropietario().equals(sesion.getUsuario())) {

                     //El jugador es propiedad del usuario logueado
					 holder.abajo_der.setText(jugadorActual.getPropietario());
                     capa_padre.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
                     holder.abajo_der.setTextColor(LansaDexUtils.obtenerColorById(activity, "rojo"));
					
                } 
                else { 
					
                	//El propietario del jugador es "Manager"
                	if (jugadorActual.getPropietario().equals("Manager")) {

                		// Blanked so that a recycled row does not show the previous owner's name.
                		holder.abajo_der.setText("");					
                		capa_padre.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_blanco"));
                	}
                	else {
                		
                		//El jugador tiene propietario
                		holder.abajo_der.setText(jugadorActual.getPropietario());
                		capa_padre.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_blanco"));
                		holder.abajo_der.setTextColor(LansaDexUtils.obtenerColorById(activity, "azul"));                		
                	}
				}

         return convertView;

    }
    
    /**
     * Caches the child views found once, when the row is inflated.
     */
    static class ViewHolder {
   	 
   	 	View posicion_jugador;
        ImageView equipo;
        TextView nombre;
        TextView arriba_der;
        TextView abajo_der;
        TextView abajo_izq;
        TextView puntuacion;

   }
}
