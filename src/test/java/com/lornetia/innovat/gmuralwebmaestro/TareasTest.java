/*
 * Drives the task screens of one class group under Robolectric against the server held in
 * objServidor: paging, filtering by subject, the detail view, creating, reusing, editing and
 * deleting tasks, and the form's required-field warnings. Robolectric does not launch the screens
 * an activity starts, so mtdAbrir builds each next MainLoadDataListActivity from the intent the
 * previous screen started and stores its request code in mapCodigos. mtdDevolver later sends the
 * finished screen's result to its caller under that code. Results therefore go back in reverse
 * order of opening, innermost screen first, and only for screens opened through mtdAbrir. Work
 * that finishes later is awaited either with mtdEsperar conditions or by advancing the main looper
 * clock.
 */
package com.lornetia.innovat.gmuralwebmaestro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.widget.CalendarView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lornetia.innovat.gmuralwebmaestro.Activities.InicioActivity;
import com.lornetia.innovat.gmuralwebmaestro.Activities.MainLoadDataListActivity;
import com.lornetia.innovat.gmuralwebmaestro.Adapters.TareasRevisasAdapter;
import com.lornetia.innovat.gmuralwebmaestro.Models.Tareas;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * Trabajos de tareas desde un grupo del menu lateral (issue 11, J19-J21 y J23-J26) contra el
 * servidor sustituto: 1° A tiene 22 tareas y promedios pendientes, 2° B 3 tareas y ninguno
 * pendiente, 3° A ninguna tarea.
 */
public class TareasTest extends PruebaApp {

    /**
     * Image bytes written to portada.png and figuras.png, so the image picker replies in j23 and
     * j25 point at a real PNG file in the cache directory.
     */
    private static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR4nGNgYPgPAAEDAQAIicLsAAAAAElFTkSuQmCC");

    // Codigo de solicitud con que se abrio cada pantalla (Robolectric guarda uno por clase de destino)
    private final Map<Activity, Integer> mapCodigos = new HashMap<>();

    /**
     * Paging in 1° A, whose 22 tasks span two pages plus an empty third page.
     */
    @Test
    public void j19TareasDelGrupoPaginanYMuestranElAviso() {
        InicioActivity objInicio = mtdAbrirGrupo("1° A");
        // 21 rows are the 20 tasks of the first page plus the footer row that mtdLista counts.
        RecyclerView rcvTareas = mtdLista(objInicio, 21);
        mtdEsperar(() -> mtdVisible(objInicio, R.id.rlCalcularProm));
        // Pagina 2 (2 tareas y el pie); la 3 llega vacia: ultima pagina, sin pie ni mas peticiones
        mtdAlFinal(rcvTareas);
        // 23 = 22 tasks + footer once the second page's 2 tasks arrive.
        mtdEsperar(() -> rcvTareas.getAdapter().getItemCount() == 23);
        mtdAlFinal(rcvTareas);
        // The empty third page drops the footer, leaving the 22 tasks alone.
        mtdEsperar(() -> rcvTareas.getAdapter().getItemCount() == 22);
        mtdAlFinal(rcvTareas);
        // Read right after the looper has run for a second, so any further page request would
        // already have changed the count.
        assertEquals(22, rcvTareas.getAdapter().getItemCount());
    }

    /**
     * Covers the two other groups: one with tasks but no pending averages, and one with no tasks
     * at all.
     */
    @Test
    public void grupoSinPromediosPendientesYGrupoSinTareas() {
        InicioActivity objInicio = mtdAbrirGrupo("2° B");
        // 3 rows for 3 tasks, so no footer row is counted here.
        mtdLista(objInicio, 3);
        assertFalse(mtdVisible(objInicio, R.id.rlCalcularProm));
        // Switches groups from the side menu without leaving the InicioActivity, so the same
        // screen has to show the empty-list notice.
        mtdTocar(objInicio.findViewById(R.id.rcvDrawer), "3° A");
        mtdEsperar(() -> mtdVisible(objInicio, R.id.txtTareasVacias));
    }

