/*
 * Drives the calendar screens under Robolectric: the month-sectioned agenda that mtdCalendario
 * opens from the drawer list, the detail of one event, and the date picker that the new-task form
 * opens. The agenda is a SectionedRecyclerViewAdapter whose header rows carry the month and whose
 * item rows carry the events. mtdRenglones builds and binds every row directly, so rows off screen
 * are checked too. Activities started by a click are built by hand from the intents their shadows
 * record, and their results are handed back with receiveResult.
 */
package com.lornetia.innovat.gmuralwebmaestro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.lornetia.innovat.gmuralwebmaestro.Activities.InicioActivity;
import com.lornetia.innovat.gmuralwebmaestro.Activities.MainLoadDataListActivity;
import com.lornetia.innovat.gmuralwebmaestro.Adapters.CalendarioFamiliaAdapter.HeaderViewHolder;
import com.lornetia.innovat.gmuralwebmaestro.Adapters.CalendarioFamiliaAdapter.ItemViewHolder;
import com.lornetia.innovat.gmuralwebmaestro.Utils.Utils;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Trabajos del calendario (issue 9): la agenda por meses del menu lateral, el detalle de un evento
 * y el selector de fecha de los formularios de tareas.
 */
public class CalendarioTest extends PruebaApp {

    @Test
    public void agendaPorMesesEnElDiaDeHoyYDeNuevoDesdeElMenu() {
        InicioActivity objInicio = mtdCalendario();
        RecyclerView rcvAgenda = objInicio.findViewById(R.id.rcvMain);
        assertEquals(15, rcvAgenda.getAdapter().getItemCount()); // 10 eventos bajo 5 meses
        String strMes = new SimpleDateFormat("MMMM", new java.util.Locale("es", "MX")).format(new Date());
        // The toolbar title is the current month's name in es-MX with its first letter
        // capitalized, for example marzo becomes Marzo.
        assertEquals(Character.toUpperCase(strMes.charAt(0)) + strMes.substring(1), ((Toolbar) objInicio.findViewById(R.id.tlbInicio)).getTitle());
        // The first visible row must be an event, not a month header, dated with today's day.
        mtdEsperar(() -> rcvAgenda.findViewHolderForAdapterPosition(mtdPrimero(rcvAgenda)) instanceof ItemViewHolder);
        ItemViewHolder objHoy = (ItemViewHolder) rcvAgenda.findViewHolderForAdapterPosition(mtdPrimero(rcvAgenda));
        // %02d pads the day to two digits, so day 5 shows as 05.
        assertEquals(String.format("%02d", LocalDate.now().getDayOfMonth()), objHoy.txt_num_fecha.getText().toString());
        assertEquals("Reunión de academia", objHoy.txt_contenido_evento.getText().toString());

        RecyclerView.Adapter<?> adpAntes = rcvAgenda.getAdapter();
        // Choosing the calendar again from the menu builds a new adapter with the same 15 rows.
        assertTrue(shadowOf(objInicio).clickMenuItem(R.id.action_calendario));
        assertNotSame(adpAntes, rcvAgenda.getAdapter());
        assertEquals(15, rcvAgenda.getAdapter().getItemCount());
        // Un calendario sin eventos en el mes en curso (aqui sin ninguno) tambien se muestra
        Utils.spPreferences(objInicio).edit().putString("listCalendario", "[]").commit();
        assertTrue(shadowOf(objInicio).clickMenuItem(R.id.action_calendario));
        // With no events there are no rows at all, not even month headers.
        assertEquals(0, rcvAgenda.getAdapter().getItemCount());
    }

    @Test
    public void cadaEventoQuedaBajoSuMes() {
        InicioActivity objInicio = mtdCalendario();
        String strMes = "";
        int intEventos = 0;
        for (RecyclerView.ViewHolder objRenglon : mtdRenglones(objInicio.findViewById(R.id.rcvMain))) {
            if (objRenglon instanceof HeaderViewHolder) {
                // The first word of the header text is the month, which is kept for the events
                // that follow it.
                strMes = ((HeaderViewHolder) objRenglon).txt_mes_evento.getText().toString().split(" ")[0];
                continue;
            }
            ItemViewHolder objEvento = (ItemViewHolder) objRenglon;
            objEvento.rootView.performClick();
            Intent intent = shadowOf(objInicio).getNextStartedActivity();
            // The event's FechaDetalle_evento extra must end with the month of the header above
            // it.
            assertTrue(intent.getStringExtra("FechaDetalle_evento") + " bajo " + strMes, intent.getStringExtra("FechaDetalle_evento").endsWith(" " + strMes));
            // El segundo evento del mismo dia no repite el dia
            if (objEvento.txt_contenido_evento.getText().toString().equals("Guardia de vialidad")) {
                assertEquals("", objEvento.txt_num_fecha.getText().toString());
            }
            intEventos++;
        }
        // 10 events, which is the 15 rows minus the 5 headers.
        assertEquals(10, intEventos);
    }

