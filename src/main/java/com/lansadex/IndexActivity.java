package com.lansadex;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.lansadex.utils.ContextWrapperLansaDex;
import com.lansadex.utils.LansaDexUtils;
import com.lansadex.utils.Sesion;
import com.lansadex.utils.fb.Permission;
import com.lansadex.utils.fb.SimpleFacebook;
import com.lansadex.utils.fb.SimpleFacebookConfiguration;
import com.lansadex.ws.CargarComunidadPushWS;
import com.lansadex.ws.ExceptionWS;
import com.lansadex.ws.LoginRedSocialWS;

/**
 * Login host activity. Sections are loaded into it by number through
 * LansaDexUtils.cargarSeccionSinComunidad; 99 is used on a normal start and when going back from a
 * single back stack entry.
 */
public class IndexActivity extends FragmentActivity{

	public final String clase = "IndexActivity";
	
	IndexActivity activity;
	private SimpleFacebook mSimpleFacebook;

	/* Request code used to invoke sign in user interactions. */
	private static final int RC_SIGN_IN = 0;
	/* Client used to sign in with Google APIs */
	private GoogleSignInClient mGoogleSignInClient;
	private boolean mIntentInProgress;

	private Sesion sesion;

	/** Listadp de permisos que otorgamos cuando el usuario se logea con Facebook */
	Permission[] permisosFacebook = new Permission[] { Permission.PUBLIC_PROFILE, Permission.EMAIL };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before anything else so the uncaught exception handler and later callbacks can refer
		// to this instance through the field.
		activity = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index);
		getActionBar().hide();
		// The cast assumes the application class is Sesion. This activity and the input method
		// manager are stored on that shared object.
		sesion = (Sesion) getApplication();
		sesion.setLoginActivity(this);
		sesion.setTeclado((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE));

		// Inicializando el simple facebook
		SimpleFacebookConfiguration configuration = new SimpleFacebookConfiguration.Builder()
				.setAppId("YOUR_FACEBOOK_APP_ID").setNamespace("ligapromanager")
				.setPermissions(permisosFacebook).build();

		// Set before getInstance below, so the instance is taken after the app id, namespace and
		// permissions are in place.
		SimpleFacebook.setConfiguration(configuration);

		// Se obtiene la referencia al SimpleFacebook
		mSimpleFacebook = SimpleFacebook.getInstance(IndexActivity.this);

		// requestEmail is needed because obtenerPerfilGoogle rejects accounts without an email
		// containing "@".
		GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
				.requestIdToken("YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com")
				.requestEmail().build();

		mGoogleSignInClient = GoogleSignIn.getClient(this,gso);
		
		// Replaces the process-wide default handler, so this covers any thread. It does not call
		// the previous handler. It reports through ExceptionWS and relaunches this activity with
		// problema_inesperado=1, which the check below turns into an error toast, then ends the
		// process. An instance that was itself relaunched this way ends the process without
		// relaunching again.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable e) {
				// Se espera al informe, que se perdería al terminar el proceso
				try {
					new ExceptionWS(activity, null, null, "Login", thread, e).execute().get();
				} catch (Exception ex) {
				}
				if (!"1".equals(getIntent().getStringExtra("problema_inesperado"))) {
					Intent intent = new Intent(IndexActivity.this, IndexActivity.class);
					intent.putExtra("problema_inesperado", "1");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
				}
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});

		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		
		Intent intent = getIntent();
		String problemaInesperado = null;
		problemaInesperado = intent.getStringExtra("problema_inesperado");
		if (problemaInesperado!=null && problemaInesperado.equals("1")) {
			(new LansaDexUtils()).mostrarToastLoginError(activity, R.string.notificaciones_error, Toast.LENGTH_LONG);
		}
		// Any usuario other than the marker value "USUARIO_ABRIR_APP_LANSADEX" means the launch
		// came from a push notification.
		String usuario = intent.getStringExtra("usuario");

		// SI NOS HA ENTRADO POR UNA NOTIFICACION DE PUSH
		// ENTRA AQUI. PUSH_USUARIO VIENE CON EL USUARIO QUE HAY QUE CARGAR
		// Y EN IDCOMUNIDAD TENEMOS LA COMUNIDAD Y EN SECCION TENEMOS LA
		// SECCION
		if (usuario != null && !usuario.equals("USUARIO_ABRIR_APP_LANSADEX")) {
			// idComunidad and seccion are null when the extras are missing and are passed on
			// unchanged.
			String idComunidad = intent.getStringExtra("idComunidad");
			String seccion = intent.getStringExtra("seccion");
			CargarComunidadPushWS cargarPush = new CargarComunidadPushWS(activity);
			cargarPush.execute(activity, sesion, usuario, idComunidad, seccion);

		} else {
			LansaDexUtils.cargarSeccionSinComunidad(this, sesion, 99);
		}
	}

	/**
	 * Relaunches this activity with no extras, so onCreate takes the section 99 path.
	 */
	public void salir() {
		Intent intent = new Intent(this, IndexActivity.class);
		startActivity(intent);
	}

	// CUANDO SE DARTO EN EL BOTON DE ATRAS
	@Override
	public void onBackPressed() {
		// Back stack entry names must be section numbers. With 2 or more entries, the one below
		// the top selects the section to reload. For example, names "99","21","96" give current
		// 21. A non-numeric name throws, and the catch then leaves the stack untouched.
		FragmentManager fragmentManager = this.getSupportFragmentManager();
		int fmCount = fragmentManager.getBackStackEntryCount();
		if (fmCount > 0) {
			int current = 99;
			try {
				if (fmCount > 1) {
					current = Integer.parseInt(fragmentManager.getBackStackEntryAt(fmCount - 2).getName());

					fragmentManager.popBackStack();
				}

				LansaDexUtils.cargarSeccionSinComunidad(activity, sesion, current);
				fragmentManager.popBackStack();
			} catch (Exception e) {
			}
		} else {
			// NO VOLVER A LA ACTIVITY DE LOGIN: SE VA A LA PANTALLA DE INICIO
			Intent a = new Intent(Intent.ACTION_MAIN);
			a.addCategory(Intent.CATEGORY_HOME);
			a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(a);
		}
	}

	public Sesion getSesion() {
		return sesion;
	}

	public void setSesion(Sesion sesion) {
		this.sesion = sesion;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// SimpleFacebook sees every result whatever the request code. Only RC_SIGN_IN is handled
		// as a Google sign-in.
		super.onActivityResult(requestCode, resultCode, data);
		
		//Dejamos SimpleFacebook administrar sus Requests
		mSimpleFacebook.onActivityResult(requestCode, resultCode, data);
		LansaDexUtils.log("REQUEST CODE " + requestCode);	
		LansaDexUtils.log("RESPONSE CODE " + resultCode);	
		if (requestCode == RC_SIGN_IN) {

			LansaDexUtils.log("onActivityResult1");	
			Task<GoogleSignInAccount> result = GoogleSignIn.getSignedInAccountFromIntent(data);
			GoogleSignInAccount acct = null;
			try {
				// getResult throws ApiException when sign-in fails or is cancelled. The Google
				// button labels are then restored.
				acct = result.getResult(ApiException.class);
				obtenerPerfilGoogle(acct);
			} catch (ApiException e) {
				LansaDexUtils.log("onConnectionFailed2");	
				(new LansaDexUtils()).mostrarToastLoginError(activity,
						LansaDexUtils.obtenerTextoById(activity,"login_imposibleconecta") + " " + LansaDexUtils.obtenerTextoById(activity,"google"), Toast.LENGTH_SHORT);
				sesion.getLogin_google_texto1().setText(LansaDexUtils.obtenerTextoById(activity,"botonentrarcon"));
				sesion.getLogin_google_texto2().setText("Google");

			}
		}
	}
	
	public SimpleFacebook getSimpleFacebook() {
		return mSimpleFacebook;
	}

	public void setmSimpleFacebook(SimpleFacebook mSimpleFacebook) {
		this.mSimpleFacebook = mSimpleFacebook;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {

		super.onStop();
	}

	/**
	 * The result comes back through onActivityResult with RC_SIGN_IN.
	 */
	public void loginGoogle() {
		// Launch the sign-in intent through the adapter.
		LansaDexUtils.log("loginGoogle1");
		Intent signInIntent = mGoogleSignInClient.getSignInIntent();
		startActivityForResult(signInIntent, RC_SIGN_IN);
	}

	/**
	 * The network login starts only with an id, a given name and an email containing "@". The
	 * family name may be null and is passed as is.
	 */
	private void obtenerPerfilGoogle(final GoogleSignInAccount currentPerson) {
		LansaDexUtils.log("obtenerPerfilGoogle 1");	
		if (currentPerson != null && currentPerson.getId() != null) {
			LansaDexUtils.log("obtenerPerfilGoogle 2");	
			String idGoogle = currentPerson.getId();
			String apePat = currentPerson.getFamilyName();
			String nom = currentPerson.getGivenName();
			String email = currentPerson.getEmail();

			LansaDexUtils.log("obtenerPerfilGoogle 3");	
			if (idGoogle != null && nom != null && email!=null && email.contains("@")) {
				LansaDexUtils.log("1");	
				LoginRedSocialWS loginRedSocialWS = new LoginRedSocialWS(activity, email, idGoogle, nom, apePat,2);
				loginRedSocialWS.execute();
			} else {

				(new LansaDexUtils()).mostrarToastLoginError(activity,
						LansaDexUtils.obtenerTextoById(activity,"login_imposibleconecta") + " " + LansaDexUtils.obtenerTextoById(activity,"google"), Toast.LENGTH_SHORT);
			}
		} else {
			LansaDexUtils.log("obtenerPerfilGoogle 4");	
			(new LansaDexUtils()).mostrarToastLoginError(activity,
					LansaDexUtils.obtenerTextoById(activity,"login_imposibleconecta") + " " + LansaDexUtils.obtenerTextoById(activity,"google"), Toast.LENGTH_SHORT);
		}

		// Runs on every path, success included, so the Google button labels are always reset.
		sesion.getLogin_google_texto1().setText(LansaDexUtils.obtenerTextoById(activity,"botonentrarcon"));
		sesion.getLogin_google_texto2().setText("Google");
	}

	@Override
	protected void attachBaseContext(Context base)
	{   SharedPreferences myPrefs = base.getSharedPreferences("Preferencias", MODE_PRIVATE);
		String idioma = myPrefs.getString("idioma", "ES");
		super.attachBaseContext(ContextWrapperLansaDex.cambiarIdioma(base, idioma));
	}

}