    @Test
    public void j20FiltrarPorMateria() {
        InicioActivity objInicio = mtdAbrirGrupo("1° A");
        mtdLista(objInicio, 21);
        // The filter menu item starts the subject list, which is then built by mtdAbrir.
        shadowOf(objInicio).clickMenuItem(R.id.ic_filter);
        MainLoadDataListActivity objMaterias = mtdAbrir(objInicio);
        mtdTocar(objMaterias.findViewById(R.id.rcvDataMain), "Matemáticas");
        // Choosing a subject starts a further filtered screen rather than returning a result, so
        // that screen is built from the subjects screen's intent; it must reach 10 rows.
        RecyclerView rcvTareas = mtdLista(mtdAbrir(objMaterias), 10);
        // mtdTareas reads the adapter's task list, so the footer row never reaches this check.
        for (Tareas objTarea : mtdTareas(rcvTareas)) {
            assertEquals("Matemáticas", objTarea.getMateria().getDescripcion());
        }
    }

    @Test
    public void j21DetalleConInstruccionesYAlumnos() {
        MainLoadDataListActivity objDetalle = mtdAbrirDetalle(mtdAbrirGrupo("1° A"));
        // contentEquals compares the CharSequence from getText without converting it, and the wait
        // also covers the detail that loads after the screen opens.
        mtdEsperar(() -> "Colors and shapes 3".contentEquals(((TextView) objDetalle.findViewById(R.id.txtTituloRevisarTareaDetalle)).getText()));
        assertEquals("Inglés", ((TextView) objDetalle.findViewById(R.id.txtSubtituloRevisarTareaDetalle)).getText().toString());
        // The pattern needs "Limite: ", two digits, one space and one run of non-space characters,
        // so it checks the shape of the date but not which date it is.
        assertTrue(((TextView) objDetalle.findViewById(R.id.txtLimiteRevisarTareaDetalle)).getText().toString().matches("Limite: \\d\\d \\S+"));
        mtdFila(objDetalle.findViewById(R.id.rcvArchivosInstruciones), "lista_utiles.txt");
        // La pestaña ALUMNOS pide la hoja 3 s despues
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The adapter is null until the sheet has loaded, so the wait checks for null before it
        // counts the 8 students.
        RecyclerView rcvAlumnos = objDetalle.findViewById(R.id.rcvDataAlumnos);
        mtdEsperar(() -> rcvAlumnos.getAdapter() != null && rcvAlumnos.getAdapter().getItemCount() == 8);
    }