    @Test
    public void eventoMuestraSuPagina() {
        InicioActivity objInicio = mtdCalendario();
        for (RecyclerView.ViewHolder objRenglon : mtdRenglones(objInicio.findViewById(R.id.rcvMain))) {
            // The rows from mtdRenglones are bound but never attached, so performClick runs the
            // listener the adapter set on the row.
            if (objRenglon instanceof ItemViewHolder && ((ItemViewHolder) objRenglon).txt_contenido_evento.getText().toString().equals("Simulacro de sismo")) {
                ((ItemViewHolder) objRenglon).rootView.performClick();
            }
        }
        Intent intent = mtdSiguiente(objInicio);
        // The detail is built from the click's intent, and its attachment list is filled
        // asynchronously, hence the wait.
        MainLoadDataListActivity objEvento = Robolectric.buildActivity(MainLoadDataListActivity.class, intent).setup().get();
        RecyclerView rcvArchivos = objEvento.findViewById(R.id.rcv_achivos_calendario);
        mtdEsperar(() -> rcvArchivos.getAdapter() != null);
        assertEquals(1, rcvArchivos.getAdapter().getItemCount());
        // The start and end times are joined by " - ".
        assertEquals("09:15 - 09:45", mtdTexto(objEvento, R.id.txt_hora_evento_calendario));
        // The start date shown must equal the FechaDetalle_evento extra the agenda passed in.
        assertEquals(intent.getStringExtra("FechaDetalle_evento"), mtdTexto(objEvento, R.id.txt_inicio_fecha_calendario));
        assertEquals("Simulacro de sismo", ((CollapsingToolbarLayout) objEvento.findViewById(R.id.collapsing_toolbar)).getTitle());
        // The toolbar background takes the event's color, #D32F2F here.
        assertEquals(Color.parseColor("#D32F2F"), ((ColorDrawable) objEvento.findViewById(R.id.toolBar).getBackground()).getColor());
        assertTrue(shadowOf((WebView) objEvento.findViewById(R.id.txt_contenido_evento_calendario))
                .getLastLoadDataWithBaseURL().data.contains("<p>Simulacro de sismo</p>"));
    }

    @Test
    public void selectorDeFechaDevuelveMesDiaAnioYCancelarNada() throws Exception {
        // El formulario de nueva tarea como lo abre la lista de materias (ViewsCtrl: Activity "SubirTareas")
        Intent intent = new Intent(ctx, MainLoadDataListActivity.class).putExtra("Activity", "SubirTareas")
                .putExtra("Materia", "Matemáticas").putExtra("LlaveCiclo", 11).putExtra("LlaveGrupo", 21).putExtra("LlaveMateria", 31);
        MainLoadDataListActivity objFormulario = Robolectric.buildActivity(MainLoadDataListActivity.class, intent).setup().get();
        // Tapping the due-date field starts the picker, which mtdSelector builds after checking
        // its Activity extra.
        objFormulario.findViewById(R.id.txtEditFechaLimite).performClick();
        MainLoadDataListActivity objSelector = mtdSelector(objFormulario);
        objSelector.findViewById(R.id.txtOkFechaLimite).performClick();
        assertEquals("Seleccione una fecha", ShadowToast.getTextOfLatestToast());
        // OK with no day chosen only shows a toast and keeps the picker open.
        assertFalse(objSelector.isFinishing());

        AccessibilityNodeProvider objDias = mtdMes(objSelector.findViewById(R.id.calendarView)).getAccessibilityNodeProvider();
        // The chosen day's content description holds its date as dd MMMM yyyy, parsed here so the
        // expected result can be formatted.
        Date datDia = new SimpleDateFormat("dd MMMM yyyy").parse(objDias.createAccessibilityNodeInfo(5).getContentDescription().toString());
        objDias.performAction(5, AccessibilityNodeInfo.ACTION_CLICK, null);
        objSelector.findViewById(R.id.txtOkFechaLimite).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(objSelector).getResultCode());
        String strFecha = shadowOf(objSelector).getResultIntent().getStringExtra("FechaLimite");
        // FechaLimite carries the chosen date month first, as MM-dd-yyyy.
        assertEquals(new SimpleDateFormat("MM-dd-yyyy").format(datDia), strFecha);
        shadowOf(objFormulario).receiveResult(objSelector.getIntent(), Activity.RESULT_OK, shadowOf(objSelector).getResultIntent());
        // Returning the result writes that same string into the due-date field.
        assertEquals(strFecha, mtdTexto(objFormulario, R.id.txtEditFechaLimite));

