/*
 * Lays out up to twenty team images in five rows of four, sized to the screen, and opens a team
 * section when one is tapped. onCreateView takes the team map held by the session and derives one
 * square size and one spacer unit from the display metrics. It applies the spacer to six divisors,
 * then for each key "equipo1" to "equipo20" sets the matching ImageView's image, size and shared
 * click listener. The listener maps a tapped view back to its team through the view's content
 * description, so a tap only works when that description equals a map key.
 */
package com.lansadex;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.lansadex.beans.EquipoBean;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Sesion;

import java.util.HashMap;

public class CargarEquipos extends Fragment {
	
	public final String clase = "CargarEquipos";
	
	MainActivity activity = null;
	Sesion sesion = null;
	/**
	 * Keyed "equipo1" to "equipo20"; a missing key leaves that grid cell without image, sizing or
	 * click handling.
	 */
	HashMap<String, EquipoBean> listadoEquipos;	
	
	public CargarEquipos() {
		
	}
	
	/**
	 * Only this constructor sets sesion; a fragment rebuilt through the no-argument one takes the
	 * expired-session path in onCreateView.
	 */
	public CargarEquipos(MainActivity activity) {
		
		this.activity = activity;
		this.sesion = activity.getSesion();
		
	}
	
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		
		View layout = inflater.inflate(R.layout.cargar_equipos, container, false);

		// Without a session the activity is recovered, the session is reattached from the
		// Application and marked expired, and the layout is returned unfilled.
		if (sesion == null) {
			
			activity = (MainActivity)getActivity();
			activity.setSesion((Sesion)activity.getApplication());
			sesion = activity.getSesion();
			activity.sesionCaducada();
			return layout;
			
		}
		
		sesion.setSeccion(10);
		sesion.setClase(clase);
		
		// The map is read from the session rather than fetched, so the screen shows whatever teams
		// the session already holds; it must be non-null for the lookups below.
		listadoEquipos = sesion.getListadoEquipos();

