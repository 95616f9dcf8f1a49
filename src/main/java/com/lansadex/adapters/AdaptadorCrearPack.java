/*
 * Binds each player (JugadorBean) into the same row layout used for loans, for building a pack,
 * caching child views in a ViewHolder. The session supplies the team lookup for crests and the
 * league and premium flags that gate the injury or warning icon. Background, clause, icon
 * visibility and colours are set on every bind so recycled rows reflect only the current player.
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
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;

import java.util.ArrayList;

public class AdaptadorCrearPack extends ArrayAdapter<JugadorBean> {
	MainActivity activity;
	ArrayList<JugadorBean> listadoJugadores;
	Sesion sesion;
	
	static class ViewHolder {

		View posicion_jugador;
		ImageView equipo;
		TextView nombre;
		TextView valor_mercado;
		TextView puntuacion;
		TextView puntuacion_media;
		TextView oferta;
		ImageView lesion;
		
	}
	
	public AdaptadorCrearPack(Activity activity, ArrayList<JugadorBean> listadoJugadores,Sesion sesion) {
		super(activity, R.layout.jugadores_listado, listadoJugadores);
		this.activity=(MainActivity)activity;
		this.listadoJugadores=listadoJugadores;
		this.sesion=sesion;
	}
	
	
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
    	View v= convertView;
        final ViewHolder holder;
        if (v == null) {
             v = activity.getLayoutInflater()
            		 .inflate(R.layout.jugadores_listado, parent, false);

             holder = new ViewHolder();
             
             holder.posicion_jugador = (View)v.findViewById(R.id.posicion);
             holder.equipo = (ImageView) v.findViewById(R.id.equipo);
             holder.nombre = (TextView) v.findViewById(R.id.nombre_jugador);
             // Here the market value goes to the view with id valor_mercado and the clause to
             // oferta.
             holder.valor_mercado = (TextView) v.findViewById(R.id.valor_mercado);
             holder.puntuacion = (TextView) v.findViewById(R.id.puntuacion);
             holder.puntuacion_media = (TextView) v.findViewById(R.id.puntuacion_media);
             holder.oferta = (TextView) v.findViewById(R.id.oferta);
             holder.lesion = (ImageView) v.findViewById(R.id.lesion);
             
             
             
             v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        
        final JugadorBean jugador= listadoJugadores.get(position);

        String posicion=jugador.getPosicion().toLowerCase();
       
        // Any team other than "Sin Equipo" must be present in the session's team listing, which
        // gives the image name; no team shows the cancel icon.
        if(!jugador.getEquipo().equals("Sin Equipo")){
        	String imagen=sesion.getListadoEquipos().get(jugador.getEquipo()).getImagen();
        	holder.equipo.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, imagen));
        	
        }else 
    		holder.equipo.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "ic_action_cancel"));
        
       	
        holder.posicion_jugador.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, posicion));
        holder.nombre.setText(jugador.getNombre());
        
        holder.valor_mercado.setText(jugador.getValorMercado());
        // The lower-cased position names both the position background drawable and the colour of
        // the market value.
        holder.valor_mercado.setTextColor(LansaDexUtils.obtenerColorById(activity, posicion));
      
        holder.puntuacion.setText(jugador.getPuntos());
        holder.puntuacion_media.setText(jugador.getPuntosMedia());
        
        // A null clause writes an empty text, so a recycled row does not show the previous
        // player's clause.
        if(jugador.getClausula()!=null)
        	holder.oferta.setText(jugador.getClausula());
        else
        	holder.oferta.setText("");
     
        // Comprobar si el jugador está en venta
        if(jugador.getEnVenta()==1)
			v.findViewById(R.id.capa_padre).setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
		else 
			v.findViewById(R.id.capa_padre).setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_blanco"));

        

    	// Hidden first so the icon shows only when the checks below pick it.
    	holder.lesion.setVisibility(View.GONE);
    	
    	// Only outside the "BR" league and with premium type "1"; a null premium type counts as
    	// not premium.
    	if(!sesion.getLiga().equals("BR")){
        	String tipoPremium=sesion.getTipoPremium();
        	if(tipoPremium != null && tipoPremium.equals("1")){
        		
	        	if(jugador.getEstado()!=null && jugador.getEstado().getLesionado()!=0){
	        		holder.lesion.setVisibility(View.VISIBLE);
	        		// The image name comes from the injury level, so level 3 gives "lesionado3";
	        		// injury is checked before a warning.
	        		holder.lesion.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "lesionado"+jugador.getEstado().getLesionado()));
	        		holder.lesion.setOnClickListener(new View.OnClickListener() {
	    				
	    				@SuppressWarnings("unchecked")
						@Override
	    				public void onClick(View v) {
	    					// The listener captured this row's player, so a tap passes that
	    					// player's injury description to Notificacion.
	    					new Notificacion().execute(activity, -1, "1","3",jugador.getEstado().getLesionadoDesc());
	    					
	    				}
	    			});
	        	}else if(jugador.getEstado()!=null && jugador.getEstado().getApercibido()!=0){
	        		holder.lesion.setVisibility(View.VISIBLE);
	        		holder.lesion.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "lesionado8"));
	        		holder.lesion.setOnClickListener(new View.OnClickListener() {
	    				
	    				@SuppressWarnings("unchecked")
						@Override
	    				public void onClick(View v) {
	    					new Notificacion().execute(activity, -1, "1","3","Apercibido de amonestaci\u00f3n (4 tarjetas amarillas)");
	    					
	    				}
	    			});
	        	}
        	}
		}
        
        
        return v;
     }
	
	
}
