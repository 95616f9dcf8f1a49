/*
 * Shows one row per injured or warned player. Each row has the player's name and team crest, both
 * tappable, and carries the name and team as content descriptions. getView reuses rows through a
 * ViewHolder in the tag. It shows one status icon for an injury and another for a card warning. It
 * joins the injury description and the warning text into a single description line.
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
import com.lansadex.beans.JugadorBean;
import com.lansadex.listeners.VerEquipoListener;
import com.lansadex.listeners.VerJugadorListener;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Sesion;

import java.util.ArrayList;

public class AdaptadorLesionados extends ArrayAdapter<JugadorBean> {

	MainActivity              activity;
	Sesion                    sesion;
	ArrayList<JugadorBean>    listadoJugadores;
	int                       puntosTotal;

	public AdaptadorLesionados(Activity context, ArrayList<JugadorBean> lista) {
		
		super(context, R.layout.cargar_lesionados_equipo_listado, lista);
		this.activity         = (MainActivity)context;
		// The session comes from the MainActivity, so context must be a MainActivity or the cast
		// throws.
		this.sesion           = this.activity.getSesion();
		this.listadoJugadores = lista;
		this.puntosTotal      = 0;
	}
	
	@Override
	public View getView(int posicion, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		View       item   = convertView;
		
		if(item == null) {
			
			LayoutInflater inflater = activity.getLayoutInflater();	
			item     = inflater.inflate(R.layout.cargar_lesionados_equipo_listado, parent, false);
			holder   = new ViewHolder();
			holder.equipo             = (ImageView) item.findViewById(R.id.equipo);
			holder.nombre             = (TextView)  item.findViewById(R.id.nombre_jugador);
			holder.estado1            = (TextView)  item.findViewById(R.id.estado1);
			holder.estado2            = (TextView)  item.findViewById(R.id.estado2);
			holder.descripcion        = (TextView)  item.findViewById(R.id.descripcion);
			holder.divisor_lesionados = (TextView)  item.findViewById(R.id.divisor_lesionados);
			
			item.setTag(holder);
			
		} else {
            holder=(ViewHolder)item.getTag();
        }
		
		// Obtenemos los datos del jugador en pantalla
	    JugadorBean jugador           = listadoJugadores.get(posicion);
	    holder.nombre.setText(jugador.getNombre());
	    holder.nombre.setContentDescription(jugador.getNombre());
	    holder.nombre.setOnClickListener(new VerJugadorListener(activity));
	    
	    // No "Sin Equipo" check here. Every listed player needs a team present in the session map,
	    // and a non-null getEstado(), because both results are dereferenced directly.
	    String equipo                = sesion.getListadoEquipos().get(jugador.getEquipo()).getImagen();
	    holder.equipo.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, equipo));
	    holder.equipo.setContentDescription(jugador.getEquipo());
	    holder.equipo.setOnClickListener(new VerEquipoListener(activity));
	    
	    String texto = null;
	    
	    // A non-zero injury code shows the divider and an icon named after the code, e.g. 2 gives
	    // "lesionado2", and starts the text with the injury description.
	    if(jugador.getEstado().getLesionado() != 0) {
	    
		    holder.divisor_lesionados.setVisibility(View.VISIBLE);
		    holder.estado1.setVisibility(View.VISIBLE);
		    holder.estado1.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "lesionado" + jugador.getEstado().getLesionado()));
		    texto = jugador.getEstado().getLesionadoDesc();
		} else {
			holder.divisor_lesionados.setVisibility(View.GONE);
		    holder.estado1.setVisibility(View.GONE);
		}
	    
	    // Normalised to "" so the equals check and the concatenation below never see null.
	    if(texto == null) {
	    	texto = "";
	    }
	    
	    // Only an exact value of 1 counts as warned. The warning text is appended after ". " when
	    // an injury text exists, e.g. "Rotura" becomes "Rotura. Apercibido (4 tarjetas
	    // amarillas)". Without an injury, the text is just the warning.
	    if(jugador.getEstado().getApercibido() == 1) {
		    
		    holder.estado2.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "lesionado8"));
		    holder.estado2.setVisibility(View.VISIBLE);
		    holder.descripcion.setText(jugador.getEstado().getLesionadoDesc());
		    
		    if(!texto.equals("")) {
		    
		    	texto += ". ";
		    }
		    
		    texto += "Apercibido (4 tarjetas amarillas)";
		    
		} else {
			
			holder.estado2.setVisibility(View.GONE);
		}

	    holder.descripcion.setText(texto);
	    
		return item;
	}
	
	static class ViewHolder {
        
		ImageView    equipo;
		TextView     nombre;
		TextView     estado1;
		TextView     estado2;
		TextView     descripcion;
		TextView     divisor_lesionados;
    }
}
