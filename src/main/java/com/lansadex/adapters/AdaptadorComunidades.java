/*
 * Builds one row per community (ComunidadBean) with its league icon, name, premium mark, rules,
 * and counts of messages, offers and trades. Whether the community has started decides the middle
 * of the row: started ones show budget and player count coloured by limits, while others get the
 * marked background and texts chosen from league type and draw type. All visible text comes from
 * string resources looked up by name through LansaDexUtils, and each value that depends on the
 * community is set on every bind so recycled rows stay correct.
 */
package com.lansadex.adapters;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansadex.R;
import com.lansadex.beans.ComunidadBean;
import com.lansadex.utils.FormateadorNumericoUtils;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Sesion;

import java.util.ArrayList;

public class AdaptadorComunidades extends ArrayAdapter<ComunidadBean> {
	Activity activity;
	ArrayList<ComunidadBean> listado;
	Sesion sesion;
	
	/**
	 * Besides the child views, keeps the row's original background in fondo.
	 */
	static class ViewHolder {
		ImageView liga;
		TextView nombre;
		ImageView premium;
		
		TextView num_usuarios;
		TextView tipo_liga;
		TextView jornadas;
		TextView limite_jugadores;
		TextView amanecer_positivo;
		TextView sancion;
		
		TextView num_jugadores;
		
		TextView presupuesto;
		TextView mensajes;
		
		TextView ofertas;
		TextView trueques;
		
		Drawable fondo;
		
	}
	
	
	public AdaptadorComunidades(Activity activity,ArrayList<ComunidadBean> listado,Sesion sesion) {
		super(activity, R.layout.cargar_comunidades_listado,listado);
		this.activity=activity;
		this.listado=listado;
		this.sesion=sesion;
	}
	
	
	
/**
 * Carga la vista de la comunidad. 
 */	
    @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
    	View view= convertView;
        final ViewHolder holder;
        if (view == null) {
             view = activity.getLayoutInflater().inflate(R.layout.cargar_comunidades_listado, parent, false);
             holder = new ViewHolder();
             // The layout's own background is saved once so rows of started communities can get it
             // back after a recycled row was given the marked background.
             holder.fondo = view.getBackground();
             
             holder.liga = (ImageView) view.findViewById(R.id.liga);
             holder.nombre = (TextView) view.findViewById(R.id.nombre);
             holder.premium=(ImageView) view.findViewById(R.id.premium);
             holder.num_usuarios = (TextView) view.findViewById(R.id.num_usuarios);
             holder.tipo_liga = (TextView) view.findViewById(R.id.tipo_liga);
             holder.jornadas = (TextView) view.findViewById(R.id.jornadas);
             holder.limite_jugadores = (TextView) view.findViewById(R.id.limite_jugadores);
             
             holder.amanecer_positivo = (TextView) view.findViewById(R.id.amanecer_positivo);
             
             holder.sancion = (TextView) view.findViewById(R.id.sancion);
             
             holder.num_jugadores = (TextView) view.findViewById(R.id.num_jugadores);
             
             holder.presupuesto = (TextView) view.findViewById(R.id.presupuesto);
             
             holder.mensajes= (TextView)view.findViewById(R.id.mensajes);
             
             holder.ofertas= (TextView)view.findViewById(R.id.ofertas);
             holder.trueques= (TextView)view.findViewById(R.id.trueques);
             
             
             view.setTag(holder);
        } else 
            holder = (ViewHolder) view.getTag();
        
        final ComunidadBean comunidad= listado.get(position);
        
