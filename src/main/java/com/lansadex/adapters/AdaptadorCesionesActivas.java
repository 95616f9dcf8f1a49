/*
 * Binds each active loan (CesionBean) into a reused player-row layout, using the ViewHolder
 * pattern so child views are looked up only when a row is first inflated. The session supplies the
 * team lookup for crest images, the current user for highlighting loans that user sent, and the
 * league and premium flags that decide whether an injury or warning icon appears. Each call
 * rewrites every field a row can change, so a recycled row carries nothing over from the loan it
 * showed before.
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
import com.lansadex.beans.CesionBean;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;

import java.util.ArrayList;

/**
 * The constructor casts the activity, so it must be a MainActivity; the list is the same one
 * handed to ArrayAdapter.
 */
public class AdaptadorCesionesActivas extends ArrayAdapter<CesionBean> {
	MainActivity activity;
	ArrayList<CesionBean> listado;
	Sesion sesion;
	
	/**
	 * Caches the child views of one inflated row; it is stored on the row with setTag and read
	 * back when the row is recycled.
	 */
	static class ViewHolder {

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
	
	public AdaptadorCesionesActivas(Activity activity,ArrayList<CesionBean> listado,Sesion sesion) {
		super(activity, R.layout.jugadores_listado, listado);
		this.activity=(MainActivity)activity;
		this.listado=listado;
		this.sesion=sesion;
	}
	
	
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
    	View v= convertView;
        final ViewHolder holder;
        if (v == null) {
             v = activity.getLayoutInflater().inflate(R.layout.jugadores_listado, parent, false);
             holder = new ViewHolder();
             
             holder.posicion_jugador = (View)v.findViewById(R.id.posicion);
             holder.equipo = (ImageView) v.findViewById(R.id.equipo);
             holder.nombre = (TextView) v.findViewById(R.id.nombre_jugador);
             // Fields and ids do not match by name: the market value goes to arriba_der, the price
             // to oferta and the sender to the view with id valor_mercado.
             holder.valor_mercado = (TextView) v.findViewById(R.id.arriba_der);
             holder.puntuacion = (TextView) v.findViewById(R.id.puntuacion);
             holder.puntuacion_media = (TextView) v.findViewById(R.id.puntuacion_media);
             holder.clausula = (TextView) v.findViewById(R.id.oferta);
             holder.propietario = (TextView) v.findViewById(R.id.valor_mercado);
             holder.lesion = (ImageView) v.findViewById(R.id.lesion);
             
             v.setTag(holder);
        } else 
            holder = (ViewHolder) v.getTag();
             
        final CesionBean cesion= listado.get(position);
        String posicion=cesion.getPosicion().toLowerCase();
       
        // Any team other than "Sin Equipo" must be found in the session's team listing, whose
        // entry gives the image name; a loan with no team shows the cancel icon.
        if(!cesion.getEquipo().equals("Sin Equipo")){
        	String imagen=sesion.getListadoEquipos().get(cesion.getEquipo()).getImagen();
        	holder.equipo.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, imagen));
        	
        }else 
    		holder.equipo.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "ic_action_cancel"));
        
       	
        // The lower-cased position string is used directly as the drawable name.
        holder.posicion_jugador.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, posicion));
        holder.nombre.setText(cesion.getNombreJugador());
        
        holder.propietario.setText(cesion.getEmisor());
        holder.propietario.setTextColor(LansaDexUtils.obtenerColorById(activity, "azul"));
        
        holder.valor_mercado.setText(cesion.getValorMercado());
      
        holder.puntuacion.setText(cesion.getPuntos());
        holder.puntuacion_media.setText(cesion.getPuntosMedia());
        
        holder.clausula.setText(cesion.getPrecio());
     
        // The parent layer is not cached in the holder, so it is looked up on every bind.
        View capa_padre=(View) v.findViewById(R.id.capa_padre);
        // Loans sent by the logged-in user get the green background; every other row is reset to
        // white, so a recycled row loses an earlier highlight.
        if(cesion.getEmisor().equals(sesion.getUsuario()))
        	capa_padre.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
        else 
        	capa_padre.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_blanco"));
        
        
    	// Hidden first so the icon shows only when the checks below pick it, even on a recycled
    	// row.
    	holder.lesion.setVisibility(View.GONE);
    	
    	// The icon is considered only outside the "BR" league and when the premium type is "1"; a
    	// null premium type counts as not premium.
    	if(!sesion.getLiga().equals("BR")){
        	String tipoPremium=sesion.getTipoPremium();
        	if(tipoPremium != null && tipoPremium.equals("1")){
        		
        		if(cesion.getEstadoLesion()!=null && cesion.getEstadoLesion().getLesionado()!=0){
        			holder.lesion.setVisibility(View.VISIBLE);
        			// The drawable name is built from the injury level, so level 2 gives
        			// "lesionado2"; an injury is checked before a warning and wins over it.
        			holder.lesion.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "lesionado"+cesion.getEstadoLesion().getLesionado()));
        			holder.lesion.setOnClickListener(new View.OnClickListener() {
    					
    					@SuppressWarnings("unchecked")
    					@Override
    					public void onClick(View v) {
    						// The listener captured this row's loan, so a tap passes that loan's
    						// injury description to Notificacion.
    						new Notificacion().execute(activity, -1, "1","3",cesion.getEstadoLesion().getLesionadoDesc());
    						
    					}
    				});
        			
        		}else if(cesion.getEstadoLesion()!=null && cesion.getEstadoLesion().getApercibido()!=0){
        			// A warning without an injury uses the fixed "lesionado8" image and a fixed
        			// message.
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
