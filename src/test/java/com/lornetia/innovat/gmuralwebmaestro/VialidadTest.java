/*
 * Drives the gate pickup flow: from the side menu's Vialidad entry to a door, its student list
 * (VialidadListaEntregaActivity) and a student's pickup detail (VialidadEntregaDetalleActivity).
 * Each screen is built by hand from the intent its predecessor started, and mtdEntregar returns
 * the detail's result to the list through the shadow activity. Swipes and taps are real
 * MotionEvents sent to the window's decor view, with the looper clock moved forward between events
 * so the touch handlers see a gesture over time. Pull to refresh is triggered by calling the
 * SwipeRefreshLayout listener found by reflection. Two sessions are used, one for each user and
 * password pair, and the tests check the status codes of students before and after each action.
 */
package com.lornetia.innovat.gmuralwebmaestro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lornetia.innovat.gmuralwebmaestro.Activities.InicioActivity;
import com.lornetia.innovat.gmuralwebmaestro.Activities.VialidadEntregaDetalleActivity;
import com.lornetia.innovat.gmuralwebmaestro.Activities.VialidadListaEntregaActivity;
import com.lornetia.innovat.gmuralwebmaestro.Adapters.AlumnosEntregaAdapter;
import com.lornetia.innovat.gmuralwebmaestro.Models.Alumnos;
import com.lornetia.innovat.gmuralwebmaestro.Utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/**
 * Vialidad (entrega de alumnos a la salida) desde el menu lateral de la pantalla de inicio.
 */
public class VialidadTest extends PruebaApp {

    /**
     * Checks the extras the start screen puts on the list intent for the second door.
     */
    @Test
    public void elegirPuertaAbreSusAlumnos() {
        InicioActivity objInicio = mtdInicio();
        mtdTocar(objInicio.findViewById(R.id.rcvDrawer), "Vialidad");
        RecyclerView rcvPuertas = objInicio.findViewById(R.id.rcvMain);
        mtdEsperar(() -> rcvPuertas.getChildCount() == 3);
        // Index 1 is the second of the three doors; its key must be 2.
        rcvPuertas.getChildAt(1).performClick();

        // The intent is read before the list is built, because Robolectric only records started
        // activities.
        Intent intent = mtdSiguiente(objInicio);
        assertEquals(VialidadListaEntregaActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("LlavePuerta", 0));
        assertEquals(21, intent.getIntExtra("LlaveCicloInicio", 0));
        VialidadListaEntregaActivity objLista = Robolectric.buildActivity(VialidadListaEntregaActivity.class, intent).setup().get();
        assertEquals("Puerta norte", ((TextView) objLista.findViewById(R.id.txtTituloVldLstAlum)).getText().toString());
    }

    @Test
    public void listaBuscaYRecargaAlDeslizar() {
        VialidadListaEntregaActivity objLista = mtdAbrirLista("maestra", "clave123");
        RecyclerView rcvAlumnos = objLista.findViewById(R.id.rv_VldLstAlum);
        // Todos los alumnos del ciclo, cada uno con su estado (0 en fila, 1 por entregar, 2 entregado)
        assertEquals(19, mtdAlumnos(objLista).size());
        // Row 3 is Camila, shown with the in-queue icon; row 6 shows the delivered icon.
        View vwCamila = mtdFila(rcvAlumnos, 3);
        assertEquals("Camila", ((TextView) vwCamila.findViewById(R.id.txtNomAlumnoVld)).getText().toString());
        assertEquals(View.VISIBLE, vwCamila.findViewById(R.id.ic_en_fila).getVisibility());
        assertEquals(View.VISIBLE, mtdFila(rcvAlumnos, 6).findViewById(R.id.ic_entregado).getVisibility());

        // A lower-case search; only Bruno matches it.
        mtdBuscar(objLista, "castro");
        assertEquals("Bruno", mtdAlumnos(objLista).get(0).getNombre());
        assertEquals(1, mtdAlumnos(objLista).size());

        // Jalar la lista hacia abajo: el SwipeRefreshLayout llama a su listener
        mtdJalarLista(objLista);
        // The reloaded list has all 19 again and the search field is hidden, so refreshing also
        // leaves search mode.
        mtdEsperar(() -> rcvAlumnos.getAdapter() != null && mtdAlumnos(objLista).size() == 19);
        assertFalse(mtdVisible(objLista, R.id.etxtBusqvldLstAlum));

        // Solo en la busqueda se desliza: en la lista completa Ana (por entregar) no se mueve
        AlumnosEntregaAdapter.ItemAlumViewHolder holder = (AlumnosEntregaAdapter.ItemAlumViewHolder) rcvAlumnos.getChildViewHolder(mtdFila(rcvAlumnos, 0));
        mtdDeslizar(objLista, holder);
        assertEquals(0f, holder.clipForeground.getTranslationX(), 0f);
    }