    /**
     * Creates a task in 3° A, which starts empty, so afterwards the reloaded list holds only the
     * new task.
     */
    @Test
    public void j23CrearTareaConImagenYArchivo() throws Exception {
        InicioActivity objInicio = mtdAbrirGrupo("3° A");
        mtdEsperar(() -> mtdVisible(objInicio, R.id.txtTareasVacias));
        // The add button opens a utilities screen, its subjects button opens the subject list, and
        // picking Inglés opens the form, each built from its predecessor.
        objInicio.findViewById(R.id.fabAdd).performClick();
        MainLoadDataListActivity objUtils = mtdAbrir(objInicio);
        objUtils.findViewById(R.id.fabMaterias).performClick();
        MainLoadDataListActivity objMaterias = mtdAbrir(objUtils);
        mtdTocar(objMaterias.findViewById(R.id.rcvDataMain), "Inglés");
        MainLoadDataListActivity objForm = mtdAbrir(objMaterias);
        // The period is chosen before the section; the form refuses the section picker until a
        // period is set.
        objForm.findViewById(R.id.lytPeriodo).performClick();
        mtdElegir(objForm, "Segundo bimestre");
        objForm.findViewById(R.id.lytSeccion).performClick();
        mtdElegir(objForm, "Homework");
        objForm.findViewById(R.id.imgData).performClick();
        // Replies to the picker started by the click with a file: URI of a freshly written cache
        // file.
        mtdResponder(objForm, new Intent().setData(Uri.fromFile(mtdArchivo("portada.png", PNG))));
        objForm.findViewById(R.id.txtFileTarea).performClick();
        mtdResponder(objForm, new Intent().setData(Uri.fromFile(mtdArchivo("lectura.txt", "Leer el cuento".getBytes()))));
        objForm.findViewById(R.id.txtEdiFechaInicio).performClick();
        // Days 3 and 10 of May 2026, which the dates asserted below must match.
        mtdFecha(objForm, 3);
        objForm.findViewById(R.id.txtEditFechaLimite).performClick();
        mtdFecha(objForm, 10);
        mtdEscribir(objForm, R.id.txtEditTitulo, "Animals");
        mtdEscribir(objForm, R.id.txtEditDescripcion, "Dibuja tres animales");
        // Sin red el aviso de espera se cierra con su mensaje; con el token vencido se renueva y publica
        objServidor.setSinRed(true);
        objForm.findViewById(R.id.txtSubirTarea).performClick();
        // The failed request must close the waiting dialog as well as show the toast.
        mtdEsperar(() -> "No fue posible crear la tarea".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        objServidor.setSinRed(false);
        // The second attempt runs with an expired token, so it passes only if the token is renewed
        // before publishing.
        mtdVencerToken();
        objForm.findViewById(R.id.txtSubirTarea).performClick();

        // Creada la tarea y subidos la imagen y el archivo, las pantallas cierran en cadena y la lista recarga
        mtdEsperar(objForm::isFinishing);
        // No dialog the test has seen may be left open after the upload.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        // Results go back innermost first: form to subjects, subjects to utilities, utilities to
        // the start screen, which then reloads its list.
        mtdDevolver(objMaterias, objForm);
        mtdDevolver(objUtils, objMaterias);
        mtdDevolver(objInicio, objUtils);
        // One row: the new task alone, with no footer.
        Tareas objTarea = mtdTareas(mtdLista(objInicio, 1))[0];
        assertEquals("Animals", objTarea.getStrTitulo());
        // Only the date prefix is checked; the time part is not asserted.
        assertTrue(objTarea.getInicio().startsWith("2026-05-03") && objTarea.getFin().startsWith("2026-05-10"));
        assertTrue(objTarea.getStrRutaImg().endsWith("portada.png") && objTarea.isArchivos());
        assertFalse(mtdVisible(objInicio, R.id.txtTareasVacias));
        // Eliminada la ultima tarea del grupo, la lista queda sin tarjetas y con su aviso
        RecyclerView rcvTareas = objInicio.findViewById(R.id.rcvTareasRevisar);
        // Tapping the card opens the task's detail, and mtdEliminar deletes it from there.
        mtdTocar(rcvTareas, "Animals");
        mtdEliminar(objInicio, mtdAbrir(objInicio));
        mtdEsperar(() -> rcvTareas.getChildCount() == 0 && mtdVisible(objInicio, R.id.txtTareasVacias));
    }

    /**
     * Submits the form repeatedly and, on each pass, fills only the field the last warning asked
     * for.
     */
    @Test
    public void elFormularioPideCadaDatoQueFalta() {
        // The form is built directly from an intent whose extra Activity=SubirTareas selects it,
        // so no navigation is needed.
        Intent intent = new Intent(ctx, MainLoadDataListActivity.class).putExtra("Activity", "SubirTareas");
        MainLoadDataListActivity objForm = Robolectric.buildActivity(MainLoadDataListActivity.class, intent).setup().get();
        String[] strAvisos = {"Seleccione un periodo", "Seleccione una sección", "Titulo obligatorio", "Descripción obligatorio",
                "Fecha de Inicio obligatorio", "Fecha de Fin obligatorio"};
        // Iteration i expects warning i and then fills that field, so the warnings must appear in
        // the order of strAvisos.
        for (int i = 0; i < strAvisos.length; i++) {
            objForm.findViewById(R.id.txtSubirTarea).performClick();
            assertEquals(strAvisos[i], ShadowToast.getTextOfLatestToast());
            switch (i) {
                // Before it sets the period, this case also checks that the section picker is
                // refused while no period is chosen.
                case 0:
                    objForm.findViewById(R.id.lytSeccion).performClick();
                    assertEquals("Seleccione un periodo primero", ShadowToast.getTextOfLatestToast());
                    objForm.findViewById(R.id.lytPeriodo).performClick();
                    // A hand-made reply with the extras a period list returns, key 1 and name
                    // "Primer bimestre".
                    mtdResponder(objForm, new Intent().putExtra("LlavePeriodo", 1).putExtra("NombrePeriodo", "Primer bimestre"));
                    break;
                case 1:
                    objForm.findViewById(R.id.lytSeccion).performClick();
                    mtdResponder(objForm, new Intent().putExtra("LlaveSeccion", 76).putExtra("NombreSeccion", "Homework"));
                    break;
                case 2:
                    mtdEscribir(objForm, R.id.txtEditTitulo, "Animals");
                    break;
                case 3:
                    mtdEscribir(objForm, R.id.txtEditDescripcion, "Dibuja tres animales");
                    break;
                case 4:
                    objForm.findViewById(R.id.txtEdiFechaInicio).performClick();
                    // The calendar reply carries the chosen day under the FechaLimite extra, here
                    // as day-month-year.
                    mtdResponder(objForm, new Intent().putExtra("FechaLimite", "05-03-2026"));
                    break;
            }
        }
        // The end date is never filled, so at i = 5 no case runs, the last submit only warns, and
        // the form stays open.
        assertFalse(objForm.isFinishing());
    }

    /**
     * Copies a task from 1° A to 3° A through the reuse flow and compares the copy with the
     * original.
     */
    @Test
    public void j24ReutilizarTareaEnOtroGrupo() {
        // Creates the Downloads folder and grants write access, so the attachment download awaited
        // below can create its file.
        File objDescargas = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        objDescargas.mkdirs();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        InicioActivity objInicio = mtdAbrirGrupo("1° A");
        // The original is kept so its dates can be compared with the copy's.
        Tareas objOriginal = mtdTarea(mtdLista(objInicio, 21), "Colors and shapes 3");
        objInicio.findViewById(R.id.fabAdd).performClick();
        MainLoadDataListActivity objUtils = mtdAbrir(objInicio);
        objUtils.findViewById(R.id.fabReutilizarMateria).performClick();
        // Materia, periodo y tarea de origen; grupo destino, su materia, periodo y seccion
        Activity objPaso = objUtils;
        // Seven steps, each on a new screen opened by the previous one: subject, period and source
        // task, then target group, its subject, period and section.
        for (String strRenglon : new String[]{"Inglés", "Segundo bimestre", "Colors and shapes 3", "3° A", "Inglés", "Primer bimestre", "Homework"}) {
            objPaso = mtdAbrir(objPaso);
            mtdTocar(objPaso.findViewById(R.id.rcvDataMain), strRenglon);
        }
        // The last choice opens the detail of the task to publish.
        MainLoadDataListActivity objDetalle = mtdAbrir(objPaso);
        mtdEsperar(() -> "Colors and shapes 3".contentEquals(((TextView) objDetalle.findViewById(R.id.txtTituloRevisarTareaDetalle)).getText()));
        // El primer toque baja el archivo a Descargas; ya bajado, el segundo publica
        objDetalle.findViewById(R.id.imgpublicarMain).performClick();
        mtdEsperar(() -> new File(objDescargas, "lista_utiles.txt").exists());
        objDetalle.findViewById(R.id.imgpublicarMain).performClick();
        mtdEsperar(objDetalle::isFinishing);

        // Opening 3° A from the side menu reloads the list, which must then hold only the copy.
        mtdTocar(objInicio.findViewById(R.id.rcvDrawer), "3° A");
        Tareas objCopia = mtdTarea(mtdLista(objInicio, 1), "Colors and shapes 3");
        // The first ten characters are the date part of the start and end values, so the copy
        // keeps the original dates whatever their time part.
        assertEquals(objOriginal.getInicio().substring(0, 10), objCopia.getInicio().substring(0, 10));
        assertEquals(objOriginal.getFin().substring(0, 10), objCopia.getFin().substring(0, 10));
        // Period key 1 is the key the form test sends for "Primer bimestre", the period chosen for
        // the target group.
        assertTrue(objCopia.isArchivos() && objCopia.getMatLlave() == 14 && objCopia.getPerLlave() == 1);
    }

    /**
     * Edits title, description, end date, image and attachments from a task's detail, then checks
     * the reloaded list.
     */
    @Test
    public void j25EditarTareaDesdeSuDetalle() throws Exception {
        InicioActivity objInicio = mtdAbrirGrupo("1° A");
        MainLoadDataListActivity objDetalle = mtdAbrirDetalle(objInicio);
        objDetalle.findViewById(R.id.imgEditarTarea).performClick();
        MainLoadDataListActivity objEditar = mtdAbrir(objDetalle);
        // The edit form loads the task's current values before they are overwritten.
        mtdEsperar(() -> "Colors and shapes 3".contentEquals(((TextView) objEditar.findViewById(R.id.txtEditTitulo)).getText()));
        mtdEscribir(objEditar, R.id.txtEditTitulo, "Colores y figuras");
        mtdEscribir(objEditar, R.id.txtEditDescripcion, "Dibuja un circulo");
        objEditar.findViewById(R.id.txtEditFechaLimite).performClick();
        mtdFecha(objEditar, 20);
        // Removes the only attachment, so the saved task must report no files.
        mtdFila(objEditar.findViewById(R.id.rcvArchivos), "lista_utiles.txt").findViewById(R.id.imgFileQuit).performClick();
        objEditar.findViewById(R.id.imgData).performClick();
        // La imagen elegida en Descargas, cuyo proveedor da ids "raw:" con la ruta
        ResolveInfo objDescargas = new ResolveInfo();
        objDescargas.providerInfo = new ProviderInfo();
        objDescargas.providerInfo.authority = "com.android.providers.downloads.documents";
        // Registers a provider for the document provider interface with the Downloads authority,
        // so DocumentsContract recognises the URI built below as a document URI.
        shadowOf(ctx.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), objDescargas);
        // The document id is "raw:" followed by the absolute path of the written image.
        mtdResponder(objEditar, new Intent().setData(DocumentsContract.buildDocumentUri(objDescargas.providerInfo.authority,
                "raw:" + mtdArchivo("figuras.png", PNG).getAbsolutePath())));
        objEditar.findViewById(R.id.txtSubirTarea).performClick();

        mtdEsperar(objEditar::isFinishing);
        // The edit result goes to the detail, which must then finish; its own result is then
        // passed to the start screen.
        mtdDevolver(objDetalle, objEditar);
        assertTrue(objDetalle.isFinishing());
        mtdDevolver(objInicio, objDetalle);
        RecyclerView rcvTareas = objInicio.findViewById(R.id.rcvTareasRevisar);
        // The list reloads after the result, so the wait covers the reload before the task is
        // read.
        mtdEsperar(() -> mtdTarea(rcvTareas, "Colores y figuras") != null);
        Tareas objTarea = mtdTarea(rcvTareas, "Colores y figuras");
        assertEquals("Dibuja un circulo", objTarea.getStrContenido());
        assertTrue(objTarea.getFin().startsWith("2026-05-20"));
        assertTrue(objTarea.getStrRutaImg().endsWith("figuras.png") && !objTarea.isArchivos());
    }

