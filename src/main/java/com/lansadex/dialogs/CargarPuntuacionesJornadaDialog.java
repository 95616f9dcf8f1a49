/*
 * Shows a grid of 38 jornada buttons and lets the user pick one of them. onCreateDialog reads the
 * initial, current and final jornada from the MainActivity session and caps the current one at the
 * final one. It enables only the buttons whose number lies between initial and current, inclusive,
 * giving each a green background, black text and a Seleccionar listener. For league "DE" it hides
 * the seventh row and jornadas 35 to 38. A click closes the dialog and calls
 * LansaDexUtils.cargarSeccion for section 9, passing the tapped button's content description under
 * the key "jornada".
 */
package com.lansadex.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansadex.MainActivity;
import com.lansadex.R;
import com.lansadex.utils.LansaDexUtils;

public class CargarPuntuacionesJornadaDialog extends DialogFragment {
	
	/**
	 * Host activity, cast to MainActivity because the session comes from it. onCreateDialog always
	 * overwrites it with getActivity(), so hosting this dialog in any other Activity throws
	 * ClassCastException there.
	 */
	MainActivity activity;
	
	/**
	 * Leaves activity unset; onCreateDialog takes it from the attached Activity, so a dialog
	 * recreated by the framework is usable too.
	 */
	public CargarPuntuacionesJornadaDialog() {}
	
	/**
	 * Stores the given activity, but onCreateDialog replaces it with getActivity(), so this value
	 * only matters until the dialog is created.
	 */
	public CargarPuntuacionesJornadaDialog(Activity activity) {
		this.activity = (MainActivity) activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
	      // onCreateView runs after onCreateDialog, so getDialog() already returns the
	      // AlertDialog. Clearing its window background leaves only the inflated layout drawn,
	      // with no default frame.
	      getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	      // Adds no view of its own, so the dialog keeps the content view set on the builder.
	      return super.onCreateView(inflater,container,savedInstanceState);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		activity = (MainActivity) getActivity();
		AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.DialogSinFondo);
	    LayoutInflater inflater = activity.getLayoutInflater();

	    // Inflated with a null parent because the builder owns the view, so layout params on the
	    // XML root are not applied.
	    View dialogView = inflater.inflate(R.layout.cargar_puntuaciones_jornadas, null);
	    builder.setView(dialogView);
	    
	    // These three session values bound which buttons become active. Each is turned into an int
	    // with Integer.valueOf, so each must hold a whole number.
	    int jornadaActual = Integer.valueOf(activity.getSesion().getJornadaActual());
	    int jornadaInicial = Integer.valueOf(activity.getSesion().getJornadaInicial());
	    int jornadaFinal = Integer.valueOf(activity.getSesion().getJornadaFinal());
	    // Caps the current jornada at the final one so no button past the last jornada is enabled.
	    // With current 40 and final 38 the upper bound becomes 38; with current 20 and final 38 it
	    // stays 20.
	    if (jornadaFinal <= jornadaActual) {
	    	jornadaActual = jornadaFinal;
	    }
	    