		final Display display = activity.getWindowManager().getDefaultDisplay();
		final DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);
		// density converts dp to px: heightPixels / scale is the height in dp, 140 dp is taken
		// off, and the result is multiplied back into pixels.
		final float scale = getResources().getDisplayMetrics().density;
		final float alturaDisponible = ((displayMetrics.heightPixels /scale) - 140);									
		int ancho = (int)((displayMetrics.widthPixels / scale) * scale);
		// On a 1080 by 1920 px screen at density 3, the height is 640 dp, minus 140 leaves 500 dp,
		// so alto is 1500 px. ancho comes back to 1080 px, since it is divided and multiplied by
		// the same scale. That gives imageWidth = min(270, 300) = 270 and marcaWidth = (1500 -
		// 1350) / 13 = 11 after integer division.
		int alto = (int)(alturaDisponible * scale);
		// The images shrink when five rows at a quarter of the width would be taller than alto.
		final int imageWidth = Math.min(ancho / 4, alto / 5);
		// On short or wide screens the five images take nearly all of alto, so marcaWidth comes
		// out zero and the divisor heights below collapse.
		int marcaWidth = (alto - (imageWidth * 5)) / 13;
		
		View linearLayout1 = layout.findViewById(R.id.cargar_equipos_fila1);
		View linearLayout2 = layout.findViewById(R.id.cargar_equipos_fila2);
		View linearLayout3 = layout.findViewById(R.id.cargar_equipos_fila3);
		View linearLayout4 = layout.findViewById(R.id.cargar_equipos_fila4);
		View linearLayout5 = layout.findViewById(R.id.cargar_equipos_fila5);
		
		View guideLine1 = layout.findViewById(R.id.cargar_equipos_divisor1);
		View guideLine2 = layout.findViewById(R.id.cargar_equipos_divisor2);
		View guideLine3 = layout.findViewById(R.id.cargar_equipos_divisor3);
		View guideLine4 = layout.findViewById(R.id.cargar_equipos_divisor4);
		View guideLine5 = layout.findViewById(R.id.cargar_equipos_divisor5);
		View guideLine6 = layout.findViewById(R.id.cargar_equipos_divisor6);
		
		// The first divisor gets 20 px more and the sixth gets five units, so the six divisors
		// take thirteen units plus 20 px, matching the 13 used for marcaWidth. With marcaWidth 11
		// that is 31 + 44 + 55 = 130 px, which fits with the 1350 px of images inside the 1500 px
		// of alto.
		guideLine1.getLayoutParams().height = marcaWidth + 20;
		guideLine2.getLayoutParams().height = marcaWidth;
		guideLine3.getLayoutParams().height = marcaWidth;
		guideLine4.getLayoutParams().height = marcaWidth;
		guideLine5.getLayoutParams().height = marcaWidth;
		guideLine6.getLayoutParams().height = marcaWidth * 5;
		
		// One listener serves all twenty images and works out which team was tapped from the
		// view's content description, not from its id.
		View.OnClickListener onClickListener = new View.OnClickListener() {
			
			public void onClick(View v) {
				
				String equipo = (String)v.getContentDescription();
				
				// A description that is not a key in the map yields null and the tap is ignored.
				EquipoBean datos = listadoEquipos.get(equipo);
				
				if (datos != null) {
					Bundle bundle = new Bundle();
					// The key itself, such as "equipo7", is passed on under "equipo", not the
					// bean.
					bundle.putString("equipo", equipo);					
					LansaDexUtils.cargarSeccion(activity, 39, bundle);
				}
				
			}
			
		};
		
		// equipo and imagen are reused by each of the twenty blocks below; each block pairs one
		// map key with the ImageView of the same number.
		EquipoBean equipo;
		ImageView imagen;
		
		// Row 1 holds "equipo1" to "equipo4"; each present team gets the drawable named by its
		// bean's image id, a square size of imageWidth, and the shared listener.
		equipo = listadoEquipos.get("equipo1");
		if (equipo != null) {
			imagen = (ImageView)linearLayout1.findViewById(R.id.cargar_equipos_1);
			imagen.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, equipo.getImagen()));
			// Width and height are both imageWidth, so every image is square, and four of them
			// never exceed ancho because imageWidth is at most ancho / 4.
			imagen.getLayoutParams().width = imageWidth;
			imagen.getLayoutParams().height = imageWidth;
			imagen.setOnClickListener(onClickListener);
		}
		
		equipo = listadoEquipos.get("equipo2");
		if (equipo != null) {
			imagen = (ImageView)linearLayout1.findViewById(R.id.cargar_equipos_2);
			imagen.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, equipo.getImagen()));
			imagen.getLayoutParams().width = imageWidth;
			imagen.getLayoutParams().height = imageWidth;
			imagen.setOnClickListener(onClickListener);
		}
		
		equipo = listadoEquipos.get("equipo3");
		if (equipo != null) {
			imagen = (ImageView)linearLayout1.findViewById(R.id.cargar_equipos_3);
			imagen.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, equipo.getImagen()));
			imagen.getLayoutParams().width = imageWidth;
			imagen.getLayoutParams().height = imageWidth;
			imagen.setOnClickListener(onClickListener);
		}
		
		equipo = listadoEquipos.get("equipo4");
		if (equipo != null) {
			imagen = (ImageView)linearLayout1.findViewById(R.id.cargar_equipos_4);
			imagen.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, equipo.getImagen()));
			imagen.getLayoutParams().width = imageWidth;
			imagen.getLayoutParams().height = imageWidth;
			imagen.setOnClickListener(onClickListener);
		}
		
		// Row 2 holds "equipo5" to "equipo8". Each ImageView is looked up inside its own row view,
		// so its id has to be inside that row for the lookup to find it.
		equipo = listadoEquipos.get("equipo5");
		if (equipo != null) {
			imagen = (ImageView)linearLayout2.findViewById(R.id.cargar_equipos_5);
			imagen.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, equipo.getImagen()));
			imagen.getLayoutParams().width = imageWidth;
			imagen.getLayoutParams().height = imageWidth;
			imagen.setOnClickListener(onClickListener);
		}
		
		equipo = listadoEquipos.get("equipo6");
		if (equipo != null) {
			imagen = (ImageView)linearLayout2.findViewById(R.id.cargar_equipos_6);
			imagen.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, equipo.getImagen()));
			imagen.getLayoutParams().width = imageWidth;
			imagen.getLayoutParams().height = imageWidth;
			imagen.setOnClickListener(onClickListener);
		}
		
		equipo = listadoEquipos.get("equipo7");
		if (equipo != null) {
			imagen = (ImageView)linearLayout2.findViewById(R.id.cargar_equipos_7);
			imagen.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, equipo.getImagen()));
			imagen.getLayoutParams().width = imageWidth;
			imagen.getLayoutParams().height = imageWidth;
			imagen.setOnClickListener(onClickListener);
		}
		
		equipo = listadoEquipos.get("equipo8");
		if (equipo != null) {
			imagen = (ImageView)linearLayout2.findViewById(R.id.cargar_equipos_8);
			imagen.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, equipo.getImagen()));
			imagen.getLayoutParams().width = imageWidth;
			imagen.getLayoutParams().height = imageWidth;
			imagen.setOnClickListener(onClickListener);
		}
		
		// Row 3 holds "equipo9" to "equipo12".
		equipo = listadoEquipos.get("equipo9");
		if (equipo != null) {
			imagen = (ImageView)linearLayout3.findViewById(R.id.cargar_equipos_9);
			imagen.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, equipo.getImagen()));
			imagen.getLayoutParams().width = imageWidth;
			imagen.getLayoutParams().height = imageWidth;
			imagen.setOnClickListener(onClickListener);
		}
		
		equipo = listadoEquipos.get("equipo10");
		if (equipo != null) {
			imagen = (ImageView)linearLayout3.findViewById(R.id.cargar_equipos_10);
			imagen.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, equipo.getImagen()));
			imagen.getLayoutParams().width = imageWidth;
			imagen.getLayoutParams().height = imageWidth;
			imagen.setOnClickListener(onClickListener);
		}
		
		equipo = listadoEquipos.get("equipo11");
		if (equipo != null) {
			imagen = (ImageView)linearLayout3.findViewById(R.id.cargar_equipos_11);
			imagen.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, equipo.getImagen()));
			imagen.getLayoutParams().width = imageWidth;
			imagen.getLayoutParams().height = imageWidth;
			imagen.setOnClickListener(onClickListener);
		}
		
		equipo = listadoEquipos.get("equipo12");
		if (equipo != null) {
			imagen = (ImageView)linearLayout3.findViewById(R.id.cargar_equipos_12);
			imagen.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, equipo.getImagen()));
			imagen.getLayoutParams().width = imageWidth;
			imagen.getLayoutParams().height = imageWidth;
			imagen.setOnClickListener(onClickListener);
		}
		
		// Row 4 holds "equipo13" to "equipo16".
		equipo = listadoEquipos.get("equipo13");
		if (equipo != null) {
			imagen = (ImageView)linearLayout4.findViewById(R.id.cargar_equipos_13);
			imagen.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, equipo.getImagen()));
			imagen.getLayoutParams().width = imageWidth;
			imagen.getLayoutParams().height = imageWidth;
			imagen.setOnClickListener(onClickListener);
		}
		
		equipo = listadoEquipos.get("equipo14");
		if (equipo != null) {
			imagen = (ImageView)linearLayout4.findViewById(R.id.cargar_equipos_14);
			imagen.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, equipo.getImagen()));
			imagen.getLayoutParams().width = imageWidth;
			imagen.getLayoutParams().height = imageWidth;
			imagen.setOnClickListener(onClickListener);
		}
		
		equipo = listadoEquipos.get("equipo15");
		if (equipo != null) {
			imagen = (ImageView)linearLayout4.findViewById(R.id.cargar_equipos_15);
			imagen.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, equipo.getImagen()));
			imagen.getLayoutParams().width = imageWidth;
			imagen.getLayoutParams().height = imageWidth;
			imagen.setOnClickListener(onClickListener);
		}
		
		equipo = listadoEquipos.get("equipo16");
		if (equipo != null) {
			imagen = (ImageView)linearLayout4.findViewById(R.id.cargar_equipos_16);
			imagen.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, equipo.getImagen()));
			imagen.getLayoutParams().width = imageWidth;
			imagen.getLayoutParams().height = imageWidth;
			imagen.setOnClickListener(onClickListener);
		}
		
		// Row 5 holds "equipo17" to "equipo20". Together the five rows take 5 × imageWidth of
		// height, the amount subtracted from alto before marcaWidth was worked out.
		equipo = listadoEquipos.get("equipo17");
		if (equipo != null) {
			imagen = (ImageView)linearLayout5.findViewById(R.id.cargar_equipos_17);
			imagen.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, equipo.getImagen()));
			imagen.getLayoutParams().width = imageWidth;
			imagen.getLayoutParams().height = imageWidth;
			imagen.setOnClickListener(onClickListener);
		}
		
		equipo = listadoEquipos.get("equipo18");
		if (equipo != null) {
			imagen = (ImageView)linearLayout5.findViewById(R.id.cargar_equipos_18);
			imagen.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, equipo.getImagen()));
			imagen.getLayoutParams().width = imageWidth;
			imagen.getLayoutParams().height = imageWidth;
			imagen.setOnClickListener(onClickListener);
		}
		
		equipo = listadoEquipos.get("equipo19");
		if (equipo != null) {
			imagen = (ImageView)linearLayout5.findViewById(R.id.cargar_equipos_19);
			imagen.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, equipo.getImagen()));
			imagen.getLayoutParams().width = imageWidth;
			imagen.getLayoutParams().height = imageWidth;
			imagen.setOnClickListener(onClickListener);
		}
		
		// Keys beyond "equipo20" are never shown, because only these twenty names are looked up.
		equipo = listadoEquipos.get("equipo20");
		if (equipo != null) {
			imagen = (ImageView)linearLayout5.findViewById(R.id.cargar_equipos_20);
			imagen.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, equipo.getImagen()));
			imagen.getLayoutParams().width = imageWidth;
			imagen.getLayoutParams().height = imageWidth;
			imagen.setOnClickListener(onClickListener);
		}

		// Cells whose key was absent keep whatever size and image the layout file gave them and
		// have no click listener.
		return layout;
		
	}
		
}
