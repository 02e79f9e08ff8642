/*
 * Drives the inbox under Robolectric from InicioActivity, covering paging of the notice list in
 * rcvMain, searching from the toolbar's SearchView, opening a notice in MainLoadDataListActivity,
 * toggling its favorite star, answering a circular, and downloading and opening attachments. Loads
 * and requests finish asynchronously, so each test polls with mtdEsperar instead of asserting at
 * once. The detail activity is built by hand from the intent the tap started, and its result is
 * handed back to InicioActivity with mtdRegresar.
 */
package com.lornetia.innovat.gmuralwebmaestro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.lornetia.innovat.gmuralwebmaestro.Activities.InicioActivity;
import com.lornetia.innovat.gmuralwebmaestro.Activities.MainLoadDataListActivity;
import com.lornetia.innovat.gmuralwebmaestro.Adapters.BandejaEntradaPersonalAdapter;
import com.lornetia.innovat.gmuralwebmaestro.Models.BandejaEntrada;
import com.lornetia.innovat.gmuralwebmaestro.Utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.time.Year;
import java.util.List;

/**
 * Trabajos de la bandeja de entrada desde el menu lateral (issue 8: J7-J12). La regla de busqueda
 * sola esta en BandejaEntradaTest.
 */
public class BandejaTest extends PruebaApp {

    @Test
    public void paginarHastaLaPaginaVaciaYOtraVezTrasRecargar() {
        InicioActivity objInicio = mtdInicio();
        RecyclerView rcvAvisos = objInicio.findViewById(R.id.rcvMain);
        mtdEsperar(() -> rcvAvisos.getAdapter() != null && rcvAvisos.getAdapter().getItemCount() == 21); // 20 y el pie de carga
        // The second page brings 5 notices, so the count goes from 21 to 20 + 5 + footer = 26
        // rows.
        mtdBajarAlFinal(rcvAvisos, 26);
        mtdBajarAlFinal(rcvAvisos, 25); // la pagina vacia quita el pie
        // Index 24 is the last of the 25 notices once the footer row is gone.
        assertEquals("Graduación", mtdAvisos(rcvAvisos).get(24).getTitulo());

        // Al limpiar la busqueda la bandeja se recarga y vuelve a paginar
        mtdBuscar(objInicio, "x");
        // Clearing the query after filtering for x makes the inbox reload from the first page,
        // which is why the count is awaited back at 21.
        mtdBuscar(objInicio, "");
        mtdEsperar(() -> rcvAvisos.getAdapter().getItemCount() == 21);
        // Reaching 26 again only happens if the reload left paging able to fetch the next page.
        mtdBajarAlFinal(rcvAvisos, 26);
    }

    @Test
    public void buscarFiltraLosAvisosYLimpiarRecarga() {
        InicioActivity objInicio = mtdInicio();
        RecyclerView rcvAvisos = objInicio.findViewById(R.id.rcvMain);
        mtdEsperar(() -> rcvAvisos.getAdapter() != null && rcvAvisos.getAdapter().getItemCount() == 21);
        mtdBuscar(objInicio, "JUNTA");
        // While filtering only the matching notice is shown, with no footer row counted.
        assertEquals(1, rcvAvisos.getAdapter().getItemCount());
        mtdTocarFila(rcvAvisos, 0);
        // mtdSiguiente gives the intent the tap started; its LlaveAviso extra must be the key of
        // the filtered notice, 1002.
        assertEquals(1002, mtdSiguiente(objInicio).getIntExtra("LlaveAviso", 0));

        mtdBuscar(objInicio, "");
        mtdEsperar(() -> rcvAvisos.getAdapter().getItemCount() == 21);
    }

    @Test
    public void abrirAvisoMuestraSuDetalleYSinCambiosNoRecarga() {
        InicioActivity objInicio = mtdInicio();
        MainLoadDataListActivity objDetalle = mtdAbrirAviso(objInicio, 0);
        assertEquals("Bienvenida al ciclo escolar", mtdTexto(objDetalle, R.id.txt_titulo_Aviso_detalle));
        assertTrue(mtdTexto(objDetalle, R.id.txt_fecha_aviso_detalle).endsWith(" " + Year.now()));
        // The notice body is loaded into a WebView with loadDataWithBaseURL and read back from the
        // WebView's shadow.
        assertTrue(shadowOf((WebView) objDetalle.findViewById(R.id.wb_contenido_aviso_detalle))
                .getLastLoadDataWithBaseURL().data.contains("Aviso número 1 para el personal docente."));
        assertEquals(1, objDetalle.<RecyclerView>findViewById(R.id.rvEtiquetas_aviso_detalle).getAdapter().getItemCount());
        assertEquals(1, objDetalle.<RecyclerView>findViewById(R.id.rv_adjuntos).getAdapter().getItemCount());
        // The outlined star icon marks a notice that is not a favorite.
        assertEquals(R.mipmap.ic_star_border_black_24dp, mtdEstrella(objDetalle));

        RecyclerView.Adapter<?> adpAntes = objInicio.<RecyclerView>findViewById(R.id.rcvMain).getAdapter();
        mtdRegresar(objInicio, objDetalle);
        // Leaving the detail without changes sets no result intent.
        assertNull(shadowOf(objDetalle).getResultIntent());
        // Running the main looper lets any posted reload happen before the adapters are compared;
        // the same adapter instance means the inbox was not rebuilt.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(adpAntes, objInicio.<RecyclerView>findViewById(R.id.rcvMain).getAdapter());
    }