	    // Looks up all 38 buttons up front, including 35 to 38, because the league check further
	    // down may only need them in order to hide them.
	    TextView jornada1 = (TextView) dialogView.findViewById(R.id.jornada1);
	    TextView jornada2 = (TextView) dialogView.findViewById(R.id.jornada2);
	    TextView jornada3 = (TextView) dialogView.findViewById(R.id.jornada3);
	    TextView jornada4 = (TextView) dialogView.findViewById(R.id.jornada4);
	    TextView jornada5 = (TextView) dialogView.findViewById(R.id.jornada5);
	    TextView jornada6 = (TextView) dialogView.findViewById(R.id.jornada6);
	    TextView jornada7 = (TextView) dialogView.findViewById(R.id.jornada7);
	    TextView jornada8 = (TextView) dialogView.findViewById(R.id.jornada8);
	    TextView jornada9 = (TextView) dialogView.findViewById(R.id.jornada9);
	    TextView jornada10 = (TextView) dialogView.findViewById(R.id.jornada10);
	    TextView jornada11 = (TextView) dialogView.findViewById(R.id.jornada11);
	    TextView jornada12 = (TextView) dialogView.findViewById(R.id.jornada12);
	    TextView jornada13 = (TextView) dialogView.findViewById(R.id.jornada13);
	    TextView jornada14 = (TextView) dialogView.findViewById(R.id.jornada14);
	    TextView jornada15 = (TextView) dialogView.findViewById(R.id.jornada15);
	    TextView jornada16 = (TextView) dialogView.findViewById(R.id.jornada16);
	    TextView jornada17 = (TextView) dialogView.findViewById(R.id.jornada17);
	    TextView jornada18 = (TextView) dialogView.findViewById(R.id.jornada18);
	    TextView jornada19 = (TextView) dialogView.findViewById(R.id.jornada19);
	    TextView jornada20 = (TextView) dialogView.findViewById(R.id.jornada20);
	    TextView jornada21 = (TextView) dialogView.findViewById(R.id.jornada21);
	    TextView jornada22 = (TextView) dialogView.findViewById(R.id.jornada22);
	    TextView jornada23 = (TextView) dialogView.findViewById(R.id.jornada23);
	    TextView jornada24 = (TextView) dialogView.findViewById(R.id.jornada24);
	    TextView jornada25 = (TextView) dialogView.findViewById(R.id.jornada25);
	    TextView jornada26 = (TextView) dialogView.findViewById(R.id.jornada26);
	    TextView jornada27 = (TextView) dialogView.findViewById(R.id.jornada27);
	    TextView jornada28 = (TextView) dialogView.findViewById(R.id.jornada28);
	    TextView jornada29 = (TextView) dialogView.findViewById(R.id.jornada29);
	    TextView jornada30 = (TextView) dialogView.findViewById(R.id.jornada30);
	    TextView jornada31 = (TextView) dialogView.findViewById(R.id.jornada31);
	    TextView jornada32 = (TextView) dialogView.findViewById(R.id.jornada32);
	    TextView jornada33 = (TextView) dialogView.findViewById(R.id.jornada33);
	    TextView jornada34 = (TextView) dialogView.findViewById(R.id.jornada34);
	    TextView jornada35 = (TextView) dialogView.findViewById(R.id.jornada35);
	    TextView jornada36 = (TextView) dialogView.findViewById(R.id.jornada36);
	    TextView jornada37 = (TextView) dialogView.findViewById(R.id.jornada37);
	    TextView jornada38 = (TextView) dialogView.findViewById(R.id.jornada38);
	    