    @Test
    public void enlistarAlumnoDeslizandoSuFila() {
        // Queues the first of two search results by swiping its row and tapping the "Enfilar"
        // button it uncovers.
        VialidadListaEntregaActivity objLista = mtdAbrirLista("maestra", "clave123");
        // Ana y Carlos Álvarez: se desliza la primera fila, que no es la ultima
        mtdBuscar(objLista, "álvarez");
        RecyclerView rcvAlumnos = objLista.findViewById(R.id.rv_VldLstAlum);
        mtdEsperar(() -> rcvAlumnos.getChildCount() == 2);
        AlumnosEntregaAdapter.ItemAlumViewHolder holder = (AlumnosEntregaAdapter.ItemAlumViewHolder) rcvAlumnos.findViewHolderForAdapterPosition(0);
        // The queue button is visible for this row before the swipe.
        assertEquals(View.VISIBLE, holder.txtEnfilarAlumno.getVisibility());

        mtdDeslizar(objLista, holder);
        // Toque en el centro de "Enfilar", en coordenadas de pantalla (bajo la barra de estado)
        View vwDecor = objLista.getWindow().getDecorView();
        int[] intXY = new int[2];
        holder.txtEnfilarAlumno.getLocationOnScreen(intXY);
        // The centre of the button in screen coordinates; a DOWN and an UP at the same point make
        // one tap.
        float fltX = intXY[0] + holder.txtEnfilarAlumno.getWidth() / 2f;
        float fltY = intXY[1] + holder.txtEnfilarAlumno.getHeight() / 2f;
        mtdToque(vwDecor, MotionEvent.ACTION_DOWN, fltX, fltY);
        mtdToque(vwDecor, MotionEvent.ACTION_UP, fltX, fltY);

        mtdEsperar(() -> "Registrado correctamente.".equals(ShadowToast.getTextOfLatestToast()));
        // La busqueda se repite un segundo despues y muestra a la alumna en fila
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the repeated search the first student has status 0 (in queue) and the second keeps
        // 1.
        mtdEsperar(() -> rcvAlumnos.getAdapter() != null && mtdAlumnos(objLista).get(0).getEstatus() == 0);
        assertEquals(View.VISIBLE, mtdFila(rcvAlumnos, 0).findViewById(R.id.ic_en_fila).getVisibility());
        assertEquals(1, mtdAlumnos(objLista).get(1).getEstatus());
    }

