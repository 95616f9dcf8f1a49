/*
 * Main screen after login. It builds a left drawer with the section list, a right drawer, four
 * sliding layers stacked at the top of the screen, action-bar buttons and an ad banner, and most
 * of these navigate by calling LansaDexUtils.cargarSeccion with a numeric section id. onCreate
 * must run first: it reads the shared Sesion from the Application, installs a crash handler,
 * starts the consent check and then creates the views and layers that every later callback uses.
 * Opening one panel usually closes the others. Back presses close layers first, then rewind the
 * session's per-section data stacks and the fragment back stack, and every exit path ends by
 * starting IndexActivity.
 */
package com.lansadex;

import android.app.ActionBar;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.legacy.app.ActionBarDrawerToggle;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.lansadex.adapters.AdaptadorComunidadesSpinner;
import com.lansadex.beans.UsuarioComunidadBean;
import com.lansadex.dialogs.Confirm;
import com.lansadex.utils.BannersUtils;
import com.lansadex.utils.ContextWrapperLansaDex;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.WSUtils;
import com.lansadex.utils.sliding.SlidingLayer;
import com.lansadex.ws.CargarComunidadWS;
import com.lansadex.ws.ExceptionWS;
import com.smartadserver.android.library.ui.SASBannerView;
import com.smartadserver.android.library.util.SASConfiguration;

import java.util.ArrayList;

import org.json.JSONObject;

/**** 
 * Clase que controla el esqueleto del MainActivity.
 */
public class MainActivity extends FragmentActivity{
	
	// Identificador del sitio en Smart AdServer
	private static final int SAS_SITE_ID = 0;
	
	/**
	 * Class name written to the log when onCreate finishes; FinalizarSesionTask declares its own
	 * value.
	 */
	public final String clase = "MainActivity";
	public Sesion sesion;
	/**
	 * Reference to this same activity, assigned in onCreate. The listeners and inner classes use
	 * it, so it is null until onCreate reaches that assignment.
	 */
	public MainActivity activity;
	public DrawerLayout drawerLayout;    
    public ActionBarDrawerToggle manejadorMenu;     
    public ActionBar actionBar; 
    public Menu menu;
    public View cabeceraMenuDer;
    // Menú izquierdo
    public String[] titulosMenu;
    public ListView menuIzquierdo;
    // Menú derecho
    public ListView menuDerecho = null;
    // Slider overflow
    public SlidingLayer menuOverflow;
    // Slider overflow jugador
    public SlidingLayer menuOverflowJugador;
    // Slider overflow usuario
    public SlidingLayer menuOverflowUsuario;
    
	/**
	 * Communities taken from the session while building the overflow layer. The spinner entries
	 * follow this list's order, so a spinner position is used directly as an index into it.
	 */
	public ArrayList<UsuarioComunidadBean> listadoComunidades;
	
	public SlidingLayer notificaciones;
	
	// Publicidad banner
	private SASBannerView mBannerView;
	private RelativeLayout publicidadLayout;
	private WebView adsHTML;
	private LinearLayout bannerTokens;
	private InterstitialAd interstitial;
	
	Handler handlerForJavascriptInterface;
	
	private ConsentForm consentForm;
	private ConsentInformation consentInformation;
	
	/**
	 * The handler that was installed before this activity replaced it. It is kept so onDestroy can
	 * put it back.
	 */
	private Thread.UncaughtExceptionHandler manejadorAnterior;
	private Thread.UncaughtExceptionHandler manejadorExcepciones;
		
    public MainActivity(){      
        
    }
    
	@Override
	public void onStart(){
		super.onStart();
	}
	
	@Override
	public void onStop(){
		super.onStop();
	}
	
