/*
 * Fills the right-hand menu with league users, one row per user, reusing rows through a
 * ViewHolder. Each row carries the user name as its content description and opens the user view
 * through VerUsuarioListener. Each row also shows an online or offline icon with the minutes of
 * connection, based on the user's minute count.
 */
package com.lansadex.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansadex.MainActivity;
import com.lansadex.R;
import com.lansadex.beans.UsuariosBean;
import com.lansadex.listeners.VerUsuarioListener;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Sesion;

import java.util.ArrayList;
import java.util.List;

public class AdaptadorMenuDerechoUsuarios extends ArrayAdapter<UsuariosBean>{

	MainActivity               activity;
	ArrayList<UsuariosBean>    listadoUsuarios;
	Sesion                     sesion;
	
	public AdaptadorMenuDerechoUsuarios(Activity context, List<UsuariosBean> lista, Sesion sesion) {
		
		super(context, R.layout.menu_derecho_usuarios, lista);
		this.activity        = (MainActivity)context;
		// The cast requires an ArrayList; any other List type throws ClassCastException.
		this.listadoUsuarios = (ArrayList<UsuariosBean>)lista;
		this.sesion          = sesion;
	}
	
	@Override
	public View getView(int posicion, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		View       item = convertView;
		
		if(item == null) {
			
			LayoutInflater inflater = this.activity.getLayoutInflater();
			item                    = inflater.inflate(R.layout.menu_derecho_usuarios, parent, false);
			holder                  = new ViewHolder();
			holder.nombre           = ((TextView)  item.findViewById(R.id.menu_der_usuario));
			holder.status           = ((ImageView) item.findViewById(R.id.menu_der_status));
			holder.menu_der_tiempo_conexion = ((TextView) item.findViewById(R.id.menu_der_tiempo_conexion));
			
			item.setTag(holder);
			
		} else {
            holder=(ViewHolder)item.getTag();
        }
		
		item.setContentDescription(listadoUsuarios.get(posicion).getUsuario());
        item.setOnClickListener(new VerUsuarioListener(activity));
        
        holder.nombre.setText(listadoUsuarios.get(posicion).getUsuario());
        long minutos = listadoUsuarios.get(posicion).getMinutos_conexion();
        
        // A non-negative minute count means online, and the count is shown, so 0 shows "0". A
        // negative count such as -1 means offline, and the text is cleared so a reused row shows
        // no old minutes.
        if(minutos >= 0) {
            holder.status.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "online"));
            holder.menu_der_tiempo_conexion.setText(String.valueOf(minutos));
        }else{
            holder.status.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "offline"));
            holder.menu_der_tiempo_conexion.setText("");
        }
		
		return item;
	}
	
	static class ViewHolder {
		
		TextView    nombre;
		ImageView   status;
		TextView    menu_der_tiempo_conexion;
    }
}
