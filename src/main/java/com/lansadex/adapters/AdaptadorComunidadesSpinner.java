/*
 * Adapts community names for a spinner: the closed spinner uses ArrayAdapter's default view with
 * the layout given to the constructor, while each drop-down row inflates its own layout and writes
 * the name into it.
 */
package com.lansadex.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lansadex.MainActivity;
import com.lansadex.R;

import java.util.ArrayList;

public class AdaptadorComunidadesSpinner extends ArrayAdapter<String> {
	MainActivity activity;
	ArrayList<String> listado;
	

	public AdaptadorComunidadesSpinner(MainActivity activity, int layoutResourceId, ArrayList<String> listado) {
		super(activity, layoutResourceId, listado);
		this.activity=activity;
		this.listado=listado;
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    return super.getView(position, convertView, parent);
	}
	    @Override
	    public View getDropDownView(int position, View convertView, ViewGroup parent) {
	        // A recycled drop-down row is reused; only a missing one is inflated before its name
	        // is set.
	        View row=convertView;
	        
            if(row==null)
            	row= activity.getLayoutInflater().inflate(R.layout.cargar_comunidad_spinner, parent, false);
	         
            String NombreComunidad=listado.get(position);
            TextView NombreComuidadTxt = (TextView)row.findViewById(R.id.nombre_comunidad_spinner);
            NombreComuidadTxt.setText(NombreComunidad);
	        
	        return row;
	    }
}
