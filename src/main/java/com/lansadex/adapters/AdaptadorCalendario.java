/*
 * Renders fixture rows for a calendar list, reusing row views through a holder. Each
 * CalendarioBean supplies two crest resource names and two team names, plus either scores or a
 * date and time. getView shows the results box when at least one score is non-empty, and the date
 * box otherwise.
 */
package com.lansadex.adapters;

import android.graphics.drawable.Drawable;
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

public class AdaptadorCalendario extends ArrayAdapter<CalendarioBean>{
	
	MainActivity activity;
	ArrayList<CalendarioBean> listado;
	Sesion sesion;
	
	/**
	 * The session is taken from the activity at construction.
	 */
	public AdaptadorCalendario(MainActivity activity, ArrayList<CalendarioBean> listado) {
		super(activity, R.layout.jugadores_listado, listado);
		this.activity = activity;
		this.listado = listado;
		this.sesion = activity.getSesion();
	}
	

	/**
	 * Caches the row's child views once per inflated row so recycled rows skip the lookups.
	 */
	static class ViewHolder {
		ImageView escudo1;
		ImageView escudo2;
		TextView equipo1;
		TextView equipo2;
		TextView resultado1;
		TextView resultado2;
		TextView fecha;
		TextView hora;
	}
	
	@Override
	public View getView(final int position, View rowView, ViewGroup parent) {
		View view = rowView;

		ViewHolder holder;

		if (rowView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			view = inflater.inflate(R.layout.cargar_alineacion_partidos_listado, parent, false);
			
			holder = new ViewHolder();
			
			holder.escudo1 = (ImageView)view.findViewById(R.id.escudo1);
			holder.escudo2 = (ImageView)view.findViewById(R.id.escudo2);
			
			holder.equipo1 = (TextView)view.findViewById(R.id.equipo1);
			holder.equipo2 = (TextView)view.findViewById(R.id.equipo2);
			
			holder.resultado1 = (TextView)view.findViewById(R.id.resultado1);
			holder.resultado2 = (TextView)view.findViewById(R.id.resultado2);
			
			holder.fecha = (TextView)view.findViewById(R.id.fecha);
			holder.hora = (TextView)view.findViewById(R.id.hora);
			
			view.setTag(holder);
		} else {
			holder = (ViewHolder)view.getTag();
		}
        
		CalendarioBean calendario = listado.get(position);
		
		// Crest images are resolved from resource names carried in the bean.
		Drawable escudo1 = LansaDexUtils.obtenerDrawableById(activity, calendario.getImg1());
		holder.escudo1.setImageDrawable(escudo1);
		Drawable escudo2 = LansaDexUtils.obtenerDrawableById(activity, calendario.getImg2());
		holder.escudo2.setImageDrawable(escudo2);
		
		holder.equipo1.setText(calendario.getEquipo1());
		holder.equipo2.setText(calendario.getEquipo2());
		
		// These two containers are not kept in the holder, so they are looked up again on every
		// call.
		View cuadro_fecha = (View)view.findViewById(R.id.cuadro_fecha);
		View cuadro_resultados = (View)view.findViewById(R.id.cuadro_resultados);
		
		// A fixture counts as having a result when either score is a non-empty string. For
		// example, "2" and "" still shows the results box, with the second score blank.
		if((calendario.getResultado1() != null && !calendario.getResultado1().equals("")) || (calendario.getResultado2() != null && !calendario.getResultado2().equals(""))) {
			cuadro_fecha.setVisibility(View.GONE);
			cuadro_resultados.setVisibility(View.VISIBLE);
			
			holder.resultado1.setText(calendario.getResultado1());
			holder.resultado2.setText(calendario.getResultado2());
		} else {
			cuadro_fecha.setVisibility(View.VISIBLE);
			cuadro_resultados.setVisibility(View.GONE);
			
			holder.fecha.setText(calendario.getFecha());
			holder.hora.setText(calendario.getHora());
		}
		
		return view;
	}
}
