/*
 * Shows the cup group standings. When the view is built with a valid session, a background task
 * posts the session credentials and community id to the CopaWS/cargarCopaGrupos service and gets
 * back a map from group letter to a list of standings rows. Back on the UI thread, the rows for
 * keys A, B, C and D are inflated into the matching group containers and numbered from 1 in list
 * order, with the first two rows of each group painted green. A non-cancelable spinner covers the
 * screen from the task's start until the rows are drawn or a connection notice is shown.
 */
package com.lansadex;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.lansadex.beans.CopaBean;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class CargarCopaGrupos extends Fragment 
{
	/**
	 * Tag handed to the session through setClase each time the view is built with a valid session.
	 */
	public final String clase="CargarCopaGrupos";
	MainActivity activity=null;
	Sesion sesion=null;	
	View layout;
	ProgressDialog loading;
	
	/**
	 * Written by the background task and read only in onPostExecute; it stays null when the call
	 * fails, and then no rows are drawn.
	 */
	HashMap<String, ArrayList<CopaBean>> listado;
	/**
	 * Saved in onCreateView, together with container, so onPostExecute can inflate rows after
	 * onCreateView has returned; the task therefore has to start after these are assigned.
	 */
	LayoutInflater inflater;
	ViewGroup container;
	
	/**
	 * Android uses this constructor when it recreates the fragment; activity and sesion stay null,
	 * which sends onCreateView down the expired-session branch.
	 */
	public CargarCopaGrupos(){}
	
	/**
	 * Takes the session from the given activity so that onCreateView can start loading at once.
	 */
	public CargarCopaGrupos(MainActivity activity)
	{
		this.activity=activity;
		sesion=activity.getSesion();	
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
	{
		layout=inflater.inflate(R.layout.cargar_copa_grupos, container, false);
		
		// With no session (the no-argument constructor path), the activity is looked up and its
		// session is reset from the Application object. sesionCaducada is then called and the bare
		// layout is returned without any request.
		if(sesion==null)
		{
			activity=(MainActivity) getActivity();
			activity.setSesion((Sesion) activity.getApplication());
			sesion=activity.getSesion();		
			activity.sesionCaducada();
			return this.layout;
		}
		
		sesion.setClase(clase);
		
		this.inflater=inflater;
		this.container=container;
		
		// Starts the request; rows are added later to the layout returned below, once
		// onPostExecute runs on the UI thread.
		new TareaAsincrona().execute();
		
		return layout;
	}
	
	/**
	 * Runs the web service call off the UI thread and builds the four group tables back on it; the
	 * Boolean result is true only when a non-null map came back.
	 */
	public class TareaAsincrona extends AsyncTask<Object, Void, Boolean> 
	{
		@Override
		protected void onPreExecute()
		{
		  loading = new ProgressDialog(activity, R.style.LoadingStyle);
		  loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		  loading.setMessage(activity.getString(R.string.cargando));
		  // Not cancelable, so the user cannot close the spinner before onPostExecute does.
		  loading.setCancelable(false);
		  loading.show();
		}	
		
		@Override
		protected Boolean doInBackground(Object... params) 
		{
			boolean resultado = false;
			String URL = "CopaWS/cargarCopaGrupos";
			JSONObject parametrosPost = null;
			
			try 
			{
				parametrosPost = new JSONObject();
				// The request body carries the user id, user name, password and community id, all
				// read from the session.
				parametrosPost.put("idUsuario", sesion.getIdUsuario());	
				parametrosPost.put("usuarioLogueado", sesion.getUsuario());	
				parametrosPost.put("contrasena", sesion.getContrasena());
				parametrosPost.put("idComunidad", sesion.getIdComunidad());	
				
				// The anonymous TypeToken subclass keeps the full map-of-lists generic type at
				// runtime, so llamarWS is told to produce CopaBean lists keyed by group letter.
				Type listType = new TypeToken<HashMap<String, ArrayList<CopaBean>>>(){}.getType();
				listado = (HashMap<String, ArrayList<CopaBean>>) WSUtils.llamarWS(URL,listType,parametrosPost, activity.getApplicationContext());
				
				if(listado!=null)
				  resultado=true;				
			}
			catch(Exception e) 
			{
				// Any exception, whether from building the JSON or from the call itself, becomes
				// false, so onPostExecute shows the connection notice.
				resultado = false;
			}	
			
			return resultado;		
		}
		
		@Override
		protected void onPostExecute(final Boolean resultado) 
		{
			// On failure no rows are built and a connection-problem notification is shown instead.
			if(resultado)
			{
				// Each group is read by its letter key, and each list is drawn in the order
				// received; nothing here sorts the rows.
				ArrayList<CopaBean> grupoA = listado.get("A");
				ArrayList<CopaBean> grupoB = listado.get("B");
				ArrayList<CopaBean> grupoC = listado.get("C");
				ArrayList<CopaBean> grupoD = listado.get("D");
				
				CopaBean item;
				View fila;
				TextView campoNumero;
				TextView campoUsuario;
				TextView campoPuntos;
				TextView campoJugados;
				TextView campoGanados;
				TextView campoEmpatados;
				TextView campoPerdidos;
				TextView campoGolAverage;
				
				// numero is both the 1-based position shown in the first column and the child
				// index used by addView below.
				int numero=0;
				LinearLayout padre = (LinearLayout) layout.findViewById(R.id.grupo_a);
				
				for(Iterator<CopaBean> iter = grupoA.iterator(); iter.hasNext();)
				{
					item = iter.next();
					numero++;
					fila = inflater.inflate(R.layout.cargar_copa_grupos_listado, container, false);
					
					campoNumero = (TextView)fila.findViewById(R.id.num);
					campoUsuario = (TextView)fila.findViewById(R.id.usuario);
					campoPuntos = (TextView)fila.findViewById(R.id.puntos);
					campoJugados = (TextView)fila.findViewById(R.id.jugados);
					campoGanados = (TextView)fila.findViewById(R.id.ganados);
					campoEmpatados = (TextView)fila.findViewById(R.id.empatados);
					campoPerdidos = (TextView)fila.findViewById(R.id.perdidos);
					campoGolAverage = (TextView)fila.findViewById(R.id.golaverage);
					
					campoNumero.setText(String.valueOf(numero));
					campoUsuario.setText(item.getNombre());
					campoPuntos.setText(String.valueOf(item.getPuntos()));
					campoJugados.setText(String.valueOf(item.getJugados()));
					campoGanados.setText(String.valueOf(item.getGanados()));
					campoEmpatados.setText(String.valueOf(item.getEmpatados()));
					campoPerdidos.setText(String.valueOf(item.getPerdidos()));
					
					// Positive goal averages get an explicit plus sign, while zero and negative
					// values print as they are: 3 shows as +3, 0 as 0 and -2 as -2.
					if(item.getGolaverage()>0)
					{
						campoGolAverage.setText("+" + String.valueOf(item.getGolaverage()));	
					}
					else
					  campoGolAverage.setText(String.valueOf(item.getGolaverage()));
					
					// Only positions 1 and 2 of each group get the green background; from position
					// 3 on, rows keep the look of the row layout.
					if (numero<=2)
					{
						fila.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
					}
					
					// Row 1 is inserted at index 1, so each group container must already hold a
					// child at index 0 ahead of the rows; every later row then goes at the current
					// end.
					padre.addView(fila, numero);
				}	
				
				// Groups B, C and D repeat the same steps with the counter reset to 0, so
				// numbering and the green highlight restart at 1 in each group.
				numero=0;
				padre = (LinearLayout) layout.findViewById(R.id.grupo_b);
				
				for(Iterator<CopaBean> iter = grupoB.iterator(); iter.hasNext();)
				{
					item = iter.next();
					numero++;
					fila = inflater.inflate(R.layout.cargar_copa_grupos_listado, container, false);
					
					campoNumero = (TextView)fila.findViewById(R.id.num);
					campoUsuario = (TextView)fila.findViewById(R.id.usuario);
					campoPuntos = (TextView)fila.findViewById(R.id.puntos);
					campoJugados = (TextView)fila.findViewById(R.id.jugados);
					campoGanados = (TextView)fila.findViewById(R.id.ganados);
					campoEmpatados = (TextView)fila.findViewById(R.id.empatados);
					campoPerdidos = (TextView)fila.findViewById(R.id.perdidos);
					campoGolAverage = (TextView)fila.findViewById(R.id.golaverage);
					
					campoNumero.setText(String.valueOf(numero));
					campoUsuario.setText(item.getNombre());
					campoPuntos.setText(String.valueOf(item.getPuntos()));
					campoJugados.setText(String.valueOf(item.getJugados()));
					campoGanados.setText(String.valueOf(item.getGanados()));
					campoEmpatados.setText(String.valueOf(item.getEmpatados()));
					campoPerdidos.setText(String.valueOf(item.getPerdidos()));
					
					if(item.getGolaverage()>0)
					{
						campoGolAverage.setText("+" + String.valueOf(item.getGolaverage()));	
					}
					else
					  campoGolAverage.setText(String.valueOf(item.getGolaverage()));
					
					if (numero<=2)
					{
						fila.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
					}
					
					padre.addView(fila, numero);
				}	
				
				numero=0;
				padre = (LinearLayout) layout.findViewById(R.id.grupo_c);
				
				for(Iterator<CopaBean> iter = grupoC.iterator(); iter.hasNext();)
				{
					item = iter.next();
					numero++;
					fila = inflater.inflate(R.layout.cargar_copa_grupos_listado, container, false);
					
					campoNumero = (TextView)fila.findViewById(R.id.num);
					campoUsuario = (TextView)fila.findViewById(R.id.usuario);
					campoPuntos = (TextView)fila.findViewById(R.id.puntos);
					campoJugados = (TextView)fila.findViewById(R.id.jugados);
					campoGanados = (TextView)fila.findViewById(R.id.ganados);
					campoEmpatados = (TextView)fila.findViewById(R.id.empatados);
					campoPerdidos = (TextView)fila.findViewById(R.id.perdidos);
					campoGolAverage = (TextView)fila.findViewById(R.id.golaverage);
					
					campoNumero.setText(String.valueOf(numero));
					campoUsuario.setText(item.getNombre());
					campoPuntos.setText(String.valueOf(item.getPuntos()));
					campoJugados.setText(String.valueOf(item.getJugados()));
					campoGanados.setText(String.valueOf(item.getGanados()));
					campoEmpatados.setText(String.valueOf(item.getEmpatados()));
					campoPerdidos.setText(String.valueOf(item.getPerdidos()));
					
					if(item.getGolaverage()>0)
					{
						campoGolAverage.setText("+" + String.valueOf(item.getGolaverage()));	
					}
					else
					  campoGolAverage.setText(String.valueOf(item.getGolaverage()));
					
					if (numero<=2)
					{
						fila.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
					}
					
					padre.addView(fila, numero);
				}			
				
				numero=0;
				padre = (LinearLayout) layout.findViewById(R.id.grupo_d);
				
				for(Iterator<CopaBean> iter = grupoD.iterator(); iter.hasNext();)
				{
					item = iter.next();
					numero++;
					fila = inflater.inflate(R.layout.cargar_copa_grupos_listado, container, false);
					
					campoNumero = (TextView)fila.findViewById(R.id.num);
					campoUsuario = (TextView)fila.findViewById(R.id.usuario);
					campoPuntos = (TextView)fila.findViewById(R.id.puntos);
					campoJugados = (TextView)fila.findViewById(R.id.jugados);
					campoGanados = (TextView)fila.findViewById(R.id.ganados);
					campoEmpatados = (TextView)fila.findViewById(R.id.empatados);
					campoPerdidos = (TextView)fila.findViewById(R.id.perdidos);
					campoGolAverage = (TextView)fila.findViewById(R.id.golaverage);
					
					campoNumero.setText(String.valueOf(numero));
					campoUsuario.setText(item.getNombre());
					campoPuntos.setText(String.valueOf(item.getPuntos()));
					campoJugados.setText(String.valueOf(item.getJugados()));
					campoGanados.setText(String.valueOf(item.getGanados()));
					campoEmpatados.setText(String.valueOf(item.getEmpatados()));
					campoPerdidos.setText(String.valueOf(item.getPerdidos()));
					
					if(item.getGolaverage()>0)
					{
						campoGolAverage.setText("+" + String.valueOf(item.getGolaverage()));	
					}
					else
					  campoGolAverage.setText(String.valueOf(item.getGolaverage()));
					
					if (numero<=2)
					{
						fila.setBackgroundDrawable(LansaDexUtils.obtenerDrawableById(activity, "fondo_verde"));
					}
					
					padre.addView(fila, numero);
				}
			}
			else
		  new Notificacion().execute(activity,R.string.problema_conexion,"0","5");
			
			// The spinner is closed after both outcomes, but only while the activity is not
			// finishing and the dialog is still showing.
			if(!activity.isFinishing() && loading!=null)
		    if(loading.isShowing())
		    	loading.dismiss();
		}
	}
}