        // The icon name is "icono_" plus the lower-cased league, so league "XY" gives "icono_xy".
        holder.liga.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity,"icono_"+comunidad.getLiga().toLowerCase()));
        holder.nombre.setText(comunidad.getNombreComunidad());
        
        // The premium icon is hidden only when the premium type is exactly "0"; any other value
        // shows it.
        if(comunidad.getTipoPremiumComunidad().equals("0"))
        	holder.premium.setVisibility(View.GONE);
        else
        	holder.premium.setVisibility(View.VISIBLE);
        
        
        holder.num_usuarios.setText(comunidad.getNumUsuarios()+" "+LansaDexUtils.obtenerTextoById(activity,"listadocomunidades_usuarios"));
        
        // Shows the first and last matchday, each preceded by the "copa_jornada" text and joined
        // by " - ".
        holder.jornadas.setText(LansaDexUtils.obtenerTextoById(activity,"copa_jornada")+" "+comunidad.getJornadaInicial()+" - "+LansaDexUtils.obtenerTextoById(activity,"copa_jornada")+" "+comunidad.getJornadaFinal());
        holder.limite_jugadores.setText(LansaDexUtils.obtenerTextoById(activity,"admin_tope_jugadores")+": "+comunidad.getTopeJugadores());
        
        // The penalty amount is formatted by FormateadorNumericoUtils before being appended to its
        // label.
        holder.sancion.setText(LansaDexUtils.obtenerTextoById(activity, "java_sanciones_sancion")+":  "+ FormateadorNumericoUtils.formateaNumero(comunidad.getSancionMasDe20()));
        
        		
        // League types "1", "2" and "3" each map to their own text key; any other value leaves the
        // field as it was.
        if(comunidad.getTipoLiga().equals("1"))
        	holder.tipo_liga.setText(LansaDexUtils.obtenerTextoById(activity, "listadocomunidades_primeravuelva"));
        else if(comunidad.getTipoLiga().equals("2"))
        	holder.tipo_liga.setText(LansaDexUtils.obtenerTextoById(activity, "listadocomunidades_segundavuelva"));
        else if(comunidad.getTipoLiga().equals("3"))
        	holder.tipo_liga.setText(LansaDexUtils.obtenerTextoById(activity, "premium_liga"));
		
        
        // A value of 1 shows the "si" text in red; any other value shows "no" in black.
        if(comunidad.getAmanecerPositivo()==1){
        	holder.amanecer_positivo.setText(LansaDexUtils.obtenerTextoById(activity,"admin_amanecerpositivo")+": "+LansaDexUtils.obtenerTextoById(activity,"si"));
        	holder.amanecer_positivo.setTextColor(LansaDexUtils.obtenerColorById(activity,"rojo"));
        }else{
        	holder.amanecer_positivo.setText(LansaDexUtils.obtenerTextoById(activity,"admin_amanecerpositivo")+": "+LansaDexUtils.obtenerTextoById(activity,"no"));
        	holder.amanecer_positivo.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));
        }
    
        
        // Only "1" counts as started; anything else takes the branch below.
        if(comunidad.getComenzada().equals("1")){
	        view.setBackgroundDrawable(holder.fondo);
	        holder.presupuesto.setText(comunidad.getPresupuesto());
	        holder.num_jugadores.setText(LansaDexUtils.obtenerTextoById(activity, "noticias_numero_jugadores")+":  "+comunidad.getNumJugadores());
	        
	        // The budget text is parsed after '.' and ',' become spaces and all whitespace is
	        // removed, so "-1.250.000" turns into -1250000, which is negative and shown in red.
	        // Any other character, or a value beyond int range, makes parseInt throw
	        // NumberFormatException.
	        if(Integer.parseInt(comunidad.getPresupuesto().replace('.',' ').replace(',',' ').replaceAll("\\s+", ""))<0)
	        	holder.presupuesto.setTextColor(LansaDexUtils.obtenerColorById(activity,"rojo"));
	        else
	        	holder.presupuesto.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));
        
	        // Red only when the player count is above the cap; a count equal to the cap stays
	        // black.
	        if(comunidad.getNumJugadores() > comunidad.getTopeJugadores())
	        	holder.num_jugadores.setTextColor(LansaDexUtils.obtenerColorById(activity,"rojo"));
	        else
	        	holder.num_jugadores.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));
        }else{
        	view.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity,"fondo_noticias_marcadas"));
        	// Colours go back to black here because a recycled row may still have red ones from a
        	// started community.
        	holder.presupuesto.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));
        	holder.num_jugadores.setTextColor(LansaDexUtils.obtenerColorById(activity, "negro"));
        	
        	// Draw type "1" and "0" each pick a text for the budget field.
        	if(comunidad.getTipoSorteo().equals("1"))
        		holder.presupuesto.setText(LansaDexUtils.obtenerTextoById(activity, "comunidades_consorteo"));
	        else if(comunidad.getTipoSorteo().equals("0"))
	        	 holder.presupuesto.setText(LansaDexUtils.obtenerTextoById(activity, "comunidades_sinsorteo"));
           	
       		// The player line takes one of four text keys: league type "1" or "2" with draw "0" or
       		// "1", or league type "3" with draw "0" or "1"; any other pair leaves the text
       		// unchanged.
       		if(((comunidad.getTipoLiga().equals("1")) || (comunidad.getTipoLiga().equals("2"))) && (comunidad.getTipoSorteo().equals("0")))
       			holder.num_jugadores.setText(LansaDexUtils.obtenerTextoById(activity, "comunidades_75millones"));
       		else if(((comunidad.getTipoLiga().equals("1")) || (comunidad.getTipoLiga().equals("2"))) && (comunidad.getTipoSorteo().equals("1")))
       			holder.num_jugadores.setText(LansaDexUtils.obtenerTextoById(activity, "comunidades_50millones"));
       		else if((comunidad.getTipoLiga().equals("3")) && (comunidad.getTipoSorteo().equals("0")))
       			holder.num_jugadores.setText(LansaDexUtils.obtenerTextoById(activity, "comunidades_60millones"));
       		else if((comunidad.getTipoLiga().equals("3")) && (comunidad.getTipoSorteo().equals("1")))
       			holder.num_jugadores.setText(LansaDexUtils.obtenerTextoById(activity, "comunidades_35millones"));
        }
        
		// A count of 1 ends with the singular key "menuusuario_mensajes21", a larger count with
		// "menuusuario_mensajes2", and zero or less hides the line.
		if (comunidad.getNumMensajes()==1) {
			 holder.mensajes.setVisibility(View.VISIBLE);
			 holder.mensajes.setText(LansaDexUtils.obtenerTextoById(activity,"menuusuario_mensajes1")+" "+comunidad.getNumMensajes()+" "+LansaDexUtils.obtenerTextoById(activity,"menuusuario_mensajes21"));

		}else if (comunidad.getNumMensajes()>1) {
			 holder.mensajes.setVisibility(View.VISIBLE);
			 holder.mensajes.setText(LansaDexUtils.obtenerTextoById(activity,"menuusuario_mensajes1")+" "+comunidad.getNumMensajes()+" "+LansaDexUtils.obtenerTextoById(activity,"menuusuario_mensajes2"));
		}else
			 holder.mensajes.setVisibility(View.GONE);

		// Offers and trades follow the same rule: one uses a fixed text, more use
		// "noticias_tienes", the count and a plural key, and zero or less hides the line.
		if (comunidad.getNumOfertas()==1) {
			 holder.ofertas.setVisibility(View.VISIBLE);
			 holder.ofertas.setText(LansaDexUtils.obtenerTextoById(activity,"noticias_1oferta"));
		}else if (comunidad.getNumOfertas()>1) {
			 holder.ofertas.setVisibility(View.VISIBLE);
			 holder.ofertas.setText(LansaDexUtils.obtenerTextoById(activity,"noticias_tienes")+" "+comunidad.getNumOfertas()+" "+LansaDexUtils.obtenerTextoById(activity,"noticias_ofertasabiertas"));
		}else
			 holder.ofertas.setVisibility(View.GONE);
		
		if (comunidad.getNumTrueques()==1) {
			 holder.trueques.setVisibility(View.VISIBLE);
			 holder.trueques.setText(LansaDexUtils.obtenerTextoById(activity,"noticias_1trueque"));
		}else if (comunidad.getNumTrueques()>1) {
			 holder.trueques.setVisibility(View.VISIBLE);
			 holder.trueques.setText(LansaDexUtils.obtenerTextoById(activity,"noticias_tienes")+" "+comunidad.getNumTrueques()+" "+LansaDexUtils.obtenerTextoById(activity,"noticias_truequesabiertos"));
		}else
			 holder.trueques.setVisibility(View.GONE);
        
        return view;
     }
    
}
