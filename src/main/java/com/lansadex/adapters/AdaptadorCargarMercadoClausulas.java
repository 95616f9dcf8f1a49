package com.lansadex.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansadex.MainActivity;
import com.lansadex.R;
import com.lansadex.beans.EquipoBean;
import com.lansadex.beans.JugadorBean;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;

import java.util.ArrayList;

/**
 * Esta clase genera el listado de los clausulas de mercado actual
 */ 
public class AdaptadorCargarMercadoClausulas extends ArrayAdapter<JugadorBean>{
	MainActivity activity;
    ArrayList<JugadorBean> listadoJugadores;
    Sesion sesion;
    
    /**
     * The Activity passed in must be a MainActivity, or the cast below throws ClassCastException.
     */
    public AdaptadorCargarMercadoClausulas(Activity activity, ArrayList<JugadorBean> listadoJugadores, Sesion sesion) {
        super(activity, R.layout.jugadores_listado, listadoJugadores);
        this.activity = (MainActivity) activity;
        this.listadoJugadores = listadoJugadores;
        this.sesion = sesion;
    }
    
  //Utilizo una clase ViewHolder (usada con el patrón ViewHolder) para evitar que se llame constantemente al método "findViewById" al hacer scroll en el listview
  	static class ViewHolder {
  		View posicion_jugador;										//Posición del jugador (DEL, MED, DEF, POR)
  		ImageView equipo;											//Icono del equipo
  		TextView nombre;											//Nombre del jugador
  		TextView valor_mercado;										//Valor de mercado actual
  		TextView puntuacion;										//Puntuación obtenida última jornada
  		TextView puntuacion_media;									//Puntuación media
  		TextView clausula;											//Cláusula de ruptura si es mercado
  		TextView propietario;										//Propietario actual del jugador
  		ImageView lesion;											//Icono de lesión/apercibido por tarjetas
  	}
  	
    /**
     * Rows are recycled, so every view touched here must be set on every path. Otherwise a row
     * keeps data from the player it showed before.
     */
    public View getView(final int i, View convertView, ViewGroup parent) {
    	ViewHolder holder;
    	
        if (convertView == null) {
        	//Infla el layout
            LayoutInflater inflater = activity.getLayoutInflater();
            convertView = inflater.inflate(R.layout.jugadores_listado, parent, false);
            
          	//Declaro el holder de findViewById
          	holder = new ViewHolder(); 
          	holder.posicion_jugador = convertView.findViewById(R.id.posicion);
          	holder.equipo = (ImageView) convertView.findViewById(R.id.equipo);
          	holder.nombre = (TextView) convertView.findViewById(R.id.nombre_jugador);
          	// This uses the same row layout as the squad list with two slots swapped. The market
          	// value goes in arriba_der and the owner in valor_mercado, so keep these two IDs
          	// paired.
          	holder.valor_mercado = (TextView) convertView.findViewById(R.id.arriba_der);
          	holder.puntuacion = (TextView) convertView.findViewById(R.id.puntuacion);
          	holder.puntuacion_media = (TextView) convertView.findViewById(R.id.puntuacion_media);
          	holder.clausula = (TextView) convertView.findViewById(R.id.oferta);
          	holder.propietario = (TextView) convertView.findViewById(R.id.valor_mercado);
          	holder.lesion = (ImageView) convertView.findViewById(R.id.lesion);
            
            convertView.setTag(holder);
        }
        //Caso de scroll arriba-abajo: no se vuelve a cargar cada uno de los findViewById
    	else{
    		holder = (ViewHolder) convertView.getTag();
		}

        //Coloca el background del jugador
        final JugadorBean jugador = listadoJugadores.get(i);
        // The lower-cased position names the position drawable, e.g. "DEL" becomes "del".
        // getPosicion must not be null.
        String posicion = jugador.getPosicion().toLowerCase();
        
        //Obtiene la imagen del equipo
        if (!jugador.getEquipo().equals("Sin Equipo")){
        	// Every team other than "Sin Equipo" must be a key of the session's team map. A
        	// missing key gives a null EquipoBean, and getImagen then throws.
        	EquipoBean equipo = sesion.getListadoEquipos().get(jugador.getEquipo());
        	String imagen_equipo = equipo.getImagen();
        	holder.equipo.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, imagen_equipo));
        }
        else {
        	holder.equipo.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "ic_action_cancel"));
        }
        
        holder.posicion_jugador.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, posicion));
        
        //Rellena las casillas del listado
        holder.nombre.setText(jugador.getNombre());
        holder.propietario.setText(jugador.getPropietario());
        // The owner text is always blue here, unlike the per-position value colour in the other
        // lists.
        holder.propietario.setTextColor(LansaDexUtils.obtenerColorById(activity, "azul"));
        holder.valor_mercado.setText(jugador.getValorMercado());
        holder.puntuacion.setText(jugador.getPuntos());
        holder.puntuacion_media.setText(jugador.getPuntosMedia());
        holder.clausula.setText(jugador.getClausula());
        
        // capa_padre is looked up on every bind because the holder does not keep it.
        View capa_padre = (View) convertView.findViewById(R.id.capa_padre);
        // getPropietario must not be null. Both branches set the background so a recycled row
        // never keeps the green.
        if (jugador.getPropietario().equals(sesion.getUsuario())){							//Si fuera propietario, sale en verde
    		capa_padre.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
    	}
        else{
        	capa_padre.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_blanco"));
        }
        
        //LESIONADO / APERCIBIDO
        holder.lesion.setVisibility(View.GONE);
        // The icon is hidden first so a recycled row drops the previous player's icon. It is shown
        // only outside league "BR", for premium type "1", and when the player has an estado.
        if (!sesion.getLiga().equals("BR")){
            String tipo = sesion.getTipoPremium();
            if (tipo != null && tipo.equals("1")){												//Solo premium
        		// An injury takes precedence over a card warning. The icon name is "lesionado"
        		// plus the code, e.g. code 3 gives "lesionado3".
        		if (jugador.getEstado() != null && jugador.getEstado().getLesionado() != 0){
        			holder.lesion.setVisibility(View.VISIBLE);
        			holder.lesion.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "lesionado"+jugador.getEstado().getLesionado()));
            		// A new listener is set on each bind, replacing the one from the row's
            		// previous player. jugador is final so the click reports this player.
            		holder.lesion.setOnClickListener(new OnClickListener() {
    					@Override
    					public void onClick(View v) {
    						new Notificacion().execute(activity, -1, "1", "3", jugador.getEstado().getLesionadoDesc());
    					}
    				});
        		}
        		else if (jugador.getEstado() != null && jugador.getEstado().getApercibido() != 0){
        			holder.lesion.setVisibility(View.VISIBLE);
        			// Card warnings reuse injury icon 8.
        			holder.lesion.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "lesionado8"));
            		holder.lesion.setOnClickListener(new OnClickListener() {					//Los apercibidos se marcan como lesionados de tipo 8
    					@Override
    					public void onClick(View v) {
    						new Notificacion().execute(activity, -1, "1", "3", "Apercibido de amonestación (4 tarjetas amarillas)");
    					}
    				});
        		}
            }
        }

        return convertView;
    }
}
