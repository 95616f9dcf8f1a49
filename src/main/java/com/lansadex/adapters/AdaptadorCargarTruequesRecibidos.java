/*
 * Shows the trades listed as received, using the same row layout and rules as the made-trades list
 * but with the two sides mirrored. The bean's second user, second amount and 2a to 2c names fill
 * the left slots. Its first user, first amount and 1a to 1c names fill the right slots. Empty
 * names collapse, and amounts collapse when null or "0". The state string picks the background,
 * the label and the amount colours: "Abierto" is highlighted with the label hidden and red
 * amounts. Other states have a white background, black amounts and a label that is green for
 * "Aceptado" and grey otherwise.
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
import com.lansadex.beans.TruequeBean;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Sesion;

import java.util.ArrayList;

public class AdaptadorCargarTruequesRecibidos extends ArrayAdapter<TruequeBean> {

	MainActivity activity;
	ArrayList<TruequeBean> listado;
	Sesion sesion;
	
	/**
	 * The activity must be a MainActivity; the session is supplied by the caller.
	 */
	public AdaptadorCargarTruequesRecibidos(Activity activity, ArrayList<TruequeBean> object, Sesion sesion) {
		super(activity, R.layout.jugadores_listado, object);
		this.activity = (MainActivity) activity;
		this.listado = object;
		this.sesion = sesion;
		
	}
	
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder vh = null;
		// A new row is inflated and its views cached in the tagged holder only when no recycled
		// view is passed in.
		if (view == null) {
			LayoutInflater layoutInflater = activity.getLayoutInflater();
			view = layoutInflater.inflate(R.layout.cargar_trueques_listado, parent, false);
			vh = new ViewHolder();
			
			vh.usuario1 = (TextView) view.findViewById(R.id.usuario1);
			vh.usuario2 = (TextView) view.findViewById(R.id.usuario2);
			
			vh.jugador_usuario_11 = (TextView) view.findViewById(R.id.jugador_usuario_11);
			vh.jugador_usuario_12 = (TextView) view.findViewById(R.id.jugador_usuario_12);
			vh.jugador_usuario_13 = (TextView) view.findViewById(R.id.jugador_usuario_13);
			vh.jugador_usuario_21 = (TextView) view.findViewById(R.id.jugador_usuario_21);
			vh.jugador_usuario_22 = (TextView) view.findViewById(R.id.jugador_usuario_22);
			vh.jugador_usuario_23 = (TextView) view.findViewById(R.id.jugador_usuario_23);
			
			vh.cantidad1 = (TextView) view.findViewById(R.id.cantidad1);
			vh.cantidad2 = (TextView) view.findViewById(R.id.cantidad2);
			
			vh.estado = (TextView) view.findViewById(R.id.estado);
			
			view.setTag(vh);
		} else {
			vh = (ViewHolder) view.getTag();
		}

		TruequeBean trueque = listado.get(position);
		// The users are swapped, so the bean's second user is drawn in the left slot and its first
		// user in the right one.
		vh.usuario1.setText(trueque.getUsuario2());
		vh.usuario2.setText(trueque.getUsuario1());
		
		// The bean's first amount goes to the right-hand view: for cantidad1 "500" and cantidad2
		// null, cantidad2 shows "500" and cantidad1 is collapsed.
		if (trueque.getCantidad1() != null && !trueque.getCantidad1().equals("0")) {
			vh.cantidad2.setText(trueque.getCantidad1());
			vh.cantidad2.setVisibility(View.VISIBLE);
			
			// getEstado must not be null; the colour follows the same open-red, closed-black rule
			// as the other side.
			if (trueque.getEstado().equals("Abierto")) {
				vh.cantidad2.setTextColor(LansaDexUtils.obtenerColorById(activity, "rojo"));
			} else {
				vh.cantidad2.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));
			}
		} else {
			vh.cantidad2.setVisibility(View.GONE);
		}
		
		// The bean's second amount fills the left-hand view, mirroring the step above.
		if (trueque.getCantidad2() != null && !trueque.getCantidad2().equals("0")) {
			vh.cantidad1.setText(trueque.getCantidad2());
			vh.cantidad1.setVisibility(View.VISIBLE);
			
			if (trueque.getEstado().equals("Abierto")) {
				vh.cantidad1.setTextColor(LansaDexUtils.obtenerColorById(activity, "rojo"));
			} else {
				vh.cantidad1.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));
			}
		} else {
			vh.cantidad1.setVisibility(View.GONE);
		}

		// The first user's names 1a to 1c fill the right column (jugador_usuario_21 to 23); each
		// slot appears only for a non-null, non-empty name.
		if (trueque.getNombre1a() != null && !trueque.getNombre1a().equals("")) {
			vh.jugador_usuario_21.setText(trueque.getNombre1a());
			vh.jugador_usuario_21.setVisibility(View.VISIBLE);
		} else {
			vh.jugador_usuario_21.setVisibility(View.GONE);
		}
		if (trueque.getNombre1b() != null && !trueque.getNombre1b().equals("")) {
			vh.jugador_usuario_22.setText(trueque.getNombre1b());
			vh.jugador_usuario_22.setVisibility(View.VISIBLE);
		} else {
			vh.jugador_usuario_22.setVisibility(View.GONE);
		}
		if (trueque.getNombre1c() != null && !trueque.getNombre1c().equals("")) {
			vh.jugador_usuario_23.setText(trueque.getNombre1c());
			vh.jugador_usuario_23.setVisibility(View.VISIBLE);
		} else {
			vh.jugador_usuario_23.setVisibility(View.GONE);
		}
		// The second user's names 2a to 2c fill the left column (jugador_usuario_11 to 13), so
		// each side's names stay under the user drawn in that slot.
		if (trueque.getNombre2a() != null && !trueque.getNombre2a().equals("")) {
			vh.jugador_usuario_11.setText(trueque.getNombre2a());
			vh.jugador_usuario_11.setVisibility(View.VISIBLE);
		} else {
			vh.jugador_usuario_11.setVisibility(View.GONE);
		}
		if (trueque.getNombre2b() != null && !trueque.getNombre2b().equals("")) {
			vh.jugador_usuario_12.setText(trueque.getNombre2b());
			vh.jugador_usuario_12.setVisibility(View.VISIBLE);
		} else {
			vh.jugador_usuario_12.setVisibility(View.GONE);
		}
		if (trueque.getNombre2c() != null && !trueque.getNombre2c().equals("")) {
			vh.jugador_usuario_13.setText(trueque.getNombre2c());
			vh.jugador_usuario_13.setVisibility(View.VISIBLE);
		} else {
			vh.jugador_usuario_13.setVisibility(View.GONE);
		}

		// The lowercased state is looked up as a string resource name; it is set even when the
		// label is hidden for an open trade.
		vh.estado.setText(LansaDexUtils.obtenerTextoById(activity, trueque.getEstado().toLowerCase()));
		// Both branches reset the background and label visibility, so recycled rows never carry
		// over the look of a previous trade.
		if (trueque.getEstado().equals("Abierto")) {
			view.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_noticias_marcadas"));
			vh.estado.setVisibility(View.GONE);
		} else {
			view.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_blanco"));
			vh.estado.setVisibility(View.VISIBLE);
			if (trueque.getEstado().equals("Aceptado")) {
				vh.estado.setTextColor(LansaDexUtils.obtenerColorById(activity, "verde_claro"));
			} else {
				vh.estado.setTextColor(LansaDexUtils.obtenerColorById(activity, "gris1"));
			}
		}
		return view;
	}

	static class ViewHolder {
		
		TextView usuario1;
		TextView usuario2;
		
		TextView jugador_usuario_11;
		TextView jugador_usuario_12;
		TextView jugador_usuario_13;
		TextView jugador_usuario_21;
		TextView jugador_usuario_22;
		TextView jugador_usuario_23;
		
		TextView cantidad1;
		TextView cantidad2;
		
		TextView estado;
	}
}