    @Test
    public void favoritoCambiaLaEstrellaYLaBandeja() {
        InicioActivity objInicio = mtdInicio();
        MainLoadDataListActivity objDetalle = mtdAbrirAviso(objInicio, 3); // "Festival de primavera", favorito
        assertEquals(R.mipmap.ic_star_black_24dp, mtdEstrella(objDetalle));
        // Starting from a favorite, three clicks go outlined, filled, outlined. Each click waits
        // for its icon because the star only changes after the request returns.
        for (int intEstrella : new int[]{R.mipmap.ic_star_border_black_24dp, R.mipmap.ic_star_black_24dp, R.mipmap.ic_star_border_black_24dp}) {
            objDetalle.findViewById(R.id.icon_star_aviso_detalle).performClick(); // DELETE, POST, DELETE
            mtdEsperar(() -> mtdEstrella(objDetalle) == intEstrella);
        }

        RecyclerView rcvAvisos = objInicio.findViewById(R.id.rcvMain);
        RecyclerView.Adapter<?> adpAntes = rcvAvisos.getAdapter();
        mtdRegresar(objInicio, objDetalle);
        // A change in the detail returns actBandejaDetalle=Activo, and that makes the inbox load
        // again with a new adapter.
        assertEquals("Activo", shadowOf(objDetalle).getResultIntent().getStringExtra("actBandejaDetalle"));
        mtdEsperar(() -> rcvAvisos.getAdapter() != adpAntes && rcvAvisos.getAdapter().getItemCount() == 21);
        // After an odd number of toggles, notice 3 comes back as not favorite in the reloaded
        // list.
        assertFalse(mtdAvisos(rcvAvisos).get(3).isFavorito());
    }

    @Test
    public void responderCircularPideCadaCampoYLuegoQuedaDeSoloLectura() {
        InicioActivity objInicio = mtdInicio();
        MainLoadDataListActivity objDetalle = mtdAbrirAviso(objInicio, 2); // "Entrega de boletas": comentario, confirmacion y firma
        View btnResponder = objDetalle.findViewById(R.id.btn_responder_circular);
        btnResponder.performClick();
        assertEquals("Llenar todos los campos.", ShadowToast.getTextOfLatestToast());
        mtdEscribir(objDetalle, R.id.et_comentarios, "Asistiré");
        btnResponder.performClick();
        assertEquals("Favor de confirmar.", ShadowToast.getTextOfLatestToast());
        objDetalle.<CheckBox>findViewById(R.id.cbx_confirmacion).setChecked(true);
        btnResponder.performClick();
        assertEquals("Llenar todos los campos.", ShadowToast.getTextOfLatestToast());
        mtdEscribir(objDetalle, R.id.et_nom_firma, "Laura Pérez");
        btnResponder.performClick();
        // Success is only reported after the request returns, so the toast is polled for.
        mtdEsperar(() -> "Registrado correctamente.".equals(ShadowToast.getTextOfLatestToast()));
        mtdRegresar(objInicio, objDetalle);
        assertEquals("Activo", shadowOf(objDetalle).getResultIntent().getStringExtra("actBandejaDetalle"));

        // Reopening the same notice loads the sent answer: the fields are filled in, the signature
        // is disabled and the answer button is hidden.
        MainLoadDataListActivity objOtraVez = mtdAbrirAviso(objInicio, 2);
        EditText etFirma = objOtraVez.findViewById(R.id.et_nom_firma);
        assertEquals("Laura Pérez", etFirma.getText().toString());
        assertEquals("Asistiré", mtdTexto(objOtraVez, R.id.et_comentarios));
        assertTrue(objOtraVez.<CheckBox>findViewById(R.id.cbx_confirmacion).isChecked());
        assertFalse(etFirma.isEnabled());
        assertFalse(mtdVisible(objOtraVez, R.id.btn_responder_circular));
    }