    @Test
    public void entregarAlumnoConFamiliarYAuto() {
        VialidadListaEntregaActivity objLista = mtdAbrirLista("maestra", "clave123");
        RecyclerView rcvAlumnos = objLista.findViewById(R.id.rv_VldLstAlum);
        // Row 0 is Ana; the detail loads two family members.
        VialidadEntregaDetalleActivity objDetalle = mtdAbrirDetalle(objLista, 0);
        assertEquals("Ana", ((TextView) objDetalle.findViewById(R.id.txtNomAlumEntregaDtll)).getText().toString());
        RecyclerView rcvFamiliares = objDetalle.findViewById(R.id.rv_far_entrega_dtll);
        mtdEsperar(() -> rcvFamiliares.getChildCount() == 2);
        // Hermano de otro grupo en la misma familia, sin marcar; la vista de Ana (marcada) reciclada para
        // el se ve como la suya
        RecyclerView rcvHermanos = objDetalle.findViewById(R.id.rv_alum_entrega_dtll);
        // Two rows of children in the family: Ana and a sibling from another group.
        assertEquals(2, rcvHermanos.getAdapter().getItemCount());
        TextView txtHermano = mtdFila(rcvHermanos, 1).findViewById(R.id.nomAlumEntregaDtll);
        View vwAna = mtdFila(rcvHermanos, 0);
        ((RecyclerView.Adapter) rcvHermanos.getAdapter()).onBindViewHolder(rcvHermanos.getChildViewHolder(vwAna), 1);
        TextView txtReciclada = vwAna.findViewById(R.id.nomAlumEntregaDtll);
        assertEquals(txtHermano.getText().toString(), txtReciclada.getText().toString());
        assertEquals(txtHermano.getCurrentTextColor(), txtReciclada.getCurrentTextColor());
        assertEquals(txtHermano.getTextSize(), txtReciclada.getTextSize(), 0);
        // Selects the first family member and the first car, then delivers.
        rcvFamiliares.getChildAt(0).performClick();
        mtdTocarFila(objDetalle.findViewById(R.id.rv_auto_entrega_dtll), 0);
        mtdEntregar(objLista, objDetalle);

        mtdEsperar(() -> "Entregado correctamente".equals(ShadowToast.getTextOfLatestToast()));
        // Ana's status becomes 2 (delivered) and the next student keeps 1.
        mtdEsperar(() -> rcvAlumnos.getAdapter() != null && mtdAlumnos(objLista).get(0).getEstatus() == 2);
        assertEquals(1, mtdAlumnos(objLista).get(1).getEstatus());

        // El detalle de un alumno entregado dice por que puerta, cuando, con quien y en que auto
        VialidadEntregaDetalleActivity objEntregado = mtdAbrirDetalle(objLista, 0);
        mtdEsperar(() -> mtdVisible(objEntregado, R.id.scrvw_entregado));
        assertEquals("Puerta norte", ((TextView) objEntregado.findViewById(R.id.txt_puerta_entrega)).getText().toString());
        assertFalse(((TextView) objEntregado.findViewById(R.id.txt_hr_entrega)).getText().toString().isEmpty());
        RecyclerView rcvFamiliar = objEntregado.findViewById(R.id.rv_far_entregado);
        assertEquals("Rosa Álvarez", ((TextView) mtdFila(rcvFamiliar, 0).findViewById(R.id.txtNomFamiliarVld)).getText().toString());
        // Only the chosen family member is listed on the delivered detail.
        assertEquals(1, rcvFamiliar.getAdapter().getItemCount());
        assertEquals("ABC-001", ((TextView) mtdFila(objEntregado.findViewById(R.id.rv_auto_entregado), 0)
                .findViewById(R.id.txt_placas_auto)).getText().toString());
    }

    @Test
    public void permisoActivoYTitularSinPuertaSoloVenEntregados() {
        VialidadListaEntregaActivity objLista = mtdAbrirLista("maestra", "clave123");
        // Diego tiene un permiso activo: dialogo en lugar del detalle
        mtdTocarFila(objLista.findViewById(R.id.rv_VldLstAlum), 4);
        TextView txtMensaje = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("El alumno tiene un permiso activo", txtMensaje.getText().toString());
        // No detail screen is started for him.
        assertNull(shadowOf(objLista).getNextStartedActivity());

        // El titular que no cuida puerta (otra sesion) ve solo su grupo y abre solo a los ya entregados
        Utils.spPreferences(objLista).edit().clear().commit();
        VialidadListaEntregaActivity objTitular = mtdAbrirLista("titular", "clave456");
        RecyclerView rcvTitular = objTitular.findViewById(R.id.rv_VldLstAlum);
        // This user sees only 6 students.
        assertEquals(6, mtdAlumnos(objTitular).size());
        // Row 0 is not delivered, so tapping it must start nothing even after the looper has run.
        mtdTocarFila(rcvTitular, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(objTitular).getNextStartedActivity());
        // Row 4 is Gael, already delivered, so his detail opens showing the delivered view and
        // without the deliver button.
        VialidadEntregaDetalleActivity objGael = mtdAbrirDetalle(objTitular, 4);
        assertEquals("Gael", ((TextView) objGael.findViewById(R.id.txtNomAlumEntregaDtll)).getText().toString());
        mtdEsperar(() -> mtdVisible(objGael, R.id.scrvw_entregado));
        assertFalse(mtdVisible(objGael, R.id.imgEntregarAlumDtll));
    }

