/*
 * Fills a ranking list in which each DatoClaveValor becomes a row showing its rank, its key as the
 * user name, its auxiliary value and its value. Rows are recycled through a ViewHolder, and the
 * row whose key equals the session user gets the marked background.
 */
package com.lansadex.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lansadex.MainActivity;
import com.lansadex.R;
import com.lansadex.beans.DatoClaveValor;

import java.util.ArrayList;
import java.util.List;

public class AdaptadorClasificacion extends ArrayAdapter<DatoClaveValor> {


	static class ViewHolder {
		TextView clasificacion_num;
		
		TextView clasificacion_usuario;
		TextView clasificacion_valor_equipo;
		TextView clasificacion_puntuacion;
		
	}
	
	
	MainActivity activity;
	ArrayList<DatoClaveValor> listado;
	
	/**
	 * The list is cast to ArrayList, so callers must pass an ArrayList; the activity must be a
	 * MainActivity.
	 */
	public AdaptadorClasificacion(Activity activity,List<DatoClaveValor> resources) {
		super(activity, R.layout.cargar_clasificacion_listado,resources);
		this.activity=(MainActivity)activity;
		listado=(ArrayList<DatoClaveValor>)resources;

	}
	
	

    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
    	final View v;
        final ViewHolder holder;
        
        // Only a new row is inflated and has its four text views cached; a recycled row brings its
        // holder in its tag.
        if (convertView == null) {
             v = activity.getLayoutInflater().inflate(R.layout.cargar_clasificacion_listado, parent, false);
             holder = new ViewHolder();

             holder.clasificacion_num = (TextView) v.findViewById(R.id.clasificacion_num);
             holder.clasificacion_usuario = (TextView) v.findViewById(R.id.clasificacion_usuario);
             holder.clasificacion_valor_equipo = (TextView) v.findViewById(R.id.clasificacion_valor_equipo);
             holder.clasificacion_puntuacion = (TextView) v.findViewById(R.id.clasificacion_puntuacion);
             

             v.setTag(holder);
        } else {
            v = convertView;
            
            holder = (ViewHolder) v.getTag();
        }
        
       
       	// The rank comes from the position alone, so the list must already be in ranking order;
       	// position 0 shows "1".
       	holder.clasificacion_num.setText(String.valueOf(position+1));
       	holder.clasificacion_usuario.setText(listado.get(position).getClave());
        holder.clasificacion_valor_equipo.setText(listado.get(position).getAuxiliar());
        holder.clasificacion_puntuacion.setText(listado.get(position).getValor());
       	
        // Comprobar si es el usuario 
        if(listado.get(position).getClave().equals(activity.getSesion().getUsuario()))
			v.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.fondo_noticias_marcadas));
        else
        	v.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.fondo_noticias)); 
        	
   
        // Both branches above set a background, so a recycled row never keeps the marked
        // background of another user.
        return v;

     }
}
