package com.lornetia.innovat.gmuralwebmaestro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lornetia.innovat.gmuralwebmaestro.Activities.CapturarActivity;
import com.lornetia.innovat.gmuralwebmaestro.Activities.DictadoCapturaDirectaActivity;
import com.lornetia.innovat.gmuralwebmaestro.Activities.DictadoCapturarCaliAlumosActivity;
import com.lornetia.innovat.gmuralwebmaestro.Activities.InicioActivity;
import com.lornetia.innovat.gmuralwebmaestro.Activities.MainLoadDataListActivity;
import com.lornetia.innovat.gmuralwebmaestro.Adapters.AlumnosCalificacionCapturarAdapter;
import com.lornetia.innovat.gmuralwebmaestro.Models.Alumnos;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Trabajos de calificaciones (issue 12): calificar una tarea, capturar por rubro, captura directa,
 * dictado por voz y la pantalla de observaciones.
 */
public class CalificacionesTest extends PruebaApp {

    /**
     * Group "1° A" has eight students, so grading one of them moves this task's bar from its
     * earlier value to 12.
     */
    @Test
    public void calificarTareaDesdeLaTarjeta() {
        InicioActivity objInicio = mtdAbrirGrupo("1° A");
        RecyclerView rcvTareas = mtdEsperarVista(objInicio, R.id.rcvTareasRevisar);
        // The arrow on the task card opens the grading screen. The card body is not used here.
        mtdFila(rcvTareas, "Fracciones 4").findViewById(R.id.imgNextTareasRevisar).performClick();
        Intent intent = mtdSiguiente(objInicio);
        // The capture screen is built by hand from the captured Intent, because Robolectric does
        // not start the next activity itself.
        DictadoCapturarCaliAlumosActivity objDictado = Robolectric.buildActivity(DictadoCapturarCaliAlumosActivity.class, intent).setup().get();
        RecyclerView rcvAlumnos = objDictado.findViewById(R.id.rv_alumnos);
        mtdTeclear(rcvAlumnos, 0, "9");
        objDictado.findViewById(R.id.txtGuardarCalifAluCapturar2).performClick();
        mtdEsperar(objDictado::isFinishing);
        // This flow returns result code 2, not RESULT_OK. The same code is handed back to the
        // start screen so the task list reloads.
        assertEquals(2, shadowOf(objDictado).getResultCode());
        shadowOf(objInicio).receiveResult(intent, 2, shadowOf(objDictado).getResultIntent());
        // La lista se recarga: uno de ocho alumnos calificado
        mtdEsperar(() -> ((ProgressBar) mtdFila(rcvTareas, "Fracciones 4").findViewById(R.id.pgbProgressTareasRevisar)).getProgress() == 12);
    }

    @Test
    public void capturarPorRubro() {
        InicioActivity objInicio = mtdAbrirGrupo("1° A");
        MainLoadDataListActivity objSecciones = mtdAbrirPeriodo(objInicio, "Matemáticas", "Primer bimestre");
        RecyclerView rcvSecciones = objSecciones.findViewById(R.id.rcvDataMain);
        // Waiting for the section header confirms the list has loaded before a rubric row is
        // tapped.
        mtdFila(rcvSecciones, "Evaluación continua");
        mtdTocar(rcvSecciones, "Participación");
        Intent intent = mtdSiguiente(objSecciones);
        DictadoCapturarCaliAlumosActivity objDictado = Robolectric.buildActivity(DictadoCapturarCaliAlumosActivity.class, intent).setup().get();
        RecyclerView rcvAlumnos = objDictado.findViewById(R.id.rv_alumnos);
        mtdTeclear(rcvAlumnos, 0, "10");
        objDictado.findViewById(R.id.txtGuardarCalifAluCapturar2).performClick();
        mtdEsperar(objDictado::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(objDictado).getResultCode());
        // Reopening with the same Intent reads the grades again, so the "10" proves the save
        // reached the server.
        DictadoCapturarCaliAlumosActivity objOtraVez = Robolectric.buildActivity(DictadoCapturarCaliAlumosActivity.class, intent).setup().get();
        assertEquals("10", mtdCampo(objOtraVez.findViewById(R.id.rv_alumnos), 0).getText().toString());
    }

