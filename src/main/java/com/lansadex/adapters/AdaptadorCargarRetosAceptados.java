/*
 * Shows accepted challenges one per row of cargar_retos_aceptados_listado, with both players
 * joined as "A  vs  B", a round label followed by the round number, and the challenge text.
 * getView recycles rows through a ViewHolder kept in the view tag and reads each RetoBean from the
 * list given to the constructor.
 */
package com.lansadex.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lansadex.MainActivity;
import com.lansadex.R;
import com.lansadex.beans.RetoBean;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Sesion;

import java.util.ArrayList;

public class AdaptadorCargarRetosAceptados extends ArrayAdapter<RetoBean>
{	
	MainActivity activity;
	ArrayList<RetoBean> listado;
	Sesion sesion;
	
	public AdaptadorCargarRetosAceptados(Activity activity, ArrayList<RetoBean> listado)
	{
		super(activity, R.layout.cargar_retos_aceptados_listado, listado);
		this.activity = (MainActivity) activity;
		this.listado = listado;
		// The session is taken from the activity, so the activity must be a MainActivity when the
		// adapter is built.
		this.sesion = this.activity.getSesion();
	}
	
	static class ViewHolder
	{
		TextView jornada;	
		TextView usuario;
		TextView reto;		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final ViewHolder holder;
		
		if (convertView == null)
		{
			convertView = activity.getLayoutInflater().inflate(R.layout.cargar_retos_aceptados_listado, parent, false);				
			
			holder = new ViewHolder();

			holder.usuario = convertView.findViewById(R.id.usuario);
			holder.jornada = convertView.findViewById(R.id.jornada);
			holder.reto = convertView.findViewById(R.id.reto);		
			
			// Stored so recycled rows in the else branch can recover their holder.
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		} 
		
		final RetoBean reto = listado.get(position);
				
		holder.usuario.setText(reto.getJugador1() + "  vs  " + reto.getJugador2());
		// The label comes from the "jornada_jornada" string resource plus a space and the round,
		// e.g. round 5 gives the label followed by " 5".
		holder.jornada.setText(LansaDexUtils.obtenerTextoById(activity, "jornada_jornada") + " " + reto.getJornada());
		holder.reto.setText(reto.getReto());	
		
		return convertView;		
	}	
}
