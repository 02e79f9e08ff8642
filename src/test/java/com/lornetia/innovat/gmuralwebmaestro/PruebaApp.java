package com.lornetia.innovat.gmuralwebmaestro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.lornetia.innovat.gmuralwebmaestro.Activities.InicioActivity;
import com.lornetia.innovat.gmuralwebmaestro.Activities.LoginActivity;
import com.lornetia.innovat.gmuralwebmaestro.Activities.MainLoadDataListActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Map;
import java.util.function.BooleanSupplier;

import servidor.ServidorEscuela;

/**
 * Base de las pruebas: la app en Robolectric contra el servidor sustituto (stubs/server) en la
 * misma JVM. Hace aqui lo que un dispositivo haria por la app y Robolectric no.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PruebaApp {

    protected static ServidorEscuela objServidor;

    // Una configuracion de Robolectric distinta (p. ej. @GraphicsMode) abre otro sandbox, que vuelve a
    // correr este bloque con otro servidor; la app de cada sandbox usa el suyo (RetrofitInstance.BASE_URL)
    static {
        try {
            objServidor = ServidorEscuela.iniciar(0, "stubs/server/datos.json");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        System.setProperty("gmural.url", "http://127.0.0.1:" + objServidor.getPuerto() + "/gmural/server/");
        // Servicio de consultas de voz (ai.api) de las pantallas de dictado
        System.setProperty("gmural.voz", "http://127.0.0.1:" + objServidor.getPuerto() + "/");
        // Retrofit entrega sus respuestas al hilo principal solo en Dalvik
        System.setProperty("java.vm.name", "Dalvik");
    }

    protected Context ctx;

    @Before
    public void mtdPrepararDispositivo() throws Exception {
        objServidor.reiniciar();
        ctx = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(PicassoProvider.class);
        if (FirebaseApp.getApps(ctx).isEmpty()) {
            FirebaseApp.initializeApp(ctx, new FirebaseOptions.Builder().setApplicationId("1:1:android:1")
                    .setProjectId("gmural").setApiKey("AIzaSyPrueba0123456789abcdefghijklmnopq").build());
        }
        // Como en un telefono, Download queda dentro del almacenamiento externo; FileProvider guarda sus
        // raices en un estatico y cada prueba tiene otras carpetas
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // Como en un telefono, la barra de estado (24 dp) ocupa lo alto de la pantalla
        Class<?> clsSystemUi = Class.forName("org.robolectric.shadows.SystemUi");
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.callStaticMethod(clsSystemUi, "systemUiForDefaultDisplay"), "setStatusBarBehavior",
                ReflectionHelpers.ClassParameter.from(Class.forName(clsSystemUi.getName() + "$StatusBarBehavior"), ReflectionHelpers.getStaticField(clsSystemUi, "STANDARD_STATUS_BAR")));
    }

    /** Entra como "maestra", elige el primer ciclo y devuelve la pantalla principal (abre la bandeja). */
    protected static InicioActivity mtdInicio() {
        return mtdInicio(mtdCiclos("Colegio Prueba", "maestra", "clave123"));
    }

    /** Ingresa y abre la lista de ciclos que inicia la pantalla de acceso. */
    protected static MainLoadDataListActivity mtdCiclos(String strEscuela, String strUsuario, String strPassword) {
        Intent intent = mtdSiguiente(mtdIngresar(strEscuela, strUsuario, strPassword));
        return Robolectric.buildActivity(MainLoadDataListActivity.class, intent).setup().get();
    }

    /** Elige el primer ciclo y abre la pantalla principal que inicia la lista. */
    protected static InicioActivity mtdInicio(MainLoadDataListActivity objCiclos) {
        mtdTocarFila(objCiclos.findViewById(R.id.rcvDataMain), 0);
        Intent intent = mtdSiguiente(objCiclos);
        assertEquals(InicioActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(InicioActivity.class, intent).setup().get();
    }

    /** Entra a la pantalla principal y toca el grupo en el menu lateral. */
    protected static InicioActivity mtdAbrirGrupo(String strGrupo) {
        InicioActivity objInicio = mtdInicio();
        mtdTocar(objInicio.findViewById(R.id.rcvDrawer), strGrupo);
        return objInicio;
    }

    /** Toca el renglon de la lista, desplazandola hasta el y esperando a que se pinte. */
    protected static void mtdTocarFila(RecyclerView rcv, int intPosicion) {
        mtdEsperar(() -> rcv.getAdapter() != null && rcv.getAdapter().getItemCount() > intPosicion);
        mtdFila(rcv, intPosicion).performClick();
    }

    /** La vista de la fila, llevandola a la pantalla si hace falta. */
    protected static View mtdFila(RecyclerView rcv, int intPosicion) {
        rcv.scrollToPosition(intPosicion);
        mtdEsperar(() -> rcv.findViewHolderForAdapterPosition(intPosicion) != null);
        return rcv.findViewHolderForAdapterPosition(intPosicion).itemView;
    }

    /** La fila con un texto igual al dado, deslizando la lista hasta que aparece. */
    protected static View mtdFila(RecyclerView rcv, String strTexto) {
        View[] vwFila = new View[1];
        mtdEsperar(() -> {
            for (int i = 0; i < rcv.getChildCount(); i++) {
                // findViewsWithText halla los textos que contienen el dado, sin distinguir mayusculas
                ArrayList<View> lst = new ArrayList<>();
                rcv.getChildAt(i).findViewsWithText(lst, strTexto, View.FIND_VIEWS_WITH_TEXT);
                for (View vw : lst) {
                    if (strTexto.contentEquals(((TextView) vw).getText())) {
                        vwFila[0] = rcv.getChildAt(i);
                        return true;
                    }
                }
            }
            rcv.scrollBy(0, 50);
            return false;
        });
        return vwFila[0];
    }

    /** Toca la fila que muestra el texto y deja correr el hilo principal. */
    protected static void mtdTocar(RecyclerView rcv, String strTexto) {
        mtdFila(rcv, strTexto).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Deja correr el hilo principal y las respuestas del servidor hasta que se cumpla la condicion. */
    protected static void mtdEsperar(BooleanSupplier objCondicion) {
        long lngLimite = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (objCondicion.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > lngLimite) {
                fail("La condicion no se cumplio a tiempo");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** La siguiente actividad que inicio la actividad dada, esperando a que la inicie. */
    protected static Intent mtdSiguiente(Activity objActividad) {
        Intent[] intent = new Intent[1];
        mtdEsperar(() -> (intent[0] = shadowOf(objActividad).getNextStartedActivity()) != null);
        return intent[0];
    }

    protected static void mtdEscribir(Activity objActividad, int intId, String strTexto) {
        ((EditText) objActividad.findViewById(intId)).setText(strTexto);
    }

    /** Llena el formulario de acceso y lo envia; devuelve la pantalla de acceso. */
    protected static LoginActivity mtdIngresar(String strEscuela, String strUsuario, String strPassword) {
        LoginActivity objLogin = Robolectric.buildActivity(LoginActivity.class).setup().get();
        mtdEscribir(objLogin, R.id.txtEditEscuela, strEscuela);
        mtdEscribir(objLogin, R.id.txtEditUsuario, strUsuario);
        mtdEscribir(objLogin, R.id.txtEditPassword, strPassword);
        objLogin.findViewById(R.id.btnIngresar).performClick();
        return objLogin;
    }

    protected static String mtdTexto(Activity objActividad, int intId) {
        return ((TextView) objActividad.findViewById(intId)).getText().toString();
    }

    /** Vence el token de acceso vigente; el de refresco sigue sirviendo. */
    protected static void mtdVencerToken() {
        objServidor.setDuracionToken(0);
        objServidor.setDuracionToken(3600);
    }

    protected static boolean mtdVisible(Activity objActividad, int intId) {
        return objActividad.findViewById(intId).getVisibility() == View.VISIBLE;
    }
}
