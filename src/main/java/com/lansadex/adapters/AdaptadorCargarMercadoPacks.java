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
import com.lansadex.beans.PackBean;
import com.lansadex.listeners.AceptarPackListener;
import com.lansadex.listeners.QuitarPackDeMercadoListener;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Sesion;

import java.util.ArrayList;

/**
 * Esta clase genera el listado de los packs que hay en el mercado
 */ 
public class AdaptadorCargarMercadoPacks extends ArrayAdapter<PackBean>{
	MainActivity activity;
    ArrayList<PackBean> listado;
    Sesion sesion;
    View layout;
    
    /**
     * The Activity passed in must be a MainActivity. listado, this adapter and layout are handed
     * to the remove listener for the user's own packs.
     */
    public AdaptadorCargarMercadoPacks(Activity activity, ArrayList<PackBean> listado, Sesion sesion, View layout) {
        super(activity, R.layout.jugadores_listado, listado);
        this.activity = (MainActivity) activity;
        this.listado = listado;
        this.sesion = sesion;
        this.layout = layout;
    }
    
  //Utilizo una clase ViewHolder (usada con el patrón ViewHolder) para evitar que se llame constantemente al método "findViewById" al hacer scroll en el listview
  	static class ViewHolder {
  		TextView pack;												//Nombres de los componentes del pack
  		TextView propietario;										//Propietario actual del pack
  		TextView valor_mercado;										//Valor de mercado actual
  		TextView precio;											//Precio del pack
  		ImageView boton;											//Icono de comprar o quitar pack del mercado
  	}
  	
    /**
     * Rows are recycled, so the background, button icon and listener are set in both branches.
     * This keeps a row from carrying the previous pack's action.
     */
    public View getView(final int i, View convertView, ViewGroup parent) {
    	ViewHolder holder;
    	
        if (convertView == null) {
        	//Infla el layout
            LayoutInflater inflater = activity.getLayoutInflater();
            convertView = inflater.inflate(R.layout.cargar_mercado_packs_listado, parent, false);
            
          	//Declaro el holder de findViewById
          	holder = new ViewHolder(); 
          	holder.pack = (TextView) convertView.findViewById(R.id.pack);
          	holder.propietario = (TextView) convertView.findViewById(R.id.propietario);
          	holder.valor_mercado = (TextView) convertView.findViewById(R.id.valor_mercado);
          	holder.precio = (TextView) convertView.findViewById(R.id.precio);
          	holder.boton = (ImageView) convertView.findViewById(R.id.boton);
            
            convertView.setTag(holder);
        }
        //Caso de scroll arriba-abajo: no se vuelve a cargar cada uno de los findViewById
    	else{
    		holder = (ViewHolder) convertView.getTag();
		}

        final PackBean pack = listado.get(i);
        
        // Names 1 and 2 are always shown. Names 3 to 5 are appended in order and stop at the first
        // null or empty one, e.g. A, B, C, "", E shows "A  +  B  +  C".
        holder.pack.setText(pack.getNombre1() + "  +  " + pack.getNombre2());
        
        if (pack.getNombre3() != null && !pack.getNombre3().equals("")){
        	holder.pack.setText(holder.pack.getText() + "  +  " + pack.getNombre3());
        	
        	if (pack.getNombre4() != null && !pack.getNombre4().equals("")){
            	holder.pack.setText(holder.pack.getText() + "  +  " + pack.getNombre4());
            	
            	if (pack.getNombre5() != null && !pack.getNombre5().equals("")){
                	holder.pack.setText(holder.pack.getText() + "  +  " + pack.getNombre5());
                }
            }
        }
        
        holder.propietario.setText(pack.getEmisor());
        holder.valor_mercado.setText(pack.getValorMercado());
        holder.precio.setText(pack.getPrecio());
        
        // getEmisor must not be null. The session user's own pack gets the cancel icon and the
        // remove listener, and any other pack gets the accept icon and AceptarPackListener.
        if (pack.getEmisor().equals(sesion.getUsuario())){
        	convertView.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_noticias_marcadas"));
        	holder.boton.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "ic_action_cancel_negro"));
        	// Setting the listener on every bind replaces the one left by the previous pack on a
        	// recycled row.
        	holder.boton.setOnClickListener(new QuitarPackDeMercadoListener(activity, listado, pack, this, layout));
        }
        else{
        	convertView.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_blanco"));
        	holder.boton.setImageDrawable(LansaDexUtils.obtenerDrawableById(activity, "ic_action_accept_negro"));
        	holder.boton.setOnClickListener(new AceptarPackListener(activity, pack));
        }
        
        return convertView;
    }
}