		// Each block below enables jornada n only when jornadaInicial <= n <= jornadaActual. For
		// example, initial 3 and current 10 enable 3 to 10, while 1, 2 and 11 onward keep their
		// layout look and get no listener, so tapping them does nothing. If initial is greater
		// than current, no button is enabled.
		if (jornadaInicial <= 1 && 1 <= jornadaActual) {
  		  // Drawable and colour are looked up by resource name through LansaDexUtils, once for
  		  // every enabled button.
  		  jornada1.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
		  jornada1.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));
  		  // Each button gets its own Seleccionar. The listeners hold no state, since the clicked
  		  // View itself tells which jornada was chosen.
  		  jornada1.setOnClickListener(new Seleccionar());
		}
		if (jornadaInicial <= 2 && 2 <= jornadaActual) {
	  		  jornada2.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
			  jornada2.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));
	  		  jornada2.setOnClickListener(new Seleccionar());
		}
		if (jornadaInicial <= 3 && 3 <= jornadaActual) {
	  		  jornada3.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
			  jornada3.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));
	  		  jornada3.setOnClickListener(new Seleccionar());
		}
		if (jornadaInicial <= 4 && 4 <= jornadaActual) {
	  		  jornada4.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
			  jornada4.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));
	  		  jornada4.setOnClickListener(new Seleccionar());
		}
		if (jornadaInicial <= 5 && 5 <= jornadaActual) {
	  		  jornada5.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
			  jornada5.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));

	  		  jornada5.setOnClickListener(new Seleccionar());
		}
		if (jornadaInicial <= 6 && 6 <= jornadaActual) {
	  		  jornada6.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
			  jornada6.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));

	  		  jornada6.setOnClickListener(new Seleccionar());
		}
		if (jornadaInicial <= 7 && 7 <= jornadaActual) {
	  		  jornada7.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
			  jornada7.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));

	  		  jornada7.setOnClickListener(new Seleccionar());
		}
		if (jornadaInicial <= 8 && 8 <= jornadaActual) {
	  		  jornada8.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
			  jornada8.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));

	  		  jornada8.setOnClickListener(new Seleccionar());
		}
		if (jornadaInicial <= 9 && 9 <= jornadaActual) {
	  		  jornada9.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
			  jornada9.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));

	  		  jornada9.setOnClickListener(new Seleccionar());
		}
		// Same test for jornada 10. With initial 1 and final 9, the cap above keeps current at
		// most 9, so this button stays disabled.
		if (jornadaInicial <= 10 && 10 <= jornadaActual) {
	  		  jornada10.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
			  jornada10.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));

	  		  jornada10.setOnClickListener(new Seleccionar());
		}
		if (jornadaInicial <= 11 && 11 <= jornadaActual) {
	  		  jornada11.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
			  jornada11.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));

	  		  jornada11.setOnClickListener(new Seleccionar());
		}
		if (jornadaInicial <= 12 && 12 <= jornadaActual) {
	  		  jornada12.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
			  jornada12.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));

	  		  jornada12.setOnClickListener(new Seleccionar());
		}
		if (jornadaInicial <= 13 && 13 <= jornadaActual) {
	  		  jornada13.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
			  jornada13.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));

	  		  jornada13.setOnClickListener(new Seleccionar());
		}
		if (jornadaInicial <= 14 && 14 <= jornadaActual) {
	  		  jornada14.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
			  jornada14.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));

	  		  jornada14.setOnClickListener(new Seleccionar());
		}
		if (jornadaInicial <= 15 && 15 <= jornadaActual) {
	  		  jornada15.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
			  jornada15.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));

	  		  jornada15.setOnClickListener(new Seleccionar());
		}
		if (jornadaInicial <= 16 && 16 <= jornadaActual) {
	  		  jornada16.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
			  jornada16.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));

	  		  jornada16.setOnClickListener(new Seleccionar());
		}
		if (jornadaInicial <= 17 && 17 <= jornadaActual) {
	  		  jornada17.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
			  jornada17.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));

	  		  jornada17.setOnClickListener(new Seleccionar());
		}
		if (jornadaInicial <= 18 && 18 <= jornadaActual) {
	  		  jornada18.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
			  jornada18.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));

	  		  jornada18.setOnClickListener(new Seleccionar());
		}
		if (jornadaInicial <= 19 && 19 <= jornadaActual) {
	  		  jornada19.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
			  jornada19.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));

	  		  jornada19.setOnClickListener(new Seleccionar());
		}
		// With initial 20 and current 25, this is the first enabled button and jornada 25 is the
		// last.
		if (jornadaInicial <= 20 && 20 <= jornadaActual) {
	  		  jornada20.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
			  jornada20.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));

	  		  jornada20.setOnClickListener(new Seleccionar());
		}
		if (jornadaInicial <= 21 && 21 <= jornadaActual) {
	  		  jornada21.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
			  jornada21.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));

	  		  jornada21.setOnClickListener(new Seleccionar());
		}
		if (jornadaInicial <= 22 && 22 <= jornadaActual) {
	  		  jornada22.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
			  jornada22.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));

	  		  jornada22.setOnClickListener(new Seleccionar());
		}
		if (jornadaInicial <= 23 && 23 <= jornadaActual) {
	  		  jornada23.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
			  jornada23.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));

	  		  jornada23.setOnClickListener(new Seleccionar());
		}
		if (jornadaInicial <= 24 && 24 <= jornadaActual) {
	  		  jornada24.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
			  jornada24.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));

	  		  jornada24.setOnClickListener(new Seleccionar());
		}
		if (jornadaInicial <= 25 && 25 <= jornadaActual) {
	  		  jornada25.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
			  jornada25.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));

	  		  jornada25.setOnClickListener(new Seleccionar());
		}
		if (jornadaInicial <= 26 && 26 <= jornadaActual) {
	  		  jornada26.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
			  jornada26.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));

	  		  jornada26.setOnClickListener(new Seleccionar());
		}
		if (jornadaInicial <= 27 && 27 <= jornadaActual) {
	  		  jornada27.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
			  jornada27.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));

	  		  jornada27.setOnClickListener(new Seleccionar());
		}
		if (jornadaInicial <= 28 && 28 <= jornadaActual) {
	  		  jornada28.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
			  jornada28.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));

	  		  jornada28.setOnClickListener(new Seleccionar());
		}
		if (jornadaInicial <= 29 && 29 <= jornadaActual) {
	  		  jornada29.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
			  jornada29.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));

	  		  jornada29.setOnClickListener(new Seleccionar());
		}
		if (jornadaInicial <= 30 && 30 <= jornadaActual) {
	  		  jornada30.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
			  jornada30.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));

	  		  jornada30.setOnClickListener(new Seleccionar());
		}
		if (jornadaInicial <= 31 && 31 <= jornadaActual) {
	  		  jornada31.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
			  jornada31.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));

	  		  jornada31.setOnClickListener(new Seleccionar());
		}
		if (jornadaInicial <= 32 && 32 <= jornadaActual) {
	  		  jornada32.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
			  jornada32.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));

	  		  jornada32.setOnClickListener(new Seleccionar());
		}
		if (jornadaInicial <= 33 && 33 <= jornadaActual) {
	  		  jornada33.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
			  jornada33.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));

	  		  jornada33.setOnClickListener(new Seleccionar());
		}
		// Jornada 34 is the last button tested for every league; the remaining four depend on the
		// league check below.
		if (jornadaInicial <= 34 && 34 <= jornadaActual) {
	  		  jornada34.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
			  jornada34.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));

	  		  jornada34.setOnClickListener(new Seleccionar());
		}
		// For league "DE", the row container fila7 and jornadas 35 to 38 are hidden, so the grid
		// ends at 34. None of those four buttons gets a listener, even when the session range
		// reaches them. equals is called on getLiga(), so a null league throws
		// NullPointerException here.
		if (activity.getSesion().getLiga().equals("DE")) {
			LinearLayout fila7 = (LinearLayout) dialogView.findViewById(R.id.fila7);
			// View.GONE also frees the row's space in the layout, unlike INVISIBLE.
			fila7.setVisibility(View.GONE);
			jornada35.setVisibility(View.GONE);
			jornada36.setVisibility(View.GONE);
			jornada37.setVisibility(View.GONE);
			jornada38.setVisibility(View.GONE);
		} else {
			// Every league other than "DE" shows all 38 buttons and applies the same range test to
			// jornadas 35 to 38.
			if (jornadaInicial <= 35 && 35 <= jornadaActual) {
		  		  jornada35.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
				  jornada35.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));

		  		  jornada35.setOnClickListener(new Seleccionar());
			}
			if (jornadaInicial <= 36 && 36 <= jornadaActual) {
		  		  jornada36.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
				  jornada36.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));

		  		  jornada36.setOnClickListener(new Seleccionar());
			}
			if (jornadaInicial <= 37 && 37 <= jornadaActual) {
		  		  jornada37.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
				  jornada37.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));

		  		  jornada37.setOnClickListener(new Seleccionar());
			}
			if (jornadaInicial <= 38 && 38 <= jornadaActual) {
		  		  jornada38.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
				  jornada38.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));

		  		  jornada38.setOnClickListener(new Seleccionar());
			}
			
		}
		
		
	    
	    // Builds the AlertDialog; DialogFragment shows it and then calls onCreateView, where its
	    // window background is cleared.
	    return builder.create();
	}
	
	/**
	 * Inner, non-static class, so it can reach the enclosing fragment's getDialog() and activity
	 * field.
	 */
	public class Seleccionar implements View.OnClickListener {
        @Override
        public void onClick(View v) {
        	// Closes the dialog before the section is loaded; cancel also fires any cancel
        	// listener set on the dialog.
        	getDialog().cancel();
        	Bundle params = new Bundle();
        	// Every enabled TextView must carry a content description in the layout, because that
        	// text identifies the chosen jornada. A view without one makes toString throw
        	// NullPointerException.
        	params.putString("jornada", v.getContentDescription().toString());
        	// Passes section number 9 and the bundle to LansaDexUtils.cargarSeccion, together with
        	// the activity field set in onCreateDialog.
        	LansaDexUtils.cargarSeccion(activity, 9, params);
        }
    }
}