    /**
     * Deletes the same task twice, first undoing and then letting the deletion stand.
     */
    @Test
    public void j26EliminarConDeshacerYSinDeshacer() {
        InicioActivity objInicio = mtdAbrirGrupo("1° A");
        mtdEliminar(objInicio, mtdAbrirDetalle(objInicio));
        // The undo action of the snackbar shown after the delete.
        objInicio.findViewById(R.id.snackbar_action).performClick();
        // Waits 3.5 s of wall-clock time, since the condition reads System.currentTimeMillis
        // rather than the looper clock.
        long lngFin = System.currentTimeMillis() + 3500;
        mtdEsperar(() -> System.currentTimeMillis() > lngFin);
        // Con DESHACER la tarea sigue en el servidor: al volver a abrir el grupo aparece
        mtdTocar(objInicio.findViewById(R.id.rcvDrawer), "1° A");
        mtdEliminar(objInicio, mtdAbrirDetalle(objInicio));
        RecyclerView rcvTareas = objInicio.findViewById(R.id.rcvTareasRevisar);
        // The deleted title must be gone and the adapter must hold 21 rows.
        mtdEsperar(() -> mtdTarea(rcvTareas, "Colors and shapes 3") == null && rcvTareas.getAdapter().getItemCount() == 21);
    }

