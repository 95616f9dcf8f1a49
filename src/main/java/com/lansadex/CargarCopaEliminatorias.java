/*
 * Shows a cup's knockout bracket: eight quarter-final rows, four semi-final rows, one third-place
 * row and one final row. When the view is created with a session already set, an AsyncTask sends
 * the user's credentials and community id to the CopaWS/cargarCopaPartidosEliminatorias service on
 * a worker thread and stores the reply in the shared listado field. Back on the UI thread,
 * onPostExecute reads fourteen fixed keys from that map, inflates one row per match and inserts it
 * into one of four LinearLayouts of the inflated view. The inflater and container must be saved
 * before the task starts, because the callback reuses them for every row.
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
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Its two constructors decide where the session comes from: the one taking the activity fills
 * activity and sesion at once, while the empty one leaves both null, so onCreateView takes its
 * recovery branch instead of loading matches.
 */
public class CargarCopaEliminatorias extends Fragment {

	/**
	 * Root view inflated in onCreateView; onPostExecute looks up the four bracket layouts inside
	 * it, so it must be set before the task finishes.
	 */
	View vista;
	/**
	 * Kept from onCreateView so onPostExecute can inflate every match row against the same parent;
	 * set only on the branch that starts the task.
	 */
	LayoutInflater inflater;
	ViewGroup container;
	/**
	 * Matches keyed by bracket slot, written by doInBackground on the worker thread and read by
	 * onPostExecute on the UI thread; it stays null when the service call returns nothing or
	 * throws.
	 */
	HashMap<String, CopaPartidosBean> listado;
	
	/**
	 * Name handed to sesion.setClase when the fragment loads normally.
	 */
	public final String clase = "CargarCopaEliminatorias";
	
	MainActivity activity = null;
	Sesion sesion = null;
	
	/**
	 * The framework re-creates fragments through this public no-argument constructor, leaving
	 * activity and sesion null until onCreateView restores them.
	 */
	public CargarCopaEliminatorias() {
		
	}
	
	/**
	 * Needs a non-null activity, since its session is read right away and cached in sesion.
	 */
	public CargarCopaEliminatorias(MainActivity activity){
		this.activity = activity;
		this.sesion = activity.getSesion();
	}
	
	/**
	 * Returns the inflated layout at once; the match rows are added later by the task, so the
	 * bracket first appears with only the layout's own children.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		vista = inflater.inflate(R.layout.cargar_copa_eliminatorias, container, false);

		// A null session means the fragment was built without an activity, as after re-creation by
		// the framework; the session is then rebuilt from the Application object, which the cast
		// requires to be a Sesion, and sesionCaducada is called instead of loading any data.
		if(sesion==null){
			
			activity = (MainActivity) getActivity();
			activity.setSesion((Sesion) activity.getApplication());
			sesion = activity.getSesion();
			activity.sesionCaducada();

		}else{
			
			// Fijamos como clase
			sesion.setClase(clase);
			
			// Saved before the task starts, because onPostExecute inflates each of the fourteen
			// rows with them.
			this.inflater = inflater;
			this.container = container;
			
			// Crear tarea asincrona
			TareaAsincrona parar = new TareaAsincrona();
			// execute runs doInBackground off the UI thread and then onPostExecute on it, so the
			// returned view must not depend on the data.
			parar.execute();
		}
		
		return vista;
	}
	
	/**
	 * Inner class so it can read the fragment's sesion, activity, vista and listado fields; the
	 * Boolean result tells onPostExecute whether listado was filled.
	 */
	public class TareaAsincrona extends AsyncTask<Object, Void, Boolean>{


		@Override
		protected Boolean doInBackground(Object... parametros) {
			
			// Stays false unless the service returns a non-null map; any exception while building
			// the request or calling the service is caught with no action and also leaves false,
			// which leads onPostExecute to show the connection notice.
			boolean result = false;

			try{
				// Request body carries the user id, the login name, the password and the community
				// id, all taken from the session.
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("idUsuario", sesion.getIdUsuario());
				jsonObject.put("usuarioLogueado", sesion.getUsuario());
				jsonObject.put("contrasena", sesion.getContrasena());
				jsonObject.put("idComunidad", sesion.getIdComunidad());
				
				// The anonymous TypeToken subclass captures the full generic map type, which
				// erasure would otherwise drop, and llamarWS receives it to shape the reply into
				// CopaPartidosBean values.
				Type type = new TypeToken<HashMap<String, CopaPartidosBean>>(){}.getType();
				listado = (HashMap<String, CopaPartidosBean>) WSUtils.llamarWS("CopaWS/cargarCopaPartidosEliminatorias", type, jsonObject, activity.getApplicationContext());
				
				// Only the map reference is checked here; its contents are checked nowhere before
				// onPostExecute uses them.
				if(listado != null){
					result = true;
				}

			}catch(Exception e){
				
			}
			return result;
		}
		
