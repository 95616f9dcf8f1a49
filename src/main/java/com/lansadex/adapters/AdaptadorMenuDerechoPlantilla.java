/*
 * Fills the right-hand menu with the user's squad, one row per player. Each row opens the player
 * view when tapped, through VerJugadorListener, and carries the player's name as its content
 * description. getView reuses rows through a ViewHolder. Outside the "BR" league, premium type "1"
 * users see an injury or warning icon without a tap action. All other users see a locked icon that
 * opens a premium alert.
 */
package com.lansadex.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansadex.MainActivity;
import com.lansadex.R;
import com.lansadex.beans.JugadorPlantillaWSBean;
import com.lansadex.listeners.AlertaPremiumDialogListener;
import com.lansadex.listeners.VerJugadorListener;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Sesion;

import java.util.ArrayList;
import java.util.List;

public class AdaptadorMenuDerechoPlantilla extends ArrayAdapter<JugadorPlantillaWSBean> {

	MainActivity                            activity;
	ArrayList<JugadorPlantillaWSBean> listadoJugadores;
	Sesion                                  sesion;
	
	public AdaptadorMenuDerechoPlantilla(MainActivity context, List<JugadorPlantillaWSBean> lista, Sesion sesion) {
		
		super(context, R.layout.menu_derecho_plantilla, lista);
		this.activity         = context;
		// The cast requires an ArrayList; any other List implementation throws ClassCastException.
		this.listadoJugadores = (ArrayList<JugadorPlantillaWSBean>)lista;
		this.sesion           = sesion;
	}
	
	@Override
	public View getView(int posicion, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		View       item = convertView;
		
		if(item == null) {
			
			LayoutInflater inflater = this.activity.getLayoutInflater();	
			item     = inflater.inflate(R.layout.menu_derecho_plantilla, parent, false);
			holder   = new ViewHolder();
			
			holder.posicion_jugador    = (View)      item.findViewById(R.id.menu_der_posicion);
			holder.equipo              = (ImageView) item.findViewById(R.id.menu_der_equipo);
			holder.nombre              = (TextView)  item.findViewById(R.id.menu_der_nombre_jugador);
			holder.valor_mercado       = (TextView)  item.findViewById(R.id.menu_der_valor_mercado);
			holder.puntuacion          = (TextView)  item.findViewById(R.id.menu_der_puntuacion);
			holder.puntuacion_media    = (TextView)  item.findViewById(R.id.menu_der_puntuacion_media);
			holder.lesion              = (ImageView) item.findViewById(R.id.lesion);
			
			item.setTag(holder);
			
		} else {
            holder=(ViewHolder)item.getTag();
        }
		
		final JugadorPlantillaWSBean jugador = listadoJugadores.get(posicion);
		
		// The player's name is set as the row's content description, the same row that gets the
		// VerJugadorListener below.
		item.setContentDescription(jugador.getNombre());

		// The lowercased position names the drawable, as in the trade list.
		holder.posicion_jugador.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, jugador.getPosicion().toLowerCase()));
        
        // Players without a team skip the session map lookup and show ic_action_cancel instead of
        // a crest.
        if(!jugador.getEquipo().equals("Sin Equipo")) {
        
	        String equipo           = sesion.getListadoEquipos().get(jugador.getEquipo()).getImagen();
	               holder.equipo.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, equipo));
        } else {
        	holder.equipo.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "ic_action_cancel"));
        }
        
        holder.nombre.setText(jugador.getNombre());
        holder.valor_mercado.setText(jugador.getValorMercado());
        holder.puntuacion.setText(jugador.getPuntos());
        holder.puntuacion_media.setText(jugador.getPuntosMedia());
        item.setOnClickListener(new VerJugadorListener(activity));
        
        // Reset on every call so reused rows hide the icon unless a branch below shows it again.
        holder.lesion.setVisibility(View.GONE);
		
		if(!sesion.getLiga().equals("BR")) {
			
			String tipoPremium = sesion.getTipoPremium();
			
			// Premium users see "lesionado" plus the injury code, e.g. 4 gives "lesionado4", or
			// "lesionado8" for a warning. Here injury is checked first and no click action is
			// added.
			if(tipoPremium != null && tipoPremium.equals("1")) {
				
				if(jugador.getEstado() != null && jugador.getEstado().getLesionado() != 0) {
					
					holder.lesion.setVisibility(View.VISIBLE);
					holder.lesion.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "lesionado"+jugador.getEstado().getLesionado()));
					
				} else if(jugador.getEstado() != null && jugador.getEstado().getApercibido() != 0) {
					
					holder.lesion.setVisibility(View.VISIBLE);
					holder.lesion.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "lesionado8"));
				}
			} else {
				
				// Non-premium users always see "lesionado10", whatever the player's state.
				holder.lesion.setVisibility(View.VISIBLE);
				holder.lesion.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "lesionado10"));
				holder.lesion.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// The alert message joins three localized texts with blank lines. The
						// first has every "- " removed, so "- Ver lesiones" becomes "Ver
						// lesiones".
						new LansaDexUtils().mostrarAlertaPremium(activity, new AlertaPremiumDialogListener(activity), LansaDexUtils.obtenerTextoById(activity, "premium_premium9").replaceAll("- ", "") + "\n\n" + LansaDexUtils.obtenerTextoById(activity, "premium_restringido1") + "\n\n" + LansaDexUtils.obtenerTextoById(activity, "tokens_validacion_premium_aviso5"));
					}
				});
			}
		}
        
		return item;
	}

	static class ViewHolder {
		
		View         posicion_jugador;
		ImageView    equipo;
		TextView     nombre;
		TextView     valor_mercado;
		TextView     puntuacion;
		TextView     puntuacion_media;
		ImageView    lesion;
    }
}
