package com.lansadex.adapters;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lansadex.MainActivity;
import com.lansadex.R;
import com.lansadex.beans.DobleUsuarioBean;
import com.lansadex.utils.LansaDexUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists users two per row, each name clickable, to pick the other party of an action.
 */
public class AdaptadorCargarUsuariosConPremium extends ArrayAdapter<DobleUsuarioBean> {

	MainActivity activity;
	ArrayList<DobleUsuarioBean> listado;

	/**
	 * The list must be an ArrayList at runtime, since it is cast to one, and the activity must be
	 * a MainActivity.
	 */
	public AdaptadorCargarUsuariosConPremium (Activity activity, List<DobleUsuarioBean> object) {
		super(activity, R.layout.cargar_clasificacion_listado, object);
		this.activity = (MainActivity) activity;
		this.listado = (ArrayList<DobleUsuarioBean>) object;
	}

	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (view == null) {
			LayoutInflater layoutInflater = activity.getLayoutInflater();
			// The row layout inflated here differs from the resource given to the superclass; only
			// this one is used for rows.
			view = layoutInflater.inflate(R.layout.cargar_listado_usuarios_con_premium_listado, parent, false);
			
			viewHolder = new ViewHolder();
			viewHolder.usuario1 = (TextView) view.findViewById(R.id.usuario1);
			viewHolder.usuario2 = (TextView) view.findViewById(R.id.usuario2);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		if (listado.get(position).getUsuario1().getUsuario().equals("Todos")) {
			viewHolder.usuario1.setText(LansaDexUtils.obtenerTextoById(activity, "todos"));
		} else {
			viewHolder.usuario1.setText(listado.get(position).getUsuario1().getUsuario());
		}
		// The content description carries the username to the click listeners, which read it back
		// from the clicked view.
		viewHolder.usuario1.setContentDescription(listado.get(position).getUsuario1().getUsuario());
		// Section 6: create a trade; section 37: write a message
		if (this.activity.getSesion().getSeccion()==6) {
			viewHolder.usuario1.setOnClickListener(new CargarCrearTrueque());
		} else if (this.activity.getSesion().getSeccion()==37) {
			viewHolder.usuario1.setOnClickListener(new RedactarMensaje());
		}
		// The second slot may be null, as in a last row holding one user; then its text, content
		// description and click listener are emptied.
		if (listado.get(position).getUsuario2()!=null) {
			if (listado.get(position).getUsuario2().getUsuario().equals("Todos")) {
				viewHolder.usuario2.setText(LansaDexUtils.obtenerTextoById(activity, "todos"));
			} else {
				viewHolder.usuario2.setText(listado.get(position).getUsuario2().getUsuario());
			}
			viewHolder.usuario2.setContentDescription(listado.get(position).getUsuario2().getUsuario());
			// Visibility is set back to VISIBLE whenever the second slot has a user.
			viewHolder.usuario2.setVisibility(View.VISIBLE);
			if (this.activity.getSesion().getSeccion()==6) {
				viewHolder.usuario2.setOnClickListener(new CargarCrearTrueque());
			} else if (this.activity.getSesion().getSeccion()==37) {
				viewHolder.usuario2.setOnClickListener(new RedactarMensaje());
			}
		} else {
			// Text, description and listener are cleared together, so a recycled view cannot open
			// a section with a user from an earlier row.
			viewHolder.usuario2.setText("");
			viewHolder.usuario2.setContentDescription(null);
			viewHolder.usuario2.setOnClickListener(null);
		}
		return view;
	}
	
	/**
	 * Reads the username from the clicked view's content description and opens section 17 with it
	 * under the key "nombreUsuario".
	 */
	private class CargarCrearTrueque implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			String nombreUsuario = v.getContentDescription().toString();
			Bundle bundle = new Bundle();
			bundle.putString("nombreUsuario", nombreUsuario);
			LansaDexUtils.cargarSeccion(activity, 17, bundle);
		}
	}
	
	/**
	 * Same as the listener above but opens section 21; a view whose description is null would
	 * throw NullPointerException here.
	 */
	private class RedactarMensaje implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			String nombreUsuario = v.getContentDescription().toString();
			Bundle bundle = new Bundle();
			bundle.putString("nombreUsuario", nombreUsuario);
			LansaDexUtils.cargarSeccion(activity, 21, bundle);
		}
	}

	/**
	 * Caches the two name views of a row; the holder is stored as the row's tag.
	 */
	static class ViewHolder {
		TextView usuario1;
		TextView usuario2;
	}
}
