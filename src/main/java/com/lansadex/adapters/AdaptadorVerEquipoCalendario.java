/*
 * Binds one row per fixture in a team's calendar. Each row shows both team crests and names,
 * followed by either the final score or the round, date and time. Recycled rows reuse their
 * ViewHolder. Whether a fixture counts as played depends only on its two result strings.
 */
package com.lansadex.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansadex.MainActivity;
import com.lansadex.R;
import com.lansadex.beans.CalendarioBean;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Sesion;

import java.util.ArrayList;

public class AdaptadorVerEquipoCalendario extends ArrayAdapter<CalendarioBean> {
	
	MainActivity activity;
	ArrayList<CalendarioBean> listado;
	Sesion sesion;
	
	/**
	 * Takes MainActivity directly, so no cast is needed, and reads the session from it once.
	 */
	public AdaptadorVerEquipoCalendario(MainActivity activity, ArrayList<CalendarioBean> listado) {
		
		super(activity, R.layout.ver_equipo_calendario_listado, listado);
		
		this.activity = activity; 
		this.listado = listado;
		sesion = activity.getSesion();
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
    	    	
    	ViewHolder holder;
    	
        //Crea la celda o reutiliza la ya existente
         if (convertView == null) {        	

                LayoutInflater inflador = activity.getLayoutInflater();
                convertView = inflador.inflate(R.layout.ver_equipo_calendario_listado, parent, false);
            
                holder = new ViewHolder();
                holder.escudo1 = (ImageView) convertView.findViewById(R.id.escudo1);
                holder.escudo2 = (ImageView) convertView.findViewById(R.id.escudo2);
                holder.equipo1 = (TextView) convertView.findViewById(R.id.equipo1);
                holder.equipo2 = (TextView) convertView.findViewById(R.id.equipo2);
                holder.resultado1 = (TextView) convertView.findViewById(R.id.resultado1);
                holder.resultado2 = (TextView) convertView.findViewById(R.id.resultado2);
                holder.jornada = (TextView) convertView.findViewById(R.id.jornada);
                holder.fecha = (TextView) convertView.findViewById(R.id.fecha);
                holder.hora = (TextView) convertView.findViewById(R.id.hora);
                
                convertView.setTag(holder);
	        }
	        else {

	        	holder = (ViewHolder)convertView.getTag();
	        }
        
         CalendarioBean calendarioActual = listado.get(index);	
	 	 
	 	 // Crest image names come from the fixture itself, not from the session's team listing.
	 	 holder.escudo1.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, calendarioActual.getImg1()));
	 	 holder.escudo2.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, calendarioActual.getImg2()));
	 	 holder.equipo1.setText(calendarioActual.getEquipo1());
	 	 holder.equipo2.setText(calendarioActual.getEquipo2());
	 	 
	 	 View cuadroFecha;
		 View cuadroResultados;

		 // The date box and the score box are looked up on each bind rather than held in the
		 // ViewHolder.
		 cuadroFecha = convertView.findViewById(R.id.cuadro_fecha);
		 cuadroResultados = convertView.findViewById(R.id.cuadro_resultados);
	 	
	 	 //Mostrar el resultado del partido o la hora si no se ha disputado
	 	 if ( (calendarioActual.getResultado1() !=null && !calendarioActual.getResultado1().equals("")) 
	 			 || (calendarioActual.getResultado2() != null && !calendarioActual.getResultado2().equals("")) ) {
			 
	 		//El partido ya se jugo, mostramos el resultado			    	 		
            cuadroFecha.setVisibility(View.GONE);
            // Reached when at least one result is non-null and non-empty, so results "2" and ""
            // still show the score box and hide the date box.
            cuadroResultados.setVisibility(View.VISIBLE);
            holder.resultado1.setText(calendarioActual.getResultado1());
            holder.resultado2.setText(calendarioActual.getResultado2());
	    	
	 	 }
	 	 else {
	 		 
			 //El partido esta por jugar, mostramos la fecha		    	 		
            cuadroFecha.setVisibility(View.VISIBLE);
            // Reached when neither side has a result: the date box replaces the score box. The
            // result views keep whatever a recycled row held, but they stay hidden.
            cuadroResultados.setVisibility(View.GONE);
            // Adding the char ' ' to a String concatenates it, which gives the "liga_jornada"
            // resource text, a space, then the round number.
            holder.jornada.setText(LansaDexUtils.obtenerTextoById(activity, "liga_jornada") + ' ' + calendarioActual.getJornada());
            holder.fecha.setText(calendarioActual.getFecha());
            holder.hora.setText(calendarioActual.getHora());

	  	  }
  
	  return convertView;
	
	}
    
    /**
     * Caches the nine child views found once per inflated row.
     */
    static class ViewHolder {
      	
	  ImageView escudo1;
	  ImageView escudo2;
	  TextView equipo1;
	  TextView equipo2;
	  TextView resultado1;
	  TextView resultado2;
	  TextView jornada;
	  TextView fecha;
	  TextView hora;

	}
  
}