    @Test
    public void circularMuestraSoloLosCamposDeSusBanderas() {
        InicioActivity objInicio = mtdInicio();
        // Notice 0 only asks for confirmation, so only the checkbox is shown, and answering
        // without checking it gives "Favor de confirmar.".
        MainLoadDataListActivity objSoloConfirmar = mtdAbrirAviso(objInicio, 0);
        assertTrue(mtdVisible(objSoloConfirmar, R.id.cbx_confirmacion));
        assertFalse(mtdVisible(objSoloConfirmar, R.id.et_comentarios));
        assertFalse(mtdVisible(objSoloConfirmar, R.id.et_nom_firma));
        objSoloConfirmar.findViewById(R.id.btn_responder_circular).performClick();
        assertEquals("Favor de confirmar.", ShadowToast.getTextOfLatestToast());

        MainLoadDataListActivity objConfirmado = mtdAbrirAviso(objInicio, 4); // "Horario de verano", ya confirmado
        CheckBox cbxConfirmacion = objConfirmado.findViewById(R.id.cbx_confirmacion);
        assertTrue(cbxConfirmacion.isChecked());
        // An already confirmed notice shows the box checked but disabled, and no answer button.
        assertFalse(cbxConfirmacion.isEnabled());
        assertFalse(mtdVisible(objConfirmado, R.id.btn_responder_circular));
    }

    @Test
    public void adjuntoSeDescargaYSeAbreAlSegundoToque() {
        InicioActivity objInicio = mtdInicio();
        MainLoadDataListActivity objDetalle = mtdAbrirAviso(objInicio, 8); // "Lista de útiles": txt y pdf
        RecyclerView rcvAdjuntos = objDetalle.findViewById(R.id.rv_adjuntos);
        // The attachment is saved in the public Downloads directory under its own file name.
        File filPdf = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "circular.pdf");
        // Sin el permiso de escritura lo pide y no guarda nada; concedido, el toque descarga
        mtdTocarAdjunto(rcvAdjuntos, 1);
        // Without the grant, the tap requests WRITE_EXTERNAL_STORAGE, polled because the request
        // follows the tap asynchronously.
        mtdEsperar(() -> shadowOf(objDetalle).getLastRequestedPermission() != null);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(objDetalle).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(objDetalle).getNextStartedActivity(); // el dialogo del permiso
        assertFalse(filPdf.exists());
        // Granting the permission on the application lets the next tap download the file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        mtdTocarAdjunto(rcvAdjuntos, 1);
        mtdEsperar(filPdf::exists);
        // A tap that downloads starts no activity.
        assertNull(shadowOf(objDetalle).getNextStartedActivity());

