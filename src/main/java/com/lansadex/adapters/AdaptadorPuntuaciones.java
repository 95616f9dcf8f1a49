/*
 * Binds one list row per player for a score table. Each row shows the player's name, team badge
 * and position badge, up to four score columns (A to D) and one computed average. The constructor
 * takes the session from the activity, and getView uses it to turn a team name into a badge image.
 * getView reuses recycled rows through ViewHolder and fills the name and badges according to
 * whether the row is an empty slot. tipoPuntuacion then decides which score columns are visible
 * and which of them feed the average.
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
import com.lansadex.beans.JugadorPlantillaWSBean;
import com.lansadex.listeners.VerEquipoListener;
import com.lansadex.listeners.VerJugadorListener;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Sesion;

import java.util.ArrayList;

public class AdaptadorPuntuaciones extends ArrayAdapter<JugadorPlantillaWSBean> {
	
	/**
	 * Cast from the Activity passed to the constructor, so this adapter can only be hosted by
	 * MainActivity; it supplies the layout inflater and the session.
	 */
	MainActivity activity;	
	/**
	 * The same list handed to ArrayAdapter; getView reads each row from it directly by index.
	 */
	ArrayList<JugadorPlantillaWSBean> listadoJugadores;
	Sesion sesion;
	int puntosTotal;
	/**
	 * Column-set code such as "AB", "ABCD", "A", "AC", "AD", "BC", "BD" or "CD"; any other
	 * non-null value is treated like "ABCD". It must not be null, since getView calls equals on
	 * it.
	 */
	String tipoPuntuacion;
	
	public AdaptadorPuntuaciones(Activity activity, ArrayList<JugadorPlantillaWSBean> listadoJugadores, String tipoPuntuacion) {
		
		super(activity, R.layout.cargar_puntuaciones_usuario_listado, listadoJugadores);
	
		this.activity = (MainActivity) activity;      
		// The session object is fetched once here and reused for every row's team lookup.
		sesion = this.activity.getSesion();	
		this.listadoJugadores = listadoJugadores;		
		puntosTotal = 0;
		this.tipoPuntuacion = tipoPuntuacion;
    	
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
    	    	
    	ViewHolder holder;
    	String nombreEquipo = "";
    	// Declared per call, so each row's average starts at zero and one row's scores never carry
    	// into the next.
    	int puntosMedio = 0;
    	
        //Crea la celda o reutiliza la ya existente
         if (convertView == null) {        	

                LayoutInflater inflador = activity.getLayoutInflater();
                // Inflated with attachToRoot false because the ListView attaches the returned row
                // itself.
                convertView = inflador.inflate(R.layout.cargar_puntuaciones_usuario_listado, parent, false);
                
                holder = new ViewHolder();
				holder.posicion_jugador = convertView.findViewById(R.id.posicion);
                holder.equipo = (ImageView) convertView.findViewById(R.id.equipo);
                holder.nombre = (TextView) convertView.findViewById(R.id.nombre_jugador);
                holder.puntuacion = (TextView) convertView.findViewById(R.id.puntuacion);
                holder.puntuacion_a = (TextView) convertView.findViewById(R.id.puntuacion_a);
                holder.puntuacion_b = (TextView) convertView.findViewById(R.id.puntuacion_b);
                holder.puntuacion_c = (TextView) convertView.findViewById(R.id.puntuacion_c);
                holder.puntuacion_d = (TextView) convertView.findViewById(R.id.puntuacion_d); 
                
                // The holder is stored on the row so that a recycled convertView skips the
                // findViewById lookups.
                convertView.setTag(holder);
	        }
	        else {
	        	
	        	holder = (ViewHolder)convertView.getTag();
	        }
        
         JugadorPlantillaWSBean jugadorActual = listadoJugadores.get(index);	
         // A name containing "--" marks an empty slot; getNombre must not be null here.
         if (jugadorActual.getNombre().contains("--")) {
				
					//Las celdas vacias no toman valores
        	 		holder.equipo.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "vacio"));
        	 		// Description and listener are cleared because a recycled row may still carry
        	 		// those of a player shown earlier.
        	 		holder.equipo.setContentDescription(null);
        	 		holder.equipo.setOnClickListener(null);
        	 		// The position badge is also replaced, otherwise a recycled row would keep the
        	 		// previous player's badge.
        	 		holder.posicion_jugador.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "vacio"));
					holder.nombre.setText("-----------");
					holder.nombre.setContentDescription(null);
					holder.nombre.setOnClickListener(null);
						
				}
                else {
                	
						//Celda de un propietario con jugador asignado 
						holder.nombre.setText(jugadorActual.getNombre());
						// The player name is also put into the name view's content description,
						// and each bind installs a new VerJugadorListener on that same view.
						holder.nombre.setContentDescription(jugadorActual.getNombre());
						holder.nombre.setOnClickListener(new VerJugadorListener(activity));
						
						// A null team or "Sin Equipo" means a free agent. Any other team name is
						// used as the key to fetch the badge file name from the session's team
						// listing.
						if (!(jugadorActual.getEquipo()==null || jugadorActual.getEquipo().equals("Sin Equipo"))) {
                		    
                			nombreEquipo = sesion.getListadoEquipos().get(jugadorActual.getEquipo()).getImagen();
							holder.equipo.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, nombreEquipo));
							// The team name goes into the badge's content description, alongside a
							// fresh VerEquipoListener.
							holder.equipo.setContentDescription(jugadorActual.getEquipo());
							holder.equipo.setOnClickListener(new VerEquipoListener(activity));
							
						}
						else {
								
							//El jugador es agente libre
							holder.equipo.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "ic_action_cancel"));
							holder.equipo.setContentDescription(null);
							holder.equipo.setOnClickListener(null);
						}
						
						if (jugadorActual.getPosicion() !=null) {
													
							// The lower-cased position doubles as the drawable name, so a position
							// "X" loads the drawable "x".
							String posicion = jugadorActual.getPosicion().toLowerCase();												
							holder.posicion_jugador.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, posicion));
						}
						else {
							// Cleared so that a recycled row does not keep another player's
							// position badge.
							holder.posicion_jugador.setBackgroundDrawable(null);
						}
					
				}
				
         	//Representacion de las puntuaciones
         	holder.puntuacion_a.setText(jugadorActual.getPuntos());
         	// All four columns are filled on every row, empty slots included; the visibility
         	// settings below decide which of them are seen.
         	holder.puntuacion_b.setText(jugadorActual.getPuntosb());
         	holder.puntuacion_c.setText(jugadorActual.getPuntosc());
         	holder.puntuacion_d.setText(jugadorActual.getPuntosd());         
         	
         	//Dependiendo del tipo de puntuacion se muestran unas columnas u otras
         	
         	//Tipo puntuacion AB
            if (tipoPuntuacion.equals("AB")) {
            	         		
            	// "AB" shows A and B. Each score that is neither null nor "-" is parsed and added,
            	// and the sum is always divided by 2 with integer division. So A "7" and B "8"
            	// give 15/2 = 7, and A "8" with B "-" gives 8/2 = 4.
            	holder.puntuacion_a.setVisibility(View.VISIBLE);
             	holder.puntuacion_b.setVisibility(View.VISIBLE);
             	holder.puntuacion_c.setVisibility(View.GONE);
             	holder.puntuacion_d.setVisibility(View.GONE); 
             	
             	if (jugadorActual.getPuntos()!=null && !jugadorActual.getPuntos().equals("-")) {
             		
             		// Any value other than null or "-" must parse as an integer, or
             		// Integer.valueOf throws NumberFormatException out of getView.
             		puntosMedio +=  Integer.valueOf(jugadorActual.getPuntos());
             	}
             	
             	if (jugadorActual.getPuntosb()!=null && !jugadorActual.getPuntosb().equals("-")) {
             		
             		puntosMedio +=  Integer.valueOf(jugadorActual.getPuntosb());
             	}
             	
             	puntosMedio = puntosMedio / 2;
            	
            }
            
            //Tipo puntuacion ABCD
            else if (tipoPuntuacion.equals("ABCD")) {
            	         		
            	// "ABCD" sums whichever of the four scores are present and divides by 4, so "5",
            	// "6", "-", "9" give 20/4 = 5.
            	holder.puntuacion_a.setVisibility(View.VISIBLE);
             	holder.puntuacion_b.setVisibility(View.VISIBLE);
             	holder.puntuacion_c.setVisibility(View.VISIBLE);
             	holder.puntuacion_d.setVisibility(View.VISIBLE); 
             	
             	if (jugadorActual.getPuntos()!=null && !jugadorActual.getPuntos().equals("-")) {
             		
             		puntosMedio +=  Integer.valueOf(jugadorActual.getPuntos());
             	}
             	
             	if (jugadorActual.getPuntosb()!=null && !jugadorActual.getPuntosb().equals("-")) {
             		
             		puntosMedio +=  Integer.valueOf(jugadorActual.getPuntosb());
             	}
             	
             	if (jugadorActual.getPuntosc()!=null && !jugadorActual.getPuntosc().equals("-")) {
             		
             		puntosMedio +=  Integer.valueOf(jugadorActual.getPuntosc());
             	}
             	
             	if (jugadorActual.getPuntosd()!=null && !jugadorActual.getPuntosd().equals("-")) {
             		
             		puntosMedio +=  Integer.valueOf(jugadorActual.getPuntosd());
             	}          	
             	
             	puntosMedio = puntosMedio / 4;
            	
            }
            
            //Tipo puntuacion A
            else if (tipoPuntuacion.equals("A")) {
            	         		
            	// "A" has no division: the average is score A itself, or 0 when A is null or "-".
            	holder.puntuacion_a.setVisibility(View.VISIBLE);
             	holder.puntuacion_b.setVisibility(View.GONE);
             	holder.puntuacion_c.setVisibility(View.GONE);
             	holder.puntuacion_d.setVisibility(View.GONE); 
             	
             	if (jugadorActual.getPuntos()!=null && !jugadorActual.getPuntos().equals("-")) {
             	
             		puntosMedio +=  Integer.valueOf(jugadorActual.getPuntos());
             		
             	} 
            	
            }
            
            //Tipo puntuacion AC
            else if (tipoPuntuacion.equals("AC")) {
            	         		
            	// "AC" hides B and D; the average is A plus C over 2.
            	holder.puntuacion_a.setVisibility(View.VISIBLE);
             	holder.puntuacion_b.setVisibility(View.GONE);
             	holder.puntuacion_c.setVisibility(View.VISIBLE);
             	holder.puntuacion_d.setVisibility(View.GONE); 
             	
             	if (jugadorActual.getPuntos()!=null && !jugadorActual.getPuntos().equals("-")) {
                 	
             		puntosMedio +=  Integer.valueOf(jugadorActual.getPuntos());
             		
             	}
             	
             	if (jugadorActual.getPuntosc()!=null && !jugadorActual.getPuntosc().equals("-")) {
             	
             		puntosMedio +=  Integer.valueOf(jugadorActual.getPuntosc());
             		
             	}
             	
             	puntosMedio = puntosMedio / 2;
            }  
            
            //Tipo puntuacion AD
            else if (tipoPuntuacion.equals("AD")) {
            	         		
            	// "AD" averages A and D over 2, so "3" and "4" give 7/2 = 3.
            	holder.puntuacion_a.setVisibility(View.VISIBLE);
             	holder.puntuacion_b.setVisibility(View.GONE);
             	holder.puntuacion_c.setVisibility(View.GONE);
             	holder.puntuacion_d.setVisibility(View.VISIBLE); 
             	
             	if (jugadorActual.getPuntos()!=null && !jugadorActual.getPuntos().equals("-")) {
                 	
             		puntosMedio +=  Integer.valueOf(jugadorActual.getPuntos());
             		
             	}
             	
             	if (jugadorActual.getPuntosd()!=null && !jugadorActual.getPuntosd().equals("-")) {
             	
             		puntosMedio +=  Integer.valueOf(jugadorActual.getPuntosd());
             		
             	}
             	
             	puntosMedio = puntosMedio / 2;
            	
            }
            
            //Tipo puntuacion BC
            else if (tipoPuntuacion.equals("BC")) {
            	         		
            	// "BC" hides A; only C and B feed the average. They are added C first, which does
            	// not change the sum.
            	holder.puntuacion_a.setVisibility(View.GONE);
             	holder.puntuacion_b.setVisibility(View.VISIBLE);
             	holder.puntuacion_c.setVisibility(View.VISIBLE);
             	holder.puntuacion_d.setVisibility(View.GONE); 
             	
             	if (jugadorActual.getPuntosc()!=null && !jugadorActual.getPuntosc().equals("-")) {
                 	
             		puntosMedio +=  Integer.valueOf(jugadorActual.getPuntosc());
             		
             	}
             	
             	if (jugadorActual.getPuntosb()!=null && !jugadorActual.getPuntosb().equals("-")) {
             	
             		puntosMedio +=  Integer.valueOf(jugadorActual.getPuntosb());
             		
             	}
             	
             	puntosMedio = puntosMedio / 2;
            	
            }
            
            //Tipo puntuacion BD
            else if (tipoPuntuacion.equals("BD")) {
            	         		
            	// "BD" averages D and B over 2; A and C stay hidden.
            	holder.puntuacion_a.setVisibility(View.GONE);
             	holder.puntuacion_b.setVisibility(View.VISIBLE);
             	holder.puntuacion_c.setVisibility(View.GONE);
             	holder.puntuacion_d.setVisibility(View.VISIBLE); 
             	
             	if (jugadorActual.getPuntosd()!=null && !jugadorActual.getPuntosd().equals("-")) {
                 	
             		puntosMedio +=  Integer.valueOf(jugadorActual.getPuntosd());
             		
             	}
             	
             	if (jugadorActual.getPuntosb()!=null && !jugadorActual.getPuntosb().equals("-")) {
             	
             		puntosMedio +=  Integer.valueOf(jugadorActual.getPuntosb());
             		
             	}
             	
             	puntosMedio = puntosMedio / 2;
            	
            }  
            
            //Tipo puntuacion CD
            else if (tipoPuntuacion.equals("CD")) {
            	         		
            	// "CD" averages C and D over 2; A and B stay hidden.
            	holder.puntuacion_a.setVisibility(View.GONE);
             	holder.puntuacion_b.setVisibility(View.GONE);
             	holder.puntuacion_c.setVisibility(View.VISIBLE);
             	holder.puntuacion_d.setVisibility(View.VISIBLE); 
             	
             	if (jugadorActual.getPuntosc()!=null && !jugadorActual.getPuntosc().equals("-")) {
                 	
             		puntosMedio +=  Integer.valueOf(jugadorActual.getPuntosc());
             		
             	}
             	
             	if (jugadorActual.getPuntosd()!=null && !jugadorActual.getPuntosd().equals("-")) {
             	
             		puntosMedio +=  Integer.valueOf(jugadorActual.getPuntosd());
             		
             	}
             	
             	puntosMedio = puntosMedio / 2;
            	
            }
            else {
					
            	// Any unmatched type shows all four columns and averages them exactly as "ABCD"
            	// does.
            	holder.puntuacion_a.setVisibility(View.VISIBLE);
             	holder.puntuacion_b.setVisibility(View.VISIBLE);
             	holder.puntuacion_c.setVisibility(View.VISIBLE);
             	holder.puntuacion_d.setVisibility(View.VISIBLE); 
             	
             	if (jugadorActual.getPuntos()!=null && !jugadorActual.getPuntos().equals("-")) {
                 	
             		puntosMedio +=  Integer.valueOf(jugadorActual.getPuntos());
             		
             	}
             	
             	if (jugadorActual.getPuntosb()!=null && !jugadorActual.getPuntosb().equals("-")) {
             	
             		puntosMedio +=  Integer.valueOf(jugadorActual.getPuntosb());
             		
             	}
             	
             	if (jugadorActual.getPuntosc()!=null && !jugadorActual.getPuntosc().equals("-")) {
             	
             		puntosMedio +=  Integer.valueOf(jugadorActual.getPuntosc());
             		
             	}
             	
             	if (jugadorActual.getPuntosd()!=null && !jugadorActual.getPuntosd().equals("-")) {
             	
             		puntosMedio +=  Integer.valueOf(jugadorActual.getPuntosd());
             		
             	}
             	
             	puntosMedio = puntosMedio / 4;
            	
			}
   
			// Set on every path, so a recycled row always shows the current player's average,
			// which is 0 when no score is counted.
			holder.puntuacion.setText(String.valueOf(puntosMedio));

         return convertView;

    }
    
    /**
     * Caches the row's child views so each one is found once, when the row is inflated.
     */
    static class ViewHolder {
   	 
   	 	/**
   	 	 * A plain View, because only its background is set, to the position badge.
   	 	 */
   	 	View posicion_jugador;
        ImageView equipo;
        TextView nombre;
        /**
         * Shows the computed average, while puntuacion_a to puntuacion_d show the raw column
         * texts.
         */
        TextView puntuacion;
        TextView puntuacion_a;
        TextView puntuacion_b;
        TextView puntuacion_c;
        TextView puntuacion_d;
        
   }       
}
