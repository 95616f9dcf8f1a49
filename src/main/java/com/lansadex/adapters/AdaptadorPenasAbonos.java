package com.lansadex.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lansadex.MainActivity;
import com.lansadex.R;
import com.lansadex.beans.TripleUsuarioBean;
import com.lansadex.beans.UsuariosBean;
import com.lansadex.utils.LansaDexUtils;

import java.util.ArrayList;
import java.util.List;

public class AdaptadorPenasAbonos extends ArrayAdapter<TripleUsuarioBean> {
	ArrayList<TripleUsuarioBean> listado;
	MainActivity activity;
	/**
	 * Points at this adapter so the inner click listener can call notifyDataSetChanged on it.
	 */
	AdaptadorPenasAbonos adaptador;
	
	public AdaptadorPenasAbonos(Activity activity, List<TripleUsuarioBean> listado) {
		super(activity, R.layout.cargar_administracion_comunidad_listado, listado);
		this.activity = (MainActivity) activity;
		// The list must be an ArrayList or this cast fails; clicks later change the beans inside
		// this same list.
		this.listado = (ArrayList<TripleUsuarioBean>) listado;
		adaptador = this;
	}
	
	/*
	 * Patron UI Holder que optimiza el listado
	*/
	static class ViewHolder {
		TextView usuario1;
		TextView usuario2;
		TextView usuario3;		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder miHolder = null;

		if (convertView == null) {
			LayoutInflater mlinf = activity.getLayoutInflater();
			convertView = mlinf.inflate(R.layout.cargar_administracion_comunidad_listado, parent, false);
			
			miHolder = new ViewHolder();
			miHolder.usuario1 = (TextView)convertView.findViewById(R.id.usuario1);
			miHolder.usuario2 = (TextView)convertView.findViewById(R.id.usuario2);
			miHolder.usuario3 = (TextView)convertView.findViewById(R.id.usuario3);
			
			convertView.setTag(miHolder);
		} else {
			miHolder = (ViewHolder) convertView.getTag();
		}
		
		if (listado.get(position).getUsuario1().getUsuario().equals("Todos")) {
			miHolder.usuario1.setText(LansaDexUtils.obtenerTextoById(activity, "todos"));
		} else {
			miHolder.usuario1.setText(listado.get(position).getUsuario1().getUsuario());
		}	
		// The auxiliary value is stored as the content description so a tap can be mapped back to
		// its bean; it must parse as an integer.
		miHolder.usuario1.setContentDescription(listado.get(position).getUsuario1().getAuxiliar());
		if (listado.get(position).getUsuario1().getCodigoVerificacion() == 1) {
			miHolder.usuario1.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
        } else {
        	miHolder.usuario1.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_blanco"));
        }		
		miHolder.usuario1.setOnClickListener(new Seleccionar());
		
		// The second and third users may be null, for example in a last row that is only partly
		// filled.
		if (listado.get(position).getUsuario2() != null) {
			if (listado.get(position).getUsuario2().getCodigoVerificacion() == 1) {
				miHolder.usuario2.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
	        } else {
	        	miHolder.usuario2.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_blanco"));
	        }		
			miHolder.usuario2.setContentDescription(listado.get(position).getUsuario2().getAuxiliar());
			if (listado.get(position).getUsuario2().getUsuario().equals("Todos")) {
				miHolder.usuario2.setText(LansaDexUtils.obtenerTextoById(activity, "todos"));
			} else {
				miHolder.usuario2.setText(listado.get(position).getUsuario2().getUsuario());
			}
			miHolder.usuario2.setVisibility(View.VISIBLE);

			miHolder.usuario2.setOnClickListener(new Seleccionar());
		} else {
			// An empty cell is blanked rather than hidden, and its listener and description are
			// cleared so a recycled cell no longer acts on the previous item.
			miHolder.usuario2.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_blanco"));
			miHolder.usuario2.setText("");
			miHolder.usuario2.setContentDescription(null);
			miHolder.usuario2.setOnClickListener(null);
		}

		if (listado.get(position).getUsuario3() != null) {
			if (listado.get(position).getUsuario3().getCodigoVerificacion() == 1) {
				miHolder.usuario3.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
	        } else {
	        	miHolder.usuario3.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_blanco"));
	        }		
			miHolder.usuario3.setContentDescription(listado.get(position).getUsuario3().getAuxiliar());
			if (listado.get(position).getUsuario3().getUsuario().equals("Todos")) {
				miHolder.usuario3.setText(LansaDexUtils.obtenerTextoById(activity, "todos"));
			} else {
				miHolder.usuario3.setText(listado.get(position).getUsuario3().getUsuario());
			}
			miHolder.usuario3.setVisibility(View.VISIBLE);

			miHolder.usuario3.setOnClickListener(new Seleccionar());
		} else {
			miHolder.usuario3.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_blanco"));
			miHolder.usuario3.setText("");
			miHolder.usuario3.setContentDescription(null);
			miHolder.usuario3.setOnClickListener(null);
		}
		
		return convertView;
	}
	
	/**
	 * A new instance is attached to each filled cell on every bind; it keeps no state of its own.
	 */
	private class Seleccionar implements View.OnClickListener {
		public void onClick(View v) {
				int posicion = Integer.valueOf(v.getContentDescription().toString());
				int fila=0;
				int columna=0;
				
				// The index counts across rows three at a time: for example 7 gives row 7 / 3 = 2
				// and column 7 % 3 = 1, the second user of the third row.
				fila = posicion / 3;
				columna = posicion % 3;
				
				TripleUsuarioBean tmp = listado.get(fila);
				
				UsuariosBean usuario = null;
				if (columna == 0) {
					usuario = tmp.getUsuario1();
				} else if (columna == 1) {
					usuario = tmp.getUsuario2();
				} else if (columna == 2) {
					usuario = tmp.getUsuario3();
				}
				
				// An ordinary user only flips its own code between 0 and 1.
				if (!usuario.getUsuario().equals("Todos")) {
					if (usuario.getCodigoVerificacion() == 1) {
						usuario.setCodigoVerificacion(0);
					} else {
						usuario.setCodigoVerificacion(1);
					}
				} else {
					int verificacion = 1;
					if (usuario.getCodigoVerificacion() == 1) {
						verificacion = 0;
					}
					for (TripleUsuarioBean elem : listado) {
						elem.getUsuario1().setCodigoVerificacion(verificacion);
						
						if (elem.getUsuario2() != null) {
							elem.getUsuario2().setCodigoVerificacion(verificacion);
						}
						
						if (elem.getUsuario3() != null) {
							elem.getUsuario3().setCodigoVerificacion(verificacion);
						}
					}
				}
				
				// Repaints the visible rows so their backgrounds match the updated codes.
				adaptador.notifyDataSetChanged();
		}		    
	}
}