        // The file now exists, so this tap opens it with an ACTION_VIEW intent.
        mtdTocarAdjunto(rcvAdjuntos, 1);
        Intent intent = shadowOf(objDetalle).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The data is a content URI from the app's provider under downloads, and
        // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read it.
        assertEquals("content://com.lornetia.innovat.gmuralwebmaestro.provider/downloads/circular.pdf", intent.getDataString());
        assertEquals("application/pdf", intent.getType());
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Un zip descargado se abre como zip
        new Utils().mtdOpenfile(new File(filPdf.getParentFile(), "fotos.zip"), objDetalle);
        // The MIME type follows the extension: .pdf gives application/pdf and .zip gives
        // application/zip.
        assertEquals("application/zip", shadowOf(objDetalle).getNextStartedActivity().getType());
    }

    @Test
    public void imagenAdjuntaNoSePintaEnLaEstrella() {
        // The permission is granted up front so the first tap downloads the image directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        InicioActivity objInicio = mtdInicio();
        MainLoadDataListActivity objDetalle = mtdAbrirAviso(objInicio, 7); // "Menú de la semana": menu_semana.png
        RecyclerView rcvAdjuntos = objDetalle.findViewById(R.id.rv_adjuntos);
        mtdTocarAdjunto(rcvAdjuntos, 0);
        File filImagen = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "menu_semana.png");
        mtdEsperar(filImagen::exists);
        // Once the image is downloaded, the star still shows its outlined icon and not the image.
        assertEquals(R.mipmap.ic_star_border_black_24dp, mtdEstrella(objDetalle));

        mtdTocarAdjunto(rcvAdjuntos, 0);
        assertEquals("image/*", shadowOf(objDetalle).getNextStartedActivity().getType());
        // La estrella sigue sirviendo despues de descargar la imagen
        objDetalle.findViewById(R.id.icon_star_aviso_detalle).performClick();
        mtdEsperar(() -> mtdEstrella(objDetalle) == R.mipmap.ic_star_black_24dp);
    }

    // ------------------------------------------------------------------ ayudas

    private static List<BandejaEntrada> mtdAvisos(RecyclerView rcvAvisos) {
        // The cast only holds while rcvMain shows the inbox adapter; the list gives each notice's
        // current favorite state.
        return ((BandejaEntradaPersonalAdapter) rcvAvisos.getAdapter()).getAvisos();
    }

    /** Lleva la lista a su ultimo renglon y espera los renglones, dejando correr el reloj (la paginacion espera 1 s). */
    private static void mtdBajarAlFinal(RecyclerView rcvAvisos, int intRenglones) {
        // The last adapter position is the footer row while one is shown.
        rcvAvisos.scrollToPosition(rcvAvisos.getAdapter().getItemCount() - 1);
        mtdEsperar(() -> {
            // Each poll advances the main looper by 200 ms, so the 1 s paging delay passes after
            // about five polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return rcvAvisos.getAdapter().getItemCount() == intRenglones;
        });
    }

    private static void mtdBuscar(InicioActivity objInicio, String strTexto) {
        // setQuery with submit false only changes the text, so the search runs through the
        // text-change listener and not through a submit.
        Toolbar tlbInicio = objInicio.findViewById(R.id.tlbInicio);
        ((SearchView) tlbInicio.getMenu().findItem(R.id.action_search).getActionView()).setQuery(strTexto, false);
    }

    private static MainLoadDataListActivity mtdAbrirAviso(InicioActivity objInicio, int intPosicion) {
        mtdTocarFila(objInicio.findViewById(R.id.rcvMain), intPosicion);
        // The tap's intent is only recorded, so the detail is built from it. The helper then waits
        // until the title is filled, meaning the notice's data have arrived.
        MainLoadDataListActivity objDetalle = Robolectric.buildActivity(MainLoadDataListActivity.class, mtdSiguiente(objInicio)).setup().get();
        mtdEsperar(() -> mtdTexto(objDetalle, R.id.txt_titulo_Aviso_detalle).length() > 0);
        return objDetalle;
    }

    /** Sale del detalle y entrega su resultado a MainFragment (rc 1). */
    private static void mtdRegresar(InicioActivity objInicio, MainLoadDataListActivity objDetalle) {
        // En un telefono el regreso (egresar_aviso: onBackPressed) termina en finish(); el de Robolectric no lo llama
        objDetalle.finish();
        // The detail's own intent serves as the request intent, and its result code and intent are
        // handed to InicioActivity as a returned result.
        shadowOf(objInicio).receiveResult(objDetalle.getIntent(), shadowOf(objDetalle).getResultCode(), shadowOf(objDetalle).getResultIntent());
    }

    /** Recurso que pinta la estrella del detalle (0 si no es uno). */
    private static int mtdEstrella(Activity objDetalle) {
        Drawable objDibujo = ((ImageView) objDetalle.findViewById(R.id.icon_star_aviso_detalle)).getDrawable();
        // getCreatedFromResId tells which resource built the drawable; a null drawable gives 0, so
        // a comparison with an icon simply fails.
        return objDibujo == null ? 0 : shadowOf(objDibujo).getCreatedFromResId();
    }

    /** Un toque sobre el renglon: la lista de adjuntos lo lee con RecyclerClickListener. */
    private static void mtdTocarAdjunto(RecyclerView rcvAdjuntos, int intPosicion) {
        // Waits until the row is laid out, so its coordinates are real.
        mtdEsperar(() -> rcvAdjuntos.findViewHolderForAdapterPosition(intPosicion) != null);
        View vwRenglon = rcvAdjuntos.findViewHolderForAdapterPosition(intPosicion).itemView;
        long lngAhora = SystemClock.uptimeMillis();
        // A DOWN and an UP 20 ms apart at the same point, 2 px inside the row's corner, are short
        // and still enough for GestureDetector to read as a single tap.
        rcvAdjuntos.dispatchTouchEvent(MotionEvent.obtain(lngAhora, lngAhora, MotionEvent.ACTION_DOWN, vwRenglon.getLeft() + 2, vwRenglon.getTop() + 2, 0));
        rcvAdjuntos.dispatchTouchEvent(MotionEvent.obtain(lngAhora, lngAhora + 20, MotionEvent.ACTION_UP, vwRenglon.getLeft() + 2, vwRenglon.getTop() + 2, 0));
    }
}
