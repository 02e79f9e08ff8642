/*
 * Turns each incoming Firebase message intent into a local notification. handleIntent reads the
 * title, body and Tipo extras, falling back to defaults, and passes them to
 * generateGeneralNotification. That method posts a notification only when some login data is saved
 * in the preferences file named by ModelsCtrl. Tapping the notification opens either an activity
 * named after the saved school or LoginActivity, with record keys chosen by tipo. A counter stored
 * in the same preferences gives each notification its own id and is advanced after each post.
 */
package com.lornetia.innovat.gmuralwebmaestro.Utils;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lornetia.innovat.gmuralwebmaestro.Activities.LoginActivity;
import com.lornetia.innovat.gmuralwebmaestro.R;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private NotificationManagerCompat mNotificationManagerCompat;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    @Override
    public void handleIntent(Intent intent){

        // Extras can be null. In that case the defaults stay, tipo stays -1 and a null bundle is
        // passed on, which is harmless because data is only read when tipo is 0, 1 or 10.
        Bundle data=intent.getExtras();
        String message="Tienes una nueva notificación";
        String title="Innovat notification";
        int tipo=-1;
        try{
            if (data!=null){
                // A missing title or body keeps the default text above.
                message=data.getString("gcm.notification.body",message);
                title=data.getString("gcm.notification.title",title);
                // Tipo arrives as a string, so "1" gives 1. A non-numeric value such as "abc"
                // throws NumberFormatException into the catch, and tipo stays -1 while the title
                // and body already read are kept.
                tipo=Integer.parseInt(data.getString("Tipo","-1"));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        //**********************Mostrar la notificación**************************//
            generateGeneralNotification(title,message,tipo,data);

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    //********************--------------------------------Notification---------------------******************************//
    private void generateGeneralNotification(String title, String messageBody,int tipo,Bundle data) {
        // Any exception in here ends at the catch below, so no notification is posted and the id
        // counter is not advanced. One example is an absent escuela while blnIconoModificado is
        // true.
        try{
            preferences=getSharedPreferences(ModelsCtrl.strPreferences,Context.MODE_PRIVATE);
            String guardado=preferences.getString("guardado",null);
            String escuela=preferences.getString("escuela",null);
            String usuario=preferences.getString("usuario",null);
            String password=preferences.getString("password",null);
            boolean blnIconoModificado=preferences.getBoolean("blnIconoModificado",false);
            // One saved value out of the four is enough to show the notification. When all four
            // are absent, the message is dropped without a trace.
            if(guardado!=null || escuela!=null || usuario!=null|| password!=null){
                // Below Android O this returns null, and the compat builder ignores the channel id
                // on those versions.
                String CHANNEL_ID = NotificationUtil.createNotificationChannel(this);
                NotificationCompat.BigTextStyle bigTextStyle=new NotificationCompat.BigTextStyle().bigText(messageBody).setBigContentTitle(title);
                TaskStackBuilder stackBuilder=TaskStackBuilder.create(this);
                Intent resultIntent=null;
                Uri sonido = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                // The counter starts at 0 when nothing is stored. With 4 stored, this notification
                // gets id and request code 4, and 5 is written back further down.
                int intIdNotification=preferences.getInt("id_notification",0);
                if(blnIconoModificado){
                    // Only the space character is removed, and trim then strips any other
                    // whitespace left at the ends. A school saved as "Ab Cd" becomes abcd, so the
                    // component is the package name plus .Activities.abcd, and an activity with
                    // that exact lowercase class name must exist in the package.
                    String nombreActividad=escuela.replace(" ","");
                    nombreActividad=nombreActividad.trim().toLowerCase();
                    String packageActivity=getPackageName();
                    String componente=packageActivity+"."+"Activities"+"."+nombreActividad;
                    ComponentName activity= new ComponentName(packageActivity,componente);
                    resultIntent=new Intent();
                    resultIntent.setComponent(activity);
                    stackBuilder.addParentStack(activity);
                }else {
                    resultIntent=new Intent(this, LoginActivity.class);
                    stackBuilder.addParentStack(LoginActivity.class);
                }
                resultIntent.putExtra("Notificacion",true);
                resultIntent.putExtra("tipo",tipo);
                // The stored int defaults to 0 and is turned into a string, so it travels as "0"
                // rather than an int extra.
                String strPrsLlave=preferences.getInt("llavePersonal",0)+"";
                // tipo only leaves -1 when the bundle was non-null, so data is non-null in these
                // branches. Any other tipo, including -1, sends only the Notificacion and tipo
                // extras.
                if (tipo==0 || tipo==10){
                    resultIntent.putExtra("AviLlave",data.getString("AviLlave"));
                    resultIntent.putExtra("PrsLlave",strPrsLlave);
                }
                if(tipo==1){
                    resultIntent.putExtra("EveLlave",data.getString("EveLlave"));
                    resultIntent.putExtra("PrsLlave",strPrsLlave);
                }
                // A service is not an activity, so starting an activity from here needs NEW_TASK,
                // and CLEAR_TASK makes the target the fresh root of its task.
                resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                stackBuilder.addNextIntent(resultIntent);
                // Both paths use the counter as the request code, so each notification keeps its own extras.
                PendingIntent notifyPendingIntent=blnIconoModificado? stackBuilder.getPendingIntent(intIdNotification,PendingIntent.FLAG_UPDATE_CURRENT)
                        :PendingIntent.getActivity(this,intIdNotification,resultIntent,PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID);
                GlobalNotificationBuilder.setNotificationCompatBuilderInstance(builder);
                // The vibration pattern waits 1000 ms and then vibrates for 1000 ms. On Android O
                // and later, the channel's settings decide the sound, vibration and importance
                // instead of these builder calls.
                Notification objNotification=builder.setStyle(bigTextStyle)
                        .setContentTitle(title)
                        .setContentText(messageBody)
                        .setSmallIcon(R.mipmap.ic_logomaestro)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_logomaestro))
                        .setContentIntent(notifyPendingIntent)
                        .setDefaults(NotificationCompat.DEFAULT_ALL)
                        .setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary))
                        .setCategory(Notification.CATEGORY_REMINDER)
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .setAutoCancel(true)
                        .setVibrate(new long[]{1000L,1000L})
                        .setSound(sonido)
                        .build();
                mNotificationManagerCompat= NotificationManagerCompat.from(this);
                mNotificationManagerCompat.notify(intIdNotification,objNotification);
                // apply writes to disk in the background but updates the in-memory preferences at
                // once, so the next message reads the advanced counter.
                preferences=getSharedPreferences(ModelsCtrl.strPreferences,Context.MODE_PRIVATE);
                editor=preferences.edit();
                editor.putInt("id_notification",intIdNotification+1);
                editor.apply();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