	@Override
	protected void onDestroy(){
		// The previous handler is restored only while ours is still the default, so a handler
		// installed later by other code is not overwritten.
		if(Thread.getDefaultUncaughtExceptionHandler() == manejadorExcepciones){
			Thread.setDefaultUncaughtExceptionHandler(manejadorAnterior);
		}
		super.onDestroy();
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {        
        super.onCreate(savedInstanceState);  
        
        setContentView(R.layout.main_activity);     

		// Consent is checked on every creation. A form is loaded only when the update succeeds and
		// reports that a form is available, and a failure leaves the screen working with no
		// consent UI.
		ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
		consentInformation = UserMessagingPlatform.getConsentInformation(this);
		consentInformation.requestConsentInfoUpdate(
				this,
				params,
				new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
					@Override
					public void onConsentInfoUpdateSuccess() {
						// The consent information state was updated.
						// You are now ready to check if a form is available.
						if (consentInformation.isConsentFormAvailable()) {
							loadFormConsentRequest();
						}
					}
				},
				new ConsentInformation.OnConsentInfoUpdateFailureListener() {
					@Override
					public void onConsentInfoUpdateFailure(FormError formError) {
					}
				});

		// The ad library is configured here, before the banner views are looked up further down in
		// onCreate.
		SASConfiguration sasConfiguration = SASConfiguration.getSharedInstance();
        sasConfiguration.configure(this, SAS_SITE_ID);

		// Capturar cualquier excepción de la app y enviarla a un WS para tener constancia
        manejadorAnterior = Thread.getDefaultUncaughtExceptionHandler();
        // Handles any uncaught exception in the process. It reports the error, starts
        // IndexActivity and kills the current process, so the failed state never resumes.
        manejadorExcepciones = new Thread.UncaughtExceptionHandler() {
           @Override
           public void uncaughtException(Thread hilo, final Throwable excepcion) {
               // Se espera al informe, que se perdería al terminar el proceso
               try {
                   // get() blocks until the report task finishes, because killing the process
                   // right after would otherwise drop the request. Any error while reporting is
                   // ignored so that the restart still happens.
                   new ExceptionWS(
                           activity,
                           sesion.getIdComunidad(),
                           sesion.getNombreComunidad(),
                           sesion.getClase(),
                          hilo,
                          excepcion).execute().get();
               } catch (Exception e) {
               }
               
               // Reiniciar la app, que avisa del error como al reiniciar desde IndexActivity
    			Intent myIntent = new Intent(MainActivity.this, IndexActivity.class);
    			// IndexActivity receives the extra "problema_inesperado" = "1", the same flag used
    			// when it is started after a restart caused by an error.
    			myIntent.putExtra("problema_inesperado", "1");
    			startActivity(myIntent);
    			// Killing our own pid ends the process, so nothing after this line runs in it.
    			android.os.Process.killProcess(android.os.Process.myPid());
           }
		};
        Thread.setDefaultUncaughtExceptionHandler(manejadorExcepciones);
        
        // Obtención de variables de sesión
        activity = this;
        // The Application object doubles as the session store shared by every screen. getSesion
        // falls back to the same lookup if the field is ever null.
        sesion = (Sesion)getApplication();        

		// Cargar publicidad banner
		publicidadLayout = (RelativeLayout)activity.findViewById(R.id.publicidad);
		mBannerView = (SASBannerView)publicidadLayout.findViewById(R.id.bannerAdgage);
		adsHTML = (WebView)publicidadLayout.findViewById(R.id.adsHTML);
		// The ad views are stored in the session so that code outside this activity, such as
		// BannersUtils, can reach them.
		sesion.setPublicidadLayout(publicidadLayout);
		sesion.setmBannerView(mBannerView);
		sesion.setAdsHTML(adsHTML);

		BannersUtils.cargarInterstitial(activity);
        
        // Cargamos los valores del array del menú izquierdo
        titulosMenu = getResources().getStringArray( R.array.titulos_menu );
                                   
        // Obtener objetos del layout de pantalla
        drawerLayout = (DrawerLayout)findViewById(R.id.menu_principal); // Menú principal
        menuIzquierdo = (ListView) findViewById(R.id.menu_izquierdo); // Menú izquierdo
        menuDerecho = (ListView) findViewById(R.id.menu_derecho); // Menú derecho
                      
        // Crear la cabecera del menú derecho
        cabeceraMenuDer = activity.getLayoutInflater().inflate(R.layout.menu_derecho_cabecera, menuDerecho, false);
        // The header takes list position 0. Adding it before setAdapter keeps it in the list, and
        // the left menu's click listener subtracts one because of the same offset.
        menuDerecho.addHeaderView(cabeceraMenuDer); 
                       
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
      
        // Crear la cabecera del menú izquierdo
        View cabeceraMenuIzq = activity.getLayoutInflater().inflate(R.layout.menu_izquierdo_cabecera, menuIzquierdo, false);
        menuIzquierdo.addHeaderView(cabeceraMenuIzq);
        
        // Rellenar el adaptador
        menuIzquierdo.setAdapter(new ArrayAdapter(this, R.layout.menu_izquierdo, titulosMenu));
                         
        // Asignamos un listener al pulsar una opción del menú lateral
        menuIzquierdo.setOnItemClickListener(new SelectorOpcionMenuIzq());
        
        // Establecer nombre de la comunidad
        TextView nombreComunidad = (TextView)menuIzquierdo.findViewById(R.id.nombre);
        // The name view sits in the left header just added, which is why the lookup goes through
        // menuIzquierdo.
        nombreComunidad.setText(sesion.getNombreComunidad());
        
        // Opciones de la actionBar
        actionBar = super.getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true); // Mostrar botón Up
        actionBar.setHomeButtonEnabled(true);     
        actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.degradado_menu));
        actionBar.setIcon(R.drawable.logo);   
        actionBar.setTitle("");
     
        // Creación manejador apertura y cierre del menú lateral (hereda de DrawerListener)
        manejadorMenu = new ActionBarDrawerToggle(
                this, 
                drawerLayout,
                R.drawable.ic_drawer,
                R.string.abrir_menu,
                R.string.cerrar_menu
                )
        {       
     
            /** Se ejecuta cuando el menú está abierto */
            public void onDrawerOpened(View drawerView)
            {   
            	// Opening either drawer closes the opposite drawer and all four sliding layers, so
            	// only the drawer just opened stays visible. The overflow layer is closed both
            	// here and again below.
            	menuOverflow.closeLayer(true);
            	
            	if(drawerView == menuIzquierdo){
            		drawerLayout.closeDrawer(menuDerecho);
            	}
            	
            	if(drawerView == menuDerecho){
                	drawerLayout.closeDrawer(menuIzquierdo);
                }
            	
            	// Me aseguro de que el menú desplegable en capas esté cerrado
            	menuOverflow.closeLayer(true);
            	// Me aseguro de que el menú desplegable de la barra de abajo esté cerrado
            	menuOverflowJugador.closeLayer(true);
            	// Me aseguro de que el menú desplegable del usuario esté cerrado
            	menuOverflowUsuario.closeLayer(true);
            	// Me aseguro de que el menú desplegable de las notificaciones esté cerrado
            	notificaciones.closeLayer(true);
            }
                 
            /** Se ejecuta cuando el menú está cerrado */
            public void onDrawerClosed(View v)
            {
            }       
        };
        
        // Asignar el listener al drawerLayout
        drawerLayout.setDrawerListener(manejadorMenu);
        
        // The layers are created after the drawer toggle, but before the drawer callbacks or
        // action-bar buttons can run, because both use them without null checks.
        inicializarOverflow();
        inicializarOverflowJugador();
        inicializarNotificaciones();
        inicializarOverflowUsuario();
        
        // The session's section loads only on a fresh start. A recreated activity already gets its
        // fragments back from the saved state.
        if(savedInstanceState == null){
        	// Cargar la sección indicada en la sesión
        	LansaDexUtils.cargarSeccion(this, sesion.getSeccionCargar());        	
        }

		LansaDexUtils.log( "FIN: " + clase );
    }

	/**
	 * Loads the consent form and shows it only while the status is REQUIRED. When the user closes
	 * the form, the method calls itself again, which reloads the form and checks the status once
	 * more, so the form stops appearing after the status leaves REQUIRED.
	 */
	public void loadFormConsentRequest() {
		UserMessagingPlatform.loadConsentForm(
				this,
				new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
					@Override
					public void onConsentFormLoadSuccess(ConsentForm con) {
						consentForm = con;
						// The loaded form is kept in consentForm even when it is not shown.
						if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
							con.show(
									activity,
									new ConsentForm.OnConsentFormDismissedListener() {
										@Override
										public void onConsentFormDismissed(FormError formError) {
											// Handle dismissal by reloading form.
											loadFormConsentRequest();
										}
									}
							);
						}
					}
				},
				new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
					@Override
					public void onConsentFormLoadFailure(FormError formError) {
					}
				}
		);
	}

    public ListView getMenuDerecho() {
		return menuDerecho;
	}

	public void setMenuDerecho(ListView menuDerecho) {
		this.menuDerecho = menuDerecho;
	}

	public DrawerLayout getDrawerLayout() {
		return drawerLayout;
	}

	public void setDrawerLayout(DrawerLayout drawerLayout) {
		this.drawerLayout = drawerLayout;
	}

	public ListView getMenuIzquierdo() {
		return menuIzquierdo;
	}

	public void setMenuIzquierdo(ListView menuIzquierdo) {
		this.menuIzquierdo = menuIzquierdo;
	}

	public Sesion getSesion() {
    	// Lazy fallback: if the field was cleared, it is taken again from the Application through
    	// the stored activity reference.
    	if(sesion == null){
    		sesion = (Sesion)activity.getApplication(); 
    	}
		return sesion;
	}

	public void setSesion(Sesion sesion) {
		this.sesion = sesion;
	}

	public Menu getMenu() {
		return menu;
	}

	public void setMenu(Menu menu) {
		this.menu = menu;
	}
	
	/**
	 * Overrides the framework getter to return the bar cached in onCreate. Before onCreate it
	 * returns null.
	 */
	public ActionBar getActionBar(){
		return actionBar;
	}

	public void setActionBar(ActionBar actionBar) {
		this.actionBar = actionBar;
	}

	public SlidingLayer getMenuOverflow() {
		return menuOverflow;
	}

	public void setMenuOverflow(SlidingLayer menuOverflow) {
		this.menuOverflow = menuOverflow;
	}

	public SlidingLayer getMenuOverflowJugador() {
		return menuOverflowJugador;
	}

	public void setMenuOverflowJugador(SlidingLayer menuOverflowJugador) {
		this.menuOverflowJugador = menuOverflowJugador;
	}

	public SlidingLayer getNotificaciones() {
		return notificaciones;
	}

	public void setNotificaciones(SlidingLayer notificaciones) {
		this.notificaciones = notificaciones;
	}

	public SlidingLayer getMenuOverflowUsuario() {
		return menuOverflowUsuario;
	}

	public void setMenuOverflowUsuario(SlidingLayer menuOverflowUsuario) {
		this.menuOverflowUsuario = menuOverflowUsuario;
	}

	/** Para crear el ActionBar */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {       
        // Read the menu ActionBar from the menu.xml file
        getMenuInflater().inflate(R.menu.menu, menu);
       
        // Kept so other code can reach the action-bar items after they are inflated.
        this.menu = menu;
       
        // Capturar el boton cargar retos del ActionBar manualmente para poder registrar el evento onClick
        ImageView botonCargarRetos = (ImageView)((RelativeLayout) menu.findItem(R.id.menu_retos).getActionView()).findViewById(R.id.boton_cargar_retos);
        // Each action item uses a custom RelativeLayout action view, so taps go to the inner
        // ImageView listeners and not to onOptionsItemSelected. Each button loads a fixed section
        // id, here 8.
        botonCargarRetos.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LansaDexUtils.cargarSeccion(activity, 8);		
			}
		});  
        
        // Capturar el boton cargar liga del ActionBar manualmente para poder registrar el evento onClick
        ImageView botonCargarLiga = (ImageView)((RelativeLayout) menu.findItem(R.id.menu_liga).getActionView()).findViewById(R.id.boton_cargar_liga);
        
        // Establecer la imagen correspondiente al icono de la liga.
		Drawable drawable = LansaDexUtils.obtenerDrawableById(activity, "icono_"+sesion.getLiga().toLowerCase());
		// The icon is looked up by name from the session's league, lowercased, so league "ES"
		// resolves to the drawable "icono_es".
		botonCargarLiga.setImageDrawable(drawable);
        
        botonCargarLiga.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LansaDexUtils.cargarSeccion(activity, 10);	
			}
		});        
                
        // Capturar el boton cargar mensajes del ActionBar manualmente para poder registrar el evento onClick
        ImageView botonCargarMensajes = (ImageView)((RelativeLayout) menu.findItem(R.id.menu_mensajes).getActionView()).findViewById(R.id.boton_cargar_mensajes);
        botonCargarMensajes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LansaDexUtils.cargarSeccion(activity, 37);
			}
		});
                
        // Capturar el boton cargar ofertas del ActionBar manualmente para poder registrar el evento onClick
        ImageView botonCargarOfertas = (ImageView)((RelativeLayout) menu.findItem(R.id.menu_ofertas).getActionView()).findViewById(R.id.boton_cargar_ofertas);
        botonCargarOfertas.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LansaDexUtils.cargarSeccion(activity, 5);
			}
		});
        
        // Capturar el boton cargar trueques del ActionBar manualmente para poder registrar el evento onClick
        ImageView botonCargarTrueques = (ImageView)((RelativeLayout) menu.findItem(R.id.menu_trueques).getActionView()).findViewById(R.id.boton_cargar_trueques);
        botonCargarTrueques.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LansaDexUtils.cargarSeccion(activity, 6);				
			}
		});
        
        // Capturar el boton cargar overflow del ActionBar manualmente para poder registrar el evento onClick
        ImageView botonOverflow = (ImageView)((RelativeLayout) menu.findItem(R.id.menu_overflow).getActionView()).findViewById(R.id.boton_overflow);
        botonOverflow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Toggles the general overflow layer. If it is open, everything is closed.
				// Otherwise both drawers and the other three layers are closed first and the
				// overflow layer opens last.
				if(menuOverflow.isOpened()){					
					// Me aseguro de que el menú desplegable del popup esté cerrado
	            	menuOverflow.closeLayer(true);
	            	// Me aseguro de que el menú derecho desplegable no está abierto
					drawerLayout.closeDrawer(menuDerecho);
					// Me aseguro de que el menú izquierdo desplegable no está abierto
					drawerLayout.closeDrawer(menuIzquierdo);
					// Me aseguro de que el menú desplegable de la barra de abajo esté cerrado
	            	menuOverflowJugador.closeLayer(true);
	            	// Me aseguro de que el menú desplegable del usuario esté cerrado
	            	menuOverflowUsuario.closeLayer(true);
	            	// Me aseguro de que el menú desplegable de las notificaciones esté cerrado
	            	notificaciones.closeLayer(true);
				} else{
					drawerLayout.closeDrawer(activity.menuIzquierdo);	
					drawerLayout.closeDrawer(activity.menuDerecho);
					// Me aseguro de que el menú desplegable de la barra de abajo esté cerrado
	            	menuOverflowJugador.closeLayer(true);
	            	// Me aseguro de que el menú desplegable del usuario esté cerrado
	            	menuOverflowUsuario.closeLayer(true);
	            	// Me aseguro de que el menú desplegable de las notificaciones esté cerrado
	            	notificaciones.closeLayer(true);
					// Opening last means the closes above cannot hide the layer that was just
					// opened.
					menuOverflow.openLayer(true);
					
				}
			}
		});
        
        // Capturar el boton cargar menu_derecho del ActionBar manualmente para poder registrar el evento onClick
        ImageView botonMenuDerecho = (ImageView)((RelativeLayout) menu.findItem(R.id.menu_menu_derecho).getActionView()).findViewById(R.id.boton_menu_derecho);
        botonMenuDerecho.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Toggles the right drawer. Either way the left drawer and the player, user and
				// overflow layers are closed. The notifications layer is not touched by this
				// button.
				if(drawerLayout.isDrawerOpen(menuDerecho)){ 
					drawerLayout.closeDrawer(menuDerecho);
					drawerLayout.closeDrawer(menuIzquierdo);
					// Me aseguro de que el menú desplegable de la barra de abajo esté cerrado
	            	menuOverflowJugador.closeLayer(true);
	            	// Me aseguro de que el menú desplegable del usuario esté cerrado
	            	menuOverflowUsuario.closeLayer(true);
					// Me aseguro de que el menú desplegable del popup esté cerrado
	            	menuOverflow.closeLayer(true);
				} else{
					drawerLayout.openDrawer(menuDerecho);
					drawerLayout.closeDrawer(menuIzquierdo);
					// Me aseguro de que el menú desplegable de la barra de abajo esté cerrado
	            	menuOverflowJugador.closeLayer(true);
	            	// Me aseguro de que el menú desplegable del usuario esté cerrado
	            	menuOverflowUsuario.closeLayer(true);
					// Me aseguro de que el menú desplegable del popup esté cerrado
	            	menuOverflow.closeLayer(true);
				}
			}
		});

        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle handles the home/up button, opening or closing the left drawer. Other
        // items fall through to the default handling.
        if (manejadorMenu.onOptionsItemSelected(item)) {    
            return true;
        }
        
        return super.onOptionsItemSelected(item);
    }
    
    /**
     * Se invoca una vez onCreate ha finalizado
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate has restored any open drawer, so the toggle icon matches the
        // drawer's actual state.
        manejadorMenu.syncState(); // Sincronizar estado y apertura del menú lateral
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        manejadorMenu.onConfigurationChanged(newConfig);
    }    
    
    @Override
	public void onBackPressed() {
    	// The back key closes, in this order, the notifications layer, then the player layer, then
    	// the user layer, one per press. Only when none of them is open does it navigate back.
    	if(this.notificaciones.isOpened()){
    		this.notificaciones.close();
    	}
    	else if(menuOverflowJugador.isOpened()){
			menuOverflowJugador.closeLayer(true);
    	}
		else if(menuOverflowUsuario.isOpened()){
			menuOverflowUsuario.closeLayer(true);
		}
		else{
			if(notificaciones != null){
				notificaciones.close();
			}

			// The framework's own back handling runs first. The back-stack count is read after it.
			super.onBackPressed();

	        FragmentManager mFragmentManager = getSupportFragmentManager();
	        int mActualFragement = mFragmentManager.getBackStackEntryCount();

	        // With back-stack entries left, the data stack of the current section (40, 39, 41, 17,
	        // 19 or 20) is popped if it is not empty. Then the section named by the top entry is
	        // loaded: with 3 entries, the entry at index 2 is read, and if its name is "40"
	        // section 40 is loaded. A name that is not a number makes parseInt throw.
	        if(mActualFragement > 0){
				// Actualizamos la posición de los Stacks de datos en la sesión
	        	if(sesion.getSeccion() == 40 && !sesion.getPilaJugadores().isEmpty()){
					sesion.getPilaJugadores().pop();
				}
				else if(sesion.getSeccion() == 39 && !sesion.getPilaEquipos().isEmpty()){
					sesion.getPilaEquipos().pop();
				}	
				else if(sesion.getSeccion() == 41 && !sesion.getPilaUsuarios().isEmpty()){
					sesion.getPilaUsuarios().pop();
				}	
				else if(sesion.getSeccion() == 17 && !sesion.getPilaUsuariosTrueques().isEmpty()){
					sesion.getPilaUsuariosTrueques().pop();
				}	
				else if(sesion.getSeccion() == 19 && !sesion.getPilaMensajesRecibidos().isEmpty()){
					sesion.getPilaMensajesRecibidos().pop();
				}	
				else if(sesion.getSeccion() == 20 && !sesion.getPilaMensajesEnviados().isEmpty()){
					sesion.getPilaMensajesEnviados().pop();
				}	

	        	// Sacar el id del fragment de la cima de la pila, y cargarlo
	            LansaDexUtils.cargarSeccion(activity, Integer.parseInt(mFragmentManager.getBackStackEntryAt(mActualFragement - 1).getName()));
	            // The entry is removed only after its name has been read, so the next back press
	            // reads the entry below it.
	            mFragmentManager.popBackStack();
	        }
	        else{
				// With an empty back stack the main screen closes and the user returns to
				// IndexActivity.
				activity.finish();

				Intent myIntent = new Intent(this, IndexActivity.class);
				startActivity(myIntent);
	        }		
		}
	}

    @Override
	protected void onPause() {
		// If the framework call throws, IndexActivity is started and the exception is not
		// propagated. onResume does the same.
		try{
			super.onPause();
		} catch(Exception e){
			Intent myIntent = new Intent(this, IndexActivity.class);
			startActivity(myIntent);
		}
	}

	@Override
	protected void onResume() {
		try{
			super.onResume(); 
		} catch(Exception e){
			Intent myIntent = new Intent(this, IndexActivity.class);
			startActivity(myIntent);
		}
	}

	/**
	 * Maps a tap on the left menu to a section. Position 0 is the header and does nothing; any
	 * other row loads section position-1, so the third row (position 3) loads section 2, matching
	 * the index in titulosMenu.
	 */
	private class SelectorOpcionMenuIzq implements ListView.OnItemClickListener{
        
        public void onItemClick(AdapterView<?> adapterView, View view, int posicion, long id) {  
        	// Si se pulsa la cabecera no se hace nada (idx 0)
        	if(posicion != 0){
        		// La cabecera ocupa la posición 0, así que se resta uno
        		LansaDexUtils.cargarSeccion(activity, posicion-1);
        	}  
        }              
    }
   
    private void inicializarOverflow(){
    	// The layer is found inside the "relativo" layout in the drawer layout. The other three
    	// layers are found the same way.
    	menuOverflow = (SlidingLayer)((RelativeLayout)drawerLayout.findViewById(R.id.relativo)).findViewById(R.id.slidingLayer1);
    	    	
		// Inflated without a parent, so the layer supplies the layout parameters.
		View view = activity.getLayoutInflater().inflate(R.layout.menu_overflow, null);		
		menuOverflow.addView(view);
		
		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) menuOverflow.getLayoutParams();

		menuOverflow.setStickTo(-3);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rlp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		// The layer spans the full width at the top of the parent, with its height taken from a
		// dimension resource.
		rlp.height = getResources().getDimensionPixelSize(R.dimen.menu_overflow_altura_capa);
        menuOverflow.setLayoutParams(rlp);
        
        menuOverflow.setShadowDrawable(R.drawable.sombreado_menu_overflow);
        
        TextView overflowUsuario = (TextView)menuOverflow.findViewById(R.id.overflow_usuario);
        // The greeting shows the welcome string, a space and the session user name.
        overflowUsuario.setText(getResources().getString(R.string.menuusuario_bienvenida)+" "+sesion.getUsuario());
         
        ArrayAdapter<String> array_spinner = null;
        Spinner spinner = null;
        ArrayList<String> comunidadesDesc = new ArrayList<String>();
        // idxCombo ends as the position of the first community whose id, turned into a string,
        // equals the session's community id. With ids 5, 9, 12 and a session id of "9" it becomes
        // 1. If nothing matches it stays 0, the first entry.
        int idxCombo = 0;
        int idx = 0;
        
        listadoComunidades = sesion.getListadoComunidades();
        
        for(UsuarioComunidadBean comunidad : listadoComunidades){
        	comunidadesDesc.add(comunidad.getNombreComunidad());
        	
        	if(idxCombo == 0 && String.valueOf(comunidad.getIdComunidad()).equals(sesion.getIdComunidad())){
        		idxCombo = idx;
        	}
        	
        	idx++;
        }
                
	    array_spinner=new AdaptadorComunidadesSpinner(this, android.R.layout.simple_spinner_item, comunidadesDesc);  
	    array_spinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    spinner = (Spinner) menuOverflow.findViewById(R.id.overflow_comunidad);
	    spinner.setAdapter(array_spinner);	 
	    // The selection is set before the listener is attached. Any callback the spinner sends for
	    // its current item is ignored by the id check below, because it matches the session's
	    // community.
	    spinner.setSelection(idxCombo);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
           @Override
           public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {      
        	   // Only a different community triggers a switch: the current session is ended in the
        	   // background and CargarComunidadWS loads the chosen community, using the id at the
        	   // same position in listadoComunidades.
        	   if(!String.valueOf(listadoComunidades.get(position).getIdComunidad()).equals(sesion.getIdComunidad())){
				   new FinalizarSesionTask().execute();
            	   new CargarComunidadWS(activity).execute(activity, sesion, String.valueOf(listadoComunidades.get(position).getIdComunidad()));  
        	   }
           }
           @Override
           public void onNothingSelected(AdapterView<?> parent) {               
           }
        });
 
        TextView primas = (TextView)menuOverflow.findViewById(R.id.primas);  
        // Entries for "administrador" are shown or enabled only for that role. The click handlers
        // check the role again at tap time, because the session may have changed since the layer
        // was built.
        if(sesion.getRol().equals("administrador")){
        	primas.setVisibility(View.VISIBLE);
        	primas.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(sesion.getRol().equals("administrador")){		
						LansaDexUtils.cargarSeccion(activity, 28);
					}					
				}
            });
        } else{
        	primas.setVisibility(View.GONE);
        	primas.setOnClickListener(null);
        }
        
        TextView administracion = (TextView)menuOverflow.findViewById(R.id.administracion);  
        // For administrators this entry opens the community administration page in the browser,
        // sending the session's user, password and community id. For other roles the text is
        // cleared and the listener removed.
        if(sesion.getRol().equals("administrador")){
        	administracion.setText(LansaDexUtils.obtenerTextoById(activity, "menuusuario_admincomunidad"));
        	administracion.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(sesion.getRol().equals("administrador")){
						final Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.fantasy-site.example/app/login.do?usuario="+activity.getSesion().getUsuario()+"&contrasena="+activity.getSesion().getContrasena()+"&c=2&idc="+sesion.getIdComunidad()));
			    		activity.startActivity(browserIntent);
					}					
				}
            });
        } else{
        	administracion.setText("");
        	administracion.setOnClickListener(null);
        }
        
        TextView ajustes = (TextView)menuOverflow.findViewById(R.id.ajustes);  
        ajustes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				LansaDexUtils.cargarSeccion(activity, 31);				
			}
        }); 
        
        TextView seguimiento = (TextView)menuOverflow.findViewById(R.id.seguimiento);  
        seguimiento.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				LansaDexUtils.cargarSeccion(activity, 35);				
			}
        }); 
        
        TextView puntos = (TextView)menuOverflow.findViewById(R.id.puntos);  
        puntos.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A current matchday of "0" shows an error toast in place of loading section 22.
				if(sesion.getJornadaActual().equals("0")){
					LansaDexUtils lpu = new LansaDexUtils();
					lpu.mostrarToastLoginError(activity, R.string.jornada_noexistejornada, Toast.LENGTH_SHORT);     				
				} else{
					LansaDexUtils.cargarSeccion(activity, 22);
				}
			}
        });
        
        TextView calendario = (TextView)menuOverflow.findViewById(R.id.calendario);  
        calendario.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Pasar la jornada actual como parámetro al cargar la sección
				Bundle parametros = new Bundle();
				// The calendar section receives the current matchday under the key "jornada".
				parametros.putString("jornada", sesion.getJornadaActual());
				LansaDexUtils.cargarSeccion(activity, 30, parametros);	
			}
        }); 
        
     // Mostrar lesionados solo para las ligas distintas a BR
	    TextView lesionados = (TextView)menuOverflow.findViewById(R.id.lesionados);
        // For league "BR" the injuries entry is blanked and has no listener. Any other league gets
        // the text and opens section 29.
        if(!sesion.getLiga().equals("BR")){        	
	        lesionados.setText(LansaDexUtils.obtenerTextoById(activity, "lesionados"));
	        lesionados.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					LansaDexUtils.cargarSeccion(activity, 29);				
				}
			}); 
        } else{        	
	        // Ocultar lesionados para la liga BR
	        lesionados.setText("");
	    	lesionados.setOnClickListener(null);
        }
        
        TextView premium = (TextView)menuOverflow.findViewById(R.id.premium);  
        premium.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}
        }); 
        
        TextView rankings = (TextView)menuOverflow.findViewById(R.id.rankings);  
        rankings.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {				
				LansaDexUtils.cargarSeccion(activity, 25); 
			}
	    });  
		
        TextView salir = (TextView)menuOverflow.findViewById(R.id.salir);  
        salir.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Delegates to salir(), the same path used to end the session from elsewhere.
				salir();
			}
        }); 
        
        TextView foro = (TextView)menuOverflow.findViewById(R.id.foro);  
        foro.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				final Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.fantasy-site.example/foro/index.php"));
	    		startActivity(browserIntent);
			}
        });
        
        TextView comunidades = (TextView)menuOverflow.findViewById(R.id.comunidades);  
        comunidades.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				LansaDexUtils.cargarSeccion(activity, 23);				
			}
        });  
    }
      
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {	
		// When the general overflow layer is open, the back key only closes it and the event is
		// reported as handled. The other layers are handled in onBackPressed.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && menuOverflow.isOpened()) {
			menuOverflow.closeLayer(true);	
            return true;
        } else{
            return super.onKeyDown(keyCode, event);
        }
	}
 
	/**
	 * Player overflow layer: only the content, position and height are set here. Its contents and
	 * clicks are wired elsewhere.
	 */
	private void inicializarOverflowJugador(){
    	menuOverflowJugador = (SlidingLayer)((RelativeLayout)drawerLayout.findViewById(R.id.relativo)).findViewById(R.id.slidingLayer2);
    	    	
		View view = activity.getLayoutInflater().inflate(R.layout.menu_overflow_jugador, null);		
		menuOverflowJugador.addView(view);
		
		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) menuOverflowJugador.getLayoutParams();

		menuOverflowJugador.setStickTo(-3);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rlp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		rlp.height = getResources().getDimensionPixelSize(R.dimen.menu_overflow_jugador_altura_capa);
        menuOverflowJugador.setLayoutParams(rlp); 
    }
	
	/**
	 * Notifications layer: its height follows its content, and it cannot be dragged, so it opens
	 * and closes only through code.
	 */
	private void inicializarNotificaciones(){
		notificaciones = (SlidingLayer)((RelativeLayout)drawerLayout.findViewById(R.id.relativo)).findViewById(R.id.slidingLayerNotificaciones);
    	    	
		View view = activity.getLayoutInflater().inflate(R.layout.notificaciones, null);		
		notificaciones.addView(view);
		
		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) notificaciones.getLayoutParams();

		notificaciones.setStickTo(-3);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rlp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		rlp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		notificaciones.setLayoutParams(rlp);
		
		notificaciones.setSlidingEnabled(false); 
		// Tapping anywhere on the layer closes it.
		notificaciones.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(notificaciones != null){
					notificaciones.close();
				}				
			}
		});
	}
	
	/**
	 * User overflow layer, set up like the player layer but with its own height resource.
	 */
	private void inicializarOverflowUsuario(){
    	menuOverflowUsuario = (SlidingLayer)((RelativeLayout)drawerLayout.findViewById(R.id.relativo)).findViewById(R.id.slidingLayer3);
    	    	
		View view = activity.getLayoutInflater().inflate(R.layout.menu_overflow_usuario, null);		
		menuOverflowUsuario.addView(view);
		
		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) menuOverflowUsuario.getLayoutParams();

		menuOverflowUsuario.setStickTo(-3);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rlp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		rlp.height = getResources().getDimensionPixelSize(R.dimen.menu_overflow_usuario_altura_capa);
         menuOverflowUsuario.setLayoutParams(rlp); 
     }
	
	public View getCabeceraMenuDer() {
		return cabeceraMenuDer;
	}

	public void setCabeceraMenuDer(View cabeceraMenuDer) {
		this.cabeceraMenuDer = cabeceraMenuDer;
	}
	
	public void salir(){		
		// The finalize call runs in the background while this activity and the login activity, if
		// the session still holds one, are finished. The user then returns to IndexActivity.
		new FinalizarSesionTask().execute();

		activity.finish();

		if(sesion != null && sesion.getLoginActivity() != null){
			sesion.getLoginActivity().finish();
		}

		Intent myIntent = new Intent(this, IndexActivity.class);
		startActivity(myIntent);
	}

	/**
	 * Used when the session has expired: IndexActivity receives "sesion_caducada" = "1" so it can
	 * tell the user why they are back there.
	 */
	public void sesionCaducada(){
		if(activity != null){
			activity.finish();
		}

		Intent myIntent = new Intent(this, IndexActivity.class);
		myIntent.putExtra("sesion_caducada", "1");
		startActivity(myIntent);
	}

	public void forzarSalir(){
		// Starts IndexActivity but does not finish this activity, unlike salir and sesionCaducada.
		Intent myIntent = new Intent(this, IndexActivity.class);
		startActivity(myIntent);
	}

	public void displayInterstitial() {
		if (interstitial != null && interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	public Handler getHandlerForJavascriptInterface() {
		return handlerForJavascriptInterface;
	}
	public void setHandlerForJavascriptInterface(Handler handlerForJavascriptInterface) {
		this.handlerForJavascriptInterface = handlerForJavascriptInterface;
	}
	
	/**
	 * Tells the server that the session has ended. The parameters are built from the session when
	 * the task runs, not when it is created.
	 */
	public class FinalizarSesionTask extends AsyncTask<Object, Void, Boolean>{

		public static final String clase = "FinalizarSesionTask";
		LayoutInflater inflater;
		
		@Override
		protected Boolean doInBackground(Object... params) {
			try{
				JSONObject parametrosEntrada = new JSONObject();
				parametrosEntrada.put("idUsuario", sesion.getIdUsuario());
				parametrosEntrada.put("usuarioLogueado", sesion.getUsuario());
				parametrosEntrada.put("contrasena", sesion.getContrasena());
				parametrosEntrada.put("idComunidad", sesion.getIdComunidad());
				
				// The response is neither read nor checked, and any exception is swallowed, so the
				// caller never learns whether the call succeeded.
				WSUtils.llamarWS(
						"UsuariosWS/finalizarSesion",
						String.class,
						parametrosEntrada,
						activity.getApplicationContext());			
			}catch(Exception e){
			}	
			
			// The result is always true and onPostExecute does nothing with it.
			return true;
		}
				
		protected void onPostExecute(Boolean ret) {
		}
	}
	
	/**
	 * The positive answer in the confirmation dialog opens section 29, the same section as the
	 * injuries entry in the overflow layer; the negative answer does nothing.
	 */
	public class DialogListenerLesionados implements Confirm.DialogListener{
		  @Override
		  public void onDialogPositiveClick(DialogFragment dialog) {	
			  LansaDexUtils.cargarSeccion(activity, 29);
		  }
		   
		  @Override
		  public void onDialogNegativeClick(DialogFragment dialog) {
			
		  }
	}

	@Override
	protected void attachBaseContext(Context base_context) {
		// Runs before onCreate. The language stored under "idioma" in the "Preferencias"
		// preferences, or "ES" if none is stored, wraps the base context so this activity's
		// resources resolve in that language.
		SharedPreferences prefs = base_context.getSharedPreferences("Preferencias", Context.MODE_PRIVATE);
		String localeLanguage = prefs.getString("idioma", "ES");
		super.attachBaseContext(ContextWrapperLansaDex.cambiarIdioma(base_context, localeLanguage));
	}

	public ConsentInformation getConsentInformation() {
		return consentInformation;
	}

	public void setConsentInformation(ConsentInformation consentInformation) {
		this.consentInformation = consentInformation;
	}

	public ConsentForm getConsentForm() {
		return consentForm;
	}

	public void setConsentForm(ConsentForm consentForm) {
		this.consentForm = consentForm;
	}
}
