/*
 * Shows a grid of 38 round cells inflated from a layout and lets the user pick one of the rounds
 * played so far, then opens another section for that round. onCreateDialog reads the current round
 * number and the league from the host activity's session. Every cell numbered up to that round
 * gets a green background, black text and a click listener; later cells keep the layout's own look
 * and do nothing. For league "DE" the last row and cells 35 to 38 are hidden. A click closes the
 * dialog and passes the cell's content description to LansaDexUtils.cargarSeccion through a
 * Bundle.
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

/**
 * Dialog fragment whose only state is the host activity reference. onCreateDialog fills that
 * reference when it is missing, and the inner listener class reads it later, so the dialog must be
 * built before any cell can be clicked.
 */
public class CargarPuntosJornadaDialog extends DialogFragment {
	/**
	 * Host activity, typed as MainActivity because the code needs its getSesion() for the round
	 * and league. It is set by the one-argument constructor on first show, or taken from
	 * getActivity() in onCreateDialog after the framework re-creates the fragment. Seleccionar
	 * reads it later to load the chosen section.
	 */
	MainActivity activity;

	/**
	 * The framework calls this empty constructor when it re-creates the fragment; activity is
	 * then taken from getActivity() in onCreateDialog.
	 */
	public CargarPuntosJornadaDialog()
	{
		
	}

	/**
	 * The cast runs at construction time, so passing any Activity that is not a MainActivity
	 * throws ClassCastException here rather than later. Only the empty constructor is used when
	 * the framework re-creates the fragment, so this reference lasts only as long as this instance
	 * does.
	 */
	public CargarPuntosJornadaDialog(Activity activity){
		this.activity = (MainActivity) activity;
	}
	
