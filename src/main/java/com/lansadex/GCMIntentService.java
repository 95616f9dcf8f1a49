/*
 * Handles incoming Google Cloud Messaging intents and posts one system notification for each data
 * message. onHandleIntent stores the extras and the "Preferencias" SharedPreferences in fields
 * before calling mostrarNotification, and the builder methods read those fields, so that order is
 * required. On JELLY_BEAN and later, the notification uses BigTextStyle with the full body;
 * earlier versions get the plain builder output. The wakeful intent is completed whether or not a
 * notification is posted.
 */
package com.lansadex;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.lansadex.utils.LansaDexUtils;

import java.util.Random;

public class  GCMIntentService  extends IntentService {

	/**
	 * Set per handled intent in onHandleIntent and read by both builder methods.
	 */
	Bundle extras;
	/**
	 * A random value from 1 to 100 (nextInt(100) gives 0 to 99, plus 1), used both as the
	 * notification id and as the PendingIntent request code. Two messages that draw the same value
	 * replace each other's notification.
	 */
	int idNotificacion;
	SharedPreferences preferencias;
	
	public GCMIntentService(){
		super("GCMIntentService");
	}
	
	
	@Override
	protected void onHandleIntent(Intent intent) {		
		Bundle extras = intent.getExtras();
		// Intents that are empty or not plain messages post nothing but still reach the completion
		// call below.
		if(extras!=null && !extras.isEmpty()){
			GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);			
		 	String messageType = gcm.getMessageType(intent);
			if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
				preferencias=getSharedPreferences("Preferencias", Context.MODE_PRIVATE);
		 	    this.extras=extras;
		        mostrarNotification();
	        }
        }
		
		// Placed outside the if so it runs for every intent, including ignored ones.
		GCMBroadcastReceiver.completeWakefulIntent(intent);
		LansaDexUtils.log("FIN: GCMIntentService"); 
	}
	

	private void mostrarNotification(){
		NotificationManager notificationManager=(NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		Notification.Builder notificationBuilder=new Notification.Builder(this);
		idNotificacion=new Random().nextInt(100) + 1;	
		Notification notification=null;
		
		// BigTextStyle is available only from JELLY_BEAN onward, so older devices take the
		// unformatted builder.
		if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.JELLY_BEAN){
			notification=obtenerNotificacionGrande(notificationBuilder);
		}else{
			notification=obtenerNotificacionDefecto(notificationBuilder);
		}
		
		notificationManager.notify(idNotificacion, notification);
	}
	
	
	/**
	 * Notificación sin formato para versiones anteriores a JELLY_BEAN
	 */
	private Notification obtenerNotificacionDefecto(Notification.Builder notificationBuilder){
		Intent notificationIntent = null; 
		PendingIntent contentIntent=null;
		
		// Order matters: a non-empty idComunidad sends any user except USUARIO_ACTUALIZAR_APP to
		// the community, including USUARIO_ABRIR_APP_LANSADEX. If no branch matches, no content
		// intent is set and tapping only dismisses.
		if(extras.getString("idComunidad")!=null && !extras.getString("idComunidad").equals("") && 
		   extras.getString("usuario")!=null && !extras.getString("usuario").equals("USUARIO_ACTUALIZAR_APP")
		  ){
			notificationIntent = new Intent(GCMIntentService.this, IndexActivity.class); 
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			notificationIntent.putExtra("usuario", extras.getString("usuario"));
			notificationIntent.putExtra("idComunidad", extras.getString("idComunidad"));			
			notificationIntent.putExtra("seccion", extras.getString("seccion"));			
			// With FLAG_UPDATE_CURRENT, an existing PendingIntent with the same request code and an
			// equal intent gets these new extras, because extras are not compared.
			contentIntent=PendingIntent.getActivity(GCMIntentService.this, idNotificacion, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		}else if(extras.getString("usuario")!=null && extras.getString("usuario").equals("USUARIO_ACTUALIZAR_APP")){
			notificationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.lansadex"));			
			// The store link has no extras to refresh, so it is created with flags 0.
			contentIntent=PendingIntent.getActivity(GCMIntentService.this, idNotificacion, notificationIntent, 0);
		}else if(extras.getString("usuario")!=null && extras.getString("usuario").equals("USUARIO_ABRIR_APP_LANSADEX")){
			notificationIntent = new Intent(GCMIntentService.this, IndexActivity.class); 
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			notificationIntent.putExtra("usuario", "USUARIO_ABRIR_APP_LANSADEX");			
			contentIntent=PendingIntent.getActivity(GCMIntentService.this, idNotificacion, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		}
		
		// The logo is scaled to the system large-icon size without filtering.
		Bitmap originalImageBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.logo3);
		int height = (int) getResources().getDimension(android.R.dimen.notification_large_icon_height);
		int width = (int) getResources().getDimension(android.R.dimen.notification_large_icon_width);
		Bitmap image=Bitmap.createScaledBitmap(originalImageBitmap, width, height, false);
		// Android reads this pattern as a 1000 ms delay, 500 ms of vibration, then a 500 ms pause.
		long[] vibrate ={1000, 500, 500};			
		Uri sonido=RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		
		notificationBuilder.setAutoCancel(true);
		notificationBuilder.setSmallIcon(R.drawable.logo);
		notificationBuilder.setLargeIcon(image);
		notificationBuilder.setWhen(System.currentTimeMillis());
		notificationBuilder.setContentTitle(extras.getString("asunto"));
		notificationBuilder.setContentText(extras.getString("cuerpoReducido"));
		notificationBuilder.setContentInfo("");
		// Blue LED, on for 1 ms and off for 0 ms.
		notificationBuilder.setLights(Color.BLUE, 1, 0);
		if(contentIntent!=null)notificationBuilder.setContentIntent(contentIntent);		
		// Because the default is "", a missing setting counts as enabled; only a stored "0" turns
		// vibration off. Sound below follows the same rule.
		if(!"0".equals(preferencias.getString("NOTIFICACION_VIBRAR", ""))){
			notificationBuilder.setVibrate(vibrate);
		}
		if(!"0".equals(preferencias.getString("NOTIFICACION_SONIDO", ""))){
			notificationBuilder.setSound(sonido);
		}	
		
		//Sin formato
		return notificationBuilder.getNotification();
	}
	
	
	private Notification obtenerNotificacionGrande(Notification.Builder notificationBuilder){		
		Intent notificationIntent = null; 
		PendingIntent contentIntent=null;
		
		// Chooses the tap target with the same three branches, in the same order, as
		// obtenerNotificacionDefecto.
		if(extras.getString("idComunidad")!=null && !extras.getString("idComunidad").equals("") && 
		   extras.getString("usuario")!=null && !extras.getString("usuario").equals("USUARIO_ACTUALIZAR_APP")
		  ){
			notificationIntent = new Intent(GCMIntentService.this, IndexActivity.class); 
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			notificationIntent.putExtra("usuario", extras.getString("usuario"));
			notificationIntent.putExtra("idComunidad", extras.getString("idComunidad"));
			notificationIntent.putExtra("seccion", extras.getString("seccion"));
			contentIntent=PendingIntent.getActivity(GCMIntentService.this, idNotificacion, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		}else if(extras.getString("usuario")!=null && extras.getString("usuario").equals("USUARIO_ACTUALIZAR_APP")){
			notificationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.lansadex"));			
			contentIntent=PendingIntent.getActivity(GCMIntentService.this, idNotificacion, notificationIntent, 0);
		}else if(extras.getString("usuario")!=null && extras.getString("usuario").equals("USUARIO_ABRIR_APP_LANSADEX")){
			notificationIntent = new Intent(GCMIntentService.this, IndexActivity.class); 
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			notificationIntent.putExtra("usuario", "USUARIO_ABRIR_APP_LANSADEX");			
			contentIntent=PendingIntent.getActivity(GCMIntentService.this, idNotificacion, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		}
		
		Bitmap originalImageBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.logo3);
		int height = (int) getResources().getDimension(android.R.dimen.notification_large_icon_height);
		int width = (int) getResources().getDimension(android.R.dimen.notification_large_icon_width);
		Bitmap image=Bitmap.createScaledBitmap(originalImageBitmap, width, height, false);
		long[] vibrate ={1000, 500, 500};			
		Uri sonido=RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		
		notificationBuilder.setAutoCancel(true);
		notificationBuilder.setSmallIcon(R.drawable.logo);
		notificationBuilder.setLargeIcon(image);
		notificationBuilder.setWhen(System.currentTimeMillis());
		notificationBuilder.setContentTitle(extras.getString("asunto"));
		notificationBuilder.setContentText(extras.getString("cuerpoReducido"));
		notificationBuilder.setContentInfo("");
		notificationBuilder.setLights(Color.BLUE, 1, 0);
		if(contentIntent!=null)notificationBuilder.setContentIntent(contentIntent);		
		if(!"0".equals(preferencias.getString("NOTIFICACION_VIBRAR", ""))){
			notificationBuilder.setVibrate(vibrate);
		}
		if(!"0".equals(preferencias.getString("NOTIFICACION_SONIDO", ""))){
			notificationBuilder.setSound(sonido);
		}
		
		//Con formato
		Notification.BigTextStyle bigTextStyle=new Notification.BigTextStyle(notificationBuilder);
		// The expanded view shows the full "cuerpo", while the collapsed line shows
		// "cuerpoReducido"; the summary line shows the community name.
		bigTextStyle.bigText(extras.getString("cuerpo"));
		bigTextStyle.setBigContentTitle(extras.getString("asunto"));		
		bigTextStyle.setSummaryText(extras.getString("nombreComunidad"));
		
		// Builds from the shared builder, so every setting made above is included along with the
		// big-text style.
		return bigTextStyle.build();
	}
}
