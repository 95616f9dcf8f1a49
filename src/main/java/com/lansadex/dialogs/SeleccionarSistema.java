/*
 * Shows a dialog of six clickable formation images, namely every formation in a fixed set of seven
 * except the current one, and reloads a section of the host activity with the formation the user
 * taps. The current formation comes from the constructor or, when that is null or empty, from the
 * activity's session, and onCreateDialog picks one of seven branches to fill the six ImageViews.
 * Each image carries its formation twice: as a drawable named "sistema" plus the digits, and as a
 * dashed content description such as "4-3-3". The click listener reads that description back,
 * cancels the dialog and passes the value on in a Bundle under "sistema".
 */
package com.lansadex.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lansadex.MainActivity;
import com.lansadex.R;
import com.lansadex.utils.LansaDexUtils;

/**
 * State lives only in two plain fields set by the constructor and nothing is put into fragment
 * arguments, so after a framework re-creation both fields start null and onCreateDialog falls back
 * to the host activity and its session.
 */
public class SeleccionarSistema extends DialogFragment{
	
	/**
	 * Also used by the click listener to call cargarSeccion, so it must be set by the time any
	 * image is tapped.
	 */
	MainActivity activity;
	/**
	 * Formation to leave out of the choices, in dashed form such as "4-4-2"; null or "" means the
	 * session's current formation is used instead.
	 */
	String sistemaActual;
	
	/** Constructor vacío requerido */
	public SeleccionarSistema(){
		
	}
	