    @Test
    public void capturaDirectaSinRubros() {
        InicioActivity objInicio = mtdAbrirGrupo("1° A");
        MainLoadDataListActivity objPeriodo = mtdAbrirPeriodo(objInicio, "Ciencias Naturales", "Primer bimestre");
        Intent intent = mtdSiguiente(objPeriodo);
        // A subject with no rubrics skips the section list: the period screen closes itself and
        // opens direct capture.
        assertTrue(objPeriodo.isFinishing());
        DictadoCapturaDirectaActivity objDirecta = Robolectric.buildActivity(DictadoCapturaDirectaActivity.class, intent).setup().get();
        assertEquals("1A", ((TextView) objDirecta.findViewById(R.id.txtTitulodictado)).getText().toString());
        RecyclerView rcvAlumnos = objDirecta.findViewById(R.id.rv_alumnos);
        mtdTeclear(rcvAlumnos, 0, "9.5");
        objDirecta.findViewById(R.id.txtGuardarCalifAluCapturar2).performClick();
        mtdEsperar(objDirecta::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(objDirecta).getResultCode());
        DictadoCapturaDirectaActivity objOtraVez = Robolectric.buildActivity(DictadoCapturaDirectaActivity.class, intent).setup().get();
        assertEquals("9.5", mtdCampo(objOtraVez.findViewById(R.id.rv_alumnos), 0).getText().toString());
    }

    @Test
    public void observacionDesdeLosAlumnosDeUnaTarea() {
        InicioActivity objInicio = mtdAbrirGrupo("1° A");
        // Ingles se califica con letras (base 7)
        mtdTocar(mtdEsperarVista(objInicio, R.id.rcvTareasRevisar), "Colors and shapes 3");
        // The task detail screen opens from the Intent the start screen tried to launch.
        MainLoadDataListActivity objDetalle = Robolectric.buildActivity(MainLoadDataListActivity.class, mtdSiguiente(objInicio)).setup().get();
        ((TabLayout) objDetalle.findViewById(R.id.tabsInstAlum)).getTabAt(1).view.performClick();
        // La pestaña ALUMNOS pide la hoja 3 s despues
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        mtdTocarFila(mtdEsperarVista(objDetalle, R.id.rcvDataAlumnos), 0);
        CapturarActivity objCapturar = Robolectric.buildActivity(CapturarActivity.class, mtdSiguiente(objDetalle)).setup().get();
        // Como los muestra la fila: el nombre y, en el lugar de los apellidos, el materno
        assertEquals("Ana", mtdTexto(objCapturar, R.id.txtNombreAlumno));
        assertEquals("Soto", mtdTexto(objCapturar, R.id.txtApellidosAlumno));
        objCapturar.findViewById(R.id.tieTraerCalificacion).performClick();
        Intent intSelector = mtdSiguiente(objCapturar);
        MainLoadDataListActivity objSelector = Robolectric.buildActivity(MainLoadDataListActivity.class, intSelector).setup().get();
        RecyclerView rcvLetras = objSelector.findViewById(R.id.rcvDataMain);
        // Base 7 offers five letter codes in the selector.
        assertEquals(5, rcvLetras.getAdapter().getItemCount());
        mtdTocar(rcvLetras, "B");
        assertTrue(objSelector.isFinishing());
        // The result is handed back by hand, because the selector and the capture screen are built
        // separately.
        shadowOf(objCapturar).receiveResult(intSelector, shadowOf(objSelector).getResultCode(), shadowOf(objSelector).getResultIntent());
        // Picking "B" sets both fields: "2" in the grade field and the letter in the observation.
        assertEquals("2", mtdTexto(objCapturar, R.id.tieTraerCalificacion));
        assertEquals("B", mtdTexto(objCapturar, R.id.txtObservacion));
        objCapturar.findViewById(R.id.txtGuardarCapturar).performClick();
        assertTrue(objCapturar.isFinishing());
    }