    @Test
    public void entregaPideUnFamiliarYPermiteSinAutoConHermano() {
        VialidadListaEntregaActivity objLista = mtdAbrirLista("maestra", "clave123");
        // Row 2 is Bruno.
        VialidadEntregaDetalleActivity objDetalle = mtdAbrirDetalle(objLista, 2);
        assertEquals("Bruno", ((TextView) objDetalle.findViewById(R.id.txtNomAlumEntregaDtll)).getText().toString());
        RecyclerView rcvFamiliares = objDetalle.findViewById(R.id.rv_far_entrega_dtll);
        mtdEsperar(() -> rcvFamiliares.getChildCount() == 2);

        // Delivering with no family member selected only shows a warning and keeps the detail
        // open.
        objDetalle.findViewById(R.id.imgEntregarAlumDtll).performClick();
        assertEquals("Seleccionar un familiar.", ShadowToast.getTextOfLatestToast());
        assertFalse(objDetalle.isFinishing());

        // Un solo familiar queda marcado; el auto se marca y se desmarca; se suma al hermano Irene
        rcvFamiliares.getChildAt(0).performClick();
        // Tapping the second family member after the first leaves only it selected, which the
        // delivered detail confirms.
        mtdTocarFila(rcvFamiliares, 1);
        mtdTocarFila(objDetalle.findViewById(R.id.rv_auto_entrega_dtll), 0);
        // The car is tapped twice, so it ends unselected and the pickup is recorded without a car.
        mtdTocarFila(objDetalle.findViewById(R.id.rv_auto_entrega_dtll), 0);
        // Row 1 of the siblings list is Irene, added to the same pickup.
        mtdTocarFila(objDetalle.findViewById(R.id.rv_alum_entrega_dtll), 1);
        mtdEntregar(objLista, objDetalle);

        RecyclerView rcvAlumnos = objLista.findViewById(R.id.rv_VldLstAlum);
        mtdEsperar(() -> rcvAlumnos.getAdapter() != null && mtdAlumnos(objLista).get(2).getEstatus() == 2);
        // Irene is at position 13 of the full list and must be delivered as well.
        assertEquals("Irene", mtdAlumnos(objLista).get(13).getNombre());
        assertEquals(2, mtdAlumnos(objLista).get(13).getEstatus());
        VialidadEntregaDetalleActivity objEntregado = mtdAbrirDetalle(objLista, 2);
        mtdEsperar(() -> mtdVisible(objEntregado, R.id.scrvw_entregado));
        assertEquals("Abuela Navarro", ((TextView) mtdFila(objEntregado.findViewById(R.id.rv_far_entregado), 0)
                .findViewById(R.id.txtNomFamiliarVld)).getText().toString());
        // No car was chosen, so the car label stays hidden.
        assertFalse(mtdVisible(objEntregado, R.id.txtvw_etiq_auto_entregado));
    }