    /** Toca eliminar en el detalle de una tarea y la lista recibe el resultado. */
    private void mtdEliminar(InicioActivity objInicio, MainLoadDataListActivity objDetalle) {
        // Delete must finish the detail at once, so its result can be passed straight to the start
        // screen.
        objDetalle.findViewById(R.id.imgEliminarTarea).performClick();
        assertTrue(objDetalle.isFinishing());
        mtdDevolver(objInicio, objDetalle);
    }

    // ------------------------------------------------------------------ ayudas

    /** Toca la tarjeta de "Colors and shapes 3" en la lista del grupo y abre su detalle. */
    private MainLoadDataListActivity mtdAbrirDetalle(InicioActivity objInicio) {
        // Waits for the 21 rows of 1° A's first page, so it suits only that group.
        mtdTocar(mtdLista(objInicio, 21), "Colors and shapes 3");
        return mtdAbrir(objInicio);
    }

    /** Abre la pantalla que inicio la anterior, como lo haria el sistema. */
    private MainLoadDataListActivity mtdAbrir(Activity objAnterior) {
        // mtdSiguiente gives the intent the previous screen started; it is used both to build the
        // screen and to find its request code.
        Intent intent = mtdSiguiente(objAnterior);
        MainLoadDataListActivity objActividad = Robolectric.buildActivity(MainLoadDataListActivity.class, intent).setup().get();
        // The code is kept so mtdDevolver can answer the caller under the request it made.
        mapCodigos.put(objActividad, mtdCodigo(objAnterior, intent));
        return objActividad;
    }

