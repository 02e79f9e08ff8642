package com.lornetia.innovat.gmuralwebmaestro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.lornetia.innovat.gmuralwebmaestro.Activities.LoginActivity;
import com.lornetia.innovat.gmuralwebmaestro.Activities.MainLoadDataListActivity;
import com.lornetia.innovat.gmuralwebmaestro.Utils.MyFirebaseInstanceIDService;
import com.lornetia.innovat.gmuralwebmaestro.Utils.MyFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;

/**
 * Notificaciones push: el servicio de mensajes recibe el Intent como lo entrega Firebase.
 */
public class PushTest extends PruebaApp {

    private static final String PAQUETE = "com.lornetia.innovat.gmuralwebmaestro";

    private static void mtdRecibir(String strTipo, String strClave, String strLlave) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        intent.putExtra("gcm.notification.title", "Nuevo " + strClave);
        intent.putExtra("gcm.notification.body", "Revise " + strLlave);
        intent.putExtra("Tipo", strTipo);
        intent.putExtra(strClave, strLlave);
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().handleIntent(intent);
    }

    private ShadowNotificationManager mtdNotificaciones() {
        return shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** El Intent que abre tocar la notificacion. */
    private Intent mtdToque(int intId) {
        return shadowOf(mtdNotificaciones().getNotification(intId).contentIntent).getSavedIntent();
    }

    /** La pantalla que abre la de acceso (sobre el inicio o los ciclos) al recibir el Intent del toque. */
    private static Intent mtdAbrir(Intent intent, String strPantalla) {
        LoginActivity objLogin = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        for (Intent i; (i = shadowOf(objLogin).getNextStartedActivity()) != null; ) {
            if (strPantalla.equals(i.getStringExtra("Activity"))) {
                return i;
            }
        }
        throw new AssertionError("No se abrio " + strPantalla);
    }

    @Test
    public void avisoMuestraNotificacionQueAbreElAviso() {
        mtdSiguiente(mtdIngresar("Colegio Prueba", "maestra", "clave123"));
        mtdRecibir("0", "AviLlave", "1001");

        Notification objNotificacion = mtdNotificaciones().getNotification(0);
        assertEquals("Nuevo AviLlave", objNotificacion.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Revise 1001", objNotificacion.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(ctx.getString(R.string.channel_id), objNotificacion.getChannelId());
        Intent intent = mtdToque(0);
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());

        Intent intentAviso = mtdAbrir(intent, "AvisoDetalle");
        MainLoadDataListActivity objAviso = Robolectric.buildActivity(MainLoadDataListActivity.class, intentAviso).setup().get();
        TextView txtTitulo = objAviso.findViewById(R.id.txt_titulo_Aviso_detalle);
        mtdEsperar(() -> txtTitulo.getText().toString().equals("Bienvenida al ciclo escolar"));
    }

    @Test
    public void sinSesionGuardadaNoHayNotificacion() {
        mtdRecibir("0", "AviLlave", "1001");
        assertEquals(0, mtdNotificaciones().size());
    }

    @Test
    public void eventoYAvisoTienenSuIdYCadaToqueAbreElSuyo() {
        mtdSiguiente(mtdIngresar("Colegio Prueba", "maestra", "clave123"));
        mtdRecibir("1", "EveLlave", "2001");
        mtdRecibir("0", "AviLlave", "1002");
        assertEquals(2, mtdNotificaciones().size());

        Intent intentEvento = mtdToque(0);
        assertEquals(1, intentEvento.getIntExtra("tipo", -1));
        assertEquals("2001", intentEvento.getStringExtra("EveLlave"));
        assertEquals("301", intentEvento.getStringExtra("PrsLlave"));
        assertNull(intentEvento.getStringExtra("AviLlave"));
        Intent intentDetalle = mtdAbrir(intentEvento, "CalendarioDetalle");
        assertEquals("2001", intentDetalle.getStringExtra("Llave_evento"));
        // El detalle toma del evento que carga (hace 45 dias, de 8 a 10) su titulo, color, hora y fecha
        MainLoadDataListActivity objEvento = Robolectric.buildActivity(MainLoadDataListActivity.class, intentDetalle).setup().get();
        CollapsingToolbarLayout ctlEvento = objEvento.findViewById(R.id.collapsing_toolbar);
        mtdEsperar(() -> "Junta de consejo técnico".contentEquals(ctlEvento.getTitle()));
        assertEquals(Color.parseColor("#1976D2"), ((ColorDrawable) objEvento.findViewById(R.id.toolBar).getBackground()).getColor());
        assertEquals("08:00 - 10:00", mtdTexto(objEvento, R.id.txt_hora_evento_calendario));
        assertTrue(LocalDate.now().minusDays(45).format(DateTimeFormatter.ofPattern("EEEE, dd MMMM", new Locale("es", "MX")))
                .equalsIgnoreCase(mtdTexto(objEvento, R.id.txt_inicio_fecha_calendario)));

        assertEquals("1002", mtdToque(1).getStringExtra("AviLlave"));
        assertEquals(2, ctx.getSharedPreferences("guardar_datosMaestro", 0).getInt("id_notification", 0));
    }

    @Test
    public void escuelaConAliasAbreLaNotificacionPorSuAlias() {
        mtdSiguiente(mtdIngresar("Integrity School", "profesor", "integrity1"));
        mtdRecibir("0", "AviLlave", "1101");
        Intent intent = mtdToque(0);
        assertEquals(PAQUETE + ".Activities.integrityschool", intent.getComponent().getClassName());
        assertEquals("1101", intent.getStringExtra("AviLlave"));
    }

    @Test
    public void serviciosDeFirebaseRegistrados() {
        List<ResolveInfo> lstMensajes = ctx.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(PAQUETE), 0);
        assertEquals(MyFirebaseMessagingService.class.getName(), lstMensajes.get(0).serviceInfo.name);
        List<ResolveInfo> lstToken = ctx.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(PAQUETE), 0);
        assertEquals(MyFirebaseInstanceIDService.class.getName(), lstToken.get(0).serviceInfo.name);
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
    }
}
