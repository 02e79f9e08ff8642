package com.lornetia.innovat.gmuralwebmaestro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lornetia.innovat.gmuralwebmaestro.Activities.InicioActivity;
import com.lornetia.innovat.gmuralwebmaestro.Activities.LoginActivity;
import com.lornetia.innovat.gmuralwebmaestro.Activities.MainLoadDataListActivity;
import com.lornetia.innovat.gmuralwebmaestro.Retrofit.RetrofitInstance;
import com.lornetia.innovat.gmuralwebmaestro.Fragments.MainFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Trabajos de sesion desde el lanzador.
 */
public class SesionTest extends PruebaApp {

    private static final String PAQUETE = "com.lornetia.innovat.gmuralwebmaestro";

    private SharedPreferences mtdPrefs() {
        return ctx.getSharedPreferences("guardar_datosMaestro", 0);
    }

    private int mtdEstado(String strClase) {
        return ctx.getPackageManager().getComponentEnabledSetting(new ComponentName(PAQUETE, PAQUETE + ".Activities." + strClase));
    }

    @Test
    public void ingresarLlegaALaListaDeCiclos() {
        LoginActivity objLogin = mtdIngresar("Colegio Prueba", "maestra", "clave123");
        Intent intent = mtdSiguiente(objLogin);
        assertEquals("Ciclos", intent.getStringExtra("Activity"));
        assertTrue(objLogin.isFinishing());
        // La sesion queda guardada con sus tokens, sin la contraseña
        assertEquals("si", mtdPrefs().getString("guardado", null));
        assertFalse(mtdPrefs().contains("password"));

        MainLoadDataListActivity objCiclos = Robolectric.buildActivity(MainLoadDataListActivity.class, intent).setup().get();
        RecyclerView rcvCiclos = objCiclos.findViewById(R.id.rcvDataMain);
        mtdEsperar(() -> rcvCiclos.getAdapter() != null && rcvCiclos.getAdapter().getItemCount() == 2);
    }

    @Test
    public void claveErroneaMuestraElFormularioOtraVez() {
        LoginActivity objLogin = mtdIngresar("Colegio Prueba", "maestra", "otra");
        mtdEsperar(() -> mtdVisible(objLogin, R.id.lytLogin));
        assertFalse(mtdVisible(objLogin, R.id.givLogin));
        assertEquals("Verifique bien sus datos y/o su internet", ShadowToast.getTextOfLatestToast());
        assertEquals("", mtdPrefs().getString("guardado", ""));
    }

