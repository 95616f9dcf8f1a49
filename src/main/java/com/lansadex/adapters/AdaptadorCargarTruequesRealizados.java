/*
 * Shows the trades listed as made, one per row, with the bean's first user on the left and second
 * user on the right. Each side can show up to three player names and a money amount. A slot is
 * collapsed when its value is empty, and an amount is also collapsed when it is "0". The trade's
 * state string controls the rest of the row. An "Abierto" trade gets a highlighted background, a
 * hidden state label and red amounts. Any other state gets a white background, black amounts and a
 * visible localized state label, green for "Aceptado" and grey otherwise.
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

public class AdaptadorCargarTruequesRealizados extends ArrayAdapter<TruequeBean> {

	MainActivity activity;
	ArrayList<TruequeBean> listado;
	Sesion sesion;
	
	/**
	 * The activity must be a MainActivity; the session is handed in by the caller instead of being
	 * read from the activity.
	 */
	public AdaptadorCargarTruequesRealizados(Activity activity, ArrayList<TruequeBean> object, Sesion sesion) {
		super(activity, R.layout.jugadores_listado, object);
		this.activity = (MainActivity) activity;
		this.listado = object;
		this.sesion = sesion;
		
	}
	
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder vh = null;
		// The trade-row layout is inflated only for a new row, and its eleven text views are
		// cached in the holder, which is kept as the view's tag.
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

		// The usernames are placed directly with no swap: the bean's first user goes to the left
		// slot and the second to the right.
		TruequeBean trueque = listado.get(position);
		vh.usuario1.setText(trueque.getUsuario1());
		vh.usuario2.setText(trueque.getUsuario2());
		
		// Only null and the exact string "0" hide the amount, so a value such as "00" or "0.00" is
		// still shown.
		if (trueque.getCantidad1() != null && !trueque.getCantidad1().equals("0")) {
			vh.cantidad1.setText(trueque.getCantidad1());
			vh.cantidad1.setVisibility(View.VISIBLE);
			
			// getEstado must not be null here; an open trade shows its amount in red and any
			// closed one in black.
			if (trueque.getEstado().equals("Abierto")) {
				vh.cantidad1.setTextColor(LansaDexUtils.obtenerColorById(activity, "rojo"));
			} else {
				vh.cantidad1.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));
			}
		} else {
			// GONE removes the view from the layout, so the row closes up rather than leaving a
			// blank gap.
			vh.cantidad1.setVisibility(View.GONE);
		}
		
		if (trueque.getCantidad2() != null && !trueque.getCantidad2().equals("0")) {
			vh.cantidad2.setText(trueque.getCantidad2());
			vh.cantidad2.setVisibility(View.VISIBLE);
			
			if (trueque.getEstado().equals("Abierto")) {
				vh.cantidad2.setTextColor(LansaDexUtils.obtenerColorById(activity, "rojo"));
			} else {
				vh.cantidad2.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));
			}
		} else {
			vh.cantidad2.setVisibility(View.GONE);
		}
		
		// The six name slots follow one rule: shown only for a non-null, non-empty name; 1a, 1b
		// and 1c fill jugador_usuario_11 to 13 and 2a, 2b and 2c fill jugador_usuario_21 to 23.
		if (trueque.getNombre1a() != null && !trueque.getNombre1a().equals("")) {
			vh.jugador_usuario_11.setText(trueque.getNombre1a());
			vh.jugador_usuario_11.setVisibility(View.VISIBLE);
		} else {
			vh.jugador_usuario_11.setVisibility(View.GONE);
		}
		if (trueque.getNombre1b() != null && !trueque.getNombre1b().equals("")) {
			vh.jugador_usuario_12.setText(trueque.getNombre1b());
			vh.jugador_usuario_12.setVisibility(View.VISIBLE);
		} else {
			vh.jugador_usuario_12.setVisibility(View.GONE);
		}
		if (trueque.getNombre1c() != null && !trueque.getNombre1c().equals("")) {
			vh.jugador_usuario_13.setText(trueque.getNombre1c());
			vh.jugador_usuario_13.setVisibility(View.VISIBLE);
		} else {
			vh.jugador_usuario_13.setVisibility(View.GONE);
		}
		if (trueque.getNombre2a() != null && !trueque.getNombre2a().equals("")) {
			vh.jugador_usuario_21.setText(trueque.getNombre2a());
			vh.jugador_usuario_21.setVisibility(View.VISIBLE);
		} else {
			vh.jugador_usuario_21.setVisibility(View.GONE);
		}
		if (trueque.getNombre2b() != null && !trueque.getNombre2b().equals("")) {
			vh.jugador_usuario_22.setText(trueque.getNombre2b());
			vh.jugador_usuario_22.setVisibility(View.VISIBLE);
		} else {
			vh.jugador_usuario_22.setVisibility(View.GONE);
		}
		if (trueque.getNombre2c() != null && !trueque.getNombre2c().equals("")) {
			vh.jugador_usuario_23.setText(trueque.getNombre2c());
			vh.jugador_usuario_23.setVisibility(View.VISIBLE);
		} else {
			vh.jugador_usuario_23.setVisibility(View.GONE);
		}

		// The lowercased state is the name of a string resource, so "Aceptado" is shown through
		// the resource "aceptado"; the text is set even when the label is hidden below.
		vh.estado.setText(LansaDexUtils.obtenerTextoById(activity, trueque.getEstado().toLowerCase()));
		// The background and label visibility are set in both branches, so a recycled row loses
		// the highlight or label it had for an earlier trade.
		if (trueque.getEstado().equals("Abierto")) {
			view.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_noticias_marcadas"));
			vh.estado.setVisibility(View.GONE);
		} else {
			view.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_blanco"));
			vh.estado.setVisibility(View.VISIBLE);
			// Any closed state other than "Aceptado" is drawn in grey.
			if (trueque.getEstado().equals("Aceptado")) {
				vh.estado.setTextColor(LansaDexUtils.obtenerColorById(activity, "verde_claro"));
			} else {
				vh.estado.setTextColor(LansaDexUtils.obtenerColorById(activity, "gris1"));
			}
		}
		return view;
	}

	/**
	 * The fields match the ids of the trade-row layout; for one row, usuario1 and usuario2 must
	 * correspond to cantidad1 and cantidad2 and to jugador_usuario_1x and 2x, respectively.
	 */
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