    /** El codigo de solicitud con que se inicio el intent. */
    private static int mtdCodigo(Activity objActividad, Intent intent) {
        // Drains the for-result queue until it meets the very same Intent object; entries before
        // it are discarded.
        ShadowActivity.IntentForResult objIniciada;
        do {
            objIniciada = shadowOf(objActividad).getNextStartedActivityForResult();
        } while (objIniciada.intent != intent);
        return objIniciada.requestCode;
    }

    /** Devuelve a quien la abrio el resultado con que termino la pantalla. */
    private void mtdDevolver(Activity objLlamador, Activity objTerminada) {
        // mapCodigos is read by the finished screen, so that screen must have been opened with
        // mtdAbrir or the lookup yields null and unboxing fails.
        shadowOf(objLlamador).callOnActivityResult(mapCodigos.get(objTerminada), shadowOf(objTerminada).getResultCode(), shadowOf(objTerminada).getResultIntent());
        // Runs work the caller posted while handling the result, such as reloading its list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** La pantalla que abrio el formulario (un selector del sistema o de la app) le devuelve el dato. */
    private static void mtdResponder(Activity objForm, Intent data) {
        // Answers the form's latest request with RESULT_OK without building the picker, for system
        // pickers and for hand-made list replies.
        shadowOf(objForm).callOnActivityResult(mtdCodigo(objForm, mtdSiguiente(objForm)), Activity.RESULT_OK, data);
    }

    /** Abre la lista que pidio el formulario, toca el renglon y le devuelve lo elegido. */
    private void mtdElegir(Activity objForm, String strRenglon) {
        // The list the form just started, opened, tapped and answered back to the form in that
        // order.
        MainLoadDataListActivity objLista = mtdAbrir(objForm);
        mtdTocar(objLista.findViewById(R.id.rcvDataMain), strRenglon);
        mtdDevolver(objForm, objLista);
    }

    /** Abre el calendario, toca el dia de mayo de 2026 y devuelve la fecha al formulario. */
    private void mtdFecha(Activity objForm, int intDia) {
        MainLoadDataListActivity objCalendario = mtdAbrir(objForm);
        CalendarView calendarView = objCalendario.findViewById(R.id.calendarView);
        // The date-change listener is read by reflection from the CalendarView's delegate, then
        // called directly, since a day cannot be tapped.
        CalendarView.OnDateChangeListener objDia = ReflectionHelpers.getField(ReflectionHelpers.getField(calendarView, "mDelegate"), "mOnDateChangeListener");
        // Months are zero-based in the listener, so 4 is May; for example intDia 3 stands for 3
        // May 2026.
        objDia.onSelectedDayChange(calendarView, 2026, 4, intDia);
        // The OK button sets the calendar screen's result, which mtdDevolver then passes to the
        // form.
        objCalendario.findViewById(R.id.txtOkFechaLimite).performClick();
        mtdDevolver(objForm, objCalendario);
    }

    /**
     * Writes the bytes to a file in the app's cache directory, replacing any file of that name,
     * and returns it for building URIs.
     */
    private File mtdArchivo(String strNombre, byte[] datos) throws Exception {
        File objArchivo = new File(ctx.getCacheDir(), strNombre);
        Files.write(objArchivo.toPath(), datos);
        return objArchivo;
    }

    /** La lista de tareas de la pantalla, cuando tiene los renglones dados (con el pie de pagina). */
    private static RecyclerView mtdLista(Activity objActividad, int intRenglones) {
        // The same view id is used for every screen with a task list, the start screen and the
        // filtered list alike.
        RecyclerView rcv = objActividad.findViewById(R.id.rcvTareasRevisar);
        // Matches an exact count, so a list that is still loading or has gone past the count keeps
        // the wait going.
        mtdEsperar(() -> rcv.getAdapter() != null && rcv.getAdapter().getItemCount() == intRenglones);
        return rcv;
    }

    /**
     * The adapter's own task list, without the footer row; the adapter must be a
     * TareasRevisasAdapter.
     */
    private static Tareas[] mtdTareas(RecyclerView rcv) {
        return ((TareasRevisasAdapter) rcv.getAdapter()).getTareas().toArray(new Tareas[0]);
    }

    /**
     * Returns the first task whose title equals strTitulo, or null when none does, which callers
     * use to wait for a title to appear or vanish.
     */
    private static Tareas mtdTarea(RecyclerView rcv, String strTitulo) {
        for (Tareas objTarea : mtdTareas(rcv)) {
            if (strTitulo.equals(objTarea.getStrTitulo())) return objTarea;
        }
        return null;
    }

    /** Desliza la lista hasta el final y deja pasar el segundo que espera antes de pedir la pagina. */
    private static void mtdAlFinal(RecyclerView rcv) {
        // 100000 px is far past any list height here, so the scroll always reaches the last row.
        rcv.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
