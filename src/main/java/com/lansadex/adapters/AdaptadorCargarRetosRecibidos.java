/*
 * Shows received challenges one per row of cargar_retos_recibidos_listado: jugador1 as the user,
 * the points from getPuntosEmisor and the challenge text. getView reuses recycled rows through the
 * ViewHolder kept in the view tag and reads each RetoBean by position from the list passed to the
 * constructor.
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
import com.lansadex.utils.Sesion;

import java.util.ArrayList;

public class AdaptadorCargarRetosRecibidos extends ArrayAdapter<RetoBean>
{	
	MainActivity activity;
	ArrayList<RetoBean> listado;
	Sesion sesion;
	
	public AdaptadorCargarRetosRecibidos(Activity activity, ArrayList<RetoBean> listado)
	{
		super(activity, R.layout.cargar_retos_recibidos_listado, listado);
		this.activity = (MainActivity) activity;
		this.listado = listado;
		// Read from the activity, which must therefore be a MainActivity.
		this.sesion = this.activity.getSesion();
	}
	
	static class ViewHolder
	{
		TextView puntuacion;		
		TextView usuario;
		TextView reto;		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final ViewHolder holder;
		
		if (convertView == null)
		{
			convertView = activity.getLayoutInflater().inflate(R.layout.cargar_retos_recibidos_listado, parent, false);				
			
			holder = new ViewHolder();

			holder.usuario = convertView.findViewById(R.id.usuario);
			holder.puntuacion = convertView.findViewById(R.id.puntuacion);
			holder.reto = convertView.findViewById(R.id.reto);		
			
			// Lets the else branch fetch the holder from a recycled row.
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		} 
		
		final RetoBean reto = listado.get(position);
				
		// Only jugador1 is shown; the points beside it come from getPuntosEmisor.
		holder.usuario.setText(reto.getJugador1());
		holder.puntuacion.setText(reto.getPuntosEmisor());
		holder.reto.setText(reto.getReto());	
		
		return convertView;		
	}	
}
