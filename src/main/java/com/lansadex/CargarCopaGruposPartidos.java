/*
 * Shows the cup group matches. onCreateView starts a background task that posts the session
 * credentials and community id to CopaWS/cargarCopaPartidosGrupo and gets back a map from group
 * letter to a list of matches. On the UI thread, each list for A, B, C and D is inflated row by
 * row into its group container, and each row is labelled with its round. Scores appear only for
 * rounds up to the session's current round, and goals only when at least one side scored. No
 * progress dialog is shown, and a failed call shows a connection notice.
 */
package com.lansadex;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.lansadex.beans.CopaPartidosBean;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Notificacion;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class CargarCopaGruposPartidos extends Fragment 
{
	/**
	 * Tag handed to the session through setClase whenever the view is built with a valid session.
	 */
	public final String clase="CargarCopaGruposPartidos";
	MainActivity activity=null;
	Sesion sesion=null;	
	View layout;
	
	/**
	 * Set by the background task and read in onPostExecute; it stays null when the call fails, and
	 * then no rows are drawn.
	 */
	HashMap<String, ArrayList<CopaPartidosBean>> listado;
	/**
	 * Saved with container in onCreateView because rows are inflated later, inside onPostExecute.
	 */
	LayoutInflater inflater;
	ViewGroup container;
	
	/**
	 * Android uses this constructor when it recreates the fragment; sesion stays null here, so
	 * onCreateView takes the expired-session branch.
	 */
	public CargarCopaGruposPartidos(){}
	
	public CargarCopaGruposPartidos(MainActivity activity)
	{
		this.activity=activity;
		sesion=activity.getSesion();	
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
	{
		layout=inflater.inflate(R.layout.cargar_copa_grupos_partidos, container, false);
		
		// With no session, the session is reset from the Application object, sesionCaducada is
		// called, and the bare layout is returned without loading any matches.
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
		
		// Runs after inflater and container are stored, since onPostExecute inflates rows with
		// them.
		new TareaAsincrona().execute();
		
		return layout;
	}
	
	/**
	 * Fetches the matches off the UI thread and fills the four group lists on it; the result is
	 * true only when a non-null map came back.
	 */
	public class TareaAsincrona extends AsyncTask<Object, Void, Boolean> 
	{
		@Override
		protected Boolean doInBackground(Object... params) 
		{
			boolean resultado = false;
			String URL = "CopaWS/cargarCopaPartidosGrupo";
			JSONObject parametrosPost = null;
			
			try 
			{
				parametrosPost = new JSONObject();
				// The request body carries the user id, user name, password and community id from
				// the session.
				parametrosPost.put("idUsuario", sesion.getIdUsuario());	
				parametrosPost.put("usuarioLogueado", sesion.getUsuario());	
				parametrosPost.put("contrasena", sesion.getContrasena());
				parametrosPost.put("idComunidad", sesion.getIdComunidad());	
				
				// The TypeToken subclass carries the full generic type at runtime, so llamarWS
				// yields CopaPartidosBean lists keyed by group letter.
				Type listType = new TypeToken<HashMap<String, ArrayList<CopaPartidosBean>>>(){}.getType();
				listado = (HashMap<String, ArrayList<CopaPartidosBean>>) WSUtils.llamarWS(URL,listType,parametrosPost, activity.getApplicationContext());
				
				if(listado!=null)
				  resultado=true;				
			}
			catch(Exception e) 
			{
				// Any exception while building the request or calling the service is turned into
				// false, so the connection notice is shown.
				resultado = false;
			}	
			
			return resultado;		
		}
		
		@Override
		protected void onPostExecute(final Boolean resultado) 
		{
			// On success the four groups are drawn; otherwise only the connection-problem
			// notification is shown.
			if(resultado)
			{
				// The current round is parsed from the session string and must be a decimal
				// integer; it decides which matches show their scores.
				int jornadaActual = Integer.valueOf(sesion.getJornadaActual());
				
				ArrayList<CopaPartidosBean> grupoA = listado.get("A");
				ArrayList<CopaPartidosBean> grupoB = listado.get("B");
				ArrayList<CopaPartidosBean> grupoC = listado.get("C");
				ArrayList<CopaPartidosBean> grupoD = listado.get("D");
				
				CopaPartidosBean item;
				View fila;
				TextView campoJornada;
				TextView campoUsuario1;
				TextView campoUsuario2;
				TextView campoGuion2;
				TextView campoPuntuacion1;
				TextView campoPuntuacion2;
				TextView campoGol1;
				TextView campoGol2;
				
				// numero counts rows within a group and is used as the addView index, so it starts
				// at 1 and resets for every group.
				int numero=0;
				LinearLayout padre = (LinearLayout) layout.findViewById(R.id.grupo_a);
				
				for(Iterator<CopaPartidosBean> iter = grupoA.iterator(); iter.hasNext();)
				{
					item = iter.next();
					numero++;
					fila = inflater.inflate(R.layout.cargar_copa_partidos_listado, container, false);
					
					campoJornada = (TextView)fila.findViewById(R.id.jornada);
					campoUsuario1 = (TextView)fila.findViewById(R.id.usuario1);
					campoUsuario2 = (TextView)fila.findViewById(R.id.usuario2);
					campoGuion2 = (TextView)fila.findViewById(R.id.guion2);
					campoPuntuacion1 = (TextView)fila.findViewById(R.id.puntuacion1);
					campoPuntuacion2 = (TextView)fila.findViewById(R.id.puntuacion2);
					campoGol1 = (TextView)fila.findViewById(R.id.goles1);
					campoGol2 = (TextView)fila.findViewById(R.id.goles2);
					
					// The round label joins the liga_j string resource, a space and the round
					// number from getCuando.
					campoJornada.setText(LansaDexUtils.obtenerTextoById(activity, "liga_j") + " " + item.getCuando());
					campoUsuario1.setText(item.getJugador1());
					campoUsuario2.setText(String.valueOf(item.getJugador2()));
					//Si la jornada es menor o igual que la actual
					if(item.getCuando()<=jornadaActual)
					{
						// Only matches whose round is at most the current one get scores. With the
						// current round at 3, a round-3 match shows both scores, while a round-4
						// match keeps the score fields as inflated.
						campoPuntuacion1.setText(String.valueOf(item.getPuntuacion1()));
						campoPuntuacion2.setText(String.valueOf(item.getPuntuacion2()));
					}
					// When both goal counts are 0, the separator is blanked and the goal fields
					// keep their inflated text; goals of 2 and 1 show as 2 - 1.
					if(item.getGoles1()==0 && item.getGoles2()==0)
				    {
						campoGuion2.setText("");
				    }
					else
					{
					  campoGol1.setText(String.valueOf(item.getGoles1()));
					  campoGol2.setText(String.valueOf(item.getGoles2()));
					  campoGuion2.setText("-");
					}
					
					// Row 1 goes at index 1, so the group container needs a child already at index
					// 0; later rows land at the end.
					padre.addView(fila, numero);
				}	
				
				// Groups B, C and D repeat the same row building, each with its own container and
				// a counter reset to 0.
				numero=0;
				padre = (LinearLayout) layout.findViewById(R.id.grupo_b);
				
				for(Iterator<CopaPartidosBean> iter = grupoB.iterator(); iter.hasNext();)
				{
					item = iter.next();
					numero++;
					fila = inflater.inflate(R.layout.cargar_copa_partidos_listado, container, false);
					
					campoJornada = (TextView)fila.findViewById(R.id.jornada);
					campoUsuario1 = (TextView)fila.findViewById(R.id.usuario1);
					campoUsuario2 = (TextView)fila.findViewById(R.id.usuario2);
					campoGuion2 = (TextView)fila.findViewById(R.id.guion2);
					campoPuntuacion1 = (TextView)fila.findViewById(R.id.puntuacion1);
					campoPuntuacion2 = (TextView)fila.findViewById(R.id.puntuacion2);
					campoGol1 = (TextView)fila.findViewById(R.id.goles1);
					campoGol2 = (TextView)fila.findViewById(R.id.goles2);
					
					campoJornada.setText(LansaDexUtils.obtenerTextoById(activity, "liga_j") + " " + item.getCuando());
					campoUsuario1.setText(item.getJugador1());
					campoUsuario2.setText(String.valueOf(item.getJugador2()));
					//Si la jornada es menor o igual que la actual
					if(item.getCuando()<=jornadaActual)
					{
						campoPuntuacion1.setText(String.valueOf(item.getPuntuacion1()));
						campoPuntuacion2.setText(String.valueOf(item.getPuntuacion2()));
					}
					
					if(item.getGoles1()==0 && item.getGoles2()==0)
				    {
						campoGuion2.setText("");
				    }
					else
					{
					  campoGol1.setText(String.valueOf(item.getGoles1()));
					  campoGol2.setText(String.valueOf(item.getGoles2()));
					  campoGuion2.setText("-");
					}
					
					padre.addView(fila, numero);
				}	
				
				numero=0;
				padre = (LinearLayout) layout.findViewById(R.id.grupo_c);
				
				for(Iterator<CopaPartidosBean> iter = grupoC.iterator(); iter.hasNext();)
				{
					item = iter.next();
					numero++;
					fila = inflater.inflate(R.layout.cargar_copa_partidos_listado, container, false);
					
					campoJornada = (TextView)fila.findViewById(R.id.jornada);
					campoUsuario1 = (TextView)fila.findViewById(R.id.usuario1);
					campoUsuario2 = (TextView)fila.findViewById(R.id.usuario2);
					campoGuion2 = (TextView)fila.findViewById(R.id.guion2);
					campoPuntuacion1 = (TextView)fila.findViewById(R.id.puntuacion1);
					campoPuntuacion2 = (TextView)fila.findViewById(R.id.puntuacion2);
					campoGol1 = (TextView)fila.findViewById(R.id.goles1);
					campoGol2 = (TextView)fila.findViewById(R.id.goles2);
					
					campoJornada.setText(LansaDexUtils.obtenerTextoById(activity, "liga_j") + " " + item.getCuando());
					campoUsuario1.setText(item.getJugador1());
					campoUsuario2.setText(String.valueOf(item.getJugador2()));
					//Si la jornada es menor o igual que la actual
					if(item.getCuando()<=jornadaActual)
					{
						campoPuntuacion1.setText(String.valueOf(item.getPuntuacion1()));
						campoPuntuacion2.setText(String.valueOf(item.getPuntuacion2()));
					}
					
					if(item.getGoles1()==0 && item.getGoles2()==0)
				    {
						campoGuion2.setText("");
				    }
					else
					{
					  campoGol1.setText(String.valueOf(item.getGoles1()));
					  campoGol2.setText(String.valueOf(item.getGoles2()));
					  campoGuion2.setText("-");
					}
					
					padre.addView(fila, numero);
				}		
				
				numero=0;
				padre = (LinearLayout) layout.findViewById(R.id.grupo_d);
				
				for(Iterator<CopaPartidosBean> iter = grupoD.iterator(); iter.hasNext();)
				{
					item = iter.next();
					numero++;
					fila = inflater.inflate(R.layout.cargar_copa_partidos_listado, container, false);
					
					campoJornada = (TextView)fila.findViewById(R.id.jornada);
					campoUsuario1 = (TextView)fila.findViewById(R.id.usuario1);
					campoUsuario2 = (TextView)fila.findViewById(R.id.usuario2);
					campoGuion2 = (TextView)fila.findViewById(R.id.guion2);
					campoPuntuacion1 = (TextView)fila.findViewById(R.id.puntuacion1);
					campoPuntuacion2 = (TextView)fila.findViewById(R.id.puntuacion2);
					campoGol1 = (TextView)fila.findViewById(R.id.goles1);
					campoGol2 = (TextView)fila.findViewById(R.id.goles2);
					
					campoJornada.setText(LansaDexUtils.obtenerTextoById(activity, "liga_j") + " " + item.getCuando());
					campoUsuario1.setText(item.getJugador1());
					campoUsuario2.setText(String.valueOf(item.getJugador2()));
					//Si la jornada es menor o igual que la actual
					if(item.getCuando()<=jornadaActual)
					{
						campoPuntuacion1.setText(String.valueOf(item.getPuntuacion1()));
						campoPuntuacion2.setText(String.valueOf(item.getPuntuacion2()));
					}
					
					if(item.getGoles1()==0 && item.getGoles2()==0)
				    {
						campoGuion2.setText("");
				    }
					else
					{
					  campoGol1.setText(String.valueOf(item.getGoles1()));
					  campoGol2.setText(String.valueOf(item.getGoles2()));
					  campoGuion2.setText("-");
					}
					
					// This is the last group; unlike the standings screen, no dialog has to be
					// closed after the rows are added.
					padre.addView(fila, numero);
				}
			}
			else
		  new Notificacion().execute(activity,R.string.problema_conexion,"0","5");
		}
	}
}