    @Test
    public void listaYDetalleRenuevanElTokenVencido() {
        VialidadListaEntregaActivity objLista = mtdAbrirLista("maestra", "clave123");
        RecyclerView rcvAlumnos = objLista.findViewById(R.id.rv_VldLstAlum);
        // The stored access token before it is expired.
        String strToken = Utils.spPreferences(objLista).getString("accessToken", "");
        mtdVencerToken();
        mtdJalarLista(objLista);
        mtdEsperar(() -> rcvAlumnos.getAdapter() != null && mtdAlumnos(objLista).size() == 19);
        // A different token stored after the refresh shows that the list renewed it.
        assertNotEquals(strToken, Utils.spPreferences(objLista).getString("accessToken", ""));

        // Expired again so the detail has to renew it on its own request.
        mtdVencerToken();
        VialidadEntregaDetalleActivity objDetalle = mtdAbrirDetalle(objLista, 0);
        RecyclerView rcvFamiliares = objDetalle.findViewById(R.id.rv_far_entrega_dtll);
        mtdEsperar(() -> rcvFamiliares.getAdapter() != null && rcvFamiliares.getAdapter().getItemCount() == 2);
    }

    @Test
    public void detalleSinRedQuitaElProgresoYAvisa() {
        VialidadListaEntregaActivity objLista = mtdAbrirLista("maestra", "clave123");
        // With no network the detail's first request fails.
        objServidor.setSinRed(true);
        VialidadEntregaDetalleActivity objDetalle = mtdAbrirDetalle(objLista, 0);
        mtdEsperar(() -> "No se obtuvo datos del alumno.".equals(ShadowToast.getTextOfLatestToast()));
        // The progress bar must be hidden even on failure.
        assertFalse(mtdVisible(objDetalle, R.id.pgb_VldAlumDtll));
        // The network is switched back on before the test ends.
        objServidor.setSinRed(false);
    }

    // ------------------------------------------------------------------ pasos

    /** Inicio, menu Vialidad, segunda puerta: la lista de alumnos ya cargada. */
    private static VialidadListaEntregaActivity mtdAbrirLista(String strUsuario, String strPassword) {
        // The school name, user and password passed to mtdCiclos choose the session the list is
        // built for.
        InicioActivity objInicio = mtdInicio(mtdCiclos("Colegio Prueba", strUsuario, strPassword));
        mtdTocar(objInicio.findViewById(R.id.rcvDrawer), "Vialidad");
        RecyclerView rcvPuertas = objInicio.findViewById(R.id.rcvMain);
        // Waits for the three doors, then opens the second one.
        mtdEsperar(() -> rcvPuertas.getChildCount() == 3);
        rcvPuertas.getChildAt(1).performClick();
        VialidadListaEntregaActivity objLista = Robolectric.buildActivity(VialidadListaEntregaActivity.class, mtdSiguiente(objInicio)).setup().get();
        RecyclerView rcvAlumnos = objLista.findViewById(R.id.rv_VldLstAlum);
        // Returns only once at least one student row is laid out.
        mtdEsperar(() -> rcvAlumnos.getChildCount() > 0);
        return objLista;
    }

    private static List<Alumnos> mtdAlumnos(VialidadListaEntregaActivity objLista) {
        // The adapter's student list, which follows the search and refresh results.
        return ((AlumnosEntregaAdapter) ((RecyclerView) objLista.findViewById(R.id.rv_VldLstAlum)).getAdapter()).getAlumnos();
    }

    /** Lupa y texto: la lista queda con el resultado de la busqueda. */
    private static void mtdBuscar(VialidadListaEntregaActivity objLista, String strTexto) {
        RecyclerView rcvAlumnos = objLista.findViewById(R.id.rv_VldLstAlum);
        objLista.findViewById(R.id.imgBusVldLstAlum).performClick();
        mtdEscribir(objLista, R.id.etxtBusqvldLstAlum, strTexto);
        // Waits until the first result's paternal surname, in lower case, contains strTexto, so
        // the text passed must be lower case.
        mtdEsperar(() -> rcvAlumnos.getAdapter() != null && rcvAlumnos.getChildCount() > 0
                && mtdAlumnos(objLista).get(0).getApPaterno().toLowerCase().contains(strTexto));
    }