	/**
	 * Runs after onCreateDialog has built the AlertDialog, which is why getDialog() can be used to
	 * reach its window. Clearing the window background works together with the DialogSinFondo
	 * style given to the builder, so only what the layout itself draws is visible.
	 */
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));	//Para quitar fondo color blanco

		// The base Fragment implementation returns null. The AlertDialog therefore keeps the view
		// passed to builder.setView. If this method returned a view, DialogFragment would install
		// it as the dialog's content in place of the grid.
		return super.onCreateView(inflater, container, savedInstanceState);

	}
	
	/**
	 * Builds the whole dialog in one pass. It inflates the grid, reads the current round, styles
	 * and wires every cell up to that round, handles the shorter "DE" league, and returns the
	 * created AlertDialog. Nothing is recomputed later, so a change to the session's round takes
	 * effect only when a new dialog is created.
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// After re-creation the empty constructor leaves activity null, and every line below
		// dereferences it. This fallback must therefore come before the builder is created.
		if (activity == null) {
			activity = (MainActivity) getActivity();
		}
		// The starting 0 is always overwritten from the session before any comparison. With a
		// round of 0 or less, no cell is enabled.
		int jornadaActual=0;
		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(activity,R.style.DialogSinFondo);
		// Inflate and set the layout for the dialog
		// Pass null as the parent view because its going in the dialog layout
		final View view = activity.getLayoutInflater().inflate(R.layout.cargar_puntuaciones_jornadas, null);
		// The cells are looked up and styled on the inflated view after it is handed to the
		// builder. Doing that before or after setView makes no difference, because findViewById
		// works on the detached view hierarchy.
		builder.setView(view);
				// Las jornadas hasta la actual se marcan en verde y se pueden seleccionar
				jornadaActual = Integer.valueOf(activity.getSesion().getJornadaActual());
				
				// All 38 lookups run for every league, even for the cells the "DE" branch later
				// hides. Each id must exist in cargar_puntuaciones_jornadas, or the matching
				// styling or hiding call would fail on null.
				TextView jornada1 = (TextView) view.findViewById(R.id.jornada1);
				TextView jornada2 = (TextView) view.findViewById(R.id.jornada2);
				TextView jornada3 = (TextView) view.findViewById(R.id.jornada3);
				TextView jornada4 = (TextView) view.findViewById(R.id.jornada4);
				TextView jornada5 = (TextView) view.findViewById(R.id.jornada5);
				TextView jornada6 = (TextView) view.findViewById(R.id.jornada6);
				TextView jornada7 = (TextView) view.findViewById(R.id.jornada7);
				TextView jornada8 = (TextView) view.findViewById(R.id.jornada8);
				TextView jornada9 = (TextView) view.findViewById(R.id.jornada9);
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
				TextView jornada21 = (TextView) view.findViewById(R.id.jornada21);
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
				
				// Rule repeated for every cell: cell n is enabled exactly when n <= jornadaActual.
				// Example: with a current round of 5, cells 1 to 5 turn green with black text and
				// get a listener, while cells 6 to 38 keep the layout's default look and ignore
				// taps. The colours are looked up by resource name on every call.
				if(1 <= jornadaActual){
					jornada1.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity,"fondo_verde"));
					jornada1.setTextColor(LansaDexUtils.obtenerColorById(activity,"negro"));
					
					// Each enabled cell gets its own Seleccionar instance. The listener carries no
					// round number; the round is read from the clicked view's content description,
					// so all cells can share the same listener class.
					jornada1.setOnClickListener(new Seleccionar());
				}
				
				if(2 <= jornadaActual){
					jornada2.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity,"fondo_verde"));
					jornada2.setTextColor(LansaDexUtils.obtenerColorById(activity,"negro"));
					
					jornada2.setOnClickListener(new Seleccionar());
				}
				
				if(3 <= jornadaActual){
					jornada3.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity,"fondo_verde"));
					jornada3.setTextColor(LansaDexUtils.obtenerColorById(activity,"negro"));
					
					jornada3.setOnClickListener(new Seleccionar());
				}
				
				if(4 <= jornadaActual){
					jornada4.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity,"fondo_verde"));
					jornada4.setTextColor(LansaDexUtils.obtenerColorById(activity,"negro"));
					
					jornada4.setOnClickListener(new Seleccionar());
				}
				
				if(5 <= jornadaActual){
					jornada5.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity,"fondo_verde"));
					jornada5.setTextColor(LansaDexUtils.obtenerColorById(activity,"negro"));
					
					jornada5.setOnClickListener(new Seleccionar());
				}
				
				if(6 <= jornadaActual){
					jornada6.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity,"fondo_verde"));
					jornada6.setTextColor(LansaDexUtils.obtenerColorById(activity,"negro"));
					
					jornada6.setOnClickListener(new Seleccionar());
				}
				
				if(7 <= jornadaActual){
					jornada7.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity,"fondo_verde"));
					jornada7.setTextColor(LansaDexUtils.obtenerColorById(activity,"negro"));
					
					jornada7.setOnClickListener(new Seleccionar());
				}
				
				if(8 <= jornadaActual){
					jornada8.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity,"fondo_verde"));
					jornada8.setTextColor(LansaDexUtils.obtenerColorById(activity,"negro"));
					
					jornada8.setOnClickListener(new Seleccionar());
				}
				
				if(9 <= jornadaActual){
					jornada9.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity,"fondo_verde"));
					jornada9.setTextColor(LansaDexUtils.obtenerColorById(activity,"negro"));
					
					jornada9.setOnClickListener(new Seleccionar());
				}
				
				if(10 <= jornadaActual){
					jornada10.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity,"fondo_verde"));
					jornada10.setTextColor(LansaDexUtils.obtenerColorById(activity,"negro"));
					
					jornada10.setOnClickListener(new Seleccionar());
				}
				
				if(11 <= jornadaActual){
					jornada11.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity,"fondo_verde"));
					jornada11.setTextColor(LansaDexUtils.obtenerColorById(activity,"negro"));
					
					jornada11.setOnClickListener(new Seleccionar());
				}
				
				if(12 <= jornadaActual){
					jornada12.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity,"fondo_verde"));
					jornada12.setTextColor(LansaDexUtils.obtenerColorById(activity,"negro"));
					
					jornada12.setOnClickListener(new Seleccionar());
				}
				
				if(13 <= jornadaActual){
					jornada13.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity,"fondo_verde"));
					jornada13.setTextColor(LansaDexUtils.obtenerColorById(activity,"negro"));
					
					jornada13.setOnClickListener(new Seleccionar());
				}
				
				if(14 <= jornadaActual){
					jornada14.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity,"fondo_verde"));
					jornada14.setTextColor(LansaDexUtils.obtenerColorById(activity,"negro"));
					
					jornada14.setOnClickListener(new Seleccionar());
				}
				
				if(15 <= jornadaActual){
					jornada15.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity,"fondo_verde"));
					jornada15.setTextColor(LansaDexUtils.obtenerColorById(activity,"negro"));
					
					jornada15.setOnClickListener(new Seleccionar());
				}
				
				if(16 <= jornadaActual){
					jornada16.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity,"fondo_verde"));
					jornada16.setTextColor(LansaDexUtils.obtenerColorById(activity,"negro"));
					
					jornada16.setOnClickListener(new Seleccionar());
				}
				
				if(17 <= jornadaActual){
					jornada17.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity,"fondo_verde"));
					jornada17.setTextColor(LansaDexUtils.obtenerColorById(activity,"negro"));
					
					jornada17.setOnClickListener(new Seleccionar());
				}
				
				if(18 <= jornadaActual){
					jornada18.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity,"fondo_verde"));
					jornada18.setTextColor(LansaDexUtils.obtenerColorById(activity,"negro"));
					
					jornada18.setOnClickListener(new Seleccionar());
				}
				
				if(19 <= jornadaActual){
					jornada19.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity,"fondo_verde"));
					jornada19.setTextColor(LansaDexUtils.obtenerColorById(activity,"negro"));
					
					jornada19.setOnClickListener(new Seleccionar());
				}
				
				if(20 <= jornadaActual){
					jornada20.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity,"fondo_verde"));
					jornada20.setTextColor(LansaDexUtils.obtenerColorById(activity,"negro"));
					
					jornada20.setOnClickListener(new Seleccionar());
				}
				
				if(21 <= jornadaActual){
					jornada21.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity,"fondo_verde"));
					jornada21.setTextColor(LansaDexUtils.obtenerColorById(activity,"negro"));
					
					jornada21.setOnClickListener(new Seleccionar());
				}
				
				if(22 <= jornadaActual){
					jornada22.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity,"fondo_verde"));
					jornada22.setTextColor(LansaDexUtils.obtenerColorById(activity,"negro"));
					
					jornada22.setOnClickListener(new Seleccionar());
				}
				
				if(23 <= jornadaActual){
					jornada23.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity,"fondo_verde"));
					jornada23.setTextColor(LansaDexUtils.obtenerColorById(activity,"negro"));
					
					jornada23.setOnClickListener(new Seleccionar());
				}
				
				if(24 <= jornadaActual){
					jornada24.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity,"fondo_verde"));
					jornada24.setTextColor(LansaDexUtils.obtenerColorById(activity,"negro"));
					
					jornada24.setOnClickListener(new Seleccionar());
				}
				
				if(25 <= jornadaActual){
					jornada25.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity,"fondo_verde"));
					jornada25.setTextColor(LansaDexUtils.obtenerColorById(activity,"negro"));
					
					jornada25.setOnClickListener(new Seleccionar());
				}
				
				if(26 <= jornadaActual){
					jornada26.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity,"fondo_verde"));
					jornada26.setTextColor(LansaDexUtils.obtenerColorById(activity,"negro"));
					
					jornada26.setOnClickListener(new Seleccionar());
				}
				
				if(27 <= jornadaActual){
					jornada27.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity,"fondo_verde"));
					jornada27.setTextColor(LansaDexUtils.obtenerColorById(activity,"negro"));
					
					jornada27.setOnClickListener(new Seleccionar());
				}
				
				if(28 <= jornadaActual){
					jornada28.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity,"fondo_verde"));
					jornada28.setTextColor(LansaDexUtils.obtenerColorById(activity,"negro"));
					
					jornada28.setOnClickListener(new Seleccionar());
				}
				
				if(29 <= jornadaActual){
					jornada29.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity,"fondo_verde"));
					jornada29.setTextColor(LansaDexUtils.obtenerColorById(activity,"negro"));
					
					jornada29.setOnClickListener(new Seleccionar());
				}
				
				if(30 <= jornadaActual){
					jornada30.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity,"fondo_verde"));
					jornada30.setTextColor(LansaDexUtils.obtenerColorById(activity,"negro"));
					
					jornada30.setOnClickListener(new Seleccionar());
				}
				
				if(31 <= jornadaActual){
					jornada31.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity,"fondo_verde"));
					jornada31.setTextColor(LansaDexUtils.obtenerColorById(activity,"negro"));
					
					jornada31.setOnClickListener(new Seleccionar());
				}
				
				if(32 <= jornadaActual){
					jornada32.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity,"fondo_verde"));
					jornada32.setTextColor(LansaDexUtils.obtenerColorById(activity,"negro"));
					
					jornada32.setOnClickListener(new Seleccionar());
				}
				
				if(33 <= jornadaActual){
					jornada33.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity,"fondo_verde"));
					jornada33.setTextColor(LansaDexUtils.obtenerColorById(activity,"negro"));
					
					jornada33.setOnClickListener(new Seleccionar());
				}
				
				if(34 <= jornadaActual){
					jornada34.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity,"fondo_verde"));
					jornada34.setTextColor(LansaDexUtils.obtenerColorById(activity,"negro"));
					
					jornada34.setOnClickListener(new Seleccionar());
				}
				
				// This league check is the only difference between leagues. For "DE", cells 35 to
				// 38 are hidden whatever the current round is, so a round number above 34 still
				// enables only up to cell 34.
				if(activity.getSesion().getLiga().equals("DE")){
					// La liga "DE" solo tiene 34 jornadas: se oculta la ultima fila
					LinearLayout fila35 = (LinearLayout) view.findViewById(R.id.fila7);
					// Hiding the row container collapses its space in the grid. The four cells are
					// also set to GONE one by one.
					fila35.setVisibility(View.GONE);
					jornada35.setVisibility(View.GONE);
					jornada36.setVisibility(View.GONE);
					jornada37.setVisibility(View.GONE);
					jornada38.setVisibility(View.GONE);
				}
				else{
					// For any league other than "DE", the same n <= jornadaActual rule continues
					// through cell 38. For example, with a current round of 36, cells 35 and 36
					// are enabled and cells 37 and 38 are not.
					if(35 <= jornadaActual){
						jornada35.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity,"fondo_verde"));
						jornada35.setTextColor(LansaDexUtils.obtenerColorById(activity,"negro"));
						
						jornada35.setOnClickListener(new Seleccionar());
					}
					
					if(36 <= jornadaActual){
						jornada36.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity,"fondo_verde"));
						jornada36.setTextColor(LansaDexUtils.obtenerColorById(activity,"negro"));
						
						jornada36.setOnClickListener(new Seleccionar());
					}
					
					if(37 <= jornadaActual){
						jornada37.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity,"fondo_verde"));
						jornada37.setTextColor(LansaDexUtils.obtenerColorById(activity,"negro"));
						
						jornada37.setOnClickListener(new Seleccionar());
					}
					
					if(38 <= jornadaActual){
						jornada38.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity,"fondo_verde"));
						jornada38.setTextColor(LansaDexUtils.obtenerColorById(activity,"negro"));
						
						jornada38.setOnClickListener(new Seleccionar());
					}
						
							
				}
		
		// No title or buttons are set on the builder. Besides tapping an enabled cell, the dialog
		// can only be left by the usual cancel paths such as the back key.
		return builder.create();
	}

	/**
	 * Click handler shared by every enabled cell. It is a non-static inner class because it needs
	 * the enclosing fragment's getDialog() and activity field.
	 */
	public class Seleccionar implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// The dialog is cancelled before the next section loads, so it does not stay on screen
			// above the new content. Cancel rather than dismiss also runs the fragment's cancel
			// handling.
			getDialog().cancel();
			Bundle b = new Bundle();
			// The round is taken from the clicked view's content description and stored under the
			// key "jornada" as a string. Every clickable cell therefore needs a content
			// description in the layout; with none, toString() would be called on null.
			b.putString("jornada",v.getContentDescription().toString());
			// Hands the host activity, section number 22 and the bundle with the chosen round to
			// LansaDexUtils.cargarSeccion. The code that receives the bundle must read the same
			// "jornada" key.
			LansaDexUtils.cargarSeccion(activity, 22, b);
		}
	}
}
