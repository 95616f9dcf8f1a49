/*
 * Lists messages one per row, reusing rows through a ViewHolder stored in the tag. getView marks
 * unread messages with a highlighted background and shows the sender, or else the receiver. It
 * shows the date and builds the subject line from the message's estado code, adding localized
 * texts for a missing subject or a message sent to everyone.
 */
package com.lansadex.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lansadex.R;
import com.lansadex.beans.MensajesBean;
import com.lansadex.utils.LansaDexUtils;

import java.util.ArrayList;
import java.util.List;

public class AdaptadorMensajes extends ArrayAdapter<MensajesBean>  {

	Activity                 activity;
	ArrayList<MensajesBean>  listado;
	
	public AdaptadorMensajes(Activity context, List<MensajesBean> lista) {
		
		super(context, R.layout.cargar_mensajes_listado, lista);
		this.activity = context;
		// The cast requires the caller to pass an ArrayList; any other List type throws
		// ClassCastException here.
		listado       = (ArrayList<MensajesBean>)lista;
	}
	
	@Override
	public View getView(int posicion, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		View       item = convertView;
		
		if(item == null) {
			
			LayoutInflater inflater = this.activity.getLayoutInflater();	
			item     = inflater.inflate(R.layout.cargar_mensajes_listado, parent, false);
			holder   = new ViewHolder();
			holder.usuario = ((TextView) item.findViewById(R.id.usuario));
			holder.fecha   = ((TextView) item.findViewById(R.id.fecha));
	        holder.asunto  = ((TextView) item.findViewById(R.id.asunto));
	        
			item.setTag(holder);
			
		} else {
            holder=(ViewHolder)item.getTag();
        }
		
		MensajesBean mensaje = listado.get(posicion);
    
	    // A read flag of "0" means unread and gets the marked background. getLeido() must not be
	    // null, since equals is called on it.
	    if(mensaje.getLeido().equals("0")) {
	        
	    	item.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.fondo_noticias_marcadas));
	    } else {
	    	
	        item.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.fondo_noticias));
	    }
	        
	    // The sender is preferred and the receiver is the fallback, so received messages show who
	    // sent them and sent ones show who got them. If both are null or empty, the name is not
	    // set.
	    if(mensaje.getEmisor() != null && !mensaje.getEmisor().equals("")) {
	          
	    	holder.usuario.setText(mensaje.getEmisor());
	    } else if(mensaje.getReceptor() != null && !mensaje.getReceptor().equals("")) {
	          
	    	holder.usuario.setText(mensaje.getReceptor());
	    }
	    
	    holder.fecha.setText(listado.get(posicion).getFecha());
	        
	    // The estado codes choose the subject: 0 shows the subject, 1 the no-subject text, 2 the
	    // sent-to-all prefix plus the subject, and 3 the prefix plus the no-subject text. Any
	    // other value leaves the subject unset.
	    if(mensaje.getEstado() == 0) {
	        
	    	holder.asunto.setText(mensaje.getAsunto());
	    } else if(mensaje.getEstado() == 1) {
	        
	    	holder.asunto.setText(LansaDexUtils.obtenerTextoById(activity, "mensajes_sinasunto"));
	    } else if(mensaje.getEstado() == 2) {
	    	
	    	holder.asunto.setText(LansaDexUtils.obtenerTextoById(activity, "java_mensajes_enviadoatodos") + ": " + mensaje.getAsunto());
        } else if(mensaje.getEstado() == 3) {
	        
        	holder.asunto.setText(LansaDexUtils.obtenerTextoById(activity, "java_mensajes_enviadoatodos") + ": " + LansaDexUtils.obtenerTextoById(activity, "mensajes_sinasunto"));
	    }
        	        
		return item;
	}
	
	static class ViewHolder {
		
		TextView usuario;
	    TextView fecha;
	    TextView asunto;
    }
}