        objFormulario.findViewById(R.id.txtEdiFechaInicio).performClick();
        objSelector = mtdSelector(objFormulario);
        objSelector.findViewById(R.id.txtCancelarFechaLimite).performClick();
        // Cancel finishes the picker with RESULT_CANCELED and no data, so the start-date field
        // stays empty.
        assertTrue(objSelector.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(objSelector).getResultCode());
        assertNull(shadowOf(objSelector).getResultIntent());
        shadowOf(objFormulario).receiveResult(objSelector.getIntent(), Activity.RESULT_CANCELED, null);
        assertEquals("", ((EditText) objFormulario.findViewById(R.id.txtEdiFechaInicio)).getText().toString());
    }

    // ------------------------------------------------------------------ ayudas

    /** La pantalla principal con el calendario abierto desde el menu lateral. */
    private static InicioActivity mtdCalendario() {
        InicioActivity objInicio = mtdInicio();
        mtdTocarFila(objInicio.findViewById(R.id.rcvDrawer), 2); // 0 encabezado, 1 bandeja, 2 calendario
        // The calendar counts as ready once rcvMain holds a SectionedRecyclerViewAdapter.
        mtdEsperar(() -> objInicio.<RecyclerView>findViewById(R.id.rcvMain).getAdapter() instanceof SectionedRecyclerViewAdapter);
        return objInicio;
    }

    private static int mtdPrimero(RecyclerView rcv) {
        // The agenda uses a LinearLayoutManager, so the cast holds; the result is
        // RecyclerView.NO_POSITION (-1) when no row is visible.
        return ((LinearLayoutManager) rcv.getLayoutManager()).findFirstVisibleItemPosition();
    }

    /** Todos los renglones de la lista, cada uno llenado por su adaptador. */
    private static List<RecyclerView.ViewHolder> mtdRenglones(RecyclerView rcv) {
        RecyclerView.Adapter adpLista = rcv.getAdapter();
        List<RecyclerView.ViewHolder> lstRenglones = new ArrayList<>();
        for (int i = 0; i < adpLista.getItemCount(); i++) {
            // Each position's view type picks a header or item holder, which is created and bound
            // without attaching it to rcv.
            RecyclerView.ViewHolder objRenglon = adpLista.createViewHolder(rcv, adpLista.getItemViewType(i));
            adpLista.bindViewHolder(objRenglon, i);
            lstRenglones.add(objRenglon);
        }
        return lstRenglones;
    }

    private static MainLoadDataListActivity mtdSelector(Activity objFormulario) {
        Intent intent = shadowOf(objFormulario).getNextStartedActivity();
        // Fails early if the tap started anything other than the date picker.
        assertEquals("CalendarioTraerFecha", intent.getStringExtra("Activity"));
        return Robolectric.buildActivity(MainLoadDataListActivity.class, intent).setup().get();
    }

    /** Una hoja de mes del CalendarView; sus dias se tocan como lo hace la accesibilidad (dia = id virtual). */
    private static View mtdMes(View vw) {
        // SimpleMonthView is not a public SDK class, so it is matched by class name. The search is
        // depth-first and returns the first match, or null.
        if (vw.getClass().getName().equals("android.widget.SimpleMonthView")) {
            return vw;
        }
        for (int i = 0; vw instanceof ViewGroup && i < ((ViewGroup) vw).getChildCount(); i++) {
            View vwMes = mtdMes(((ViewGroup) vw).getChildAt(i));
            if (vwMes != null) {
                return vwMes;
            }
        }
        return null;
    }
}