    @Test
    public void dictadoPorVozHastaElFinDeLaLista() {
        mtdSesion();
        // Geografia de 2° B: sin rubros (captura directa), base 5
        Activity objDirecta = mtdAbrirCaptura(42, 16, 0);
        RecyclerView rcvAlumnos = objDirecta.findViewById(R.id.rv_alumnos);
        assertTrue(mtdEmpezarDictado(rcvAlumnos).startsWith("Iniciando el dictado del grupo con base cien, un decimal, "));
        // Once a grade is accepted, the screen reads out the next student.
        assertEquals(mtdNombre(rcvAlumnos, 1), mtdDictar("95"));
        int intAlumnos = rcvAlumnos.getAdapter().getItemCount();
        // The first and last students are dictated outside this loop. With the six students of
        // group 42, that is 95, four times 88.5, then 100.
        for (int i = 1; i < intAlumnos - 1; i++) {
            mtdDictar("88.5");
        }
        // Accepting the grade for the last row saves on its own, without saying "guardar".
        assertEquals("Guardando calificación en la base de datos.", mtdDictar("100"));
        mtdEsperar(objDirecta::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(objDirecta).getResultCode());
        RecyclerView rcvOtraVez = mtdAbrirCaptura(42, 16, 0).findViewById(R.id.rv_alumnos);
        // A whole number dictated in a base with decimals is stored with ".0", while typed text
        // stays as typed.
        assertEquals("95.0", mtdNota(rcvOtraVez, 0));
        assertEquals("88.5", mtdNota(rcvOtraVez, 1));
        assertEquals("100.0", mtdNota(rcvOtraVez, intAlumnos - 1));
    }

    @Test
    public void escribirRespetaLaBaseDeCadaMateria() {
        // grupo, materia, rubro (0: captura directa), y pares texto tecleado -> calificacion que queda
        Object[][] casos = {
                {41, 11, 72, "10", "10", "11", "1", "7.5", "7", "8", "8"}, // base 1: 0 a 10 enteros
                {41, 12, 74, "9.5", "9.5", "9.55", "9.5", "105", "10", "11", "1"}, // base 2: 0 a 10, un decimal
                {41, 13, 0, "9.75", "9.75", "9.755", "9.75", "11", "1"},    // base 3: 0 a 10, dos decimales
                {42, 15, 78, "100", "100", "101", "10"},                    // base 4: 0 a 100 enteros
                {42, 16, 0, "99.5", "99.5", "99.55", "99.5", "101", "10"},  // base 5: 0 a 100, un decimal
                {42, 17, 0, "99.75", "99.75", "100.5", "100."},             // base 6: 0 a 100, dos decimales
                {41, 14, 76, "NA", "NA", "Z", ""},                          // base 7: codigos de letra
                {41, 18, 0, "100", "100", "101", "10"},                     // base 10: 0 a 100 enteros
        };
        mtdSesion();
        for (Object[] caso : casos) {
            RecyclerView rcvAlumnos = mtdAbrirCaptura((int) caso[0], (int) caso[1], (int) caso[2]).findViewById(R.id.rv_alumnos);
            // Each key passes through the field's filter, and a rejected key leaves the prefix
            // that was accepted. In base 1, "7.5" leaves "7", because neither "7." nor "75" is
            // valid.
            for (int i = 3; i < caso.length; i += 2) {
                EditText txtCampo = mtdCampo(rcvAlumnos, 0);
                // An accepted value keeps the focus, so the field must hold focus before typing
                // for the check at the end to mean anything.
                txtCampo.requestFocus();
                mtdTeclear(rcvAlumnos, 0, (String) caso[i]);
                // The model is checked before idling, and the redrawn field after it.
                assertEquals("materia " + caso[1] + " tecleando " + caso[i], caso[i + 1], mtdNota(rcvAlumnos, 0));
                // Un valor rechazado vuelve a pintar la fila: el campo muestra lo que se guardara; uno
                // aceptado deja el campo como esta, con el foco
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(caso[i + 1], mtdCampo(rcvAlumnos, 0).getText().toString());
                // txtCampo is the view from before typing, so this shows that an accepted value
                // did not rebind the row.
                if (caso[i].equals(caso[i + 1])) assertTrue("materia " + caso[1] + " tecleando " + caso[i], txtCampo.hasFocus());
            }
        }
    }

