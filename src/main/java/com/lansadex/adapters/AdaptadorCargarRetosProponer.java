/*
 * Lists key/value pairs, the key being shown as the user and the value as the score, each with the
 * challenge offered under that key in a separate map. getView recycles rows through the ViewHolder
 * in the view tag, looks up the challenge by the row's key, and highlights the row whose key
 * equals the session user's name.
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
import com.lansadex.beans.RetoBean;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Sesion;

import java.util.ArrayList;
import java.util.HashMap;

public class AdaptadorCargarRetosProponer extends ArrayAdapter<DatoClaveValor>
{
	MainActivity activity;
	ArrayList<DatoClaveValor> listado;
	/**
	 * Keyed by the same string as each DatoClaveValor's key, which is how rows find their
	 * challenge.
	 */
	HashMap<String, RetoBean> listadoRetosOfrecidos;
	Sesion sesion;
	
	public AdaptadorCargarRetosProponer(Activity activity, ArrayList<DatoClaveValor> listado, HashMap<String, RetoBean> listadoRetosOfrecidos, Sesion sesion)
	{
		super(activity, R.layout.cargar_retos_proponer_listado, listado);
		this.activity = (MainActivity) activity;
		this.listado = listado;
		this.listadoRetosOfrecidos = listadoRetosOfrecidos;
		// The session is passed in rather than read from the activity; its user name decides which
		// row is highlighted.
		this.sesion = sesion;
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
			convertView = activity.getLayoutInflater().inflate(R.layout.cargar_retos_proponer_listado, parent, false);	
			
			holder = new ViewHolder();
			
			holder.usuario = convertView.findViewById(R.id.usuario);
			holder.puntuacion = convertView.findViewById(R.id.puntuacion);	
			holder.reto = convertView.findViewById(R.id.reto);	
			
			// Needed so later calls with a recycled row can retrieve the holder.
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.usuario.setText(listado.get(position).getClave());
		holder.puntuacion.setText(listado.get(position).getValor());
		
		// A key with no entry in the map yields null, and the text is then cleared explicitly so a
		// recycled row does not keep a previous user's challenge.
		final RetoBean reto = listadoRetosOfrecidos.get(listado.get(position).getClave());
		if (reto != null)		
			holder.reto.setText(reto.getReto());
		else
			holder.reto.setText("");	
    	
		// Both branches set the background, green for the session user and "fondo_noticias" for
		// others, since recycled rows keep their old background otherwise.
		if (listado.get(position).getClave().equals(sesion.getUsuario()))
			convertView.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
		else
			convertView.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_noticias"));
		
		return convertView;
	}
}
