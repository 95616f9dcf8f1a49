/*
 * Builds the left menu, one row per section. Each row shows its key as the section title and up to
 * two notification badges. getView reuses rows through a ViewHolder. Each badge is parsed from a
 * numeric string in the item's value or auxiliar field and is shown only when that number is
 * positive.
 */
package com.lansadex.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lansadex.MainActivity;
import com.lansadex.R;
import com.lansadex.beans.DatoClaveValor;
import com.lansadex.utils.Sesion;

import java.util.ArrayList;
import java.util.List;

public class AdaptadorMenuIzquierdo extends ArrayAdapter<DatoClaveValor> {

	MainActivity        activity;
	Sesion              sesion;
	ArrayList<DatoClaveValor>  listado;

	public AdaptadorMenuIzquierdo(Activity context, List<DatoClaveValor> lista) {

		super(context, R.layout.menu_izquierdo_con_notificaciones, lista);
		this.activity  = (MainActivity)context;
		this.listado   = (ArrayList<DatoClaveValor>)lista;
		// The session is read from the MainActivity; the constructor's cast requires the context
		// to be one.
		this.sesion    = this.activity.getSesion();
	}
	
	@Override
	public View getView(int posicion, View convertView, ViewGroup parent) {

		ViewHolder holder;
		View       item = convertView;

		if(item == null) {

			LayoutInflater inflater = activity.getLayoutInflater();	
			item     = inflater.inflate(R.layout.menu_izquierdo_con_notificaciones, parent, false);
			holder   = new ViewHolder();
			holder.seccion        = (TextView) item.findViewById(R.id.seccion);
			holder.notificacion   = (TextView) item.findViewById(R.id.notificacion);
			holder.notificacion2  = (TextView) item.findViewById(R.id.notificacion2);
        	item.setTag(holder);

		} else {
			holder=(ViewHolder)item.getTag();
		}

		DatoClaveValor         datoClaveValor  = listado.get(posicion);
		holder.seccion.setText(datoClaveValor.getClave());

		// The value must be an integer string, since Integer.valueOf throws NumberFormatException
		// on null or non-numeric text. "3" shows a badge reading 3, while "0" or a negative number
		// hides it.
		if(Integer.valueOf(datoClaveValor.getValor()) > 0) {

			holder.notificacion.setText(datoClaveValor.getValor());
			holder.notificacion.setVisibility(View.VISIBLE);
		} else {

			holder.notificacion.setVisibility(View.GONE);
		}
		
		// The auxiliar field drives the second badge by the same rule: a positive number shows it,
		// anything else hides it.
		if(Integer.valueOf(datoClaveValor.getAuxiliar()) > 0) {
			
			holder.notificacion2.setText(datoClaveValor.getAuxiliar());
			holder.notificacion2.setVisibility(View.VISIBLE);
		} else {
			
			holder.notificacion2.setVisibility(View.GONE);
		}
		
		return item;
	}

	static class ViewHolder {

		TextView    seccion;
		TextView    notificacion;
		TextView    notificacion2;
	}
}