    @Test
    public void filasRecicladasTomanLaBaseDeSuAlumno() {
        mtdSesion();
        // Una lista con las filas de Español (base 2, un decimal) y despues las de Inglés (base 7,
        // letras) del mismo grupo: al deslizarla, vistas de Español pintan filas de Inglés
        Activity objEspanol = mtdAbrirCaptura(41, 12, 74);
        RecyclerView rcvAlumnos = objEspanol.findViewById(R.id.rv_alumnos);
        RecyclerView rcvIngles = mtdAbrirCaptura(41, 14, 76).findViewById(R.id.rv_alumnos);
        // Each adapter's list of students is copied, so adding Inglés does not change the Español
        // adapter.
        List<Alumnos> lstAlumnos = new ArrayList<>(((AlumnosCalificacionCapturarAdapter) rcvAlumnos.getAdapter()).ListAllAlumno());
        lstAlumnos.addAll(((AlumnosCalificacionCapturarAdapter) rcvIngles.getAdapter()).ListAllAlumno());
        // The letters passed in are Inglés's, but the first eight rows belong to Español, which
        // has no letters.
        rcvAlumnos.setAdapter(new AlumnosCalificacionCapturarAdapter(lstAlumnos, (FragmentActivity) objEspanol, mtdAlumno(rcvIngles, 0).getCalificaciones().getLetras()));
        int intUltima = lstAlumnos.size() - 1;
        // Scrolling 50 px per step until the last position is bound makes the rows reuse views
        // already bound to Español.
        mtdEsperar(() -> {
            rcvAlumnos.scrollBy(0, 50);
            return rcvAlumnos.findViewHolderForAdapterPosition(intUltima) != null;
        });
        // Las filas de Inglés guardan sus letras, y la ultima muestra la suya y toma otra
        String strLetras = "";
        // Positions 8 onward are the Inglés students, because group 41 has eight students.
        for (int i = 8; i <= intUltima; i++) {
            strLetras += mtdNota(rcvAlumnos, i);
        }
        assertEquals("ABCAABCA", strLetras);
        assertEquals("A", mtdCampo(rcvAlumnos, intUltima).getText().toString());
        mtdTeclear(rcvAlumnos, intUltima, "B");
        assertEquals("B", mtdNota(rcvAlumnos, intUltima));
        assertEquals("B", mtdCampo(rcvAlumnos, intUltima).getText().toString());
    }

