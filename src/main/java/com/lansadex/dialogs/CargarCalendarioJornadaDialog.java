/*
 * Shows a grid of jornada slots numbered 1 to 38 from the cargar_puntuaciones_jornadas layout and
 * loads the one the user picks. onCreateDialog reads the league from the host MainActivity's
 * session. "DE" gives 34 jornadas and hides slots 35 to 38 and the fila7 row, while any other
 * league gives 38. Each enabled slot gets the "fondo_verde" background, "negro" text colour and a
 * Seleccionar listener. A click cancels the dialog and calls LansaDexUtils.cargarSeccion with
 * section 30 and a bundle whose "jornada" entry is the clicked view's content description.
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

public class CargarCalendarioJornadaDialog extends DialogFragment {
	/**
	 * Typed as MainActivity because onCreateDialog needs getSesion(), and the Seleccionar
	 * listeners pass it to cargarSeccion.
	 */
	MainActivity activity;

    /**
     * Leaves activity null. onCreateDialog then takes it from getActivity(), which must be a
     * MainActivity.
     */
    public CargarCalendarioJornadaDialog() {

    }

    /**
     * The cast runs at construction, so a host that is not a MainActivity fails here with
     * ClassCastException.
     */
    public CargarCalendarioJornadaDialog(Activity act) {
        activity = (MainActivity) act;
    }

    /**
     * Runs after onCreateDialog when the fragment is shown as a dialog, so getDialog() is non-null
     * here. It would be null if the fragment were embedded as a plain fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Swaps the window's default background for a fully transparent ColorDrawable, so only the
        // inflated layout's own backgrounds are drawn. The returned view is whatever the
        // superclass provides.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Falls back to the attached activity when the no-argument constructor was used. This cast
        // likewise requires a MainActivity.
        if (activity == null)
            activity = (MainActivity) getActivity();
        // The builder is themed with R.style.DialogSinFondo and uses the resolved activity as
        // context, so activity must be non-null by this point.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.DialogSinFondo);
        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflated with a null parent, so layout parameters on the root of the layout file are not
        // applied until the builder places the view.
        View view = inflater.inflate(R.layout.cargar_puntuaciones_jornadas, null);
        builder.setView(view);

        // Default count for every league other than "DE". Slots numbered above this value are not
        // styled and get no click listener.
        int numeroJornadas = 38;

        // Requires a session whose league is non-null, since equals is called on it. Example:
        // league "DE" sets 34, so slots 1 to 34 are enabled. A league such as "ES" keeps 38 and
        // enables all of them.
        if (activity.getSesion().getLiga().equals("DE"))
        	numeroJornadas = 34;

        // The layout must contain jornada1 to jornada38 and fila7, because every one of them is
        // used below in one branch or the other. A missing id yields null and a
        // NullPointerException when that view is styled or hidden.
        TextView jornada1 = (TextView) view.findViewById(R.id.jornada1);
        TextView jornada2 = (TextView) view.findViewById(R.id.jornada2);
        TextView jornada3 = (TextView) view.findViewById(R.id.jornada3);
        TextView jornada4 = (TextView) view.findViewById(R.id.jornada4);
        TextView jornada5 = (TextView) view.findViewById(R.id.jornada5);
        TextView jornada6 = (TextView) view.findViewById(R.id.jornada6);
        TextView jornada7 = (TextView) view.findViewById(R.id.jornada7);
        TextView jornada8 = (TextView) view.findViewById(R.id.jornada8);
        TextView jornada9= (TextView) view.findViewById(R.id.jornada9);
        TextView jornada10 = (TextView) view.findViewById(R.id.jornada10);
        TextView jornada11 = (TextView) view.findViewById(R.id.jornada11);
        TextView jornada12 = (TextView) view.findViewById(R.id.jornada12);
        TextView jornada13 = (TextView) view.findViewById(R.id.jornada13);
        TextView jornada14 = (TextView) view.findViewById(R.id.jornada14);
        TextView jornada15 = (TextView) view.findViewById(R.id.jornada15);
        TextView jornada16 = (TextView) view.findViewById(R.id.jornada16);
        TextView jornada17 = (TextView) view.findViewById(R.id.jornada17);
        TextView jornada18 = (TextView) view.findViewById(R.id.jornada18);
        TextView jornada19 = (TextView) view.findViewById(R.id.jornada19);
        TextView jornada20 = (TextView) view.findViewById(R.id.jornada20);
        TextView jornada21= (TextView) view.findViewById(R.id.jornada21);
        TextView jornada22 = (TextView) view.findViewById(R.id.jornada22);
        TextView jornada23 = (TextView) view.findViewById(R.id.jornada23);
        TextView jornada24 = (TextView) view.findViewById(R.id.jornada24);
        TextView jornada25 = (TextView) view.findViewById(R.id.jornada25);
        TextView jornada26 = (TextView) view.findViewById(R.id.jornada26);
        TextView jornada27 = (TextView) view.findViewById(R.id.jornada27);
        TextView jornada28 = (TextView) view.findViewById(R.id.jornada28);
        TextView jornada29 = (TextView) view.findViewById(R.id.jornada29);
        TextView jornada30 = (TextView) view.findViewById(R.id.jornada30);
        TextView jornada31 = (TextView) view.findViewById(R.id.jornada31);
        TextView jornada32 = (TextView) view.findViewById(R.id.jornada32);
        TextView jornada33 = (TextView) view.findViewById(R.id.jornada33);
        TextView jornada34 = (TextView) view.findViewById(R.id.jornada34);
        TextView jornada35 = (TextView) view.findViewById(R.id.jornada35);
        TextView jornada36 = (TextView) view.findViewById(R.id.jornada36);
        TextView jornada37 = (TextView) view.findViewById(R.id.jornada37);
        TextView jornada38 = (TextView) view.findViewById(R.id.jornada38);

        // Each block enables slot n only when n <= numeroJornadas. With the count fixed at 34 or
        // 38, the checks for 1 through 34 always pass; they would only exclude slots if the count
        // dropped below 34.
        if (1 <= numeroJornadas) {
            // Background and text colour are looked up by resource name through LansaDexUtils, and
            // each slot makes its own lookups.
            jornada1.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
            jornada1.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));
            // Each slot gets a new Seleccionar. The listener holds no per-slot state and reads the
            // jornada from the clicked view's content description.
            jornada1.setOnClickListener(new Seleccionar());
        }

        if (2 <= numeroJornadas) {
            jornada2.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
            jornada2.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));
            jornada2.setOnClickListener(new Seleccionar());
        }

        if (3 <= numeroJornadas) {
            jornada3.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
            jornada3.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));
            jornada3.setOnClickListener(new Seleccionar());
        }

        if (4 <= numeroJornadas) {
            jornada4.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
            jornada4.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));
            jornada4.setOnClickListener(new Seleccionar());
        }

        if (5 <= numeroJornadas) {
            jornada5.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
            jornada5.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));
            jornada5.setOnClickListener(new Seleccionar());
        }

        if (6 <= numeroJornadas) {
            jornada6.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
            jornada6.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));
            jornada6.setOnClickListener(new Seleccionar());
        }

        if (7 <= numeroJornadas) {
            jornada7.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
            jornada7.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));
            jornada7.setOnClickListener(new Seleccionar());
        }

        if (8 <= numeroJornadas) {
            jornada8.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
            jornada8.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));
            jornada8.setOnClickListener(new Seleccionar());
        }

        if (9 <= numeroJornadas) {
            jornada9.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
            jornada9.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));
            jornada9.setOnClickListener(new Seleccionar());
        }

        // The value sent on click comes from this view's content description, not from the slot
        // index used in the condition.
        if (10 <= numeroJornadas) {
            jornada10.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
            jornada10.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));
            jornada10.setOnClickListener(new Seleccionar());
        }

        if (11 <= numeroJornadas) {
            jornada11.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
            jornada11.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));
            jornada11.setOnClickListener(new Seleccionar());
        }

        if (12 <= numeroJornadas) {
            jornada12.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
            jornada12.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));
            jornada12.setOnClickListener(new Seleccionar());
        }

        if (13 <= numeroJornadas) {
            jornada13.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
            jornada13.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));
            jornada13.setOnClickListener(new Seleccionar());
        }

        if (14 <= numeroJornadas) {
            jornada14.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
            jornada14.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));
            jornada14.setOnClickListener(new Seleccionar());
        }

        if (15 <= numeroJornadas) {
            jornada15.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
            jornada15.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));
            jornada15.setOnClickListener(new Seleccionar());
        }

        if (16 <= numeroJornadas) {
            jornada16.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
            jornada16.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));
            jornada16.setOnClickListener(new Seleccionar());
        }

        if (17 <= numeroJornadas) {
            jornada17.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
            jornada17.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));
            jornada17.setOnClickListener(new Seleccionar());
        }

        if (18 <= numeroJornadas) {
            jornada18.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
            jornada18.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));
            jornada18.setOnClickListener(new Seleccionar());
        }

        if (19 <= numeroJornadas) {
            jornada19.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
            jornada19.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));
            jornada19.setOnClickListener(new Seleccionar());
        }

        if (20 <= numeroJornadas) {
            jornada20.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
            jornada20.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));
            jornada20.setOnClickListener(new Seleccionar());
        }

        if (21 <= numeroJornadas) {
            jornada21.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
            jornada21.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));
            jornada21.setOnClickListener(new Seleccionar());
        }

        if (22 <= numeroJornadas) {
            jornada22.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
            jornada22.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));
            jornada22.setOnClickListener(new Seleccionar());
        }

        if (23 <= numeroJornadas) {
            jornada23.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
            jornada23.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));
            jornada23.setOnClickListener(new Seleccionar());
        }

        if (24 <= numeroJornadas) {
            jornada24.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
            jornada24.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));
            jornada24.setOnClickListener(new Seleccionar());
        }

        // Every enabled slot makes two LansaDexUtils lookups and allocates one listener. Changing
        // the resource names "fondo_verde" or "negro" therefore means editing each of these
        // blocks.
        if (25 <= numeroJornadas) {
            jornada25.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
            jornada25.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));
            jornada25.setOnClickListener(new Seleccionar());
        }

        if (26 <= numeroJornadas) {
            jornada26.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
            jornada26.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));
            jornada26.setOnClickListener(new Seleccionar());
        }

        if (27 <= numeroJornadas) {
            jornada27.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
            jornada27.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));
            jornada27.setOnClickListener(new Seleccionar());
        }

        if (28 <= numeroJornadas) {
            jornada28.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
            jornada28.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));
            jornada28.setOnClickListener(new Seleccionar());
        }

        if (29 <= numeroJornadas) {
            jornada29.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
            jornada29.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));
            jornada29.setOnClickListener(new Seleccionar());
        }

        if (30 <= numeroJornadas) {
            jornada30.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
            jornada30.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));
            jornada30.setOnClickListener(new Seleccionar());
        }

        // Slots 31 to 34 are the last ones shared by both leagues. Up to slot 34, the blocks run
        // the same for "DE" and for every other league.
        if (31 <= numeroJornadas) {
            jornada31.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
            jornada31.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));
            jornada31.setOnClickListener(new Seleccionar());
        }

        if (32 <= numeroJornadas) {
            jornada32.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
            jornada32.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));
            jornada32.setOnClickListener(new Seleccionar());
        }

        if (33 <= numeroJornadas) {
            jornada33.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
            jornada33.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));
            jornada33.setOnClickListener(new Seleccionar());
        }

        // Slot 34 is the last one enabled for "DE": 34 <= 34 holds, so both leagues enable it.
        if (34 <= numeroJornadas) {
            jornada34.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
            jornada34.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));
            jornada34.setOnClickListener(new Seleccionar());
		}

        // Repeats the league test from above, so the "DE" branch hides slots 35 to 38 while the
        // other branch enables them.
        if (activity.getSesion().getLiga().equals("DE")) {
            // Hides the fila7 row, as well as slots 35 to 38 one by one, with GONE so none of them
            // takes space.
            LinearLayout fila7 = (LinearLayout) view.findViewById(R.id.fila7);
            fila7.setVisibility(View.GONE);
            
            // On this path, slots 35 to 38 get neither style nor listener.
            jornada35.setVisibility(View.GONE);
            jornada36.setVisibility(View.GONE);
            jornada37.setVisibility(View.GONE);
            jornada38.setVisibility(View.GONE);
        }
        else {
            // Reached only when the league is not "DE". Here numeroJornadas is 38, so all four
            // checks pass.
            if (35 <= numeroJornadas) {
                jornada35.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
                jornada35.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));
                jornada35.setOnClickListener(new Seleccionar());
            }

            if (36 <= numeroJornadas) {
                jornada36.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
                jornada36.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));
                jornada36.setOnClickListener(new Seleccionar());
            }

            if (37 <= numeroJornadas) {
                jornada37.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
                jornada37.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));
                jornada37.setOnClickListener(new Seleccionar());
            }

            // For slot 38 the check 38 <= 38 passes. If numeroJornadas were ever below 38 outside
            // "DE", the higher slots would stay visible but unstyled and unclickable.
            if (38 <= numeroJornadas) {
                jornada38.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
                jornada38.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));
                jornada38.setOnClickListener(new Seleccionar());
            }
        }

        // The dialog has no builder buttons, so the enabled slots are the only views that respond
        // to clicks.
        return builder.create();
    }
    
    /**
     * An inner, non-static class, so it reads the enclosing fragment's activity field and
     * getDialog(). One instance is attached to each enabled slot.
     */
    public class Seleccionar implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The dialog is cancelled before the section loads, so the grid is already closing
			// when cargarSeccion runs.
			getDialog().cancel();
			Bundle bundle = new Bundle();
            // Reads the clicked view's content description and calls toString() on it, so every
            // enabled slot needs one set in the layout. A missing description throws
            // NullPointerException. Example: a description of "12" puts "12" under the "jornada"
            // key.
            bundle.putString("jornada", v.getContentDescription().toString());
			// Hands the activity, section 30 and the bundle to LansaDexUtils.cargarSeccion, which
			// carries the chosen jornada onward under "jornada".
			LansaDexUtils.cargarSeccion(activity, 30, bundle);
		}
		
	}
}