    /** El dedo desliza la fila a la izquierda hasta el borde y la pantalla se pinta. */
    private static void mtdDeslizar(VialidadListaEntregaActivity objLista, AlumnosEntregaAdapter.ItemAlumViewHolder holder) {
        RecyclerView rcvAlumnos = objLista.findViewById(R.id.rv_VldLstAlum);
        View vwDecor = objLista.getWindow().getDecorView();
        int[] intXY = new int[2];
        holder.itemView.getLocationOnScreen(intXY);
        // Vertical centre of the row and its width, used to build the swipe path.
        float fltY = intXY[1] + holder.itemView.getHeight() / 2f, fltAncho = holder.itemView.getWidth();
        // Eleven events: DOWN at x = width - 1, then moves in tenths of the width, then UP at x =
        // -1; for a width of 1000 that is 999, 899, ..., 99, -1.
        for (int i = 0; i <= 10; i++) {
            mtdToque(vwDecor, i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, fltAncho * (10 - i) / 10f - 1, fltY);
        }
        // One second of looper time lets the swipe settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // ItemTouchHelper deja la fila deslizada hasta el borde
        rcvAlumnos.draw(new Canvas(Bitmap.createBitmap(rcvAlumnos.getWidth(), rcvAlumnos.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Un evento del dedo en coordenadas de pantalla, entregado a la ventana 20 ms despues del anterior. */
    private static void mtdToque(View vwDecor, int intAccion, float x, float y) {
        // The clock moves 20 ms before each event, so a swipe of eleven events spans 220 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        long lngAhora = SystemClock.uptimeMillis();
        // Each event uses the current uptime as both its down time and event time, with meta state
        // 0.
        vwDecor.dispatchTouchEvent(MotionEvent.obtain(lngAhora, lngAhora, intAccion, x, y, 0));
    }

    private static void mtdJalarLista(VialidadListaEntregaActivity objLista) {
        try {
            // mListener is SwipeRefreshLayout's private field for the listener; calling it skips
            // the drag gesture and the spinner animation.
            Field fldListener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            fldListener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) fldListener.get(objLista.findViewById(R.id.swiperefresh_lista))).onRefresh();
        } catch (ReflectiveOperationException e) {
            // Reflection failures are rethrown unchecked so the test fails at this point.
            throw new RuntimeException(e);
        }
    }

    /** Toca un alumno de la lista y abre el detalle que la lista pidio (codigo 10). */
    private static VialidadEntregaDetalleActivity mtdAbrirDetalle(VialidadListaEntregaActivity objLista, int intPos) {
        mtdTocarFila(objLista.findViewById(R.id.rv_VldLstAlum), intPos);
        // A one-element array, because the lambda below can only assign to a slot of an
        // effectively final variable.
        ShadowActivity.IntentForResult[] objInicio = new ShadowActivity.IntentForResult[1];
        mtdEsperar(() -> (objInicio[0] = shadowOf(objLista).getNextStartedActivityForResult()) != null);
        // The list must start the detail for a result with request code 10.
        assertEquals(10, objInicio[0].requestCode);
        return Robolectric.buildActivity(VialidadEntregaDetalleActivity.class, objInicio[0].intent).setup().get();
    }

    /** Toca entregar en el detalle y devuelve su resultado a la lista, como lo hace Android. */
    private static void mtdEntregar(VialidadListaEntregaActivity objLista, VialidadEntregaDetalleActivity objDetalle) {
        objDetalle.findViewById(R.id.imgEntregarAlumDtll).performClick();
        // Delivering must finish the detail with RESULT_OK at once.
        assertTrue(objDetalle.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(objDetalle).getResultCode());
        // The request intent names the detail class, which has to match the intent the list
        // started for it so the result reaches the list's handler.
        shadowOf(objLista).receiveResult(new Intent(objLista, VialidadEntregaDetalleActivity.class), Activity.RESULT_OK, shadowOf(objDetalle).getResultIntent());
    }
}