    @Test
    public void dictadoRevisaLaBaseYGuardar() {
        // grupo, materia, rubro, frases rechazadas..., frase aceptada, calificacion que queda
        Object[][] casos = {
                {41, 11, 72, "11", "7.5", "10", "10"},         // base 1
                {41, 12, 74, "8.55", "doce", "8", "8.0"},      // base 2
                {41, 13, 0, "9.755", "10.5", "9.75", "9.75"},  // base 3
                {42, 15, 78, "101", "99.5", "100", "100"},     // base 4
                {42, 16, 0, "100.5", "99.55", "99.5", "99.5"}, // base 5
                {42, 17, 0, "99.755", "75", "75.0"},           // base 6
                {41, 18, 0, "101", "100", "100"},              // base 10
                {41, 14, 76, "Z", "b", "b"},                   // base 7: letras sin importar mayusculas
        };
        mtdSesion();
        Activity objPantalla = null;
        for (Object[] caso : casos) {
            // Only the last screen opened stays in use: the final "guardar" goes to it, Inglés.
            objPantalla = mtdAbrirCaptura((int) caso[0], (int) caso[1], (int) caso[2]);
            RecyclerView rcvAlumnos = objPantalla.findViewById(R.id.rv_alumnos);
            String strAnterior = mtdNota(rcvAlumnos, 0);
            // strInicio is the text read for the first student. A rejected phrase must repeat it
            // word for word.
            String strInicio = mtdEmpezarDictado(rcvAlumnos);
            // Rejected phrases run from index 3 up to two before the end. For base 6 that is only
            // "99.755".
            for (int i = 3; i < caso.length - 2; i++) {
                // Rechazada: no se guarda y se vuelve a leer al mismo alumno
                assertEquals("materia " + caso[1] + " dictando " + caso[i], strInicio, mtdDictar((String) caso[i]));
                assertEquals(strAnterior, mtdNota(rcvAlumnos, 0));
            }
            assertEquals(mtdNombre(rcvAlumnos, 1), mtdDictar((String) caso[caso.length - 2]));
            assertEquals("materia " + caso[1], caso[caso.length - 1], mtdNota(rcvAlumnos, 0));
        }
        // "guardar" envia lo dictado hasta ahi
        assertEquals("Guardando calificaciones.", mtdDictar("guardar"));
        Activity objIngles = objPantalla;
        mtdEsperar(objIngles::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(objIngles).getResultCode());
        // The letter is stored in the case it was dictated in, lowercase "b".
        assertEquals("b", mtdNota(mtdAbrirCaptura(41, 14, 76).findViewById(R.id.rv_alumnos), 0));
    }

    @Test
    public void conTokenVencidoLasPantallasRenuevanYCargan() {
        mtdSesion();
        mtdVencerToken();
        // Each screen type renews the expired token by itself. Group 41 lists 8 students, group 42
        // lists 6.
        assertEquals(8, mtdAbrirCaptura(41, 11, 72).<RecyclerView>findViewById(R.id.rv_alumnos).getAdapter().getItemCount());
        mtdVencerToken();
        assertEquals(6, mtdAbrirCaptura(42, 16, 0).<RecyclerView>findViewById(R.id.rv_alumnos).getAdapter().getItemCount());
    }