    @Test
    public void escuelaConIconoPropioActivaSuAlias() {
        mtdSiguiente(mtdIngresar("Integrity School", "profesor", "integrity1"));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, mtdEstado("integrityschool"));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, mtdEstado("LoginActivity"));
    }

    @Test
    public void cerrarSesionEnElAliasYEntrarAOtraEscuelaVuelveAlIconoGenerico() {
        InicioActivity objInicio = mtdInicio(mtdCiclos("Integrity School", "profesor", "integrity1"));
        shadowOf(objInicio).clickMenuItem(R.id.CerrarSesion);
        Intent intent = mtdSiguiente(objInicio);
        assertEquals(PAQUETE + ".Activities.integrityschool", intent.getComponent().getClassName());

        // El lanzador abre LoginActivity con el nombre del alias
        LoginActivity objLogin = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        assertEquals(PAQUETE + ".Activities.integrityschool", objLogin.getComponentName().getClassName());
        mtdEscribir(objLogin, R.id.txtEditEscuela, "Colegio Prueba");
        mtdEscribir(objLogin, R.id.txtEditUsuario, "maestra");
        mtdEscribir(objLogin, R.id.txtEditPassword, "clave123");
        objLogin.findViewById(R.id.btnIngresar).performClick();
        // Una carga de otra pantalla que responde sin sesion despues del cierre puede abrir otra
        // vez el acceso; la cola de pantallas abiertas es comun, asi que se espera la de ciclos
        while (!mtdSiguiente(objLogin).getComponent().getClassName().equals(MainLoadDataListActivity.class.getName())) {
        }
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, mtdEstado("integrityschool"));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, mtdEstado("LoginActivity"));
        assertFalse(mtdPrefs().getBoolean("blnIconoModificado", true));
    }

    @Test
    public void elegirCicloAbreElInicioYCambiarCicloRegresaALaLista() {
        InicioActivity objInicio = mtdInicio();
        assertEquals(21, mtdPrefs().getInt("LlaveCicloInicio", 0));
        assertTrue(mtdPrefs().getString("ListGrupos", "").contains("3° A"));

        RecyclerView rcvDrawer = objInicio.findViewById(R.id.rcvDrawer);
        mtdTocarFila(rcvDrawer, rcvDrawer.getAdapter().getItemCount() - 2);
        Intent intent = mtdSiguiente(objInicio);
        assertEquals("Ciclos", intent.getStringExtra("Activity"));
        assertTrue(objInicio.isFinishing());
    }

    @Test
    public void menuLateralConEncabezadoDeLaEscuelaAbreYResaltaLaOpcion() {
        InicioActivity objInicio = mtdInicio();
        RecyclerView rcvDrawer = objInicio.findViewById(R.id.rcvDrawer);
        mtdEsperar(() -> rcvDrawer.findViewHolderForAdapterPosition(1) != null);
        View vwEncabezado = rcvDrawer.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Mtra. Laura Gómez", ((TextView) vwEncabezado.findViewById(R.id.headerText)).getText().toString());
        mtdEsperar(() -> new File(objInicio.getCacheDir(), "laura.png").exists()
                && vwEncabezado.findViewById(R.id.lyt_menu).getBackground() instanceof BitmapDrawable);
        // Bandeja, Calendario, Vialidad, Grupos y sus 3 grupos, Calcular promedios, Fotografias, CambiarCiclo y Cerrar Sesion
        assertEquals(12, rcvDrawer.getAdapter().getItemCount());
        TextView txtCalendario = rcvDrawer.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.title);
        assertEquals("Calendario", txtCalendario.getText().toString());

        mtdTocarFila(rcvDrawer, 2);
        shadowOf(Looper.getMainLooper()).idle();
        MainFragment objFragmento = (MainFragment) objInicio.getSupportFragmentManager().findFragmentById(R.id.frmInicio);
        assertEquals("frgCalendario", objFragmento.getArguments().getString("strNombreFrg"));
        TextView txtResaltado = rcvDrawer.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.title);
        assertEquals(0xFFFF6F00, txtResaltado.getCurrentTextColor());
        TextView txtBandeja = rcvDrawer.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.title);
        assertEquals(0xFF5C5A5A, txtBandeja.getCurrentTextColor());
    }

    @Test
    public void cerrarSesionDesdeElMenuLateralYDesdeLaBandeja() {
        InicioActivity objInicio = mtdInicio();
        RecyclerView rcvDrawer = objInicio.findViewById(R.id.rcvDrawer);
        // Primero llega la bandeja, como la ve la maestra antes de salir
        mtdEsperar(() -> mtdPrefs().contains("listAvisos"));
        mtdTocarFila(rcvDrawer, rcvDrawer.getAdapter().getItemCount() - 1);
        Intent intent = mtdSiguiente(objInicio);
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(mtdPrefs().getAll().isEmpty());
        // Sin sesion guardada la pantalla de acceso muestra el formulario
        LoginActivity objLogin = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        assertTrue(mtdVisible(objLogin, R.id.lytLogin));

        // La bandeja es el primer fragmento del inicio; su menu tiene "Cerrar sesion"
        objInicio = mtdInicio();
        String strToken = mtdPrefs().getString("accessToken", "");
        mtdEsperar(() -> mtdPrefs().contains("listAvisos"));
        shadowOf(objInicio).clickMenuItem(R.id.CerrarSesion);
        assertEquals(LoginActivity.class.getName(), mtdSiguiente(objInicio).getComponent().getClassName());
        assertTrue(mtdPrefs().getAll().isEmpty());
        assertEquals(401, mtdConsultar("api/v0.2/usuarios/501", strToken)[0]);
    }

    @Test
    public void tokenVencidoSeRenuevaYLaLlamadaSeRepite() {
        MainLoadDataListActivity objCiclos = mtdCiclos("Colegio Prueba", "maestra", "clave123");
        String strToken = mtdPrefs().getString("accessToken", "");
        mtdVencerToken();

        InicioActivity objInicio = mtdInicio(objCiclos);
        assertNotEquals(strToken, mtdPrefs().getString("accessToken", ""));
        assertTrue(mtdPrefs().getString("ListGrupos", "").contains("3° A"));
        assertEquals(200, mtdConsultar("api/v0.2/usuarios/501", mtdPrefs().getString("accessToken", ""))[0]);
        assertFalse(objInicio.isFinishing());
    }

    @Test
    public void renovacionRechazadaCierraLaSesionLocal() {
        MainLoadDataListActivity objCiclos = mtdCiclos("Colegio Prueba", "maestra", "clave123");
        mtdPrefs().edit().putString("refreshToken", "desconocido").commit();
        mtdVencerToken();

        mtdTocarFila(objCiclos.findViewById(R.id.rcvDataMain), 0);
        assertEquals(LoginActivity.class.getName(), mtdSiguiente(objCiclos).getComponent().getClassName());
        assertTrue(mtdPrefs().getAll().isEmpty());
        assertTrue(objCiclos.isFinishing());
    }

    @Test
    public void inicioRegistraElDispositivo() {
        mtdInicio();
        String strRuta = "api/v0.2/dispositivos/" + mtdPrefs().getString("disLlave", "");
        Object[] resp = new Object[1];
        mtdEsperar(() -> (resp[0] = mtdConsultar(strRuta, mtdPrefs().getString("accessToken", ""))[1]).toString().contains("Os"));
        JsonObject objDispositivo = new JsonParser().parse(resp[0].toString()).getAsJsonObject();
        assertEquals("Android", objDispositivo.get("Os").getAsString());
        assertEquals(Build.MODEL, objDispositivo.get("Modelo").getAsString());
        assertEquals(Build.VERSION.RELEASE, objDispositivo.get("OsVersion").getAsString());
        assertEquals(2, objDispositivo.get("Tipo").getAsInt());
        assertEquals(5, objDispositivo.get("AppLlave").getAsInt());
        // Sin Google Play services getToken() da null y JSONObject.put omite la clave "Token"
    }

    /** GET al servidor sustituto con el token dado: {codigo, cuerpo}. */
    private static Object[] mtdConsultar(String strRuta, String strToken) {
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(RetrofitInstance.BASE_URL + strRuta).openConnection();
            con.setRequestProperty("Authorization", "Bearer " + strToken);
            int intCodigo = con.getResponseCode();
            try (InputStream in = intCodigo < 400 ? con.getInputStream() : con.getErrorStream()) {
                return new Object[]{intCodigo, new String(in.readAllBytes(), StandardCharsets.UTF_8)};
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