	/**
	 * The activity passed in must be a MainActivity, since it is cast here.
	 */
	public SeleccionarSistema(Activity activity, String sistemaActual){
		this.activity = (MainActivity) activity;
		this.sistemaActual = sistemaActual;
	}
	
	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		// By the time this runs, onCreateDialog has built the dialog, so getDialog() is set; a
		// transparent window background means only the inflated layout draws behind the images.
		// Returning the superclass result keeps the AlertDialog's own content view built in
		// onCreateDialog.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState){
		// activity is null when the fragment was built through the no-arg constructor, as happens
		// on re-creation; the host activity is taken instead and must also be a MainActivity.
		if (activity == null)
			activity = (MainActivity) getActivity();
		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.DialogSinFondo);
		// Get the layout inflater
		LayoutInflater inflater = activity.getLayoutInflater();
	    // A null parent is passed because the AlertDialog hosts the view through setView below.
	    View view = inflater.inflate(R.layout.cargar_alineacion_usuario_sistemas, null);
	    
	    builder.setView(view);
	    
	    // Obtiene el sistema actual
	    String sistemaActual = this.sistemaActual;
	    // Example: created with "" or null while the session holds "5-4-1", the 5-4-1 branch below
	    // runs.
	    if(sistemaActual == null || sistemaActual.equals(""))
	    	sistemaActual = this.activity.getSesion().getSistema();
	    
	    // Obtiene los ImageView
	    ImageView sistema1 = (ImageView) view.findViewById(R.id.sistema1);
	    // Every branch below sets all six slots, so the layout must provide exactly these ids.
	    ImageView sistema2 = (ImageView) view.findViewById(R.id.sistema2);
	    ImageView sistema3 = (ImageView) view.findViewById(R.id.sistema3);
	    ImageView sistema4 = (ImageView) view.findViewById(R.id.sistema4);
	    ImageView sistema5 = (ImageView) view.findViewById(R.id.sistema5);
	    ImageView sistema6 = (ImageView) view.findViewById(R.id.sistema6);
	    
	    // Each branch walks the fixed order 4-4-2, 3-4-3, 3-5-2, 4-3-3, 4-5-1, 5-4-1, 5-3-2, skips
	    // the current formation and fills slots 1 to 6 with the rest; with "4-3-3" current the
	    // slots get 4-4-2, 3-4-3, 3-5-2, 4-5-1, 5-4-1, 5-3-2. Comparisons are exact, so a value
	    // outside these seven strings matches no branch and the images keep what the layout gives
	    // them.
	    if(sistemaActual.equals("4-4-2")){
	    	// Imagen del sistema
			Drawable drawableSistema1 = LansaDexUtils.obtenerDrawableById(activity,"sistema343");
    		// The drawable name is "sistema" followed by the digits without dashes, while the
    		// content description carries the dashed form; both must name the same formation,
    		// since the user picks by the image but the description is what gets sent.
    		sistema1.setImageDrawable(drawableSistema1);
    		// This string is exactly what SeleccionarSistemaListener sends as the new formation,
    		// so it must use the same dashed form the branches compare against.
    		sistema1.setContentDescription("3-4-3");
    		
    		// Imagen del sistema
			Drawable drawableSistema2 = LansaDexUtils.obtenerDrawableById(activity,"sistema352");
    		sistema2.setImageDrawable(drawableSistema2);
    		sistema2.setContentDescription("3-5-2");
    		
    		// Imagen del sistema
			Drawable drawableSistema5 = LansaDexUtils.obtenerDrawableById(activity,"sistema433");
    		sistema3.setImageDrawable(drawableSistema5);
    		sistema3.setContentDescription("4-3-3");
    		
    		// Imagen del sistema
			Drawable drawableSistema8 = LansaDexUtils.obtenerDrawableById(activity,"sistema451");
    		sistema4.setImageDrawable(drawableSistema8);
    		sistema4.setContentDescription("4-5-1");
    		
    		// Imagen del sistema
			Drawable drawableSistema14 = LansaDexUtils.obtenerDrawableById(activity,"sistema541");
    		sistema5.setImageDrawable(drawableSistema14);
    		sistema5.setContentDescription("5-4-1");
    		
    		// Imagen del sistema
			Drawable drawableSistema17 = LansaDexUtils.obtenerDrawableById(activity,"sistema532");
    		sistema6.setImageDrawable(drawableSistema17);
    		sistema6.setContentDescription("5-3-2");
    		
	    }
	    	    
	    else if(sistemaActual.equals("3-4-3")){
	    	// Imagen del sistema
			Drawable drawableSistema0 = LansaDexUtils.obtenerDrawableById(activity,"sistema442");
    		// With 3-4-3 current, 4-4-2 takes slot 1; slots 2 to 6 hold the same formations as in
    		// the 4-4-2 branch.
    		sistema1.setImageDrawable(drawableSistema0);
    		sistema1.setContentDescription("4-4-2");
    		
    		// Imagen del sistema
			Drawable drawableSistema3 = LansaDexUtils.obtenerDrawableById(activity,"sistema352");
    		sistema2.setImageDrawable(drawableSistema3);
    		sistema2.setContentDescription("3-5-2");
    		
    		// Imagen del sistema
			Drawable drawableSistema5 = LansaDexUtils.obtenerDrawableById(activity,"sistema433");
    		sistema3.setImageDrawable(drawableSistema5);
    		sistema3.setContentDescription("4-3-3");
    		
    		// Imagen del sistema
			Drawable drawableSistema8 = LansaDexUtils.obtenerDrawableById(activity,"sistema451");
    		sistema4.setImageDrawable(drawableSistema8);
    		sistema4.setContentDescription("4-5-1");
    		
    		// Imagen del sistema
			Drawable drawableSistema14 = LansaDexUtils.obtenerDrawableById(activity,"sistema541");
    		sistema5.setImageDrawable(drawableSistema14);
    		sistema5.setContentDescription("5-4-1");
    		
    		// Imagen del sistema
			Drawable drawableSistema17 = LansaDexUtils.obtenerDrawableById(activity,"sistema532");
    		sistema6.setImageDrawable(drawableSistema17);
    		sistema6.setContentDescription("5-3-2");
    		
	    }
	    else if(sistemaActual.equals("3-5-2")){
	    	// Imagen del sistema
			Drawable drawableSistema0 = LansaDexUtils.obtenerDrawableById(activity,"sistema442");
    		// Formations that come before the current one in the fixed order fill the first slots;
    		// here slots 3 to 6 again match the 4-4-2 branch.
    		sistema1.setImageDrawable(drawableSistema0);
    		sistema1.setContentDescription("4-4-2");
    		
    		// Imagen del sistema
			Drawable drawableSistema2 = LansaDexUtils.obtenerDrawableById(activity,"sistema343");
    		sistema2.setImageDrawable(drawableSistema2);
    		sistema2.setContentDescription("3-4-3");
    		
    		// Imagen del sistema
			Drawable drawableSistema5 = LansaDexUtils.obtenerDrawableById(activity,"sistema433");
    		sistema3.setImageDrawable(drawableSistema5);
    		sistema3.setContentDescription("4-3-3");
    		
    		// Imagen del sistema
			Drawable drawableSistema8 = LansaDexUtils.obtenerDrawableById(activity,"sistema451");
    		sistema4.setImageDrawable(drawableSistema8);
    		sistema4.setContentDescription("4-5-1");
    		
    		// Imagen del sistema
			Drawable drawableSistema14 = LansaDexUtils.obtenerDrawableById(activity,"sistema541");
    		sistema5.setImageDrawable(drawableSistema14);
    		sistema5.setContentDescription("5-4-1");
    		
    		// Imagen del sistema
			Drawable drawableSistema17 = LansaDexUtils.obtenerDrawableById(activity,"sistema532");
    		sistema6.setImageDrawable(drawableSistema17);
    		sistema6.setContentDescription("5-3-2");
    		
	    }
	    else if(sistemaActual.equals("4-3-3")){
	    	// Imagen del sistema
			Drawable drawableSistema0 = LansaDexUtils.obtenerDrawableById(activity,"sistema442");
    		sistema1.setImageDrawable(drawableSistema0);
    		sistema1.setContentDescription("4-4-2");
    		
    		// Imagen del sistema
			Drawable drawableSistema2 = LansaDexUtils.obtenerDrawableById(activity,"sistema343");
    		sistema2.setImageDrawable(drawableSistema2);
    		sistema2.setContentDescription("3-4-3");
    		
    		// Imagen del sistema
			Drawable drawableSistema3 = LansaDexUtils.obtenerDrawableById(activity,"sistema352");
    		sistema3.setImageDrawable(drawableSistema3);
    		sistema3.setContentDescription("3-5-2");
    		
    		// Imagen del sistema
			Drawable drawableSistema8 = LansaDexUtils.obtenerDrawableById(activity,"sistema451");
    		sistema4.setImageDrawable(drawableSistema8);
    		sistema4.setContentDescription("4-5-1");
    		
    		// Imagen del sistema
			Drawable drawableSistema14 = LansaDexUtils.obtenerDrawableById(activity,"sistema541");
    		sistema5.setImageDrawable(drawableSistema14);
    		sistema5.setContentDescription("5-4-1");
    		
    		// Imagen del sistema
			Drawable drawableSistema17 = LansaDexUtils.obtenerDrawableById(activity,"sistema532");
    		sistema6.setImageDrawable(drawableSistema17);
    		sistema6.setContentDescription("5-3-2");
    		
	    }
	    else if(sistemaActual.equals("4-5-1")){
	    	// Imagen del sistema
			Drawable drawableSistema0 = LansaDexUtils.obtenerDrawableById(activity,"sistema442");
    		sistema1.setImageDrawable(drawableSistema0);
    		sistema1.setContentDescription("4-4-2");
    		
    		// Imagen del sistema
			Drawable drawableSistema2 = LansaDexUtils.obtenerDrawableById(activity,"sistema343");
    		sistema2.setImageDrawable(drawableSistema2);
    		sistema2.setContentDescription("3-4-3");
    		
    		// Imagen del sistema
			Drawable drawableSistema3 = LansaDexUtils.obtenerDrawableById(activity,"sistema352");
    		sistema3.setImageDrawable(drawableSistema3);
    		sistema3.setContentDescription("3-5-2");
    		
    		// Imagen del sistema
			Drawable drawableSistema5 = LansaDexUtils.obtenerDrawableById(activity,"sistema433");
    		sistema4.setImageDrawable(drawableSistema5);
    		sistema4.setContentDescription("4-3-3");
    		
    		// Imagen del sistema
			Drawable drawableSistema14 = LansaDexUtils.obtenerDrawableById(activity,"sistema541");
    		sistema5.setImageDrawable(drawableSistema14);
    		sistema5.setContentDescription("5-4-1");
    		
    		// Imagen del sistema
			Drawable drawableSistema17 = LansaDexUtils.obtenerDrawableById(activity,"sistema532");
    		sistema6.setImageDrawable(drawableSistema17);
    		sistema6.setContentDescription("5-3-2");
    		
	    }
	    else if(sistemaActual.equals("5-4-1")){
	    	// Imagen del sistema
			Drawable drawableSistema0 = LansaDexUtils.obtenerDrawableById(activity,"sistema442");
    		// With 5-4-1 current, slots 1 to 5 take the five formations before it and slot 6 takes
    		// 5-3-2.
    		sistema1.setImageDrawable(drawableSistema0);
    		sistema1.setContentDescription("4-4-2");
    		
    		// Imagen del sistema
			Drawable drawableSistema2 = LansaDexUtils.obtenerDrawableById(activity,"sistema343");
    		sistema2.setImageDrawable(drawableSistema2);
    		sistema2.setContentDescription("3-4-3");
    		
    		// Imagen del sistema
			Drawable drawableSistema3 = LansaDexUtils.obtenerDrawableById(activity,"sistema352");
    		sistema3.setImageDrawable(drawableSistema3);
    		sistema3.setContentDescription("3-5-2");
    		
    		// Imagen del sistema
			Drawable drawableSistema5 = LansaDexUtils.obtenerDrawableById(activity,"sistema433");
    		sistema4.setImageDrawable(drawableSistema5);
    		sistema4.setContentDescription("4-3-3");
    		
    		// Imagen del sistema
			Drawable drawableSistema8 = LansaDexUtils.obtenerDrawableById(activity,"sistema451");
    		sistema5.setImageDrawable(drawableSistema8);
    		sistema5.setContentDescription("4-5-1");
    		
    		// Imagen del sistema
			Drawable drawableSistema17 = LansaDexUtils.obtenerDrawableById(activity,"sistema532");
    		sistema6.setImageDrawable(drawableSistema17);
    		sistema6.setContentDescription("5-3-2");
    		
	    }
	    else if(sistemaActual.equals("5-3-2")){
	    	// Imagen del sistema
			Drawable drawableSistema0 = LansaDexUtils.obtenerDrawableById(activity,"sistema442");
    		sistema1.setImageDrawable(drawableSistema0);
    		sistema1.setContentDescription("4-4-2");
    		
    		// Imagen del sistema
			Drawable drawableSistema2 = LansaDexUtils.obtenerDrawableById(activity,"sistema343");
    		sistema2.setImageDrawable(drawableSistema2);
    		sistema2.setContentDescription("3-4-3");
    		
    		// Imagen del sistema
			Drawable drawableSistema3 = LansaDexUtils.obtenerDrawableById(activity,"sistema352");
    		sistema3.setImageDrawable(drawableSistema3);
    		sistema3.setContentDescription("3-5-2");
    		
    		// Imagen del sistema
			Drawable drawableSistema5 = LansaDexUtils.obtenerDrawableById(activity,"sistema433");
    		sistema4.setImageDrawable(drawableSistema5);
    		sistema4.setContentDescription("4-3-3");
    		
    		// Imagen del sistema
			Drawable drawableSistema8 = LansaDexUtils.obtenerDrawableById(activity,"sistema451");
    		sistema5.setImageDrawable(drawableSistema8);
    		sistema5.setContentDescription("4-5-1");
    		
    		// Imagen del sistema
			Drawable drawableSistema14 = LansaDexUtils.obtenerDrawableById(activity,"sistema541");
    		sistema6.setImageDrawable(drawableSistema14);
    		sistema6.setContentDescription("5-4-1");
    		
	    }
        
	    // Listeners de las imágenes
	    sistema1.setOnClickListener(new SeleccionarSistemaListener());
	    // Each image gets its own SeleccionarSistemaListener; the listener holds no per-image data
	    // and reads the tapped view's content description instead, so one class serves all six
	    // slots.
	    sistema2.setOnClickListener(new SeleccionarSistemaListener());
	    sistema3.setOnClickListener(new SeleccionarSistemaListener());
	    sistema4.setOnClickListener(new SeleccionarSistemaListener());
	    sistema5.setOnClickListener(new SeleccionarSistemaListener());
	    sistema6.setOnClickListener(new SeleccionarSistemaListener());
	    
	    // Crea el dialogo
		return builder.create();
	}
	
	/**
	 * Declared as an inner, non-static class so it can reach the enclosing fragment's getDialog()
	 * and activity field.
	 */
	public class SeleccionarSistemaListener implements View.OnClickListener{
		
		/**
		 * Cancels the dialog first, then reads the tapped view's content description, for example
		 * "4-5-1", puts it under the key "sistema" in a new Bundle and calls
		 * LansaDexUtils.cargarSeccion with section 3. The choice reaches the rest of the app only
		 * through that reload; the fragment itself keeps no result.
		 */
		@Override
		public void onClick(View v) {
			// Cierra el dialog
        	getDialog().cancel();
	    	
        	// Recoge el sistema seleccionado
	        String sistemaNuevo = v.getContentDescription().toString();
        	// Prepara los parámetros
        	Bundle params = new Bundle();
	        params.putString("sistema", sistemaNuevo);
        	// Recarga la sección con el sistema seleccionado
        	LansaDexUtils.cargarSeccion(activity,3,params);
		}
	}
}