    @Test
    public void volverAntesDeEscucharNoEnciendeElMicrofono() {
        mtdSesion();
        // Por rubro y captura directa: se vuelve mientras se lee al primer alumno
        for (int intRubro : new int[]{72, 0}) {
            // Rubric 72 belongs to subject 11, and direct capture is tried with subject 13,
            // matching the base tables above.
            Activity objPantalla = mtdAbrirCaptura(41, intRubro > 0 ? 11 : 13, intRubro);
            mtdEmpezarDictado(objPantalla.findViewById(R.id.rv_alumnos));
            objPantalla.findViewById(R.id.imgRegresarMic).performClick();
            // Six seconds is the same wait mtdDictar uses to get past the pause. No recognizer was
            // created, so the screen never started listening.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            assertNull(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        }
    }

    @Test
    public void sinRedLaCapturaAvisaYGuardarNoEnviaNada() {
        mtdSesion();
        objServidor.setSinRed(true);
        // Por rubro: guardar antes de que llegue la lista, que no llegara
        Activity objRubro = Robolectric.buildActivity(DictadoCapturarCaliAlumosActivity.class, mtdIntentCaptura(41, 11, 72)).setup().get();
        // Saving before the list arrives must not close the screen; the check for this comes at
        // the end.
        objRubro.findViewById(R.id.txtGuardarCalifAluCapturar2).performClick();
        // Directa: la carga fallida quita el progreso y avisa; guardar tampoco envia nada
        Activity objDirecta = Robolectric.buildActivity(DictadoCapturaDirectaActivity.class, mtdIntentCaptura(42, 16, 0)).setup().get();
        mtdEsperar(() -> "No se obtuvo datos de los alumnos.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(mtdVisible(objDirecta, R.id.pgbDictadoAlu));
        objDirecta.findViewById(R.id.txtGuardarCalifAluCapturar2).performClick();
        objServidor.setSinRed(false);
        assertFalse(objRubro.isFinishing() || objDirecta.isFinishing());
    }

    // ------------------------------------------------------------------ ayudas

    /** Pestaña MATERIAS, la materia y el periodo: devuelve la pantalla que abre el periodo. */
    private static MainLoadDataListActivity mtdAbrirPeriodo(InicioActivity objInicio, String strMateria, String strPeriodo) {
        TabLayout tabs = mtdEsperarVista(objInicio, R.id.tabs);
        tabs.getTabAt(1).select();
        mtdTocar(mtdEsperarVista(objInicio, R.id.rcvMain), strMateria);
        MainLoadDataListActivity objPeriodos = Robolectric.buildActivity(MainLoadDataListActivity.class, mtdSiguiente(objInicio)).setup().get();
        mtdTocar(objPeriodos.findViewById(R.id.rcvDataMain), strPeriodo);
        return Robolectric.buildActivity(MainLoadDataListActivity.class, mtdSiguiente(objPeriodos)).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T mtdEsperarVista(Activity objActividad, int intId) {
        mtdEsperar(() -> objActividad.findViewById(intId) != null);
        return (T) objActividad.findViewById(intId);
    }

    /** El campo de calificacion del alumno en la posicion dada, esperando a que la lista cargue. */
    private static EditText mtdCampo(RecyclerView rcv, int intPos) {
        // The list loads asynchronously, so the row may not be bound yet.
        mtdEsperar(() -> rcv.findViewHolderForAdapterPosition(intPos) != null);
        return rcv.findViewHolderForAdapterPosition(intPos).itemView.findViewById(R.id.txtCalificacionCapturar);
    }

    /** Borra el campo y escribe el texto tecla por tecla, como el teclado (pasa por los filtros). */
    private static void mtdTeclear(RecyclerView rcv, int intPos, String strTexto) {
        // The field is looked up again for each key, because a rejected key redraws the row and
        // can bind another view.
        mtdCampo(rcv, intPos).setText("");
        for (char c : strTexto.toCharArray()) {
            mtdCampo(rcv, intPos).getText().append(c);
        }
    }

    /** Entra como maestra; el token y los datos quedan en las preferencias. */
    private static void mtdSesion() {
        mtdSiguiente(mtdIngresar("Colegio Prueba", "maestra", "clave123"));
    }

    /**
     * Abre la captura del primer bimestre con los extras que manda la app: con rubro el dictado por
     * rubro (VC.SectionSeccionRubro), sin rubro la captura directa (VC.mtdViewActivityCapturaDirecta).
     */
    private Activity mtdAbrirCaptura(int intGrupo, int intMateria, int intRubro) {
        Intent intent = mtdIntentCaptura(intGrupo, intMateria, intRubro);
        Activity objPantalla = intRubro > 0
                ? Robolectric.buildActivity(DictadoCapturarCaliAlumosActivity.class, intent).setup().get()
                : Robolectric.buildActivity(DictadoCapturaDirectaActivity.class, intent).setup().get();
        // Waiting for the first row lets callers use it straight away.
        mtdCampo(objPantalla.findViewById(R.id.rv_alumnos), 0);
        return objPantalla;
    }

    private Intent mtdIntentCaptura(int intGrupo, int intMateria, int intRubro) {
        // Cycle 21 is the one the start screen passes on, and period 1 is the first bimester.
        return new Intent(ctx, intRubro > 0 ? DictadoCapturarCaliAlumosActivity.class : DictadoCapturaDirectaActivity.class)
                .putExtra("LlaveCiclo", 21).putExtra("LlaveGrupo", intGrupo).putExtra("LlaveMateria", intMateria)
                .putExtra("LlavePeriodo", 1).putExtra("LlaveRubro", intRubro);
    }

    /** El alumno de la posicion, como lo tiene el adaptador (de ahi sale lo que se envia). */
    private static Alumnos mtdAlumno(RecyclerView rcv, int intPos) {
        // Waits until the adapter holds that position, so get cannot go out of range while
        // loading.
        mtdEsperar(() -> rcv.getAdapter() != null && rcv.getAdapter().getItemCount() > intPos);
        return ((AlumnosCalificacionCapturarAdapter) rcv.getAdapter()).ListAllAlumno().get(intPos);
    }

    private static String mtdNota(RecyclerView rcv, int intPos) {
        return mtdAlumno(rcv, intPos).getStrCalificacion();
    }

    /** Como se lee el nombre del alumno en el dictado. */
    private static String mtdNombre(RecyclerView rcv, int intPos) {
        // Only the paternal surname is read out, after the first name.
        return mtdAlumno(rcv, intPos).getNombre() + " " + mtdAlumno(rcv, intPos).getApPaterno();
    }

    /**
     * Inicia el dictado tocando la fila del primer alumno: el primer toque pone el listener y el
     * segundo lo usa (comentario de la pantalla). Devuelve lo que se lee en voz alta.
     */
    private static String mtdEmpezarDictado(RecyclerView rcv) {
        // Without RECORD_AUDIO the screen could not start listening after the reading.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The test signals the speech engine as ready itself, so the screen can speak on the first
        // tap.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        for (int i = 0; i < 2; i++) {
            View vwFila = rcv.findViewHolderForAdapterPosition(0).itemView;
            View lytDatos = vwFila.findViewById(R.id.lytAluData);
            // The touch goes to the RecyclerView, so the point is the centre of lytAluData in the
            // list's coordinates.
            float x = vwFila.getLeft() + lytDatos.getLeft() + lytDatos.getWidth() / 2f;
            float y = vwFila.getTop() + lytDatos.getTop() + lytDatos.getHeight() / 2f;
            long lngAhora = SystemClock.uptimeMillis();
            rcv.dispatchTouchEvent(MotionEvent.obtain(lngAhora, lngAhora, MotionEvent.ACTION_DOWN, x, y, 0));
            // ACTION_UP comes 50 ms after ACTION_DOWN, so the pair counts as a tap.
            rcv.dispatchTouchEvent(MotionEvent.obtain(lngAhora, lngAhora + 50, MotionEvent.ACTION_UP, x, y, 0));
            // Idling between the two taps lets the first one's listener be in place before the
            // second.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
    }

    /**
     * Deja pasar la pausa tras la lectura (la app empieza a escuchar despues), el reconocedor oye la
     * frase y la app la consulta al servicio de voz; devuelve lo siguiente que se lee en voz alta.
     */
    private static String mtdDictar(String strFrase) {
        ShadowTextToSpeech objVoz = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // Counting the utterances first makes the wait below stop at a new one, not at the one
        // already spoken.
        int intDichos = objVoz.getSpokenTextList().size();
        // The recognizer exists only once the app starts listening after the pause, and this wait
        // reaches that point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Bundle bndResultados = new Bundle();
        bndResultados.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Collections.singletonList(strFrase)));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(bndResultados);
        mtdEsperar(() -> objVoz.getSpokenTextList().size() > intDichos);
        return objVoz.getLastSpokenText();
    }
}
