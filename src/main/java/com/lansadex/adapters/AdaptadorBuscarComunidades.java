/*
 * Builds each row of a community search list from a ComunidadBean, reusing row views through a
 * holder. Each call fills the league icon, name, premium badge, user count, matchday range, player
 * limit, sanction, league type, positive-dawn flag, started state and draw type. All labels and
 * colours are looked up by resource key through LansaDexUtils. The message, offer and barter views
 * in the row layout are hidden on every call.
 */
package com.lansadex.adapters;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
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

/**
 * Keeps its own reference to the list it gives the superclass, so getView reads rows from the same
 * data the adapter counts.
 */
public class AdaptadorBuscarComunidades extends ArrayAdapter<ComunidadBean>{
	
	Activity activity;
	ArrayList<ComunidadBean> listado;
	Sesion sesion;
	
	public AdaptadorBuscarComunidades(Activity activity, ArrayList<ComunidadBean> listado, Sesion sesion) {
		super(activity, R.layout.cargar_comunidades_listado, listado);
		this.activity = activity;
		this.listado = listado;
		this.sesion = sesion;
	}
	
	/**
	 * Caches a row's child views once when it is inflated, so recycled rows skip the findViewById
	 * lookups.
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
	}
	
	@Override
	public View getView(final int position, View rowView, ViewGroup parent) {
		View view = rowView;

		ViewHolder holder;

		// A null rowView means no recycled row is available: inflate one and attach a new holder
		// with setTag. Otherwise reuse the holder stored on the recycled view.
		if (rowView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			view = inflater.inflate(R.layout.cargar_comunidades_listado, parent, false);
			
			holder = new ViewHolder();
			
			holder.liga = (ImageView)view.findViewById(R.id.liga);
			holder.nombre = (TextView)view.findViewById(R.id.nombre);
			holder.premium = (ImageView)view.findViewById(R.id.premium);
			holder.num_usuarios = (TextView)view.findViewById(R.id.num_usuarios);
			holder.tipo_liga = (TextView)view.findViewById(R.id.tipo_liga);
			holder.jornadas = (TextView)view.findViewById(R.id.jornadas);
			holder.limite_jugadores = (TextView)view.findViewById(R.id.limite_jugadores);
			holder.amanecer_positivo = (TextView)view.findViewById(R.id.amanecer_positivo);
			holder.sancion = (TextView)view.findViewById(R.id.sancion);
			holder.num_jugadores = (TextView)view.findViewById(R.id.num_jugadores);
			holder.presupuesto = (TextView)view.findViewById(R.id.presupuesto);
			holder.mensajes = (TextView)view.findViewById(R.id.mensajes);
			holder.ofertas = (TextView)view.findViewById(R.id.ofertas);
			holder.trueques = (TextView)view.findViewById(R.id.trueques);
			
			view.setTag(holder);
		} else {
			holder = (ViewHolder)view.getTag();
		}
        
		// Every field below is set on each call, because a recycled row may still show another
		// community's values.
		ComunidadBean comunidadBean = listado.get(position);
        
        // The icon resource name is "icono_" plus the lowercased league. For example, a league
        // "ABC" resolves to "icono_abc".
        Drawable liga = LansaDexUtils.obtenerDrawableById(activity, "icono_"+comunidadBean.getLiga().toLowerCase());
		holder.liga.setImageDrawable(liga);
	
		holder.nombre.setText(comunidadBean.getNombreComunidad());
		
		// Only "0" hides the premium badge; any other value shows it.
		if(comunidadBean.getTipoPremiumComunidad().equals("0")) {
			holder.premium.setVisibility(View.GONE);
		} else {
			holder.premium.setVisibility(View.VISIBLE);
		}
		
		//USUARIOS
		String usuarios = LansaDexUtils.obtenerTextoById(activity, "listadocomunidades_usuarios");
		
		holder.num_usuarios.setText(comunidadBean.getNumUsuarios() + " " + usuarios);
		
		//JORNADAS
		String str_jornada = LansaDexUtils.obtenerTextoById(activity, "copa_jornada");
		String str_de = LansaDexUtils.obtenerTextoById(activity, "copa_jornada");
		
		// With an initial matchday of 1 and a final one of 38, this reads as the label, 1, a dash,
		// the label again, then 38.
		holder.jornadas.setText(str_jornada + " " + comunidadBean.getJornadaInicial() + " - " + str_de + " " + comunidadBean.getJornadaFinal());
		
		//LIMETE JUGADORES
		String limiteJugadores = LansaDexUtils.obtenerTextoById(activity, "admin_tope_jugadores");
		
		holder.limite_jugadores.setText(limiteJugadores+": " + comunidadBean.getTopeJugadores());
		
		//SANCION
		String sancion = LansaDexUtils.obtenerTextoById(activity, "java_sanciones_sancion");
		// The sanction amount goes through FormateadorNumericoUtils before it is shown.
		String numeroPersonalizado = FormateadorNumericoUtils.formateaNumero(comunidadBean.getSancionMasDe20());
		
		holder.sancion.setText(sancion + ":  " + numeroPersonalizado);
		
		//TIPO DE LIGA
		if (comunidadBean.getTipoLiga().equals("1")) {
			String primeraVuelta = LansaDexUtils.obtenerTextoById(activity, "listadocomunidades_primeravuelva");
			holder.tipo_liga.setText(primeraVuelta);
		} else if (comunidadBean.getTipoLiga().equals("2")) {
			String segundaVuelta = LansaDexUtils.obtenerTextoById(activity, "listadocomunidades_segundavuelva");
			holder.tipo_liga.setText(segundaVuelta);
		} else if (comunidadBean.getTipoLiga().equals("3")) {
			String ligaPremium = LansaDexUtils.obtenerTextoById(activity, "premium_liga");
			holder.tipo_liga.setText(ligaPremium);
		}
		
		//AMANECER POSITIVO
		
		if(comunidadBean.getAmanecerPositivo() == 1) {
			String amanecerPositivo = LansaDexUtils.obtenerTextoById(activity, "admin_amanecerpositivo");
			String amanecerPositivo_si = LansaDexUtils.obtenerTextoById(activity, "si");
			holder.amanecer_positivo.setText(amanecerPositivo+": "+amanecerPositivo_si);
			
			Integer color_rojo = LansaDexUtils.obtenerColorById(activity, "rojo");
			holder.amanecer_positivo.setTextColor(color_rojo);
		} else {
			String amanecerPositivo = LansaDexUtils.obtenerTextoById(activity, "admin_amanecerpositivo");
			String amanecerPositivo_no = LansaDexUtils.obtenerTextoById(activity, "no");
			holder.amanecer_positivo.setText(amanecerPositivo+": "+amanecerPositivo_no);
			
			Integer color_negro = LansaDexUtils.obtenerColorById(activity, "negro");
			holder.amanecer_positivo.setTextColor(color_negro);
		}
		
		//NUMERO DE JUGADORES
		if (comunidadBean.getComenzada().equals("1")) {
			String str_comenzada = LansaDexUtils.obtenerTextoById(activity, "comenzada");
			holder.num_jugadores.setText(str_comenzada);
			
			Integer color = LansaDexUtils.obtenerColorById(activity, "rojo");
			holder.num_jugadores.setTextColor(color);
		} else{
			String str_no_comenzada = LansaDexUtils.obtenerTextoById(activity, "no_comenzada");
			holder.num_jugadores.setText(str_no_comenzada);
			
			Integer color = LansaDexUtils.obtenerColorById(activity, "negro");
			holder.num_jugadores.setTextColor(color);
		}
		
		//PRESUPUESTO
		String tipoSorteo = null;
				
		// "1" selects the with-draw label and any other value the without-draw label; both are
		// shown in black.
		if (comunidadBean.getTipoSorteo().equals("1")) {				
			
			tipoSorteo = LansaDexUtils.obtenerTextoById(activity, "creacomunidad_liga19consorteo");
			holder.presupuesto.setText(tipoSorteo);
			
			Integer color = LansaDexUtils.obtenerColorById(activity, "negro");
			holder.presupuesto.setTextColor(color);
		} else {
			
			tipoSorteo = LansaDexUtils.obtenerTextoById(activity, "creacomunidad_liga19sinsorteo");
			holder.presupuesto.setText(tipoSorteo);
			
			Integer color = LansaDexUtils.obtenerColorById(activity, "negro");
			holder.presupuesto.setTextColor(color);
		}
		
		holder.mensajes.setVisibility(View.GONE);
		holder.ofertas.setVisibility(View.GONE);
		holder.trueques.setVisibility(View.GONE);
		
		return view;
	}
}