		/**
		 * Runs on the UI thread after doInBackground; with true it fills the bracket, otherwise it
		 * only shows the connection notice and the layouts keep their inflated children.
		 */
		protected void onPostExecute(Boolean result){
			if(result){
				
				// Current round, converted to an int; each match's getCuando() is compared against
				// it to decide whether scores are shown.
				int jornadaActual = Integer.valueOf(sesion.getJornadaActual());
				
				// Keys name bracket slots: Q11 to Q42 for the quarter-finals, S11 to S22 for the
				// semi-finals, T for third place and F for the final. Methods are called on each
				// bean directly below, so the reply is expected to hold all fourteen keys.
				CopaPartidosBean Q11 = listado.get("Q11");
				CopaPartidosBean Q12 = listado.get("Q12");
				CopaPartidosBean Q21 = listado.get("Q21");
				CopaPartidosBean Q22 = listado.get("Q22");
				CopaPartidosBean Q31 = listado.get("Q31");
				CopaPartidosBean Q32 = listado.get("Q32");
				CopaPartidosBean Q41 = listado.get("Q41");
				CopaPartidosBean Q42 = listado.get("Q42");
				CopaPartidosBean S11 = listado.get("S11");
				CopaPartidosBean S12 = listado.get("S12");
				CopaPartidosBean S21 = listado.get("S21");
				CopaPartidosBean S22 = listado.get("S22");
				CopaPartidosBean T = listado.get("T");
				CopaPartidosBean F = listado.get("F");
				
				// Container for the eight quarter-final rows.
				LinearLayout cuartos = (LinearLayout) vista.findViewById(R.id.cuartos);
				// Inflated with container only for its layout params and not attached, since the
				// false flag leaves attaching to addView below; every match gets a fresh inflation
				// because one view can have only one parent.
				View fila = inflater.inflate(R.layout.cargar_copa_partidos_listado, container, false);
				TextView jornada = (TextView) fila.findViewById(R.id.jornada);
				TextView usuario1 = (TextView) fila.findViewById(R.id.usuario1);
				TextView usuario2 = (TextView) fila.findViewById(R.id.usuario2);
				TextView guion2 = (TextView) fila.findViewById(R.id.guion2);
				TextView puntuacion1 = (TextView) fila.findViewById(R.id.puntuacion1);
				TextView puntuacion2 = (TextView) fila.findViewById(R.id.puntuacion2);
				TextView goles1 = (TextView) fila.findViewById(R.id.goles1);
				TextView goles2 = (TextView) fila.findViewById(R.id.goles2);

				// Text is the string found under liga_j, a space, then the match's round number.
				jornada.setText(LansaDexUtils.obtenerTextoById(activity, "liga_j") + " " + Q11.getCuando());
				
				usuario1.setText(Q11.getJugador1());
				usuario2.setText(String.valueOf(Q11.getJugador2()));
				
				// Scores appear only once the match's round has been reached: with jornadaActual
				// 10, a match at round 10 shows both scores, while one at round 12 keeps the
				// layout's own text in those fields.
				if(!(Q11.getCuando() > jornadaActual)){
					puntuacion1.setText(String.valueOf(Q11.getPuntuacion1()));
					puntuacion2.setText(String.valueOf(Q11.getPuntuacion2()));
				}
				
				// A 0 and 0 goal count clears the dash and leaves both goal fields as inflated;
				// any other count, such as 2 and 1, fills them to read 2 - 1.
				if(Q11.getGoles1()==0 && Q11.getGoles2()==0){
					guion2.setText("");
				}else{
					goles1.setText(String.valueOf(Q11.getGoles1()));
					goles2.setText(String.valueOf(Q11.getGoles2()));
					guion2.setText("-");
				}
				
				// Index 1 keeps whatever the layout already holds at index 0 in first place;
				// ViewGroup rejects an index above its current child count, so the layout needs at
				// least one child and the rows must be added in this rising order.
				cuartos.addView(fila, 1);

				// Same filling as for Q11, repeated for every remaining slot; only the bean, the
				// target layout and the insertion index change.
				fila = inflater.inflate(R.layout.cargar_copa_partidos_listado, container, false);
				jornada = (TextView) fila.findViewById(R.id.jornada);
				usuario1 = (TextView) fila.findViewById(R.id.usuario1);
				usuario2 = (TextView) fila.findViewById(R.id.usuario2);
				guion2 = (TextView) fila.findViewById(R.id.guion2);
				puntuacion1 = (TextView) fila.findViewById(R.id.puntuacion1);
				puntuacion2 = (TextView) fila.findViewById(R.id.puntuacion2);
				goles1 = (TextView) fila.findViewById(R.id.goles1);
				goles2 = (TextView) fila.findViewById(R.id.goles2);

				jornada.setText(LansaDexUtils.obtenerTextoById(activity, "liga_j") + " " + Q12.getCuando());
				
				usuario1.setText(Q12.getJugador1());
				usuario2.setText(String.valueOf(Q12.getJugador2()));
				
				// Each block repeats the round and goal checks on its own bean, so a change to
				// either display rule has to be made in all fourteen copies.
				if(!(Q12.getCuando() > jornadaActual)){
					puntuacion1.setText(String.valueOf(Q12.getPuntuacion1()));
					puntuacion2.setText(String.valueOf(Q12.getPuntuacion2()));
				}
				
				if(Q12.getGoles1()==0 && Q12.getGoles2()==0){
					guion2.setText("");
				}else{
					goles1.setText(String.valueOf(Q12.getGoles1()));
					goles2.setText(String.valueOf(Q12.getGoles2()));
					guion2.setText("-");
				}
				
				// Second quarter-final row, placed right after Q11.
				cuartos.addView(fila, 2);

				fila = inflater.inflate(R.layout.cargar_copa_partidos_listado, container, false);
				jornada = (TextView) fila.findViewById(R.id.jornada);
				usuario1 = (TextView) fila.findViewById(R.id.usuario1);
				usuario2 = (TextView) fila.findViewById(R.id.usuario2);
				guion2 = (TextView) fila.findViewById(R.id.guion2);
				puntuacion1 = (TextView) fila.findViewById(R.id.puntuacion1);
				puntuacion2 = (TextView) fila.findViewById(R.id.puntuacion2);
				goles1 = (TextView) fila.findViewById(R.id.goles1);
				goles2 = (TextView) fila.findViewById(R.id.goles2);

				jornada.setText(LansaDexUtils.obtenerTextoById(activity, "liga_j") + " " + Q21.getCuando());
				
				usuario1.setText(Q21.getJugador1());
				usuario2.setText(String.valueOf(Q21.getJugador2()));
				
				if(!(Q21.getCuando() > jornadaActual)){
					puntuacion1.setText(String.valueOf(Q21.getPuntuacion1()));
					puntuacion2.setText(String.valueOf(Q21.getPuntuacion2()));
				}
				
				if(Q21.getGoles1()==0 && Q21.getGoles2()==0){
					guion2.setText("");
				}else{
					goles1.setText(String.valueOf(Q21.getGoles1()));
					goles2.setText(String.valueOf(Q21.getGoles2()));
					guion2.setText("-");
				}
				
				// Index 3 is valid only because Q11 and Q12 were inserted first.
				cuartos.addView(fila, 3);

				fila = inflater.inflate(R.layout.cargar_copa_partidos_listado, container, false);
				jornada = (TextView) fila.findViewById(R.id.jornada);
				usuario1 = (TextView) fila.findViewById(R.id.usuario1);
				usuario2 = (TextView) fila.findViewById(R.id.usuario2);
				guion2 = (TextView) fila.findViewById(R.id.guion2);
				puntuacion1 = (TextView) fila.findViewById(R.id.puntuacion1);
				puntuacion2 = (TextView) fila.findViewById(R.id.puntuacion2);
				goles1 = (TextView) fila.findViewById(R.id.goles1);
				goles2 = (TextView) fila.findViewById(R.id.goles2);

				jornada.setText(LansaDexUtils.obtenerTextoById(activity, "liga_j") + " " + Q22.getCuando());
				
				usuario1.setText(Q22.getJugador1());
				usuario2.setText(String.valueOf(Q22.getJugador2()));
				
				if(!(Q22.getCuando() > jornadaActual)){
					puntuacion1.setText(String.valueOf(Q22.getPuntuacion1()));
					puntuacion2.setText(String.valueOf(Q22.getPuntuacion2()));
				}
				
				if(Q22.getGoles1()==0 && Q22.getGoles2()==0){
					guion2.setText("");
				}else{
					goles1.setText(String.valueOf(Q22.getGoles1()));
					goles2.setText(String.valueOf(Q22.getGoles2()));
					guion2.setText("-");
				}
				
				// Fourth row in cuartos, after Q11, Q12 and Q21.
				cuartos.addView(fila, 4);


				fila = inflater.inflate(R.layout.cargar_copa_partidos_listado, container, false);
				jornada = (TextView) fila.findViewById(R.id.jornada);
				usuario1 = (TextView) fila.findViewById(R.id.usuario1);
				usuario2 = (TextView) fila.findViewById(R.id.usuario2);
				guion2 = (TextView) fila.findViewById(R.id.guion2);
				puntuacion1 = (TextView) fila.findViewById(R.id.puntuacion1);
				puntuacion2 = (TextView) fila.findViewById(R.id.puntuacion2);
				goles1 = (TextView) fila.findViewById(R.id.goles1);
				goles2 = (TextView) fila.findViewById(R.id.goles2);

				jornada.setText(LansaDexUtils.obtenerTextoById(activity, "liga_j") + " " + Q31.getCuando());
				
				usuario1.setText(Q31.getJugador1());
				usuario2.setText(String.valueOf(Q31.getJugador2()));
				
				if(!(Q31.getCuando() > jornadaActual)){
					puntuacion1.setText(String.valueOf(Q31.getPuntuacion1()));
					puntuacion2.setText(String.valueOf(Q31.getPuntuacion2()));
				}
				
				if(Q31.getGoles1()==0 && Q31.getGoles2()==0){
					guion2.setText("");
				}else{
					goles1.setText(String.valueOf(Q31.getGoles1()));
					goles2.setText(String.valueOf(Q31.getGoles2()));
					guion2.setText("-");
				}
				
				// Indexes keep rising by one, matching the child count grown by the previous
				// inserts.
				cuartos.addView(fila, 5);


				fila = inflater.inflate(R.layout.cargar_copa_partidos_listado, container, false);
				jornada = (TextView) fila.findViewById(R.id.jornada);
				usuario1 = (TextView) fila.findViewById(R.id.usuario1);
				usuario2 = (TextView) fila.findViewById(R.id.usuario2);
				guion2 = (TextView) fila.findViewById(R.id.guion2);
				puntuacion1 = (TextView) fila.findViewById(R.id.puntuacion1);
				puntuacion2 = (TextView) fila.findViewById(R.id.puntuacion2);
				goles1 = (TextView) fila.findViewById(R.id.goles1);
				goles2 = (TextView) fila.findViewById(R.id.goles2);

				jornada.setText(LansaDexUtils.obtenerTextoById(activity, "liga_j") + " " + Q32.getCuando());
				
				usuario1.setText(Q32.getJugador1());
				usuario2.setText(String.valueOf(Q32.getJugador2()));
				
				if(!(Q32.getCuando() > jornadaActual)){
					puntuacion1.setText(String.valueOf(Q32.getPuntuacion1()));
					puntuacion2.setText(String.valueOf(Q32.getPuntuacion2()));
				}
				
				if(Q32.getGoles1()==0 && Q32.getGoles2()==0){
					guion2.setText("");
				}else{
					goles1.setText(String.valueOf(Q32.getGoles1()));
					goles2.setText(String.valueOf(Q32.getGoles2()));
					guion2.setText("-");
				}
				
				// Sixth quarter-final row.
				cuartos.addView(fila, 6);


				fila = inflater.inflate(R.layout.cargar_copa_partidos_listado, container, false);
				jornada = (TextView) fila.findViewById(R.id.jornada);
				usuario1 = (TextView) fila.findViewById(R.id.usuario1);
				usuario2 = (TextView) fila.findViewById(R.id.usuario2);
				guion2 = (TextView) fila.findViewById(R.id.guion2);
				puntuacion1 = (TextView) fila.findViewById(R.id.puntuacion1);
				puntuacion2 = (TextView) fila.findViewById(R.id.puntuacion2);
				goles1 = (TextView) fila.findViewById(R.id.goles1);
				goles2 = (TextView) fila.findViewById(R.id.goles2);

				jornada.setText(LansaDexUtils.obtenerTextoById(activity, "liga_j") + " " + Q41.getCuando());
				
				usuario1.setText(Q41.getJugador1());
				usuario2.setText(String.valueOf(Q41.getJugador2()));
				
				if(!(Q41.getCuando() > jornadaActual)){
					puntuacion1.setText(String.valueOf(Q41.getPuntuacion1()));
					puntuacion2.setText(String.valueOf(Q41.getPuntuacion2()));
				}
				
				if(Q41.getGoles1()==0 && Q41.getGoles2()==0){
					guion2.setText("");
				}else{
					goles1.setText(String.valueOf(Q41.getGoles1()));
					goles2.setText(String.valueOf(Q41.getGoles2()));
					guion2.setText("-");
				}
				
				// Seventh quarter-final row.
				cuartos.addView(fila, 7);

				fila = inflater.inflate(R.layout.cargar_copa_partidos_listado, container, false);
				jornada = (TextView) fila.findViewById(R.id.jornada);
				usuario1 = (TextView) fila.findViewById(R.id.usuario1);
				usuario2 = (TextView) fila.findViewById(R.id.usuario2);
				guion2 = (TextView) fila.findViewById(R.id.guion2);
				puntuacion1 = (TextView) fila.findViewById(R.id.puntuacion1);
				puntuacion2 = (TextView) fila.findViewById(R.id.puntuacion2);
				goles1 = (TextView) fila.findViewById(R.id.goles1);
				goles2 = (TextView) fila.findViewById(R.id.goles2);

				jornada.setText(LansaDexUtils.obtenerTextoById(activity, "liga_j") + " " + Q42.getCuando());
				
				usuario1.setText(Q42.getJugador1());
				usuario2.setText(String.valueOf(Q42.getJugador2()));
				
				if(!(Q42.getCuando() > jornadaActual)){
					puntuacion1.setText(String.valueOf(Q42.getPuntuacion1()));
					puntuacion2.setText(String.valueOf(Q42.getPuntuacion2()));
				}
				
				if(Q42.getGoles1()==0 && Q42.getGoles2()==0){
					guion2.setText("");
				}else{
					goles1.setText(String.valueOf(Q42.getGoles1()));
					goles2.setText(String.valueOf(Q42.getGoles2()));
					guion2.setText("-");
				}
				
				// Last quarter-final row; cuartos now holds its first child followed by the eight
				// matches in key order.
				cuartos.addView(fila, 8);
				
				// Semi-final rows S11, S12, S21 and S22 go here at indexes 1 through 4, again
				// after the layout's first child.
				LinearLayout semifinales = (LinearLayout) vista.findViewById(R.id.semifinales);
				
				fila = inflater.inflate(R.layout.cargar_copa_partidos_listado, container, false);
				jornada = (TextView) fila.findViewById(R.id.jornada);
				usuario1 = (TextView) fila.findViewById(R.id.usuario1);
				usuario2 = (TextView) fila.findViewById(R.id.usuario2);
				guion2 = (TextView) fila.findViewById(R.id.guion2);
				puntuacion1 = (TextView) fila.findViewById(R.id.puntuacion1);
				puntuacion2 = (TextView) fila.findViewById(R.id.puntuacion2);
				goles1 = (TextView) fila.findViewById(R.id.goles1);
				goles2 = (TextView) fila.findViewById(R.id.goles2);

				jornada.setText(LansaDexUtils.obtenerTextoById(activity, "liga_j") + " " + S11.getCuando());
				
				usuario1.setText(S11.getJugador1());
				usuario2.setText(String.valueOf(S11.getJugador2()));
				
				// Same round rule as the quarter-finals: a semi-final whose round is later than
				// jornadaActual shows no scores yet.
				if(!(S11.getCuando() > jornadaActual)){
					puntuacion1.setText(String.valueOf(S11.getPuntuacion1()));
					puntuacion2.setText(String.valueOf(S11.getPuntuacion2()));
				}
				
				if(S11.getGoles1()==0 && S11.getGoles2()==0){
					guion2.setText("");
				}else{
					goles1.setText(String.valueOf(S11.getGoles1()));
					goles2.setText(String.valueOf(S11.getGoles2()));
					guion2.setText("-");
				}
				
				// First semi-final row; the index sequence restarts at 1 because this is a
				// different layout.
				semifinales.addView(fila, 1);
				
				
				fila = inflater.inflate(R.layout.cargar_copa_partidos_listado, container, false);
				jornada = (TextView) fila.findViewById(R.id.jornada);
				usuario1 = (TextView) fila.findViewById(R.id.usuario1);
				usuario2 = (TextView) fila.findViewById(R.id.usuario2);
				guion2 = (TextView) fila.findViewById(R.id.guion2);
				puntuacion1 = (TextView) fila.findViewById(R.id.puntuacion1);
				puntuacion2 = (TextView) fila.findViewById(R.id.puntuacion2);
				goles1 = (TextView) fila.findViewById(R.id.goles1);
				goles2 = (TextView) fila.findViewById(R.id.goles2);

				jornada.setText(LansaDexUtils.obtenerTextoById(activity, "liga_j") + " " + S12.getCuando());
				
				usuario1.setText(S12.getJugador1());
				usuario2.setText(String.valueOf(S12.getJugador2()));
				
				if(!(S12.getCuando() > jornadaActual)){
					puntuacion1.setText(String.valueOf(S12.getPuntuacion1()));
					puntuacion2.setText(String.valueOf(S12.getPuntuacion2()));
				}
				
				if(S12.getGoles1()==0 && S12.getGoles2()==0){
					guion2.setText("");
				}else{
					goles1.setText(String.valueOf(S12.getGoles1()));
					goles2.setText(String.valueOf(S12.getGoles2()));
					guion2.setText("-");
				}
				
				// Second semi-final row.
				semifinales.addView(fila, 2);
				
				
				fila = inflater.inflate(R.layout.cargar_copa_partidos_listado, container, false);
				jornada = (TextView) fila.findViewById(R.id.jornada);
				usuario1 = (TextView) fila.findViewById(R.id.usuario1);
				usuario2 = (TextView) fila.findViewById(R.id.usuario2);
				guion2 = (TextView) fila.findViewById(R.id.guion2);
				puntuacion1 = (TextView) fila.findViewById(R.id.puntuacion1);
				puntuacion2 = (TextView) fila.findViewById(R.id.puntuacion2);
				goles1 = (TextView) fila.findViewById(R.id.goles1);
				goles2 = (TextView) fila.findViewById(R.id.goles2);

				jornada.setText(LansaDexUtils.obtenerTextoById(activity, "liga_j") + " " + S21.getCuando());
				
				usuario1.setText(S21.getJugador1());
				usuario2.setText(String.valueOf(S21.getJugador2()));
				
				if(!(S21.getCuando() > jornadaActual)){
					puntuacion1.setText(String.valueOf(S21.getPuntuacion1()));
					puntuacion2.setText(String.valueOf(S21.getPuntuacion2()));
				}
				
				if(S21.getGoles1()==0 && S21.getGoles2()==0){
					guion2.setText("");
				}else{
					goles1.setText(String.valueOf(S21.getGoles1()));
					goles2.setText(String.valueOf(S21.getGoles2()));
					guion2.setText("-");
				}
				
				// Third semi-final row, valid only after the two before it.
				semifinales.addView(fila, 3);
				
				
				fila = inflater.inflate(R.layout.cargar_copa_partidos_listado, container, false);
				jornada = (TextView) fila.findViewById(R.id.jornada);
				usuario1 = (TextView) fila.findViewById(R.id.usuario1);
				usuario2 = (TextView) fila.findViewById(R.id.usuario2);
				guion2 = (TextView) fila.findViewById(R.id.guion2);
				puntuacion1 = (TextView) fila.findViewById(R.id.puntuacion1);
				puntuacion2 = (TextView) fila.findViewById(R.id.puntuacion2);
				goles1 = (TextView) fila.findViewById(R.id.goles1);
				goles2 = (TextView) fila.findViewById(R.id.goles2);

				jornada.setText(LansaDexUtils.obtenerTextoById(activity, "liga_j") + " " + S22.getCuando());
				
				usuario1.setText(S22.getJugador1());
				usuario2.setText(String.valueOf(S22.getJugador2()));
				
				if(!(S22.getCuando() > jornadaActual)){
					puntuacion1.setText(String.valueOf(S22.getPuntuacion1()));
					puntuacion2.setText(String.valueOf(S22.getPuntuacion2()));
				}
				
				if(S22.getGoles1()==0 && S22.getGoles2()==0){
					guion2.setText("");
				}else{
					goles1.setText(String.valueOf(S22.getGoles1()));
					goles2.setText(String.valueOf(S22.getGoles2()));
					guion2.setText("-");
				}
				
				// Last semi-final row.
				semifinales.addView(fila, 4);
				
				
				// The third-place match T gets a single row in this layout.
				LinearLayout tercerYCuarto = (LinearLayout) vista.findViewById(R.id.tercer_y_cuarto);
				
				fila = inflater.inflate(R.layout.cargar_copa_partidos_listado, container, false);
				jornada = (TextView) fila.findViewById(R.id.jornada);
				usuario1 = (TextView) fila.findViewById(R.id.usuario1);
				usuario2 = (TextView) fila.findViewById(R.id.usuario2);
				guion2 = (TextView) fila.findViewById(R.id.guion2);
				puntuacion1 = (TextView) fila.findViewById(R.id.puntuacion1);
				puntuacion2 = (TextView) fila.findViewById(R.id.puntuacion2);
				goles1 = (TextView) fila.findViewById(R.id.goles1);
				goles2 = (TextView) fila.findViewById(R.id.goles2);

				jornada.setText(LansaDexUtils.obtenerTextoById(activity, "liga_j") + " " + T.getCuando());
				
				usuario1.setText(T.getJugador1());
				usuario2.setText(String.valueOf(T.getJugador2()));

				// A third-place match scheduled after the current round shows its players and
				// round but no scores.
				if(!(T.getCuando() > jornadaActual)){
					puntuacion1.setText(String.valueOf(T.getPuntuacion1()));
					puntuacion2.setText(String.valueOf(T.getPuntuacion2()));
				}
				
				if(T.getGoles1()==0 && T.getGoles2()==0){
					guion2.setText("");
				}else{
					goles1.setText(String.valueOf(T.getGoles1()));
					goles2.setText(String.valueOf(T.getGoles2()));
					guion2.setText("-");
				}
				
				// Index 1 again, so the layout must already hold one child.
				tercerYCuarto.addView(fila, 1);
				
				
				// The final F likewise gets a single row at index 1.
				LinearLayout finalisima = (LinearLayout) vista.findViewById(R.id.finalisima);
				
				fila = inflater.inflate(R.layout.cargar_copa_partidos_listado, container, false);
				jornada = (TextView) fila.findViewById(R.id.jornada);
				usuario1 = (TextView) fila.findViewById(R.id.usuario1);
				usuario2 = (TextView) fila.findViewById(R.id.usuario2);
				guion2 = (TextView) fila.findViewById(R.id.guion2);
				puntuacion1 = (TextView) fila.findViewById(R.id.puntuacion1);
				puntuacion2 = (TextView) fila.findViewById(R.id.puntuacion2);
				goles1 = (TextView) fila.findViewById(R.id.goles1);
				goles2 = (TextView) fila.findViewById(R.id.goles2);
				
				jornada.setText(LansaDexUtils.obtenerTextoById(activity, "liga_j") + " " + F.getCuando());
				
				usuario1.setText(F.getJugador1());
				usuario2.setText(String.valueOf(F.getJugador2()));

				if(!(F.getCuando() > jornadaActual)){
					puntuacion1.setText(String.valueOf(F.getPuntuacion1()));
					puntuacion2.setText(String.valueOf(F.getPuntuacion2()));
				}
				
				// As for every other slot, 0 and 0 goals hide the dash rather than showing 0 - 0.
				if(F.getGoles1()==0 && F.getGoles2()==0){
					guion2.setText("");
				}else{
					goles1.setText(String.valueOf(F.getGoles1()));
					goles2.setText(String.valueOf(F.getGoles2()));
					guion2.setText("-");
				}
				
				// Last insertion; no other UI update follows, so the bracket is complete once this
				// returns.
				finalisima.addView(fila, 1);

			}else{
				// Reached when result is false, whether the call threw or returned null; the
				// message comes from the problema_conexion string resource.
				Notificacion tostada = new Notificacion();
				tostada.execute(activity, R.string.problema_conexion, "0", "5");
			}
		}
	}
}
