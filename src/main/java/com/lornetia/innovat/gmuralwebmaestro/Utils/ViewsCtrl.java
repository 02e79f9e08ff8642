/*
 * Turns data loaded from the server into screen content: calendar month sections, gate and notice
 * lists, homework details and forms, grade captures, period, section, subject and group pickers,
 * and student photo lists, each bound to RecyclerViews, WebViews, tabs and click handlers. State
 * flows through the shared ModelsCtrl, which supplies the current Activity or fragment, the
 * RecyclerView and ProgressBar to fill, and the keys (cycle, group, subject, period, section,
 * task) that later requests and screens read. Several methods take a view-data flag: with 0 they
 * copy keys from the launching Intent, set the API name on ModelsCtrl and start a request through
 * ApiClientResponse, and otherwise they only render the data they are given. Navigation builds
 * Intents, mostly to MainLoadDataListActivity with an "Activity" extra naming the screen and
 * request codes for results, while SharedPreferences hold theme colors, login data and cached
 * lists as JSON.
 */
package com.lornetia.innovat.gmuralwebmaestro.Utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lornetia.innovat.gmuralwebmaestro.Activities.CapturarActivity;
import com.lornetia.innovat.gmuralwebmaestro.Activities.CapturarFotografiaActivity;
import com.lornetia.innovat.gmuralwebmaestro.Activities.DictadoCapturaDirectaActivity;
import com.lornetia.innovat.gmuralwebmaestro.Activities.DictadoCapturarCaliAlumosActivity;
import com.lornetia.innovat.gmuralwebmaestro.Activities.InicioActivity;
import com.lornetia.innovat.gmuralwebmaestro.Activities.MainLoadDataListActivity;
import com.lornetia.innovat.gmuralwebmaestro.Activities.VialidadListaEntregaActivity;
import com.lornetia.innovat.gmuralwebmaestro.Adapters.AlumnosAdapter;
import com.lornetia.innovat.gmuralwebmaestro.Adapters.AlumnosCalificacionAdapter;
import com.lornetia.innovat.gmuralwebmaestro.Adapters.ArchivosAdapter;
import com.lornetia.innovat.gmuralwebmaestro.Adapters.BandejaEntradaPersonalAdapter;
import com.lornetia.innovat.gmuralwebmaestro.Adapters.CalendarioFamiliaAdapter;
import com.lornetia.innovat.gmuralwebmaestro.Adapters.CiclosAdapter;
import com.lornetia.innovat.gmuralwebmaestro.Adapters.EtiquetasAlumnosAdapter;
import com.lornetia.innovat.gmuralwebmaestro.Adapters.GruposAdapter;
import com.lornetia.innovat.gmuralwebmaestro.Adapters.MateriasFiltraAdapter;
import com.lornetia.innovat.gmuralwebmaestro.Adapters.ObservacionesLetrasAdapter;
import com.lornetia.innovat.gmuralwebmaestro.Adapters.PeriodosAdapter;
import com.lornetia.innovat.gmuralwebmaestro.Adapters.PuertasAdapter;
import com.lornetia.innovat.gmuralwebmaestro.Adapters.SeccionAdapter;
import com.lornetia.innovat.gmuralwebmaestro.Adapters.SeccionRubrosAdapter;
import com.lornetia.innovat.gmuralwebmaestro.Adapters.TareasRevisasAdapter;
import com.lornetia.innovat.gmuralwebmaestro.Fragments.MainFragment;
import com.lornetia.innovat.gmuralwebmaestro.Fragments.TareasRevisarFragment;
import com.lornetia.innovat.gmuralwebmaestro.Models.Alumnos;
import com.lornetia.innovat.gmuralwebmaestro.Models.Archivos;
import com.lornetia.innovat.gmuralwebmaestro.Models.BandejaEntrada;
import com.lornetia.innovat.gmuralwebmaestro.Models.Calendario;
import com.lornetia.innovat.gmuralwebmaestro.Models.Calificaciones;
import com.lornetia.innovat.gmuralwebmaestro.Models.Ciclos;
import com.lornetia.innovat.gmuralwebmaestro.Models.Grupos;
import com.lornetia.innovat.gmuralwebmaestro.Models.Letras;
import com.lornetia.innovat.gmuralwebmaestro.Models.Materias;
import com.lornetia.innovat.gmuralwebmaestro.Models.ObservacionesLetras;
import com.lornetia.innovat.gmuralwebmaestro.Models.Periodos;
import com.lornetia.innovat.gmuralwebmaestro.Models.Personal;
import com.lornetia.innovat.gmuralwebmaestro.Models.Puerta;
import com.lornetia.innovat.gmuralwebmaestro.Models.Rubro;
import com.lornetia.innovat.gmuralwebmaestro.Models.Seccion;
import com.lornetia.innovat.gmuralwebmaestro.Models.Tareas;
import com.lornetia.innovat.gmuralwebmaestro.Models.Usuario;
import com.lornetia.innovat.gmuralwebmaestro.Models.dtoAvisoConfirmacion;
import com.lornetia.innovat.gmuralwebmaestro.Models.vmTieneRubro;
import com.lornetia.innovat.gmuralwebmaestro.R;
import com.lornetia.innovat.gmuralwebmaestro.Retrofit.ApiClientResponse;
import com.squareup.picasso.Picasso;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ViewsCtrl {

    /**
     * Layout manager of the most recent list built here. Each pagination scroll listener is
     * constructed around the instance created alongside it, so reassigning this field later does
     * not change listeners already attached.
     */
    private LinearLayoutManager linearLayoutManager;
    /**
     * Adapter of the notice list, handed to ModelsCtrl before each page request so the code that
     * handles the "ListAvisoPagination" response can reach the same adapter the user is scrolling.
     */
    private BandejaEntradaPersonalAdapter objAdapterAvisos;
    /**
     * Shared state object: provides the host Activity, auxiliary fragment and views, and carries
     * keys, API name, request body and flags between this class and ApiClientResponse.
     */
    private ModelsCtrl objModelCtrl;
    /**
     * Most recently created request helper; a new ApiClientResponse is built for each request, so
     * this only keeps the last one.
     */
    private ApiClientResponse objLoadData;
    /**
     * Preferences read for theme colors ("MainColor", "AccentColor") and cached lists, and written
     * with login data and list caches.
     */
    private SharedPreferences prefs;
    private Utils objUtils;
    private PuertasAdapter objPuertasAdapter;
    /**
     * Attachment adapter of the edit screen, kept as a field because the save handler reads its
     * list of removed files after the user edits it.
     */
    private ArchivosAdapter archivosAdapter;
    /**
     * Adapter of the homework-to-review list, handed to ModelsCtrl before each page request in the
     * same way as the notice adapter.
     */
    private TareasRevisasAdapter objTareasRevisasAdapter;
    /**
     * Index, inside its month section, of the calendar row whose position date equals today in
     * client format. Each SectionCalendario constructor overwrites it when one of its rows matches
     * and leaves it alone otherwise; it starts at 0, the first row of a section.
     */
    private int intPositionitem = 0;

    /**
     * Preferences are taken from the ModelsCtrl context, so that context must already be set on
     * objCtrl when this object is constructed.
     */
    public ViewsCtrl(ModelsCtrl objCtrl){
        objUtils = new Utils();
        objModelCtrl = objCtrl;
        prefs = Utils.spPreferences(objCtrl.getFrgContext());

    }
    /**
     * Day picked in the date-picker screen, as MM-dd-yyyy. It stays empty until the user taps a
     * day, and the OK button refuses to return while it is empty.
     */
    private String strDate = "";
    /**
     * Caches the month list as JSON, builds one header-plus-rows section per month into the main
     * RecyclerView, then scrolls to today's row. commit() writes synchronously, so the cache is
     * stored before the list is drawn. The adapter is attached first and filled afterwards, which
     * is why notifyDataSetChanged is called once every section is in place.
     */
    public void mtdViewCalendario(List<Calendario> calendarioListMeses){
        prefs.edit().putString("listCalendario", new Gson().toJson(calendarioListMeses)).commit();
        SectionedRecyclerViewAdapter sectionAdapter = new SectionedRecyclerViewAdapter();
        mtdAdapterRecycler(sectionAdapter);

        for (int i=0;i<calendarioListMeses.size();i++) {
            final String strFecha = calendarioListMeses.get(i).getFecha();
            // Capitalises the month label, e.g. "marzo de ..." becomes "Marzo de ...". The label
            // must be non-empty, since charAt(0) throws on an empty string and nothing here
            // catches it.
            final String strFechaTitle = Character.toUpperCase(strFecha.charAt(0)) + strFecha.substring(1, strFecha.length());
            // The tag is "section" + label + "Tag". The current-month lookup below rebuilds the
            // same pattern, so it only finds a section whose label equals the current month name,
            // " de " and the year, capitalised the same way.
            final String strTag = String.format("section%sTag", strFechaTitle);
            sectionAdapter.addSection(strTag, new SectionCalendario(strTag, strFechaTitle, calendarioListMeses.get(i).getEventos()));
        }
        Date date = new Date();
        // Builds the current month's label as month name, " de ", year, then raises its first
        // letter so it can be compared with the section labels built in the loop.
        String s = ModelsCtrl.sdfFormMesNom.format(date) + " de "+ ModelsCtrl.sdfFormAñoNom.format(date);
        s = Character.toUpperCase(s.charAt(0)) + s.substring(1, s.length());
        // Sin eventos del mes en curso la lista queda en su principio
        int sectionPosition = sectionAdapter.getSection(String.format("section%sTag", s)) == null ? 0 : sectionAdapter.getPositionInAdapter(String.format("section%sTag", s),intPositionitem);
        sectionAdapter.notifyDataSetChanged();
        // Scrolls so the row found for today comes into view. When no row matches today,
        // intPositionitem keeps whatever value it already had, which is 0 on a fresh instance.
        objModelCtrl.getRcvDataMain().scrollToPosition(sectionPosition);
    }
    /**
     * One month of the calendar list. The constructor converts raw events into display rows: rows
     * with a positive key are events with time, color and a detail text, while the rest are plain
     * day markers. Event rows get the day name and number only when mtdExiteEvento returns false
     * for their date against the rows already built; marker rows always get them. Rows keep the
     * server order.
     */
    class SectionCalendario extends StatelessSection {
        final String strTag;
        String strMes;
        List<Calendario> listCalendarioMes = new ArrayList<>();
        public SectionCalendario(String strTag,String strNombreMes,List<Calendario> listCalendarioEventos){
            super(new SectionParameters.Builder(R.layout.item_list_calendario)
                    .headerResourceId(R.layout.item_list_calendario_header)
                    .build());
            this.strTag = strTag;
            strMes = strNombreMes;

            for(int i=0;i<listCalendarioEventos.size();i++){
                Calendario objEve = listCalendarioEventos.get(i);
                String strFecha = "";
                String strFechaPos = "";
                String strNombre_fecha = "";
                String strNum_fecha = "";
                // Default time label, kept for events flagged as all-day; marker rows end up with
                // an empty time label regardless of this value.
                String strHora_evento = "Todo el Día";
                String strEventoFecha = "";

                // Current row count, so the insert at the end of the loop appends and rows keep
                // the server order.
                int intposicion = getContentItemsTotal();
                // Both dates default to now; if a parse below fails, the row is formatted with the
                // current date instead of the event's date.
                Date date = new Date();
                Date date0 = new Date();
                int intLlave_evento =  objEve.getLlave();
                String strInicioFecha = objUtils.strValue(objEve.getInicio());
                String strColorPaleta = objUtils.strValue(objEve.getColor());
                String strTiempoInicio = objUtils.strValue(objEve.getTiempoInicio());
                String strTiempoFin = objUtils.strValue(objEve.getTiempoFin());

                // Events without a color get a fixed default so Color.parseColor during binding
                // receives a valid value.
                if(TextUtils.isEmpty(strColorPaleta)){
                    strColorPaleta = "#1c90ec";
                }

                try {
                    date0 = ModelsCtrl.sdfFormServidor.parse(strInicioFecha);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Client-format date of the row; it is the key for the duplicate-date check and
                // for locating today's row, and stays empty if formatting throws.
                try {
                    strFecha = ModelsCtrl.sdfFormCliente.format(date0).toString();
                }catch (Exception e){}

                // Positive keys are real events; zero or negative keys are day markers and take
                // the else branch.
                if(intLlave_evento > 0) {
                    try {
                        date = ModelsCtrl.sdfFormServidor.parse(strInicioFecha);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // A true result means a row with this client date already exists, so the row
                    // leaves the position date, day name and day number empty and only builds its
                    // detail text; the else branch fills all of them.
                    if(new Calendario().mtdExiteEvento(strFecha, listCalendarioMes)){
                        String strDia = "";
                        String strMesNom = "";
                        try {
                            strEventoFecha = ModelsCtrl.sdfFormDiaCompleto.format(date).toString();
                        }catch (Exception e){}
                        try {
                            strDia = ModelsCtrl.sdfFormDia.format(date).toString();
                        }catch (Exception e){}
                        try {
                            strMesNom = ModelsCtrl.sdfFormMesNom.format(date).toString();
                        }catch (Exception e){}
                        try {
                            strEventoFecha = Character.toUpperCase(strEventoFecha.charAt(0)) + strEventoFecha.substring(1, strEventoFecha.length());
                        }catch (Exception e){}
                        try {
                            strDia = Character.toUpperCase(strDia.charAt(0)) + strDia.substring(1, strDia.length());
                        }catch (Exception e){}
                        try {
                            strMesNom = Character.toUpperCase(strMesNom.charAt(0)) + strMesNom.substring(1, strMesNom.length());
                        }catch (Exception e){}
                        // Detail text: capitalised full-day text, a comma, capitalised day and
                        // capitalised month name. When a formatter throws, its part stays empty
                        // but the separators remain.
                        strEventoFecha += ", " + strDia + " " + strMesNom;

                    }else{
                        // Only this branch and the marker branch store the client date as the
                        // row's position date, which is the value the today lookup compares
                        // against.
                        strFechaPos = strFecha;
                        strNombre_fecha = "";
                        try {
                            strNombre_fecha = ModelsCtrl.sdfForm3Dia.format(date).toString();
                        }catch (Exception e){}
                        try {
                            strNombre_fecha = Character.toUpperCase(strNombre_fecha.charAt(0)) + strNombre_fecha.substring(1, strNombre_fecha.length());
                        }catch (Exception e){}

                        try {
                            strNum_fecha = ModelsCtrl.sdfFormDia.format(date).toString();
                        }catch (Exception e){}
                        String strDia = "";
                        String strMesNom = "";
                        try {
                            strEventoFecha = ModelsCtrl.sdfFormDiaCompleto.format(date).toString();
                        }catch (Exception e){}
                        try {
                            strDia = ModelsCtrl.sdfFormDia.format(date).toString();
                        }catch (Exception e){}
                        try {
                            strMesNom = ModelsCtrl.sdfFormMesNom.format(date).toString();
                        }catch (Exception e){}
                        try {
                            strEventoFecha = Character.toUpperCase(strEventoFecha.charAt(0)) + strEventoFecha.substring(1, strEventoFecha.length());
                        }catch (Exception e){}
                        try {
                            strDia = Character.toUpperCase(strDia.charAt(0)) + strDia.substring(1, strDia.length());
                        }catch (Exception e){}
                        try {
                            strMesNom = Character.toUpperCase(strMesNom.charAt(0)) + strMesNom.substring(1, strMesNom.length());
                        }catch (Exception e){}
                        strEventoFecha += ", " + strDia + " " + strMesNom;
                    }
                    // Timed events show start and end as the first two colon-separated parts, e.g.
                    // "08:30:00" and "10:15:00" give "08:30 - 10:15". Each time needs at least one
                    // colon, otherwise indexing the split array throws out of the constructor.
                    if(!objEve.isTodoDia()){
                        String[] arrayInicio = strTiempoInicio.split(":");
                        String[] arrayFin = strTiempoFin.split(":");
                        strHora_evento = arrayInicio[0] +":"+ arrayInicio[1] + " - " +arrayFin[0] +":"+ arrayFin[1];
                    }
                }else{
                    // Marker rows parse their start with the full-day format rather than the
                    // server format; if that fails the date stays at now. Their client date was
                    // already derived from the server-format parse above.
                    try {
                        date = ModelsCtrl.sdfFormDiaCompleto.parse(strInicioFecha);
                    } catch (Exception e) {}
                    strFechaPos = strFecha;
                    try {
                        strNombre_fecha = ModelsCtrl.sdfForm3Dia.format(date).toString();
                    }catch (Exception e){}
                    try {
                        strNombre_fecha = Character.toUpperCase(strNombre_fecha.charAt(0)) + strNombre_fecha.substring(1, strNombre_fecha.length());
                    }catch (Exception e){}
                    try {
                        strNum_fecha = ModelsCtrl.sdfFormDia.format(date).toString();
                    }catch (Exception e){}
                }

                // Events get their palette color as card background and a light text color;
                // markers get a light card, dark text and no time label. Both colors are parsed at
                // bind time, so they must be valid color strings.
                Calendario objMdlEventos = new Calendario();
                objMdlEventos.setFecha_position(strFechaPos);
                objMdlEventos.setFecha_api(strFecha);
                objMdlEventos.setColor_contenido(intLlave_evento > 0 ? "#fdfcff" : "#000000");
                objMdlEventos.setFecha_evento_detalle(strEventoFecha);
                objMdlEventos.setLlave_evento(intLlave_evento + "");
                objMdlEventos.setContenido_evento(objUtils.strValue(objEve.getTitulo()));
                objMdlEventos.setNum_fecha(strNum_fecha);
                objMdlEventos.setNombre_fecfha(strNombre_fecha);
                objMdlEventos.setFecha_evento(intLlave_evento > 0 ? strHora_evento : "");
                objMdlEventos.setColor(intLlave_evento > 0 ? strColorPaleta : "#fdfcff");
                listCalendarioMes.add(intposicion,objMdlEventos);

            }
            // After all rows exist, records the index of the row whose position date equals today;
            // with several matches the last one wins, and the shared intPositionitem stays
            // unchanged when none match.
            Date date = new Date();
            String strFecha = ModelsCtrl.sdfFormCliente.format(date).toString();
            for(int i=0;i<listCalendarioMes.size();i++){
                if(listCalendarioMes.get(i).getFecha_position().equals(strFecha)){
                    intPositionitem = i;
                }
            }
        }

        @Override
        public int getContentItemsTotal() {
            return listCalendarioMes.size();
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHolder(View view) {
            return new CalendarioFamiliaAdapter.ItemViewHolder(view);
        }

        @Override
        public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
            return new CalendarioFamiliaAdapter.HeaderViewHolder(view);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Binding only copies the texts and colors precomputed in the constructor; no date
            // formatting happens here.
            final CalendarioFamiliaAdapter.ItemViewHolder itemHolder = (CalendarioFamiliaAdapter.ItemViewHolder) holder;
            final Calendario objCalendario = listCalendarioMes.get(position);
            itemHolder.txt_contenido_evento.setText(objCalendario.getContenido_evento());
            itemHolder.txt_contenido_evento.setTextColor(Color.parseColor(objCalendario.getColor_contenido()));
            itemHolder.txt_fecha_evento.setText(objCalendario.getFecha_evento());
            itemHolder.txt_nombre_fecha.setText(objCalendario.getNombre_fecfha());
            itemHolder.txt_num_fecha.setText(objCalendario.getNum_fecha());
            itemHolder.cv.setCardBackgroundColor(Color.parseColor(objCalendario.getColor()));
            itemHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only event rows open the detail screen; tapping a marker does nothing. The
                    // extras carry the display values computed in the constructor, and
                    // mtdViewCalendarioDetalleAct reads them back under the same keys.
                    if(Integer.parseInt(objCalendario.getLlave_evento()) > 0) {
                        Intent intent = new Intent(objModelCtrl.getFrgContext(), MainLoadDataListActivity.class);
                        intent.putExtra("Llave_evento", objCalendario.getLlave_evento());
                        intent.putExtra("Titulo_evento", objCalendario.getContenido_evento());
                        intent.putExtra("Hora_evento", objCalendario.getFecha_evento());
                        intent.putExtra("Color_evento", objCalendario.getColor());
                        intent.putExtra("FechaDetalle_evento", objCalendario.getFecha_evento_detalle());
                        intent.putExtra("Activity", "CalendarioDetalle");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        objModelCtrl.getFrgContext().startActivity(intent);
                    }
                }
            });
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
            final CalendarioFamiliaAdapter.HeaderViewHolder headerHolder = (CalendarioFamiliaAdapter.HeaderViewHolder) holder;
            headerHolder.txt_mes_evento.setText(strMes);
        }

        private void mtdBuscar() {
        }
    }

    /**
     * Shows the gate list. An empty list returns at once, leaving the progress bar and any
     * previous adapter as they were; otherwise the list is cached as JSON with apply(), which
     * writes in the background.
     */
    public void mtdViewPuerta(List<Puerta> ListPuertas){
        if (ListPuertas.size() == 0){
            return;
        }
        prefs.edit().putString("listPuerta", new Gson().toJson(ListPuertas)).apply();
        objPuertasAdapter = new PuertasAdapter(objModelCtrl.getFrgContext());
        linearLayoutManager = new LinearLayoutManager(objModelCtrl.getFrgContext(), LinearLayoutManager.VERTICAL, false);
        objModelCtrl.getPgbDataMain().setVisibility(View.GONE);
        objModelCtrl.getRcvDataMain().setLayoutManager(linearLayoutManager);
        objModelCtrl.getRcvDataMain().setItemAnimator(new DefaultItemAnimator());
        objModelCtrl.getRcvDataMain().setAdapter(objPuertasAdapter);
        objPuertasAdapter.addAll(ListPuertas);

        // Tapping a gate shows its description and opens VialidadListaEntregaActivity with the
        // gate key and the start cycle key from preferences (0 when none is stored), launched
        // through the auxiliary fragment.
        objPuertasAdapter.setOnItemClickListener(new PuertasAdapter.OnItemSelectedListenerPuertas() {
            @Override
            public void onItemSelectedPuertas(View itemView, int position) {

                Toast.makeText(objModelCtrl.getFrgContext(), objPuertasAdapter.getPuertas().get(position).getDescripcion(), Toast.LENGTH_LONG).show();
                Bundle bnd = new Bundle();
                bnd.putString("DescripcionPuerta",objPuertasAdapter.getPuertas().get(position).getDescripcion());
                bnd.putInt("LlavePuerta",objPuertasAdapter.getPuertas().get(position).getLlave());
                bnd.putInt("LlaveCicloInicio",prefs.getInt("LlaveCicloInicio",0));
                Intent intent = new Intent(objModelCtrl.getFrgContext(), VialidadListaEntregaActivity.class);
                intent.putExtras(bnd);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                objModelCtrl.getFragmentAux().startActivity(intent);
            }



        });
    }

    /**
     * Shows the first page of notices and wires infinite scroll. A null list returns without
     * touching the screen; an empty one still builds the adapter. The page counter is reset to 1
     * before the listener is attached, so the first load-more asks for page 2.
     */
    public void mtdViewBandejaEntra(final List<BandejaEntrada> bandejaEntradaList){
        if(bandejaEntradaList == null){
            return;
        }

        String json = new Gson().toJson(bandejaEntradaList);
        // The list is cached with commit(), so the JSON is written before the adapter is built.
        prefs.edit().putString("listAvisos", json).commit();
        objModelCtrl.setIntPageNumber(1);
        objAdapterAvisos = new BandejaEntradaPersonalAdapter(objModelCtrl.getFrgContext());
        linearLayoutManager = new LinearLayoutManager(objModelCtrl.getFrgContext(), LinearLayoutManager.VERTICAL, false);
        objModelCtrl.getPgbDataMain().setVisibility(View.GONE);
        objModelCtrl.getRcvDataMain().setLayoutManager(linearLayoutManager);
        objModelCtrl.getRcvDataMain().setItemAnimator(new DefaultItemAnimator());
        objModelCtrl.getRcvDataMain().setAdapter(objAdapterAvisos);
        // On a load-more trigger: mark loading, advance the page, and after a 1000 ms delay start
        // the "ListAvisoPagination" request with this adapter stored on ModelsCtrl. The listener's
        // three getters read the page, last-page and loading values straight from ModelsCtrl, so
        // whatever handles the response has to update them there.
        objModelCtrl.getRcvDataMain().addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                objModelCtrl.setBlnLoading(true);
                objModelCtrl.setIntPageNumber(objModelCtrl.getIntPageNumber() + 1);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        objModelCtrl.setObjAdapterAvisos(objAdapterAvisos);
                        objModelCtrl.setStrnNombreApi("ListAvisoPagination");
                        objLoadData = new ApiClientResponse(objModelCtrl);
                        objLoadData.mtdGetApis();
                    }
                }, 1000);
            }

            @Override
            public int getTotalPageCount() {
                return objModelCtrl.getIntPageNumber();
            }

            @Override
            public boolean isLastPage() {
                return objModelCtrl.isBlnLastPage();
            }

            @Override
            public boolean isLoading() {
                return objModelCtrl.isBlnLoading();
            }
        });
        objAdapterAvisos.addAll(bandejaEntradaList);
        // Opening a notice goes through the auxiliary fragment with request code 1, so the result
        // comes back to that fragment rather than to the Activity.
        objAdapterAvisos.setOnItemClickLister(new BandejaEntradaPersonalAdapter.OnItemSelecteListenerAvisos() {
            @Override
            public void onItemSelectedAvisos(View ItemView, int position) {
                BandejaEntrada objBanEnt = objAdapterAvisos.getAvisos().get(position);
                Intent intent = new Intent(objModelCtrl.getFrgContext(), MainLoadDataListActivity.class);
                intent.putExtra("LlaveAviso",objBanEnt.getLlave());
                intent.putExtra("Activity","AvisoDetalle");
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                objModelCtrl.getFragmentAux().startActivityForResult(intent, 1);
            }
        });

        // More than 15 items is taken as a sign that more pages exist: 16 items add a loading
        // footer and clear the last-page flag, while 15 or fewer set it.
        if(bandejaEntradaList.size() > 15){
            objAdapterAvisos.addLoadingFooter();
            objModelCtrl.setBlnLastPage(false);
        }else{
            objModelCtrl.setBlnLastPage(true);
        }
    }

    /**
     * Shows the homework-to-review list with the same pagination scheme as the notices, using the
     * "ListTareasRevisarPagination" API. A null list counts as empty; an empty list shows the
     * empty message, removes the adapter and returns before any scroll listener is added.
     */
    public void mtdViewTareasRevisar(List<Tareas> tareasList){
        List<Tareas> listTareas;
        if(tareasList == null){
            listTareas = new ArrayList<>();
        }else{
            listTareas= tareasList;
        }
        objModelCtrl.getPgbDataMain().setVisibility(View.GONE);
        if(listTareas.size() == 0){
            ((TextView) objModelCtrl.getFrgContext().findViewById(R.id.txtTareasVacias)).setVisibility(View.VISIBLE);
            objModelCtrl.getRcvDataMain().setAdapter(null);
            return;
        }
        ((TextView) objModelCtrl.getFrgContext().findViewById(R.id.txtTareasVacias)).setVisibility(View.GONE);
        objModelCtrl.setIntPageNumber(1);
        // This adapter also receives the auxiliary fragment, unlike the notice adapter.
        objTareasRevisasAdapter = new TareasRevisasAdapter(objModelCtrl.getFrgContext(),objModelCtrl.getFragmentAux());
        linearLayoutManager = new LinearLayoutManager(objModelCtrl.getFrgContext(), LinearLayoutManager.VERTICAL, false);
        objModelCtrl.getRcvDataMain().setVisibility(View.VISIBLE);
        objModelCtrl.getRcvDataMain().setLayoutManager(linearLayoutManager);
        objModelCtrl.getRcvDataMain().setItemAnimator(new DefaultItemAnimator());
        objModelCtrl.getRcvDataMain().setAdapter(objTareasRevisasAdapter);
        objModelCtrl.getRcvDataMain().addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                objModelCtrl.setBlnLoading(true);
                objModelCtrl.setIntPageNumber(objModelCtrl.getIntPageNumber() + 1);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        objModelCtrl.setObjTareasRevisasAdapter(objTareasRevisasAdapter);
                        objModelCtrl.setStrnNombreApi("ListTareasRevisarPagination");
                        objLoadData = new ApiClientResponse(objModelCtrl);
                        objLoadData.mtdGetApis();
                    }
                }, 1000);
            }

            @Override
            public int getTotalPageCount() {
                return objModelCtrl.getIntPageNumber();
            }

            @Override
            public boolean isLastPage() {
                return objModelCtrl.isBlnLastPage();
            }

            @Override
            public boolean isLoading() {
                return objModelCtrl.isBlnLoading();
            }
        });
        objTareasRevisasAdapter.addAll(listTareas);
        // With more than 15 items a loading footer is added; only the 15-or-fewer case writes the
        // last-page flag here.
        if(listTareas.size() > 15){
            objTareasRevisasAdapter.addLoadingFooter();
        }else{
            objModelCtrl.setBlnLastPage(true);
        }


    }

    /**
     * Fills the instructions tab inside the fragment view held by ModelsCtrl: image, title,
     * subject subtitle from the host Intent, deadline and HTML content, plus a tappable attachment
     * list. The progress bar is swapped for the content layout before the data is bound.
     */
    public void mtdViewInstrucciones(final Calificaciones responseTarea){
        String strFechaLimite = "";
        WebView webImagen = objModelCtrl.getViewAux().findViewById(R.id.imgTareasRevisarDetalle);
        TextView txtLimite = objModelCtrl.getViewAux().findViewById(R.id.txtLimiteRevisarTareaDetalle);
        TextView txtTitulo = objModelCtrl.getViewAux().findViewById(R.id.txtTituloRevisarTareaDetalle);
        TextView txtSubtitulo = objModelCtrl.getViewAux().findViewById(R.id.txtSubtituloRevisarTareaDetalle);
        WebView wbContenido = objModelCtrl.getViewAux().findViewById(R.id.wbContenidoRevisarTareaDetalle);
        RecyclerView rcvArchivos = objModelCtrl.getViewAux().findViewById(R.id.rcvArchivosInstruciones);
        LinearLayout lytInstrucciones = objModelCtrl.getViewAux().findViewById(R.id.lytIntruciones);
        ProgressBar pgbInstrucciones = objModelCtrl.getViewAux().findViewById(R.id.pgbIntruciones);
        txtSubtitulo.setText(objModelCtrl.getFrgContext().getIntent().getStringExtra("MateriaDescripcion"));
        String strMes = "";
        lytInstrucciones.setVisibility(View.VISIBLE);
        pgbInstrucciones.setVisibility(View.GONE);
        // The image WebView is zoomed out and uses a wide viewport with overview mode so a large
        // picture fits the view width.
        webImagen.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webImagen.getSettings().setUseWideViewPort(true);
        webImagen.getSettings().setLoadWithOverviewMode(true);
        // JavaScript is enabled in the content WebView so scripts embedded in the HTML content
        // run.
        wbContenido.setWebChromeClient(new WebChromeClient());
        wbContenido.getSettings().setJavaScriptEnabled(true);
        wbContenido.getSettings().setPluginState(WebSettings.PluginState.ON);
        wbContenido.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);

        Tareas objTarea = responseTarea.getTarea();
        // Deadline shown as day number plus capitalised month name; any failure, such as a missing
        // end date or a parse error, leaves both parts empty and the label reads only "Limite:".
        try {
            Date date = ModelsCtrl.sdfFormServidor.parse(objUtils.strValue(objTarea.getFin()));
            strFechaLimite = ModelsCtrl.sdfFormDia.format(date).toString();
            strMes = ModelsCtrl.sdfFormMesNom.format(date).toString();
            strMes = Character.toUpperCase(strMes.charAt(0)) + strMes.substring(1, strMes.length());
        }catch (Exception e){}

        // The image route is wrapped into an HTML snippet by strHtmlImg and loaded as a page, so
        // the picture is scaled by the WebView settings above.
        webImagen.loadDataWithBaseURL("http://www.portal.example", objUtils.strHtmlImg(objUtils.strValue(responseTarea.getTarea().getStrRutaImg())), "text/html; charset=utf-8", "utf-8", null);
        txtTitulo.setText(objUtils.strValue(responseTarea.getTarea().getStrTitulo()));
        // Content is appended to the HTML already held in ModelsCtrl.strContentHtml, so whatever
        // that field contains before this call is loaded in front of the homework text.
        objModelCtrl.strContentHtml = objModelCtrl.strContentHtml + objUtils.strValue(responseTarea.getTarea().getStrContenido());
        wbContenido.loadDataWithBaseURL("http://www.portal.example", objModelCtrl.strContentHtml, "text/html; charset=utf-8", "utf-8", null);
        txtLimite.setText("Limite: "+ strFechaLimite + " " + strMes);

        //Recycler View instrucciones
        rcvArchivos.setLayoutManager(new LinearLayoutManager(objModelCtrl.getFrgContext(), LinearLayoutManager.VERTICAL,false));
        rcvArchivos.setHasFixedSize(true);
        ArchivosAdapter objmdlArchivosAdapter = new ArchivosAdapter(responseTarea.getTarea().getArchivo(),objModelCtrl.getFrgContext(),false);
        rcvArchivos.setAdapter(objmdlArchivosAdapter);
        // Tapping an attachment asks ApiClientResponse to download it by file name and route; the
        // position indexes the homework's attachment list directly.
        rcvArchivos.addOnItemTouchListener(new RecyclerClickListener(objModelCtrl.getFrgContext(), new RecyclerClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //Envio Nombre del archivo con su respectica ruta al api loadData
                objLoadData = new ApiClientResponse(objModelCtrl);
                objLoadData.mtdGetDownloadingFile(
                        responseTarea.getTarea().getArchivo().get(position).getStrArchivo(),
                        responseTarea.getTarea().getArchivo().get(position).getRuta()
                );
            }

        }));
    }

    /**
     * Builds the graded-students list from each grade entry of the homework; a null grade list
     * yields an empty adapter. Each Alumnos carries its grade entry and the homework's capture
     * flag.
     */
    public void mtdViewAlumnos(Calificaciones tarea){
        List<Alumnos> AlumnosList = new ArrayList<>();
        RecyclerView rcvDataAlumnos = objModelCtrl.getViewAux().findViewById(R.id.rcvDataAlumnos);
        rcvDataAlumnos.setLayoutManager(new LinearLayoutManager(objModelCtrl.getFrgContext()));
        rcvDataAlumnos.setHasFixedSize(true);

        if(tarea.getCalificaciones() != null) {
            for (int i = 0; i < tarea.getCalificaciones().size(); i++) {
                AlumnosList.add(
                        new Alumnos(
                                objUtils.strValue(tarea.getCalificaciones().get(i).getAlumno().getNombre()),
                                objUtils.strValue(tarea.getCalificaciones().get(i).getAlumno().getApMaterno()),
                                objUtils.strValue(tarea.getCalificaciones().get(i).getAlumno().getStrRutaImg()),
                                objUtils.strValue(tarea.getCalificaciones().get(i).getStrValor()),
                                tarea.getCalificaciones().get(i),
                                tarea.isCaptura()));

            }
        }
        AlumnosCalificacionAdapter alumnosAdapter = new AlumnosCalificacionAdapter(AlumnosList, objModelCtrl.getFrgContext());
        rcvDataAlumnos.setAdapter(alumnosAdapter);
        // Tapping a student opens CapturarActivity with the name and that entry's letters as JSON
        // under "ListLetras", the key mtdViewListLetrasCapturarAct decodes.
        alumnosAdapter.setOnItemClickLister(new AlumnosCalificacionAdapter.OnItemSelecteListener() {
            @Override
            public void onItemSelected(View itemView, int position) {
                Intent intent = new Intent(objModelCtrl.getFrgContext(), CapturarActivity.class);
                intent.putExtra("Nombre", AlumnosList.get(position).getNombre());
                intent.putExtra("Apellidos", AlumnosList.get(position).getApPaterno());
                intent.putExtra("ListLetras", new Gson().toJson(AlumnosList.get(position).getCalificaciones().getLetras()));
                objModelCtrl.getFrgContext().startActivity(intent);
            }
        });
    }

    /**
     * Builds the two-tab group screen (homework to review and subjects) in the fragment view,
     * colored from preferences, and asks the server whether the group has averages pending
     * calculation. Cycle and group keys come from the preferences "frgGrupoCiclo" and
     * "frgGrupoLlave", defaulting to 0.
     */
    public void mtdviewTareasGruposTabs(){
        AppBarLayout objAppBarLayout = objModelCtrl.getViewAux().findViewById(R.id.abl_fragment_grupos);
        objAppBarLayout.setBackgroundColor(Color.parseColor(prefs.getString("MainColor","#FF3F51B4")));
        final TabLayout tabLayout = objModelCtrl.getViewAux().findViewById(R.id.tabs);
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor(prefs.getString("AccentColor","#FF3F51B4")));
        final ViewPager viewPager = objModelCtrl.getViewAux().findViewById(R.id.viewpager);
        // The pager uses the auxiliary fragment's FragmentManager and is created with two pages.
        PagerTareasrevisarMateriasTabsAdapter adapter = new PagerTareasrevisarMateriasTabsAdapter
                (objModelCtrl.getFragmentAux().getFragmentManager(), 2,objModelCtrl);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setupWithViewPager(viewPager);
        final RelativeLayout rlCalcularProm = objModelCtrl.getViewAux().findViewById(R.id.rlCalcularProm);
        TextView txtCalcular = objModelCtrl.getViewAux().findViewById(R.id.txtCalcularPromedios);
        final ViewGroup.MarginLayoutParams marginPeek = (ViewGroup.MarginLayoutParams) viewPager.getLayoutParams();
        objModelCtrl.setIntCicloActual(prefs.getInt("frgGrupoCiclo",0));
        objModelCtrl.setIntLlaveGrupo(prefs.getInt("frgGrupoLlave",0));

        // Type 5 and this API name are set before mtdGetApis, and the Call it returns is enqueued
        // here so the body is read below.
        objModelCtrl.setIntTipo(5);
        objModelCtrl.setStrnNombreApi("GetGrupoPendienteCalProm");
        Call<ResponseBody> callGrupo = new ApiClientResponse(objModelCtrl).mtdGetApis();
        callGrupo.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Boolean blnBody = false;
                String strResuBody = "";
                // Only a successful response changes the banner; an error status leaves it as it
                // was.
                if (response.isSuccessful()) {
                    try {
                        BufferedSource source = Okio.buffer(response.body().source());
                        BufferedSource bufferedSource = Okio.buffer(response.body().source());
                        strResuBody = bufferedSource.readUtf8();
                        source.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }

                    Gson gson = new Gson();
                    Type type = new TypeToken<Boolean>() {}.getType();
                    // The body is a JSON boolean. True shows the calculate-averages banner and
                    // raises the pager's bottom margin to 70 pixels so the banner does not cover
                    // it; false hides the banner and sets the margin back to 0.
                    blnBody = gson.fromJson(strResuBody, type);
                    if(blnBody){
                        rlCalcularProm.setVisibility(View.VISIBLE);
                        rlCalcularProm.setBackgroundColor(Color.parseColor(prefs.getString("MainColor","#FF3F51B4")));
                        marginPeek.bottomMargin = 70;
                        // Tapping calculate posts the request for this group, then hides the
                        // banner and drops the margin at once, without waiting for the outcome of
                        // the post.
                        txtCalcular.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ApiClientResponse objResponse = new ApiClientResponse(objModelCtrl);
                                objResponse.mtdPostCalcularPromedio(true, " Grupo ("+prefs.getInt("frgGrupoLlave",0)+")");
                                rlCalcularProm.setVisibility(View.GONE);
                                marginPeek.bottomMargin = 0;
                            }
                        });
                    }else{
                        rlCalcularProm.setVisibility(View.GONE);
                        marginPeek.bottomMargin = 0;
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(objModelCtrl.getFrgContext(), "No fue posible verificar si el grupo tiene pendiente realizar cálculo de promedios.", Toast.LENGTH_SHORT).show();

            }
        });


    }
    /**
     * Shows a homework's detail in an Activity and wires the period and section pickers and
     * publishing. Keys come from the Intent; type 4 and the detail API are set first. With flag 0
     * the group comes from "LlaveGrupoDetalle" and the request starts, otherwise from
     * "LlaveGrupo".
     */
    public void mtdViewTareaDetalleReutiliza(final Calificaciones responseTarea, int intBlnViewData){
        String strFechaLimite = "";
        objModelCtrl.setIntCicloActual(objModelCtrl.getFrgContext().getIntent().getIntExtra("LlaveCiclo",0));
        objModelCtrl.setIntLlaveTarea(objModelCtrl.getFrgContext().getIntent().getIntExtra("LlaveTareaDetalle",0));
        objModelCtrl.setIntLlaveSeccion(objModelCtrl.getFrgContext().getIntent().getIntExtra("LlaveSeccion", 0));
        objModelCtrl.setIntLlavePeriodo(objModelCtrl.getFrgContext().getIntent().getIntExtra("LlavePeriodo", 0));
        objModelCtrl.setIntLlaveMateria(objModelCtrl.getFrgContext().getIntent().getIntExtra("LlaveMateria", 0));
        objModelCtrl.setIntTipo(4);
        objModelCtrl.setStrnNombreApi("ListTareasRevisarDetalle");
        objLoadData = new ApiClientResponse(objModelCtrl);
        if(intBlnViewData == 0) {
            objModelCtrl.setIntLlaveGrupo(objModelCtrl.getFrgContext().getIntent().getIntExtra("LlaveGrupoDetalle", 0));
            objLoadData.mtdGetApis();
        }else{
            objModelCtrl.setIntLlaveGrupo(objModelCtrl.getFrgContext().getIntent().getIntExtra("LlaveGrupo",0));
        }

        String strMes = "";
        WebView webImagen = objModelCtrl.getFrgContext().findViewById(R.id.imgTareasRevisarDetalle);
        TextView txtTituloSeccion = objModelCtrl.getFrgContext().findViewById(R.id.txtSeccion);
        TextView txtLimite = objModelCtrl.getFrgContext().findViewById(R.id.txtLimiteRevisarTareaDetalle);
        TextView txtTitulo = objModelCtrl.getFrgContext().findViewById(R.id.txtTituloRevisarTareaDetalle);
        TextView txtSubtitulo = objModelCtrl.getFrgContext().findViewById(R.id.txtSubtituloRevisarTareaDetalle);
        TextView txtPeriodo = objModelCtrl.getFrgContext().findViewById(R.id.txtPeriodo);
        WebView wbContenido = objModelCtrl.getFrgContext().findViewById(R.id.wbContenidoRevisarTareaDetalle);
        RecyclerView rcvArchivos = objModelCtrl.getFrgContext().findViewById(R.id.rcvArchivosInstruciones);
        LinearLayout lytInstrucciones = objModelCtrl.getFrgContext().findViewById(R.id.lytIntruciones);
        ProgressBar pgbInstrucciones = objModelCtrl.getFrgContext().findViewById(R.id.pgbIntruciones);
        Toolbar toolbar = objModelCtrl.getFrgContext().findViewById(R.id.tlbToolbarDataMain3);
        ImageView imgRegresar = objModelCtrl.getFrgContext().findViewById(R.id.imgRegresarMainContent);
        final ImageView imgPublicar = objModelCtrl.getFrgContext().findViewById(R.id.imgpublicarMain);
        LinearLayout lytPeriodo = objModelCtrl.getFrgContext().findViewById(R.id.lytPeriodo);
        LinearLayout lytSeccion = objModelCtrl.getFrgContext().findViewById(R.id.lytSeccion);

        txtSubtitulo.setText(objModelCtrl.getFrgContext().getIntent().getStringExtra("MateriaDescripcion"));
        txtTituloSeccion.setText(objModelCtrl.getFrgContext().getIntent().getStringExtra("NombreSeccion"));
        txtPeriodo.setText(objModelCtrl.getFrgContext().getIntent().getStringExtra("NombrePeriodoOri"));
        toolbar.setBackgroundColor(Color.parseColor(prefs.getString("MainColor","#FF3F51B4")));
        imgRegresar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                objModelCtrl.getFrgContext().onBackPressed();
            }
        });
        lytInstrucciones.setVisibility(View.VISIBLE);
        pgbInstrucciones.setVisibility(View.GONE);
        webImagen.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webImagen.getSettings().setUseWideViewPort(true);
        webImagen.getSettings().setLoadWithOverviewMode(true);
        wbContenido.setWebChromeClient(new WebChromeClient());
        wbContenido.getSettings().setJavaScriptEnabled(true);
        wbContenido.getSettings().setPluginState(WebSettings.PluginState.ON);
        wbContenido.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);

        // View setup above runs on both passes; a null homework returns here before any data or
        // click handler is bound, so the first pass only prepares the screen.
        if(responseTarea == null){
            return;
        }
        Tareas objTarea = responseTarea.getTarea();
        try {
            Date date = ModelsCtrl.sdfFormServidor.parse(objUtils.strValue(objTarea.getFin()));
            strFechaLimite = ModelsCtrl.sdfFormDia.format(date).toString();
            strMes = ModelsCtrl.sdfFormMesNom.format(date).toString();
            strMes = Character.toUpperCase(strMes.charAt(0)) + strMes.substring(1, strMes.length());
        }catch (Exception e){}

        // The period picker returns with request code 1 and the section picker with code 2; the
        // section picker also receives the subject and period keys held in ModelsCtrl.
        lytPeriodo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Bundle bnd = new Bundle();
                    bnd.putString("Activity", "ListaPeriodo");
                    bnd.putInt("LlaveCiclo", objModelCtrl.getIntCicloActual());
                    bnd.putInt("LlaveGrupo", objModelCtrl.getIntLlaveGrupo());

                    Intent intent = new Intent(objModelCtrl.getFrgContext(), MainLoadDataListActivity.class);
                    intent.putExtras(bnd);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    objModelCtrl.getFrgContext().startActivityForResult(intent,1);
                } catch (Exception e){}
            }
        });
        lytSeccion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bnd = new Bundle();
                bnd.putString("Activity", "ListaSeccion");
                bnd.putInt("LlaveCiclo", objModelCtrl.getIntCicloActual());
                bnd.putInt("LlaveGrupo", objModelCtrl.getIntLlaveGrupo());
                bnd.putInt("LlaveMateria", objModelCtrl.getIntLlaveMateria());
                bnd.putInt("LlavePeriodo", objModelCtrl.getIntLlavePeriodo());
                Intent intent = new Intent(objModelCtrl.getFrgContext(), MainLoadDataListActivity.class);
                intent.putExtras(bnd);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                objModelCtrl.getFrgContext().startActivityForResult(intent,2);
            }
        });
        //Evento cuando se presiona icono publicar
        imgPublicar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Publishing needs the image and every attachment saved in the public Downloads
                // folder under their file names. Missing ones are requested for download with a
                // toast asking to retry, and found attachments are collected with their local
                // paths. Example: with 3 attachments of which 2 exist, 2 differs from 3 and the
                // tap returns; with only the image missing, the counts match and the body is
                // built, but nothing is posted because a download was started.
                try {
                    boolean blnCargaFiles = false;
                    // Downloads started below run while ModelsCtrl carries this API name.
                    objModelCtrl.setStrnNombreApi("DescargaFiles");
                    List<Archivos> listArchivos = new ArrayList<>();
                    //Valida y descarga files si no existe para enviar;
                    if(!objUtils.strValue(responseTarea.getTarea().getStrRutaImg()).equals("")){
                        String strFileName = Utils.MtdGetFileName(responseTarea.getTarea().getStrRutaImg());
                        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + strFileName);
                        if(!file.exists()){
                            Toast.makeText(objModelCtrl.getFrgContext(),"Preparando imagen para publicar....Intente en un minuto....",Toast.LENGTH_LONG).show();
                            new ApiClientResponse(objModelCtrl).mtdGetDownloadingFile(
                                    strFileName,
                                    responseTarea.getTarea().getStrRutaImg()
                            );
                            blnCargaFiles = true;
                        }else{
                            // Stores the local image path on ModelsCtrl for the post.
                            objModelCtrl.setStrRutaImg(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + strFileName);
                        }
                    }
                    if(responseTarea.getTarea().getArchivo().size() > 0){
                        for (Archivos archivos : responseTarea.getTarea().getArchivo()){
                            final String nombreArch = archivos.getStrArchivo();
                            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + nombreArch);
                            if(!file.exists()){
                                Toast.makeText(objModelCtrl.getFrgContext(),"Preparando archivos para publicar....Intente en un minuto....",Toast.LENGTH_LONG).show();
                                new ApiClientResponse(objModelCtrl).mtdGetDownloadingFile(
                                        nombreArch,
                                        archivos.getRuta()
                                );
                                blnCargaFiles = true;
                            }else{
                                Archivos archivo = new Archivos();
                                archivo.setStrArchivo(nombreArch);
                                archivo.setRuta(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + nombreArch);
                                listArchivos.add(archivo);
                            }
                        }

                    }

                    if(listArchivos.size() != responseTarea.getTarea().getArchivo().size()){
                        Toast.makeText(objModelCtrl.getFrgContext(),"Preparando para publicar....Intente en un minuto....",Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Only reached when every attachment exists locally; their local paths become
                    // the upload list on ModelsCtrl.
                    objModelCtrl.setArchivosListUploadfiles(listArchivos);
                    String FechaFin, FechaInicio;
                    Date dateFin, dateInicio;
                    // Start and end are converted from server format to the sdfFormMMDDYYY format
                    // for the body; an unparseable date throws and the whole tap ends silently in
                    // the catch.
                    dateFin = ModelsCtrl.sdfFormServidor.parse(responseTarea.getTarea().getFin());
                    dateInicio = ModelsCtrl.sdfFormServidor.parse(responseTarea.getTarea().getInicio());
                    FechaFin = ModelsCtrl.sdfFormMMDDYYY.format(dateFin).toString();
                    FechaInicio = ModelsCtrl.sdfFormMMDDYYY.format(dateInicio).toString();
                    JSONObject json = new JSONObject();
                    json.put("Titulo", responseTarea.getTarea().getStrTitulo());
                    json.put("Contenido",objUtils.strValue( responseTarea.getTarea().getStrContenido()));
                    json.put("Inicio", FechaInicio);
                    json.put("Fin", FechaFin);

                    objModelCtrl.setBody(json.toString());
                    objLoadData = new ApiClientResponse(objModelCtrl);
                    if(!blnCargaFiles) { //Si solicita descarga de files no solicita publicar
                        objLoadData.mtdPostTareas();
                    }

                } catch (Exception e){}
            }
        });

        webImagen.loadDataWithBaseURL("http://www.portal.example", objUtils.strHtmlImg(objUtils.strValue(responseTarea.getTarea().getStrRutaImg())), "text/html; charset=utf-8", "utf-8", null);
        txtTitulo.setText(objUtils.strValue(responseTarea.getTarea().getStrTitulo()));
        objModelCtrl.strContentHtml = objModelCtrl.strContentHtml + objUtils.strValue(responseTarea.getTarea().getStrContenido());
        wbContenido.loadDataWithBaseURL("http://www.portal.example", objModelCtrl.strContentHtml, "text/html; charset=utf-8", "utf-8", null);
        txtLimite.setText("Limite: "+ strFechaLimite + " " + strMes);

        //Recycler View instrucciones
        rcvArchivos.setLayoutManager(new LinearLayoutManager(objModelCtrl.getFrgContext(), LinearLayoutManager.VERTICAL,false));
        rcvArchivos.setHasFixedSize(true);
        ArchivosAdapter objmdlArchivosAdapter = new ArchivosAdapter(responseTarea.getTarea().getArchivo(),objModelCtrl.getFrgContext(),false);
        rcvArchivos.setAdapter(objmdlArchivosAdapter);
        rcvArchivos.addOnItemTouchListener(new RecyclerClickListener(objModelCtrl.getFrgContext(), new RecyclerClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //Envio Nombre del archivo con su respectica ruta al api loadData
                objLoadData = new ApiClientResponse(objModelCtrl);
                objLoadData.mtdGetDownloadingFile(
                        responseTarea.getTarea().getArchivo().get(position).getStrArchivo(),
                        responseTarea.getTarea().getArchivo().get(position).getRuta()
                );
            }

        }));
    }

    /**
     * Shows a notice in its detail Activity. It first repoints ModelsCtrl's main RecyclerView and
     * progress bar to this screen's attachment list, so mtdAdapterRecycler fills that list. With
     * flag 0 it starts the "ListAvisoDetalle" request; a null notice returns after the back
     * button, colors and WebView settings are set up.
     */
    public void mtdViewBandejaEntraDetalleAct(final BandejaEntrada objBanEnt, int iBlnViewData){
        objModelCtrl.setRcvDataMain((RecyclerView)objModelCtrl.getFrgContext().findViewById(R.id.rv_adjuntos));
        objModelCtrl.setPgbDataMain((ProgressBar)objModelCtrl.getFrgContext().findViewById(R.id.progress_baravisodetalle));
        TextView txtTitulo = objModelCtrl.getFrgContext().findViewById(R.id.txt_titulo_Aviso_detalle);
        TextView txtFecha = objModelCtrl.getFrgContext().findViewById(R.id.txt_fecha_aviso_detalle);
        WebView wbContenido = objModelCtrl.getFrgContext().findViewById(R.id.wb_contenido_aviso_detalle);
        RecyclerView rvEtiquetas = objModelCtrl.getFrgContext().findViewById(R.id.rvEtiquetas_aviso_detalle);
        ImageView imgFavorito = objModelCtrl.getFrgContext().findViewById(R.id.icon_star_aviso_detalle);
        AppBarLayout appBar = objModelCtrl.getFrgContext().findViewById(R.id.appBar);
        Toolbar toolbar = objModelCtrl.getFrgContext().findViewById(R.id.toolbarAvisoDetalle);
        ImageView imgEgresar = objModelCtrl.getFrgContext().findViewById(R.id.egresar_aviso);
        LinearLayout lytRespuesta = objModelCtrl.getFrgContext().findViewById(R.id.lyt_repuesta_circular);
        EditText etComentarios = objModelCtrl.getFrgContext().findViewById(R.id.et_comentarios);
        EditText etFirma = objModelCtrl.getFrgContext().findViewById(R.id.et_nom_firma);
        CheckBox cbxConfirmacion = objModelCtrl.getFrgContext().findViewById(R.id.cbx_confirmacion);
        Button btnResponder = objModelCtrl.getFrgContext().findViewById(R.id.btn_responder_circular);

        String strFecha = "";
        wbContenido.setWebChromeClient(new WebChromeClient());
        wbContenido.getSettings().setJavaScriptEnabled(true);
        wbContenido.getSettings().setPluginState(WebSettings.PluginState.ON);
        wbContenido.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
        imgEgresar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                objModelCtrl.getFrgContext().onBackPressed();
            }
        });
        appBar.setBackgroundColor(Color.parseColor(prefs.getString("MainColor","#FF3F51B4")));
        toolbar.setBackgroundColor(Color.parseColor(prefs.getString("MainColor","#FF3F51B4")));
        // The notice key from the Intent is stored on ModelsCtrl before the request is started.
        objModelCtrl.setIntLLaveAviso(objModelCtrl.getFrgContext().getIntent().getIntExtra("LlaveAviso",0));
        objModelCtrl.setStrnNombreApi("ListAvisoDetalle");


        if(iBlnViewData == 0) {
            new ApiClientResponse(objModelCtrl).mtdGetApis();
        }
        if(objBanEnt == null){
            return;
        }
        String strTitulo = new Utils().strValue(objBanEnt.getTitulo());
        txtTitulo.setText(strTitulo);
        // Content is appended to the HTML already held in ModelsCtrl.strContentHtml, as in the
        // homework screens.
        objModelCtrl.strContentHtml = objModelCtrl.strContentHtml + new Utils().strValue(objBanEnt.getContenido());
        wbContenido.loadDataWithBaseURL("http://www.portal.example", objModelCtrl.strContentHtml, "text/html; charset=utf-8", "utf-8", null);

        // Date reads as abbreviated day, first three letters of the month name, year. The month
        // name must have at least three characters since substring(0,3) throws otherwise, and only
        // ParseException is caught here.
        try {
            Date date = ModelsCtrl.sdfFormServidor.parse(new Utils().strValue(objBanEnt.getCreacion()));
            strFecha = ModelsCtrl.sdfForm3Dia.format(date).toString() + " ";
            strFecha += ModelsCtrl.sdfFormMesNom.format(date).substring(0,3) + " ";
            strFecha += ModelsCtrl.sdfFormAñoNom.format(date).toString();

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Icon and tint follow the favorite flag, which is also stored on ModelsCtrl. Tapping
        // hands the icon over through setImgAux and sets the favorite-delete flag before the
        // request.
        boolean blnFavorito = false;
        if (objBanEnt.isFavorito()){
            imgFavorito.setImageDrawable(ContextCompat.getDrawable(objModelCtrl.getFrgContext(), R.mipmap.ic_star_black_24dp));
            imgFavorito.setColorFilter(ContextCompat.getColor(objModelCtrl.getFrgContext(), R.color.icon_tint_selected));
            blnFavorito = true;
        }else{
            imgFavorito.setImageDrawable(ContextCompat.getDrawable(objModelCtrl.getFrgContext(), R.mipmap.ic_star_border_black_24dp));
            imgFavorito.setColorFilter(ContextCompat.getColor(objModelCtrl.getFrgContext(), R.color.colorBlanco));
        }

        objModelCtrl.setBlnFavorito(blnFavorito);

        imgFavorito.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                objModelCtrl.setImgAux(imgFavorito);
                objModelCtrl.setBlnPostDeleteFavorito(true);
                new ApiClientResponse(objModelCtrl).mtdPostDeleteFavoritoAvisoPersonal();
            }
        });

        txtFecha.setText(strFecha);

        //Lista de etiquetas
        rvEtiquetas.setLayoutManager(new LinearLayoutManager(objModelCtrl.getFrgContext(), LinearLayoutManager.HORIZONTAL,false));
        rvEtiquetas.setHasFixedSize(true);
        EtiquetasAlumnosAdapter alumnosAdapter = new EtiquetasAlumnosAdapter(objBanEnt.getEtiquetas(),objModelCtrl.getFrgContext());
        rvEtiquetas.setAdapter(alumnosAdapter);

        //RecycleViewArchivosAdjuntos
        ArchivosAdapter objmdlArchivosAdapter = new ArchivosAdapter(objBanEnt.getArchivos(),objModelCtrl.getFrgContext(),false);
        mtdAdapterRecycler(objmdlArchivosAdapter);

        // Tapping an attachment clears the auxiliary image left by the favorite handler before
        // requesting the download of that file.
        objModelCtrl.getRcvDataMain().addOnItemTouchListener(new RecyclerClickListener(objModelCtrl.getFrgContext(), new RecyclerClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //Envio Nombre del archivo con su respectica ruta al api loadData
                objModelCtrl.setImgAux(null);
                new ApiClientResponse(objModelCtrl).mtdGetDownloadingFile(
                        objBanEnt.getArchivos().get(position).getStrArchivo(),
                        objBanEnt.getArchivos().get(position).getRuta()
                );
            }

        }));

       //Visualiza respuesta circular
        if (objBanEnt.isFijo()){
            // Only pinned notices show the reply area; comments, confirmation checkbox and
            // signature each appear only when the notice's flag for it is set, with the
            // placeholder text the notice provides.
            lytRespuesta.setVisibility(View.VISIBLE);
            if(objBanEnt.isBlnComentarios()){
                etComentarios.setHint(objBanEnt.getPhComentarios());
                etComentarios.setVisibility(View.VISIBLE);
            }
            if(objBanEnt.isBlnConfirmacion()){
                cbxConfirmacion.setText(objBanEnt.getPhConfirmacion());
                cbxConfirmacion.setVisibility(View.VISIBLE);
            }
            if(objBanEnt.isBlnFirma()){
                etFirma.setHint(objBanEnt.getPhFirma());
                etFirma.setVisibility(View.VISIBLE);
            }

            // An unanswered notice gets an enabled reply button in the main color; an answered one
            // shows the stored reply in disabled fields, which needs getRespuesta() to be
            // non-null.
            if(!objBanEnt.isConfirmado()){
                int intColor = Color.parseColor(prefs.getString("MainColor","#FF3F51B4"));
                btnResponder.setBackgroundColor(intColor);
                btnResponder.setVisibility(View.VISIBLE);
                btnResponder.setEnabled(true);
                btnResponder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Validation checks only the parts the notice asks for: empty comments, an
                        // unticked confirmation or an empty signature stop the send with a toast.
                        if(objBanEnt.isBlnComentarios() && etComentarios.getText().length() == 0){
                            Toast.makeText(objModelCtrl.getFrgContext(), "Llenar todos los campos.", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if(objBanEnt.isBlnConfirmacion() && !cbxConfirmacion.isChecked()){
                            Toast.makeText(objModelCtrl.getFrgContext(), "Favor de confirmar.", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if(objBanEnt.isBlnFirma() && etFirma.getText().length() == 0){
                            Toast.makeText(objModelCtrl.getFrgContext(), "Llenar todos los campos.", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // The button is disabled before the request so a second tap cannot send
                        // again; the requested fields are locked after the send starts.
                        btnResponder.setEnabled(false);
                        Toast.makeText(objModelCtrl.getFrgContext(), "Enviando..", Toast.LENGTH_SHORT).show();
                        // The reply is built on the notice itself, then handed to ModelsCtrl with
                        // the notice key before the post. The user key comes from the "userId"
                        // preference parsed as an int, with "0" as default.
                        objBanEnt.setRespuesta(new dtoAvisoConfirmacion());
                        objBanEnt.getRespuesta().setAviLlave(objBanEnt.getLlave());
                        objBanEnt.getRespuesta().setUsuLlave(Integer.parseInt(prefs.getString("userId","0")));
                        objBanEnt.getRespuesta().setBlnAviComentarios(objBanEnt.isBlnComentarios());
                        objBanEnt.getRespuesta().setBlnAviConfirmacion(objBanEnt.isBlnConfirmacion());
                        objBanEnt.getRespuesta().setBlnAviFirma(objBanEnt.isBlnFirma());
                        objBanEnt.getRespuesta().setComentarios(etComentarios.getText().toString());
                        objBanEnt.getRespuesta().setConfirmacion(cbxConfirmacion.isChecked());
                        objBanEnt.getRespuesta().setFirma(etFirma.getText().toString());
                        objBanEnt.getRespuesta().setModLlave(10);
                        objModelCtrl.setRespuestaCircular(objBanEnt.getRespuesta());
                        objModelCtrl.setIntLLaveAviso(objBanEnt.getLlave());
                        new ApiClientResponse(objModelCtrl).mtdPostRespuestaCircular();
                        if(objBanEnt.isBlnComentarios()){
                            etComentarios.setEnabled(false);
                        }
                        if(objBanEnt.isBlnConfirmacion()){
                            cbxConfirmacion.setEnabled(false);
                        }
                        if(objBanEnt.isBlnFirma()){
                            etFirma.setEnabled(false);
                        }
                    }
                });
            }else{
                if(objBanEnt.isBlnComentarios()){
                    etComentarios.setEnabled(false);
                    etComentarios.setText(objBanEnt.getRespuesta().getComentarios());
                }
                if(objBanEnt.isBlnConfirmacion()){
                    cbxConfirmacion.setEnabled(false);
                    cbxConfirmacion.setChecked(objBanEnt.getRespuesta().isConfirmacion());
                }
                if(objBanEnt.isBlnFirma()){
                    etFirma.setEnabled(false);
                    etFirma.setText(objBanEnt.getRespuesta().getFirma());
                }
            }
        }
    }
    /**
     * Shows a calendar event's detail: colored collapsing toolbar, time and date labels, HTML
     * content and attachments. Display values come from the extras set by the calendar list, and
     * "Llave_evento" must hold a number since it is parsed as an int. With flag 0 it starts the
     * "ListEventoDetalle" request; a null event returns before content and attachments are bound.
     */
    public void mtdViewCalendarioDetalleAct(final Calendario calenda ,int iBlnViewData){
        String strColor_evento = objModelCtrl.getFrgContext().getIntent().getExtras().getString("Color_evento");
        String strTitulo_evento = objModelCtrl.getFrgContext().getIntent().getExtras().getString("Titulo_evento");
        String strLlave_evento = objModelCtrl.getFrgContext().getIntent().getExtras().getString("Llave_evento");
        String strHora_evento = objModelCtrl.getFrgContext().getIntent().getExtras().getString("Hora_evento");
        String strFechaDetalle_evento = objModelCtrl.getFrgContext().getIntent().getExtras().getString("FechaDetalle_evento");
        // Abierto desde una notificacion (sin titulo), el evento cargado da lo que la lista del calendario pone en el intent
        if (calenda != null && TextUtils.isEmpty(strTitulo_evento)) {
            // Builds a one-row SectionCalendario around the loaded event so color, title, time and
            // detail text match what the list would show. Constructing it may also overwrite
            // intPositionitem when that event falls on today.
            Calendario objEvento = new SectionCalendario("", "", Collections.singletonList(calenda)).listCalendarioMes.get(0);
            strColor_evento = objEvento.getColor();
            strTitulo_evento = objEvento.getContenido_evento();
            strHora_evento = objEvento.getFecha_evento();
            strFechaDetalle_evento = objEvento.getFecha_evento_detalle();
        }
        TextView txtHora = (TextView) objModelCtrl.getFrgContext().findViewById(R.id.txt_hora_evento_calendario);
        TextView txtFechaInicio = (TextView) objModelCtrl.getFrgContext().findViewById(R.id.txt_inicio_fecha_calendario);
        WebView wbContenido = (WebView) objModelCtrl.getFrgContext().findViewById(R.id.txt_contenido_evento_calendario);
        AppCompatActivity activity = (AppCompatActivity) objModelCtrl.getFrgContext();
        Toolbar toolbar = (Toolbar) objModelCtrl.getFrgContext().findViewById(R.id.toolBar);
        AppBarLayout appBar = (AppBarLayout) objModelCtrl.getFrgContext().findViewById(R.id.appbar);
        txtHora.setText(strHora_evento);
        txtFechaInicio.setText(strFechaDetalle_evento);
        objModelCtrl.setIntLlaveEvento(Integer.parseInt(strLlave_evento));
        // Repoints ModelsCtrl's main list and progress bar to this screen's attachment list before
        // mtdAdapterRecycler uses them.
        objModelCtrl.setRcvDataMain((RecyclerView)objModelCtrl.getFrgContext().findViewById(R.id.rcv_achivos_calendario));
        objModelCtrl.setPgbDataMain((ProgressBar)objModelCtrl.getFrgContext().findViewById(R.id.progress_bar_calendario_detalle));
        CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) objModelCtrl.getFrgContext().findViewById(R.id.collapsing_toolbar);
        // The event color drives toolbar, app bar and both scrims, so it must be a valid color
        // string.
        toolbar.setBackgroundColor(Color.parseColor(strColor_evento));
        appBar.setBackgroundColor(Color.parseColor(strColor_evento));
        collapsingToolbar.setContentScrimColor(Color.parseColor(strColor_evento));
        collapsingToolbar.setStatusBarScrimColor(Color.parseColor(strColor_evento));
        collapsingToolbar.setTitle(strTitulo_evento);
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity.getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_close);
        wbContenido.setWebChromeClient(new WebChromeClient());
        wbContenido.getSettings().setJavaScriptEnabled(true);
        wbContenido.getSettings().setPluginState(WebSettings.PluginState.ON);
        wbContenido.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
        // The two overrides differ: the WebResourceRequest variant, which newer Android versions
        // call, returns true and stops the WebView from loading the link, while the String variant
        // used on older versions returns false and lets the link load inside the WebView.
        wbContenido.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        objModelCtrl.setStrnNombreApi("ListEventoDetalle");

        if(iBlnViewData == 0) {
            new ApiClientResponse(objModelCtrl).mtdGetApis();
        }
        if(calenda == null){
            return;
        }
        objModelCtrl.strContentHtml = objModelCtrl.strContentHtml + new Utils().strValue(calenda.getContenido());
        wbContenido.loadDataWithBaseURL("http://www.portal.example", objModelCtrl.strContentHtml, "text/html; charset=utf-8", "utf-8", null);

        //RecycleViewArchivosAdjuntos
        ArchivosAdapter objmdlArchivosAdapter = new ArchivosAdapter(calenda.getArchivos(),objModelCtrl.getFrgContext(),false);
        mtdAdapterRecycler(objmdlArchivosAdapter);

        objModelCtrl.getRcvDataMain().addOnItemTouchListener(new RecyclerClickListener(objModelCtrl.getFrgContext(), new RecyclerClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //Envio Nombre del archivo con su respectica ruta al api loadData
                new ApiClientResponse(objModelCtrl).mtdGetDownloadingFile(
                        calenda.getArchivos().get(position).getStrArchivo(),
                        calenda.getArchivos().get(position).getRuta()
                );
            }

        }));
    }

    /**
     * Date-picker screen returning "FechaLimite" as MM-dd-yyyy. Extra "TipoFecha" 0 makes "Fecha"
     * the earliest selectable day, any other value makes it the latest; an empty "Fecha" sets no
     * bound, and one that fails to parse is only logged. The header shows today's date, not the
     * picked one.
     */
    public void mtdViewCalendarioTraerFechaAct(){
        CalendarView calendarView =  objModelCtrl.getFrgContext().findViewById(R.id.calendarView);
        TextView txtCancelar = objModelCtrl.getFrgContext().findViewById(R.id.txtCancelarFechaLimite);
        TextView txtOk = objModelCtrl.getFrgContext().findViewById(R.id.txtOkFechaLimite);
        TextView txtLimite = objModelCtrl.getFrgContext().findViewById(R.id.txtLimiteCalendar);
        TextView txtAnio = objModelCtrl.getFrgContext().findViewById(R.id.txrAnioCalendar);
        TextView txtFechaHoy = objModelCtrl.getFrgContext().findViewById(R.id.txtFechaHoy);
        txtLimite.setBackgroundColor(Color.parseColor(prefs.getString("MainColor","#FF3F51B4")));
        txtAnio.setBackgroundColor(Color.parseColor(prefs.getString("MainColor","#FF3F51B4")));
        txtFechaHoy.setBackgroundColor(Color.parseColor(prefs.getString("MainColor","#FF3F51B4")));
        txtOk.setTextColor(Color.parseColor(prefs.getString("MainColor","#FF3F51B4")));
        txtCancelar.setTextColor(Color.parseColor(prefs.getString("MainColor","#FF3F51B4")));

        // The homework forms send type 0 with the start date when picking the end, and type 1 with
        // the end date when picking the start, so the end cannot be set before the start.
        int intComienzo = objModelCtrl.getFrgContext().getIntent().getExtras().getInt("TipoFecha");
        String strFecha = objModelCtrl.getFrgContext().getIntent().getExtras().getString("Fecha");
        Date objDate = new Date(new Date().getTime());
        if(!strFecha.equals("")){
            SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yyyy");
            Date date = null;
            try {
                date = formatter.parse(strFecha);
                if(intComienzo == 0) {
                    calendarView.setMinDate(date.getTime());
                }else{
                    calendarView.setMaxDate(date.getTime());
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

        String strMes = ModelsCtrl.sdfFormMesNom.format(objDate);
        String str3Dia = ModelsCtrl.sdfForm3Dia.format(objDate);
        // Abbreviated day name with its first letter raised and dots removed, e.g. "lun." becomes
        // "Lun".
        str3Dia = Character.toUpperCase(str3Dia.charAt(0))+str3Dia.substring(1,str3Dia.length()).replace(".","");
        strMes = Character.toUpperCase(strMes.charAt(0))+strMes.substring(1,strMes.length());
        txtFechaHoy.setText(str3Dia + ", " + strMes +" "+ModelsCtrl.sdfFormDia.format(objDate).toLowerCase());
        txtAnio.setText(ModelsCtrl.sdfFormAñoNom.format(objDate).toLowerCase());

        txtCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                objModelCtrl.getFrgContext().onBackPressed();
            }
        });

        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // OK returns the picked day with RESULT_OK and closes the screen; without a pick
                // it only shows a toast.
                if(strDate.equals("")){
                    Toast.makeText(objModelCtrl.getFrgContext(),"Seleccione una fecha",Toast.LENGTH_SHORT).show();
                    return;
                }

                Intent intent = new Intent();
                intent.putExtra("FechaLimite",strDate);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                objModelCtrl.getFrgContext().setResult(Activity.RESULT_OK,intent);
                objModelCtrl.getFrgContext().finish();



            }
        });

        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView calendarView, int year, int month, int dayOfMoth) {

                // CalendarView months are zero-based, hence the +1; day and month are zero-padded,
                // e.g. month 2 and day 5 give "03-05-" followed by the year.
                String strDayOfMonth = dayOfMoth+"";
                String strMonth = (month + 1)+"";

                if(strDayOfMonth.length() == 1){
                    strDayOfMonth = "0"+strDayOfMonth;
                }
                if(strMonth.length() == 1){
                    strMonth = "0"+strMonth;
                }

                strDate = strMonth+"-"+strDayOfMonth+"-"+year;
            }
        });


    }
    /**
     * Sets up the three floating buttons of the create-homework screen: a short animation, accent
     * colors and their targets. Close rotates to 135 degrees over 500 ms; the other two tilt to 40
     * degrees in 70 ms and a delayed runnable turns them back to 0 after 70 ms, giving a quick
     * wobble.
     */
    public void mtdViewUtilsEditCreateTareaAct(){
        FloatingActionButton fabClose = objModelCtrl.getFrgContext().findViewById(R.id.fabClose);
        final FloatingActionButton fabMaterias = objModelCtrl.getFrgContext().findViewById(R.id.fabMaterias);
        final FloatingActionButton fabReutilizarMateria = objModelCtrl.getFrgContext().findViewById(R.id.fabReutilizarMateria);


        final OvershootInterpolator interpolator = new OvershootInterpolator();

        ViewCompat.animate(fabClose).rotation(135.0f).withLayer().setDuration(500).setInterpolator(interpolator).start();
        ViewCompat.animate(fabMaterias).rotation(40.0f).withLayer().setDuration(70).setInterpolator(interpolator).start();
        ViewCompat.animate(fabReutilizarMateria).rotation(40.0f).withLayer().setDuration(70).setInterpolator(interpolator).start();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewCompat.animate(fabMaterias).rotation(0.0f).withLayer().setDuration(70).setInterpolator(interpolator).start();
                ViewCompat.animate(fabReutilizarMateria).rotation(0.0f).withLayer().setDuration(70).setInterpolator(interpolator).start();
            }
        },70);

        fabReutilizarMateria.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(prefs.getString("AccentColor","#FF3F51B4"))));
        // Reuse opens the "ReutilizarTareas" list with cycle and group from this Intent and
        // expects no result, while the subjects button opens "FiltarMateriaCrearTarea" with
        // request code 8.
        fabReutilizarMateria.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bnd = new Bundle();

                bnd.putString("Activity", "ReutilizarTareas");
                bnd.putString("Accion", "NormalMateria");
                bnd.putInt("LlaveCiclo", objModelCtrl.getFrgContext().getIntent().getIntExtra("LlaveCiclo", 0));
                bnd.putInt("LlaveGrupo", objModelCtrl.getFrgContext().getIntent().getIntExtra("LlaveGrupo", 0));
                Intent intent = new Intent(objModelCtrl.getFrgContext(), MainLoadDataListActivity.class);
                intent.putExtras(bnd);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                objModelCtrl.getFrgContext().startActivity(intent);
            }
        });

        fabClose.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(prefs.getString("AccentColor","#FF3F51B4"))));
        fabClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                objModelCtrl.getFrgContext().onBackPressed();
            }
        });

        fabMaterias.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(prefs.getString("AccentColor","#FF3F51B4"))));
        fabMaterias.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(objModelCtrl.getFrgContext(), MainLoadDataListActivity.class);
                Bundle bnd = new Bundle();
                bnd.putString("Activity", "FiltarMateriaCrearTarea");
                bnd.putString("Accion", "NormalMateria");
                bnd.putInt("LlaveCiclo", objModelCtrl.getFrgContext().getIntent().getIntExtra("LlaveCiclo", 0));
                bnd.putInt("LlaveGrupo", objModelCtrl.getFrgContext().getIntent().getIntExtra("LlaveGrupo", 0));
                intent.putExtras(bnd);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                objModelCtrl.getFrgContext().startActivityForResult(intent, 8);

            }
        });

    }
    /**
     * Wires the new-homework form. Cycle, group and subject keys come from the Intent; period and
     * section keys are only read from ModelsCtrl here, so they have to be stored there when the
     * pickers return. Request codes: 1 period, 2 section, 3 image, 4 end date, 5 start date, 6 any
     * file.
     */
    public void mtdViewSubirTareaAct(){

        ImageView imgRegresar = objModelCtrl.getFrgContext().findViewById(R.id.imgRegresarSubirFile);
        LinearLayout lytPeriodo = objModelCtrl.getFrgContext().findViewById(R.id.lytPeriodo);
        LinearLayout lytSeccion = objModelCtrl.getFrgContext().findViewById(R.id.lytSeccion);
        LinearLayout lytFechaLimite = objModelCtrl.getFrgContext().findViewById(R.id.lytFechaLimitefin);
        TextView txtPeriodo = objModelCtrl.getFrgContext().findViewById(R.id.txtPeriodo);
        TextView txtSeccion = objModelCtrl.getFrgContext().findViewById(R.id.txtSeccion);
        TextView txtAnio = objModelCtrl.getFrgContext().findViewById(R.id.txrAnioCalendar);
        final ImageView imgData = objModelCtrl.getFrgContext().findViewById(R.id.imgData);
        TextInputLayout tilFechaLimite = objModelCtrl.getFrgContext().findViewById(R.id.tilFechaLimite);
        EditText txtEditFechaLimite = objModelCtrl.getFrgContext().findViewById(R.id.txtEditFechaLimite);
        EditText txtEditFechaInicio = objModelCtrl.getFrgContext().findViewById(R.id.txtEdiFechaInicio);
        final EditText txtEditTitulo = objModelCtrl.getFrgContext().findViewById(R.id.txtEditTitulo);
        final EditText txtEditDescripcion = objModelCtrl.getFrgContext().findViewById(R.id.txtEditDescripcion);
        TextView txtSubirTarea = objModelCtrl.getFrgContext().findViewById(R.id.txtSubirTarea);
        TextView txtFileTarea = objModelCtrl.getFrgContext().findViewById(R.id.txtFileTarea);

        TextView txtTituloArchivo = objModelCtrl.getFrgContext().findViewById(R.id.txtTituloSubirArchivo);
        Toolbar toolbar = objModelCtrl.getFrgContext().findViewById(R.id.tlbSubirTareaMateria);
        // Applies the placeholder tint to the image; the edit screen clears it once a real picture
        // is loaded.
        imgData.setColorFilter(Color.parseColor("#FFD4D4D4"));
        txtTituloArchivo.setText(objModelCtrl.getFrgContext().getIntent().getStringExtra("Materia"));
        objModelCtrl.setIntCicloActual(objModelCtrl.getFrgContext().getIntent().getIntExtra("LlaveCiclo", 0));
        objModelCtrl.setIntLlaveGrupo(objModelCtrl.getFrgContext().getIntent().getIntExtra("LlaveGrupo", 0));
        objModelCtrl.setIntLlaveMateria(objModelCtrl.getFrgContext().getIntent().getIntExtra("LlaveMateria", 0));
        // Date fields are not focusable, so a tap reaches the click listener that opens the date
        // picker instead of the keyboard.
        txtEditFechaInicio.setFocusable(false);
        txtEditFechaLimite.setFocusable(false);
        toolbar.setBackgroundColor(Color.parseColor(prefs.getString("MainColor","#FF3F51B4")));
        imgRegresar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                objModelCtrl.getFrgContext().onBackPressed();
                objModelCtrl.getFrgContext().finish();

            }
        });

        lytPeriodo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Bundle bnd = new Bundle();
                    bnd.putString("Activity", "ListaPeriodo");
                    bnd.putInt("LlaveCiclo", objModelCtrl.getIntCicloActual());
                    bnd.putInt("LlaveGrupo", objModelCtrl.getIntLlaveGrupo());

                    Intent intent = new Intent(objModelCtrl.getFrgContext(), MainLoadDataListActivity.class);
                    intent.putExtras(bnd);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    objModelCtrl.getFrgContext().startActivityForResult(intent,1);
                } catch (Exception e){}
            }
        });

        lytSeccion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The section picker needs a period first; with no period key a toast asks for
                // one.
                if(objModelCtrl.getIntLlavePeriodo() > 0) {
                    Bundle bnd = new Bundle();
                    bnd.putString("Activity", "ListaSeccion");
                    bnd.putInt("LlaveCiclo", objModelCtrl.getIntCicloActual());
                    bnd.putInt("LlaveGrupo", objModelCtrl.getIntLlaveGrupo());
                    bnd.putInt("LlaveMateria", objModelCtrl.getIntLlaveMateria());
                    bnd.putInt("LlavePeriodo", objModelCtrl.getIntLlavePeriodo());
                    Intent intent = new Intent(objModelCtrl.getFrgContext(), MainLoadDataListActivity.class);
                    intent.putExtras(bnd);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    objModelCtrl.getFrgContext().startActivityForResult(intent, 2);
                }else{
                    Toast.makeText(objModelCtrl.getFrgContext(),"Seleccione un periodo primero",Toast.LENGTH_LONG).show();
                }
            }
        });


        //Evento cuando se presiona icono subir imagen
        imgData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Intent intent;
                intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                objModelCtrl.getFrgContext().startActivityForResult(intent, 3);

            }
        });

        // End-date picker gets type 0 and the current start text as its earliest day; an empty
        // start leaves it unbounded.
        txtEditFechaLimite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(objModelCtrl.getFrgContext(), MainLoadDataListActivity.class);
                intent.putExtra("Activity","CalendarioTraerFecha");
                intent.putExtra("TipoFecha",0);
                intent.putExtra("Fecha",txtEditFechaInicio.getText().toString());
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                objModelCtrl.getFrgContext().startActivityForResult(intent, 4);
            }
        });

        // Start-date picker gets type 1 and the current end text as its latest day.
        txtEditFechaInicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(objModelCtrl.getFrgContext(), MainLoadDataListActivity.class);
                intent.putExtra("Activity","CalendarioTraerFecha");
                intent.putExtra("TipoFecha",1);
                intent.putExtra("Fecha",txtEditFechaLimite.getText().toString());
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                objModelCtrl.getFrgContext().startActivityForResult(intent, 5);
            }
        });


        txtFileTarea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any file type can be picked, with the read-permission grant flag on the outgoing
                // Intent.
                Intent intent = new Intent( Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");

                intent.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION );
                objModelCtrl.getFrgContext().startActivityForResult(intent, 6);
            }
        });

        //Evento Cuando se presiona subir tarea
        txtSubirTarea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in a fixed order and stop at the first missing item: period, section,
                // title, description, start date, end date. The body holds the four text fields as
                // typed, and the image view is stored on ModelsCtrl before mtdPostTareas is
                // called.
                try {
                    JSONObject json = null;
                    if(objModelCtrl.getIntLlavePeriodo() == 0){
                        Toast.makeText(objModelCtrl.getFrgContext(),"Seleccione un periodo",Toast.LENGTH_LONG).show();
                        return;
                    }
                    if(objModelCtrl.getIntLlaveSeccion() == 0){
                        Toast.makeText(objModelCtrl.getFrgContext(),"Seleccione una sección",Toast.LENGTH_LONG).show();
                        return;
                    }
                    if(txtEditTitulo.getText().toString().equals("")){
                        Toast.makeText(objModelCtrl.getFrgContext(),"Titulo obligatorio",Toast.LENGTH_LONG).show();
                        return;
                    }
                    if(txtEditDescripcion.getText().toString().equals("")){
                        Toast.makeText(objModelCtrl.getFrgContext(),"Descripción obligatorio",Toast.LENGTH_LONG).show();
                        return;
                    }
                    if(txtEditFechaInicio.getText().toString().equals("")){
                        Toast.makeText(objModelCtrl.getFrgContext(),"Fecha de Inicio obligatorio",Toast.LENGTH_LONG).show();
                        return;
                    }
                    if(txtEditFechaLimite.getText().toString().equals("")){
                        Toast.makeText(objModelCtrl.getFrgContext(),"Fecha de Fin obligatorio",Toast.LENGTH_LONG).show();
                        return;
                    }

                    json = new JSONObject();
                    json.put("Titulo",txtEditTitulo.getText().toString());
                    json.put("Contenido",txtEditDescripcion.getText().toString());
                    json.put("Inicio",txtEditFechaInicio.getText().toString());
                    json.put("Fin",txtEditFechaLimite.getText().toString());
                    objModelCtrl.setImgAux(imgData);
                    objModelCtrl.setBody(json.toString());
                    objLoadData = new ApiClientResponse(objModelCtrl);
                    objLoadData.mtdPostTareas();
                } catch (Exception e){}
            }
        });
    }
    /**
     * Edit form for an existing homework on the same layout as the create form, with file picking,
     * the image-removal label and the period/section block hidden. Type 3 and the detail API are
     * set; with flag 0 the request starts, and a null homework returns after this static setup.
     * Once data arrives, fields and the ModelsCtrl keys are filled from the homework and its
     * section.
     */
    public void mtdViewEditarRubro(Calificaciones tarea, int iBlnViewData){
        final Tareas objTarea;

        LinearLayout lytGeneralPeSe = objModelCtrl.getFrgContext().findViewById(R.id.lytGeneralPeSe);
        ImageView imgRegresar = objModelCtrl.getFrgContext().findViewById(R.id.imgRegresarSubirFile);
        LinearLayout lytPeriodo = objModelCtrl.getFrgContext().findViewById(R.id.lytPeriodo);
        LinearLayout lytSeccion = objModelCtrl.getFrgContext().findViewById(R.id.lytSeccion);
        Toolbar toolbar = objModelCtrl.getFrgContext().findViewById(R.id.tlbSubirTareaMateria);
        TextView txtPeriodo = objModelCtrl.getFrgContext().findViewById(R.id.txtPeriodo);
        TextView txtSeccion = objModelCtrl.getFrgContext().findViewById(R.id.txtSeccion);
        final TextView txtQuitAddImg = objModelCtrl.getFrgContext().findViewById(R.id.txtQuitAddImg);
        final ImageView imgData = objModelCtrl.getFrgContext().findViewById(R.id.imgData);
        EditText txtEditFechaLimite = objModelCtrl.getFrgContext().findViewById(R.id.txtEditFechaLimite);
        EditText txtEditFechaInicio = objModelCtrl.getFrgContext().findViewById(R.id.txtEdiFechaInicio);
        final EditText txtEditTitulo = objModelCtrl.getFrgContext().findViewById(R.id.txtEditTitulo);
        final EditText txtEditDescripcion = objModelCtrl.getFrgContext().findViewById(R.id.txtEditDescripcion);
        TextView txtSubirTarea = objModelCtrl.getFrgContext().findViewById(R.id.txtSubirTarea);
        TextView txtFileTarea = objModelCtrl.getFrgContext().findViewById(R.id.txtFileTarea);

        TextView txtTituloArchivo = objModelCtrl.getFrgContext().findViewById(R.id.txtTituloSubirArchivo);


        imgData.setColorFilter(Color.parseColor("#FFD4D4D4"));
        txtEditFechaInicio.setFocusable(false);
        txtEditFechaLimite.setFocusable(false);
        txtFileTarea.setVisibility(View.GONE); //Oculta Seleccion de Archivos
        txtQuitAddImg.setVisibility(View.GONE);
        lytGeneralPeSe.setVisibility(View.GONE);
        toolbar.setBackgroundColor(Color.parseColor(prefs.getString("MainColor","#FF3F51B4")));
        txtTituloArchivo.setText(objModelCtrl.getFrgContext().getIntent().getStringExtra("MateriaDescripcion"));

        objModelCtrl.setIntCicloActual(objModelCtrl.getFrgContext().getIntent().getIntExtra("LlaveCiclo", 0));
        objModelCtrl.setIntLlaveTarea(objModelCtrl.getFrgContext().getIntent().getIntExtra("LlaveTarea", 0));
        objModelCtrl.setIntLlaveGrupo(objModelCtrl.getFrgContext().getIntent().getIntExtra("LlaveGrupo", 0));
        objModelCtrl.setIntTipo(3);
        objModelCtrl.setStrnNombreApi("ListTareasRevisarDetalle");
        if(iBlnViewData == 0) {
            new ApiClientResponse(objModelCtrl).mtdGetApis();
        }

        if(tarea == null){
            return;
        }

        objTarea = tarea.getTarea();

        //Mostar imagen si tiene
        String strImg = objUtils.strValue(objTarea.getStrRutaImg());
        // An existing image is loaded with Picasso and offered for removal; "Remover" restores the
        // placeholder and clears the stored route to null.
        if (!strImg.equals(""))
        {
            Picasso.get().load(objTarea.getStrRutaImg()).into(imgData);
            imgData.clearColorFilter();
            txtQuitAddImg.setText("Remover");
            txtQuitAddImg.setVisibility(View.VISIBLE);
            txtQuitAddImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    imgData.setColorFilter(Color.parseColor("#FFD4D4D4"));
                    Picasso.get().load(R.drawable.captureimg).into(imgData);
                    objModelCtrl.setStrRutaImg(null);
                    txtQuitAddImg.setVisibility(View.GONE);
                }
            });
        }

        String strFechaInicio = "";
        String strFechaFin = "";
        Date dateInicio = new Date();
        Date dateFin = new Date();

        //Fecha Inicial y Final formateada
        try{
            dateInicio = ModelsCtrl.sdfFormServidor.parse(objUtils.strValue(objTarea.getInicio()));
            dateFin = ModelsCtrl.sdfFormServidor.parse(objUtils.strValue(objTarea.getFin()));
            strFechaInicio = ModelsCtrl.sdfFormMMDDYYY.format(dateInicio).toString();
            strFechaFin = ModelsCtrl.sdfFormMMDDYYY.format(dateFin).toString();
        }catch (Exception e){}

        txtEditTitulo.setText(objUtils.strValue(objTarea.getStrTitulo()));
        // Html.fromHtml turns the stored HTML into styled text for the editor; the save sends
        // getText().toString(), which drops the markup, so content saved from here is plain text.
        txtEditDescripcion.setText(Html.fromHtml(objUtils.strValue(objTarea.getStrContenido())));
        txtPeriodo.setText(objUtils.strValue(objTarea.getPeriodo().getDescripcion()));
        txtSeccion.setText(objUtils.strValue(tarea.getRubro().getNombre()));
        txtEditFechaLimite.setText(strFechaFin);
        txtEditFechaInicio.setText(strFechaInicio);
        // Keys come from the loaded homework, replacing the group read from the Intent above, so
        // the put targets this homework's group, subject, period and section.
        objModelCtrl.setIntLlaveGrupo(objTarea.getGruLlave());
        objModelCtrl.setIntLlaveMateria(objTarea.getMatLlave());
        objModelCtrl.setIntLlaveTarea(objTarea.getLlave());
        objModelCtrl.setIntLlavePeriodo(objTarea.getPerLlave());
        objModelCtrl.setIntLlaveSeccion(tarea.getRubro().getLlave());
        objModelCtrl.setStrRutaImg(objTarea.getStrRutaImg());

        //Recycler View Archivos
        RecyclerView rcvArchivos = objModelCtrl.getFrgContext().findViewById(R.id.rcvArchivos);
        rcvArchivos.setLayoutManager(new LinearLayoutManager(objModelCtrl.getFrgContext()));
        rcvArchivos.setHasFixedSize(true);
        // Kept in a field so the save handler can read the removed-files list from it.
        archivosAdapter = new ArchivosAdapter(objTarea.getArchivo(), objModelCtrl.getFrgContext(),true);
        rcvArchivos.setAdapter(archivosAdapter);

        imgRegresar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                objModelCtrl.getFrgContext().onBackPressed();
                objModelCtrl.getFrgContext().finish();


            }
        });

        lytPeriodo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Bundle bnd = new Bundle();
                    bnd.putString("Activity", "ListaPeriodo");
                    bnd.putInt("LlaveCiclo", objModelCtrl.getIntCicloActual());
                    bnd.putInt("LlaveGrupo", objModelCtrl.getIntLlaveGrupo());

                    Intent intent = new Intent(objModelCtrl.getFrgContext(), MainLoadDataListActivity.class);
                    intent.putExtras(bnd);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    objModelCtrl.getFrgContext().startActivityForResult(intent, 1);
                } catch (Exception e){}
            }
        });

        lytSeccion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(objModelCtrl.getIntLlavePeriodo() > 0) {
                    Bundle bnd = new Bundle();
                    bnd.putString("Activity", "ListaSeccion");
                    bnd.putInt("LlaveCiclo", objModelCtrl.getIntCicloActual());
                    bnd.putInt("LlaveGrupo", objModelCtrl.getIntLlaveGrupo());
                    bnd.putInt("LlaveMateria", objModelCtrl.getIntLlaveMateria());
                    bnd.putInt("LlavePeriodo", objModelCtrl.getIntLlavePeriodo());
                    Intent intent = new Intent(objModelCtrl.getFrgContext(), MainLoadDataListActivity.class);
                    intent.putExtras(bnd);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    objModelCtrl.getFrgContext().startActivityForResult(intent, 2);
                }else{
                    Toast.makeText(objModelCtrl.getFrgContext(),"Seleccione un periodo primero",Toast.LENGTH_LONG).show();
                }
            }
        });


        //Evento cuando se presiona icono subir/Editar imagen
        imgData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Intent intent;
                intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                objModelCtrl.getFrgContext().startActivityForResult(intent, 3);

            }
        });

        txtEditFechaLimite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(objModelCtrl.getFrgContext(), MainLoadDataListActivity.class);
                intent.putExtra("Activity","CalendarioTraerFecha");
                intent.putExtra("TipoFecha",0);
                intent.putExtra("Fecha",txtEditFechaInicio.getText().toString());
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                objModelCtrl.getFrgContext().startActivityForResult(intent, 4);
            }
        });

        txtEditFechaInicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(objModelCtrl.getFrgContext(), MainLoadDataListActivity.class);
                intent.putExtra("Activity","CalendarioTraerFecha");
                intent.putExtra("TipoFecha",1);
                intent.putExtra("Fecha",txtEditFechaLimite.getText().toString());
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                objModelCtrl.getFrgContext().startActivityForResult(intent, 5);
            }
        });


        txtFileTarea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent( Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");

                intent.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION );
                objModelCtrl.getFrgContext().startActivityForResult(intent, 6);
            }
        });

        //Evento Cuando se presiona subir tarea
        txtSubirTarea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Validation checks title, description, start and end in that order; period and
                // section are not checked here because they were filled from the homework.
                if(txtEditTitulo.getText().toString().equals("")){
                    Toast.makeText(objModelCtrl.getFrgContext(),"Titulo obligatorio",Toast.LENGTH_LONG).show();
                    return;
                }
                if(txtEditDescripcion.getText().toString().equals("")){
                    Toast.makeText(objModelCtrl.getFrgContext(),"Descripción obligatorio",Toast.LENGTH_LONG).show();
                    return;
                }
                if(txtEditFechaInicio.getText().toString().equals("")){
                    Toast.makeText(objModelCtrl.getFrgContext(),"Fecha de Inicio obligatorio",Toast.LENGTH_LONG).show();
                    return;
                }
                if(txtEditFechaLimite.getText().toString().equals("")){
                    Toast.makeText(objModelCtrl.getFrgContext(),"Fecha de Fin obligatorio",Toast.LENGTH_LONG).show();
                    return;
                }
                try {
                    JSONObject json = null;
                    // Removed attachments are serialised with Gson and embedded as a JSON array.
                    // When the image was removed the route is null, and JSONObject.put with a null
                    // value removes the key, so the body then has no "Ruta" field.
                    JSONArray jsonArch = new JSONArray(new Gson().toJson(archivosAdapter.getArchivosListElimados()));

                //JSON de publicar tarea
                    json = new JSONObject();
                    json.put("Titulo",txtEditTitulo.getText().toString());
                    json.put("Contenido",txtEditDescripcion.getText().toString());
                    json.put("Inicio",txtEditFechaInicio.getText().toString());
                    json.put("Fin",txtEditFechaLimite.getText().toString());
                    json.put("ArchivosEliminar",jsonArch);
                    json.put("Ruta",objModelCtrl.getStrRutaImg());

                    for (Archivos archivo : archivosAdapter.getArchivosListElimados()){

                    }

                    objModelCtrl.setBody(json.toString());
                    objLoadData = new ApiClientResponse(objModelCtrl);
                    objLoadData.mtdPutTarea();

                } catch (Exception e){}
            }
        });

    }
    /**
     * Subject list whose next step depends on the ModelsCtrl type: 0 leads to "SubirTareas", 1 to
     * "TareasRevisarFiltrada", 2 or 4 to "ListaPeriodo". Only types 0, 1 and 4 set the title and
     * read cycle and group from the Intent. With flag 0 the "ListMaterias" request starts;
     * otherwise the given list is shown.
     */
    public void mtdViewListFiltrarMateriaCrearMateriaAct(final List<Materias> finalMateriasList, int iBlnViewData){
        int intTipo = 0;
        if(objModelCtrl.getIntTipo() == 1 || objModelCtrl.getIntTipo() == 0 || objModelCtrl.getIntTipo() == 4) {

            intTipo = objModelCtrl.getFrgContext().getIntent().getIntExtra("Tipo", 0);
            // Title choice: type 1 gives "Filtrar por materias"; otherwise an Intent "Tipo" of 1
            // gives "Selecciona la materia" and anything else "Materias".
            String strTituloMain = objModelCtrl.getIntTipo() == 1 ?"Filtrar por materias" : intTipo == 1?"Selecciona la materia" : "Materias";
            mtdInicioMainAct(strTituloMain);
            objModelCtrl.setIntCicloActual(objModelCtrl.getFrgContext().getIntent().getIntExtra("LlaveCiclo", 0));
            objModelCtrl.setIntLlaveGrupo(objModelCtrl.getFrgContext().getIntent().getIntExtra("LlaveGrupo", 0));
            if(intTipo == 1) {
                TextView txtMateriaSeccionRubros = objModelCtrl.getFrgContext().findViewById(R.id.txtMateriaSeccionRubros);
                txtMateriaSeccionRubros.setVisibility(View.VISIBLE);
                txtMateriaSeccionRubros.setText(objModelCtrl.getFrgContext().getIntent().getStringExtra("NombreTarea"));
            }
        }

        objModelCtrl.setStrnNombreApi("ListMaterias");

        if(iBlnViewData == 0) {
            new ApiClientResponse(objModelCtrl).mtdGetApis();
        } else {
            MateriasFiltraAdapter objFiltrarMaterads = new MateriasFiltraAdapter(finalMateriasList,  objModelCtrl.getFrgContext());
            mtdAdapterRecycler(objFiltrarMaterads);

            final int finalIntTipo = intTipo;
            objFiltrarMaterads.setOnItemClickLister(new MateriasFiltraAdapter.OnItemSelecteListener() {
                @Override
                public void onItemSelected(View itemView, int position) {
                    Bundle bnd = new Bundle();

                    // Any other type leaves the "Activity" extra unset. Each click forwards the
                    // chosen subject, the whole list as JSON, cycle, group, the task and
                    // group-detail keys from this Intent, and both type values.
                    if (objModelCtrl.getIntTipo() == 0) {
                        bnd.putString("Activity", "SubirTareas");
                    }

                    if (objModelCtrl.getIntTipo() == 1) {
                        bnd.putString("Activity", "TareasRevisarFiltrada");
                    }

                    if (objModelCtrl.getIntTipo() == 2 || objModelCtrl.getIntTipo() == 4) {
                        bnd.putString("Activity", "ListaPeriodo");

                    }
                    bnd.putString("Materia",finalMateriasList.get(position).getDescripcion());
                    bnd.putString("GrupoEscuela",objModelCtrl.getFrgContext().getIntent().getStringExtra("subtitle"));
                    bnd.putInt("LlaveMateria", finalMateriasList.get(position).getLlave());
                    bnd.putString("ListMaterias",new Gson().toJson(finalMateriasList));
                    bnd.putInt("LlaveCiclo", objModelCtrl.getIntCicloActual());
                    bnd.putInt("LlaveGrupo", objModelCtrl.getIntLlaveGrupo());
                    bnd.putInt("LlaveTarea", objModelCtrl.getFrgContext().getIntent().getIntExtra("LlaveTarea",0));
                    bnd.putInt("LlaveTareaDetalle", objModelCtrl.getFrgContext().getIntent().getIntExtra("LlaveTareaDetalle",0));
                    bnd.putInt("LlaveGrupoDetalle", objModelCtrl.getFrgContext().getIntent().getIntExtra("LlaveGrupoDetalle",0));
                    bnd.putInt("getTipo", objModelCtrl.getIntTipo());
                    bnd.putInt("Tipo", finalIntTipo);
                    bnd.putString("NombreTarea", finalIntTipo == 1?objModelCtrl.getFrgContext().getIntent().getStringExtra("NombreTarea"): "");
                    Intent intent = new Intent(objModelCtrl.getFrgContext(), MainLoadDataListActivity.class);
                    intent.putExtras(bnd);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    // Only type 0 waits for a result, with request code 7.
                    if(objModelCtrl.getIntTipo() == 0) {
                        objModelCtrl.getFrgContext().startActivityForResult(intent, 7);
                    } else {
                        objModelCtrl.getFrgContext().startActivity(intent);
                    }
                }
            });
        }

    }
    /**
     * Decodes the letters sent as JSON in "ListLetras"; a missing extra gives a null string, Gson
     * returns null for it and the list stays empty. Each letter becomes a row with its key as text
     * and its code.
     */
    public void mtdViewListLetrasCapturarAct(){
        mtdInicioMainAct("Letras");
        String strListLetras = objModelCtrl.getFrgContext().getIntent().getExtras().getString("ListLetras");
        Gson gson = new Gson();
        Type type = new TypeToken<List<Letras>>() {}.getType();
        List<Letras> ListLetras = gson.fromJson(strListLetras, type);
        List<ObservacionesLetras> ListObie = new ArrayList<>();
        if ( ListLetras != null ) {
            for (int i=0;i<ListLetras.size();i++) {
                ListObie.add(new ObservacionesLetras(ListLetras.get(i).getLlave() + "",objUtils.strValue(ListLetras.get(i).getCodigo())));
            }
        }
        mtdAdapterRecycler(new ObservacionesLetrasAdapter(ListObie,  objModelCtrl.getFrgContext()));
    }
    /**
     * Cycle picker fed from the cycles cached at login, with the back arrow hidden. With nothing
     * cached the stored value is empty, and Gson returns null for an empty string, which then
     * reaches the adapter.
     */
    public void mtdViewListCiclosAct(){
        mtdInicioMainAct("Selecione un ciclo");
        ImageView imgRegresar  = objModelCtrl.getFrgContext().findViewById(R.id.imgRegresarMainContent);
        imgRegresar.setVisibility(View.GONE);
        String strListCiclos = prefs.getString("ListCiclos","");
        Gson gson = new Gson();
        Type type = new TypeToken<List<Ciclos>>() {}.getType();
        List<Ciclos> ListCiclos = gson.fromJson(strListCiclos, type);
        mtdAdapterRecycler(new CiclosAdapter(ListCiclos,  objModelCtrl.getFrgContext(),objModelCtrl));
    }
    /**
     * Loads TareasRevisarFragment into this screen with the subject filter from the Intent,
     * "Avance" set to 1 and period 0.
     */
    public void mtdViewListTareasRevisarFiltrarAct(){

        Toolbar toolbar  = objModelCtrl.getFrgContext().findViewById(R.id.id_toolbarTareaRevisarFiltrar);
        final TextView txtMateria  = objModelCtrl.getFrgContext().findViewById(R.id.txtMateriaTareaRevisarFiltrar);
        final TextView txtGrupo  = objModelCtrl.getFrgContext().findViewById(R.id.txtGrupoTareaRevisarFiltrar);
        ImageView imgRegresar = objModelCtrl.getFrgContext().findViewById(R.id.imgRegresarTareaRevisarFiltrar);
        imgRegresar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                objModelCtrl.getFrgContext().onBackPressed();

            }
        });
        toolbar.setBackgroundColor(Color.parseColor(prefs.getString("MainColor","#FF3F51B4")));
        txtMateria.setText(objModelCtrl.getFrgContext().getIntent().getStringExtra("Materia"));
        txtGrupo.setText(objModelCtrl.getFrgContext().getIntent().getStringExtra("GrupoEscuela"));

        Bundle bndL = new Bundle();
        bndL.putInt("LlaveGrupo", objModelCtrl.getFrgContext().getIntent().getIntExtra("LlaveGrupo",0));
        bndL.putInt("LlaveCiclo",  objModelCtrl.getFrgContext().getIntent().getIntExtra("LlaveCiclo",0));
        bndL.putInt("LlaveMateria", objModelCtrl.getFrgContext().getIntent().getIntExtra("LlaveMateria",0));
        bndL.putInt("Avance", 1);
        bndL.putInt("LlavePeriodo", 0);

        TareasRevisarFragment fragment = new TareasRevisarFragment();
        fragment.setArguments(bndL);
        FragmentTransaction transaction = objModelCtrl.getFrgContext().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frag_witch_Tareas_Revisar, fragment);
        transaction.commit();
    }
    /**
     * Period picker. Keys and the type ("getTipo") come from the Intent. With flag 0 the
     * "ListPeriodo" request starts and the method returns. On the data pass, type 1 returns
     * without showing a list, a null list returns, and an empty list sets the empty message but
     * still attaches an empty adapter.
     */
    public void mtdViewListPeriodoAct(List<Periodos> periodosList,int iBlnViewData){
        int intTipo = objModelCtrl.getFrgContext().getIntent().getIntExtra("Tipo", 0);
        final TextView txtListEmpy =  objModelCtrl.getFrgContext().findViewById(R.id.txtListEmpy);
        if(intTipo == 1){
            TextView txtMateriaSeccionRubros = objModelCtrl.getFrgContext().findViewById(R.id.txtMateriaSeccionRubros);
            txtMateriaSeccionRubros.setVisibility(View.VISIBLE);
            txtMateriaSeccionRubros.setText(objModelCtrl.getFrgContext().getIntent().getStringExtra("NombreTarea"));
        }

        objModelCtrl.setIntCicloActual(objModelCtrl.getFrgContext().getIntent().getIntExtra("LlaveCiclo", 0));
        objModelCtrl.setIntLlaveGrupo(objModelCtrl.getFrgContext().getIntent().getIntExtra("LlaveGrupo", 0));
        objModelCtrl.setIntLlaveMateria(objModelCtrl.getFrgContext().getIntent().getIntExtra("LlaveMateria", 0));
        objModelCtrl.setIntTipo(objModelCtrl.getFrgContext().getIntent().getIntExtra("getTipo", 0));

        objModelCtrl.setStrnNombreApi("ListPeriodo");

        if(iBlnViewData == 0) {
            new ApiClientResponse(objModelCtrl).mtdGetApis();
            return;
        }

        if(objModelCtrl.getIntTipo() == 1){
            return;
        }
        if(periodosList == null){
            return;
        }
        if(periodosList.size() == 0){
            txtListEmpy.setText("No hay Periodos..");
        }


        mtdAdapterRecycler(new PeriodosAdapter(objModelCtrl, periodosList,intTipo));
    }
    /**
     * Section picker with the same two-pass flow as the period picker, keyed by cycle, group,
     * subject and period; the Intent's "getTipo" controls the homework-name header and is passed
     * to the adapter.
     */
    public void mtdViewListSectionAct(List<Seccion> seccionList,int iBlnViewData){
        int intTipo = objModelCtrl.getFrgContext().getIntent().getIntExtra("getTipo", 0);
        if(intTipo == 1){
            TextView txtMateriaSeccionRubros = objModelCtrl.getFrgContext().findViewById(R.id.txtMateriaSeccionRubros);
            txtMateriaSeccionRubros.setVisibility(View.VISIBLE);
            txtMateriaSeccionRubros.setText(objModelCtrl.getFrgContext().getIntent().getStringExtra("NombreTarea"));
        }
        mtdInicioMainAct("Sección");
        final TextView txtListEmpy =  objModelCtrl.getFrgContext().findViewById(R.id.txtListEmpy);
        objModelCtrl.setIntCicloActual(objModelCtrl.getFrgContext().getIntent().getIntExtra("LlaveCiclo", 0));
        objModelCtrl.setIntLlaveGrupo(objModelCtrl.getFrgContext().getIntent().getIntExtra("LlaveGrupo", 0));
        objModelCtrl.setIntLlaveMateria(objModelCtrl.getFrgContext().getIntent().getIntExtra("LlaveMateria", 0));
        objModelCtrl.setIntLlavePeriodo(objModelCtrl.getFrgContext().getIntent().getIntExtra("LlavePeriodo", 0));
        objModelCtrl.setStrnNombreApi("ListSeccion");

        if(iBlnViewData == 0) {
            new ApiClientResponse(objModelCtrl).mtdGetApis();
            return;
        }

        if(seccionList == null){
            return;
        }

        if(seccionList.size() == 0){
            txtListEmpy.setText("No hay Secciones");
        }
        mtdAdapterRecycler(new SeccionAdapter(seccionList,  objModelCtrl.getFrgContext(),intTipo));
    }
    /**
     * Lists sections with their grading items as a sectioned list. Only flag 0 reloads the keys
     * and the type ("Tipo") from the Intent and starts the "ListSeccionRubros" request; the
     * adapter is built on both passes, so the first pass shows an empty list. The list passed in
     * must not be null.
     */
    public void mtdViewListSeccionRubroList(List<Seccion> seccionList,int iBlnViewData){

        mtdInicioMainAct(objModelCtrl.getFrgContext().getIntent().getStringExtra("NombrePeriodo"));
        if(iBlnViewData == 0) {
            objModelCtrl.setIntCicloActual(objModelCtrl.getFrgContext().getIntent().getIntExtra("LlaveCiclo", 0));
            objModelCtrl.setIntLlaveGrupo(objModelCtrl.getFrgContext().getIntent().getIntExtra("LlaveGrupo", 0));
            objModelCtrl.setIntLlaveMateria(objModelCtrl.getFrgContext().getIntent().getIntExtra("LlaveMateria", 0));
            objModelCtrl.setIntLlavePeriodo(objModelCtrl.getFrgContext().getIntent().getIntExtra("LlavePeriodo", 0));
            objModelCtrl.setIntTipo(objModelCtrl.getFrgContext().getIntent().getIntExtra("Tipo", 0));

            objModelCtrl.setStrnNombreApi("ListSeccionRubros");
            new ApiClientResponse(objModelCtrl).mtdGetApis();

        }

        TextView txtMateriaSeccionRubros = objModelCtrl.getFrgContext().findViewById(R.id.txtMateriaSeccionRubros);
        // The subject header is visible only for type 4.
        txtMateriaSeccionRubros.setVisibility(objModelCtrl.getIntTipo() == 4? View.VISIBLE:View.GONE);
        txtMateriaSeccionRubros.setText(objModelCtrl.getFrgContext().getIntent().getStringExtra("NombreMateria"));

        SectionedRecyclerViewAdapter sectionAdapter = new SectionedRecyclerViewAdapter();
        mtdAdapterRecycler(sectionAdapter);

        for (int i=0;i<seccionList.size();i++) {
            // Type 4 prefixes each section title with the original period name and " - "; the
            // resulting title also forms the section tag.
            final String strCiclo = (objModelCtrl.getIntTipo() == 4 ? objModelCtrl.getFrgContext().getIntent().getStringExtra("NombrePeriodoOri") + " - " : "") + seccionList.get(i).getStrSeccion();
            final String strTag = String.format("section%sTag", strCiclo);
            sectionAdapter.addSection(strTag, new SectionSeccionRubro(strTag, strCiclo, seccionList.get(i).getRubros()));
        }
    }
    /**
     * One section with its grading items. A null item list becomes empty, and when the type is 4
     * at construction only items flagged as homework are kept. Binding and clicks read the type
     * again from ModelsCtrl at the moment they run.
     */
    class SectionSeccionRubro extends StatelessSection {
        List<Rubro> rubroList;
        final String strTag;
        String strNombre;

        public SectionSeccionRubro(String strTag, String strNombre, List<Rubro> rubroList){
            super(new SectionParameters.Builder(R.layout.item_list_calificar_seccionado)
                    .headerResourceId(R.layout.item_list_calificar_seccionado_header)
                    .build());
            this.rubroList = rubroList == null ? new ArrayList<Rubro>() : rubroList;
            this.strTag = strTag;
            this.strNombre = strNombre;
            //Con tipo 4 solo se muestran los rubros que son tarea
            List<Rubro> listRubrosTarea = new ArrayList<>();
            if(objModelCtrl.getIntTipo() == 4){
                for (Rubro rubro : this.rubroList){
                    if(rubro.isBlnTarea()){
                        listRubrosTarea.add(rubro);
                    }
                }
            }
            this.rubroList = objModelCtrl.getIntTipo() == 4 ? listRubrosTarea : this.rubroList;
        }

        @Override
        public int getContentItemsTotal() {
            return rubroList.size();
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHolder(View view) {
            return new SeccionRubrosAdapter.ItemSeccionRubrosItemHolder(view);
        }

        @Override
        public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
            return new SeccionRubrosAdapter.ItemSeccionRubrosHeaderHolder(view);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            final Rubro rubro = rubroList.get(position);
            final SeccionRubrosAdapter.ItemSeccionRubrosItemHolder itemHolder = (SeccionRubrosAdapter.ItemSeccionRubrosItemHolder) holder;
            // Type 4 shows the homework title and hides the percentage; other types show the item
            // name and its percentage followed by "%".
            itemHolder.txtTareaSeccionado.setText(objUtils.strValue(objModelCtrl.getIntTipo() == 4 ? rubro.getTitulo() : rubro.getNombre()));
            itemHolder.txtSeccionRubroPorcentaje.setVisibility(objModelCtrl.getIntTipo() == 4 ? View.GONE : View.VISIBLE);
            itemHolder.txtSeccionRubroPorcentaje.setText(rubro.getPorcentaje() + "%");
            itemHolder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Type 4 opens the "Grupos" list without expecting a result; other types open
                    // the grade capture screen with request code 10. A missing task key is sent as
                    // 0, otherwise the string key is parsed as an int.
                    Intent intent = new Intent(objModelCtrl.getFrgContext(), objModelCtrl.getIntTipo() == 4 ? MainLoadDataListActivity.class : DictadoCapturarCaliAlumosActivity.class);
                    intent.putExtra("Activity", objModelCtrl.getIntTipo() == 4 ? "Grupos" : "ListSeccionRubroDetalle");
                    intent.putExtra("LlaveCiclo", objModelCtrl.getIntCicloActual());
                    intent.putExtra("GetTipo", 1);
                    intent.putExtra("NombreTarea", objUtils.strValue(objModelCtrl.getIntTipo() == 4 ? rubro.getTitulo() : rubro.getNombre()));
                    intent.putExtra("LlaveGrupoDetalle", objModelCtrl.getIntLlaveGrupo());
                    intent.putExtra("LlaveGrupo", objModelCtrl.getIntLlaveGrupo());
                    intent.putExtra("LlaveTareaDetalle", rubro.getTarLlave() == null ? 0 : Integer.parseInt(rubro.getTarLlave()));
                    intent.putExtra("LlaveMateria", objModelCtrl.getIntLlaveMateria());
                    intent.putExtra("LlavePeriodo", objModelCtrl.getIntLlavePeriodo());
                    intent.putExtra("LlaveRubro", rubro.getLlave());
                    intent.putExtra("NombreRubro", rubro.getNombre());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    if(objModelCtrl.getIntTipo() == 4) {
                        objModelCtrl.getFrgContext().startActivity(intent);
                    } else {
                        objModelCtrl.getFrgContext().startActivityForResult(intent, 10);
                    }
                }
            });
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
            final SeccionRubrosAdapter.ItemSeccionRubrosHeaderHolder headerHolder = (SeccionRubrosAdapter.ItemSeccionRubrosHeaderHolder) holder;
            headerHolder.txtSeccionRubro.setText(new Utils().strValue(strNombre));
            headerHolder.txtSeccionRubro.setBackgroundColor(Color.parseColor(prefs.getString("MainColor","#FF3F51B4")));
        }
    }
    /**
     * Called from mtdTieneRubros when the period has no grading items: prepares the main bar, sets
     * the current screen's result to RESULT_OK, finishes it, then starts the direct capture screen
     * with the keys held in ModelsCtrl and request code 10.
     */
    public void mtdViewActivityCapturaDirecta(){
        mtdInicioCapturaDirecta();
        Intent intent = new Intent(objModelCtrl.getFrgContext(), DictadoCapturaDirectaActivity.class);
        intent.putExtra("Activity","CapturaDirecta");
        intent.putExtra("LlaveCiclo", objModelCtrl.getIntCicloActual());
        intent.putExtra("LlaveGrupo", objModelCtrl.getIntLlaveGrupo());
        intent.putExtra("LlaveMateria", objModelCtrl.getIntLlaveMateria());
        intent.putExtra("LlavePeriodo", objModelCtrl.getIntLlavePeriodo());
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        objModelCtrl.getFrgContext().setResult(Activity.RESULT_OK, new Intent());
        objModelCtrl.getFrgContext().finish();
        objModelCtrl.getFrgContext().startActivityForResult(intent, 10);
    }
    /**
     * Decides between the grading-item list and direct capture. Keys come from the Intent, then
     * the type is set to 5 so the "GetTieneRubros" Call returned by mtdGetApis is enqueued here. A
     * successful body with the flag true shows the item list with flag 0, which reloads the type
     * from the Intent and requests the items; false goes to direct capture.
     */
    public void mtdTieneRubros(){
        objModelCtrl.setIntCicloActual(objModelCtrl.getFrgContext().getIntent().getIntExtra("LlaveCiclo", 0));
        objModelCtrl.setIntLlaveGrupo(objModelCtrl.getFrgContext().getIntent().getIntExtra("LlaveGrupo", 0));
        objModelCtrl.setIntLlaveMateria(objModelCtrl.getFrgContext().getIntent().getIntExtra("LlaveMateria", 0));
        objModelCtrl.setIntLlavePeriodo(objModelCtrl.getFrgContext().getIntent().getIntExtra("LlavePeriodo", 0));
        objModelCtrl.setIntTipo(objModelCtrl.getFrgContext().getIntent().getIntExtra("Tipo", 0));

        objModelCtrl.setStrnNombreApi("GetTieneRubros");
        objModelCtrl.setIntTipo(5);
        Call<ResponseBody> callGrupo = new ApiClientResponse(objModelCtrl).mtdGetApis();
        callGrupo.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                vmTieneRubro resp;
                String strResuBody = "";
                if (response.isSuccessful()) {
                    try {
                        BufferedSource source = Okio.buffer(response.body().source());
                        BufferedSource bufferedSource = Okio.buffer(response.body().source());
                        strResuBody = bufferedSource.readUtf8();
                        source.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }


                    Gson gson = new Gson();
                    Type type = new TypeToken<vmTieneRubro>() {}.getType();
                    resp = gson.fromJson(strResuBody, type);
                    if(resp.getBlnTieneRubro()){
                        mtdViewListSeccionRubroList(new ArrayList<Seccion>(),0);
                    }else{
                        mtdViewActivityCapturaDirecta();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(objModelCtrl.getFrgContext(), "No fue posible verificar los rubros", Toast.LENGTH_SHORT).show();

            }
        });
    }
    /**
     * Group picker fed from the groups cached in preferences; the type comes from the "GetTipo"
     * extra and the homework-name header shows only for type 1.
     */
    public void mtdViewListGruposAct(){
        mtdInicioMainAct("Selecciona el Grupo");
        objModelCtrl.setIntTipo(objModelCtrl.getFrgContext().getIntent().getIntExtra("GetTipo", 0));
        TextView txtMateriaSeccionRubros  = objModelCtrl.getFrgContext().findViewById(R.id.txtMateriaSeccionRubros);
        txtMateriaSeccionRubros.setVisibility(objModelCtrl.getIntTipo() != 1?View.GONE:View.VISIBLE);
        txtMateriaSeccionRubros.setText(objModelCtrl.getIntTipo() != 1 ?"":objModelCtrl.getFrgContext().getIntent().getStringExtra("NombreTarea"));
        String strResuBody = prefs.getString("ListGrupos","");
        Gson gson = new Gson();
        Type type = new TypeToken<List<Grupos>>() {}.getType();
        List<Grupos> ListGrupos = gson.fromJson(strResuBody, type);
        mtdAdapterRecycler(new GruposAdapter(ListGrupos,  objModelCtrl.getFrgContext(),objModelCtrl.getIntTipo()));
    }
    /**
     * Loads the "ListGruposTitular" groups for the start cycle stored in preferences and shows
     * them when the call succeeds. The adapter is attached before the emptiness check, so an empty
     * result shows an empty list plus a toast; an error status changes nothing.
     */
    public void mtdViewListGruposTitularAct(){
        mtdInicioMainAct("Selecciona el Grupo");
        objModelCtrl.setIntTipo(5);

        objModelCtrl.setStrnNombreApi("ListGruposTitular");
        objModelCtrl.setIntCicloActual(prefs.getInt("LlaveCicloInicio",0));

        objLoadData = new ApiClientResponse(objModelCtrl);
        Call<ResponseBody> callGrupo = objLoadData.mtdGetApis();
        callGrupo.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                List<Grupos> ListGruposTitular;
                String strResuBody = "";
                if (response.isSuccessful()) {
                    try {
                        BufferedSource source = Okio.buffer(response.body().source());
                        BufferedSource bufferedSource = Okio.buffer(response.body().source());
                        strResuBody = bufferedSource.readUtf8();
                        source.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }


                    Gson gson = new Gson();
                    Type type = new TypeToken<List<Grupos>>() {}.getType();
                    ListGruposTitular = gson.fromJson(strResuBody, type);
                    GruposAdapter objGruposAdapterTitular = new GruposAdapter(ListGruposTitular,  objModelCtrl.getFrgContext(),objModelCtrl.getIntTipo());
                    mtdAdapterRecycler(objGruposAdapterTitular);
                    if(ListGruposTitular.size() == 0){
                        Toast.makeText(objModelCtrl.getFrgContext(), "Ningún grupo encontrado.", Toast.LENGTH_SHORT).show();
                        return;
                    }

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(objModelCtrl.getFrgContext(), "No fue posible cargar grupos de maestro titular.", Toast.LENGTH_SHORT).show();

            }
        });
    }
    /**
     * Student photo list. It points ModelsCtrl's main list and progress bar at this screen, tints
     * the progress bar where setIndeterminateTintList exists (API 21 and up), and with flag 0
     * starts the "ListAlumnosGrupos" request and returns. On the data pass it restores the scroll
     * position kept in ModelsCtrl.
     */
    public void mtdViewListAluFotografias(final ArrayList<Alumnos> listFotografias,int iBlnViewData){
        RecyclerView rcvFotografias = objModelCtrl.getFrgContext().findViewById(R.id.rcvFotografiaAlumnoData);
        ProgressBar pgbFotografias = objModelCtrl.getFrgContext().findViewById(R.id.pgbFotografiaAlumnoData);
        final TextView txtListEmpy =  objModelCtrl.getFrgContext().findViewById(R.id.txtListEmpy);
        TextView txtTituloBarra = objModelCtrl.getFrgContext().findViewById(R.id.txtTituloBarraFotografiaAlumnos);
        ImageView imgRegresar =  objModelCtrl.getFrgContext().findViewById(R.id.imgRegresarFotografiasAlumnos);
        Toolbar toolbarFotografias = objModelCtrl.getFrgContext().findViewById(R.id.tblFotografiaAlumno);
        toolbarFotografias.setBackgroundColor(Color.parseColor(prefs.getString("MainColor","#FF3F51B4")));
        imgRegresar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                objModelCtrl.getFrgContext().onBackPressed();

            }
        });
        pgbFotografias.setVisibility(View.VISIBLE);
        txtTituloBarra.setText("Fotografias de alumnos");
        objModelCtrl.setRcvDataMain(rcvFotografias);
        objModelCtrl.setPgbDataMain(pgbFotografias);
        objModelCtrl.setIntCicloActual(objModelCtrl.getFrgContext().getIntent().getIntExtra("LlaveCiclo", 0));
        objModelCtrl.setIntLlaveGrupo(objModelCtrl.getFrgContext().getIntent().getIntExtra("LlaveGrupo", 0));

        if (objModelCtrl.getPgbDataMain() != null)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                objModelCtrl.getPgbDataMain().setIndeterminateTintList(ColorStateList.valueOf(Color.parseColor(prefs.getString("MainColor","#FF3F51B4"))));
            }
        }

        objModelCtrl.setStrnNombreApi("ListAlumnosGrupos");

        if(iBlnViewData == 0) {
            new ApiClientResponse(objModelCtrl).mtdGetApis();
            return;
        }

        if(listFotografias == null){
            return;
        }

        // The empty message is only set when this layout has that view.
        if(listFotografias.size() == 0 && txtListEmpy != null){
            txtListEmpy.setText("No hay Alumnos..");
        }

        AlumnosAdapter alumnosAdapter = new AlumnosAdapter(listFotografias,  objModelCtrl.getFrgContext());
        mtdAdapterRecycler(alumnosAdapter);
        objModelCtrl.getRcvDataMain().scrollToPosition(objModelCtrl.getIntPosition());

        // A tap sends the whole list as JSON, the tapped index and the first fully visible index,
        // for restoring the scroll, to CapturarFotografiaActivity with request code 9.
        alumnosAdapter.setOnItemClickLister(new AlumnosAdapter.OnItemSelectedListener() {
        @Override
        public void onItemSelected(View itemView, int position) {
            LinearLayoutManager layoutManager = ((LinearLayoutManager)objModelCtrl.getRcvDataMain().getLayoutManager());
            int intPositionItemScroll = layoutManager.findFirstCompletelyVisibleItemPosition();
            Bundle bnd = new Bundle();
            bnd.putString("ListAlumnos", new Gson().toJson(listFotografias));
            bnd.putInt("PositionAlumno", position);
            bnd.putInt("PositionSrooll", intPositionItemScroll);
            Intent intent = new Intent(objModelCtrl.getFrgContext(), CapturarFotografiaActivity.class);
            intent.putExtras(bnd);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            objModelCtrl.getFrgContext().startActivityForResult(intent,9);
        }
    });
}
    /**
     * Stores the groups JSON with commit(), which writes before returning, so InicioActivity can
     * read it, then replaces the current screen.
     */
    public void mtdSaveGrupos(String strResuBody) {
        prefs.edit().putString("ListGrupos",strResuBody).commit();
        Intent intent = new Intent(objModelCtrl.getFrgContext(), InicioActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        objModelCtrl.getFrgContext().startActivity(intent);
        objModelCtrl.getFrgContext().finish();
    }
    /**
     * After login stores the user's data and theme in preferences, switches the launcher icon
     * alias for the school when one exists, and opens the cycle picker while finishing the current
     * screen. A null user returns without doing anything. Missing colors fall back to the default
     * theme color and missing texts to empty strings.
     */
    public void mtdViewUsuario(Usuario use) {
        //Guardo preferencia de login
        if(use == null){
            return;
        }
        Personal objPersonal = use.getUsuario().getPersonal();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("llavePersonal", objPersonal.getLlave());
        editor.putString("MainColor", use.getMainColor() != null ? use.getMainColor() : "#FF3F51B4");
        editor.putString("AccentColor", use.getAccentColor() != null ?use.getAccentColor() : "#FF3F51B4");
        editor.putString("NombreCorto", objPersonal.getNombreCorto() != null ? objPersonal.getNombreCorto() : "");
        editor.putString("RutaLogo", objPersonal.getRutaLogo() != null ? objPersonal.getRutaLogo() : "");
        editor.putString("Imagen",  use.getImagen() != null ? use.getImagen() : "");
        editor.putBoolean("AccesoVialidad", use.isPersonalVialidad());
        editor.putBoolean("AccesoTareas", use.isPersonalTareas());
        editor.putBoolean("ResponsablePuerta", use.getUsuario().getPersonal().isBlnResponsable());
        editor.putBoolean("TitularGrupo", use.getUsuario().getPersonal().isBlnTitular());
        editor.putInt("UsuLlave", use.getLlave());
        // A missing cycle list is stored as an empty JSON array, so the cycle picker always finds
        // a parsable value after login.
        List<Ciclos> liscicl = use.getCiclos() != null ? use.getCiclos() : new ArrayList<Ciclos>();
        String strListCiclos = new Gson().toJson(liscicl);
        editor.putString("ListCiclos", strListCiclos);
        editor.apply();

        //Actualizar icono de escuela
        List<String> listIconos = new ArrayList<>();
        listIconos.add("desarrolloweb1");
        listIconos.add("federicoweb");
        listIconos.add("integrityschool");
        listIconos.add("formus");

        boolean blnModIcono = prefs.getBoolean("blnIconoModificado",false);
        String strPath = objModelCtrl.getStrEscuela().replace(" ", "").trim().toLowerCase();
        String strNombreActivity = objModelCtrl.getFrgContext().getComponentName().getClassName();
        // Launched from LoginActivity and not yet switched: a matching name disables the
        // LoginActivity component and enables the alias, with DONT_KILL_APP keeping the process
        // running, then records the switch. No match leaves the components as they are.
        if (strNombreActivity.equals("com.lornetia.innovat.gmuralwebmaestro.Activities.LoginActivity")) {
            if (!blnModIcono) {
                //Si la escuela tiene icono propio se activa su alias y se desactiva el generico
                for(int i = 0;i<listIconos.size();i++){
                    if (listIconos.get(i).equals(strPath)) {
                        PackageManager p = objModelCtrl.getFrgContext().getApplicationContext().getPackageManager();
                        ComponentName componentName = new ComponentName("com.lornetia.innovat.gmuralwebmaestro", "com.lornetia.innovat.gmuralwebmaestro.Activities.LoginActivity");
                        p.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                        ComponentName componentName1 = new ComponentName("com.lornetia.innovat.gmuralwebmaestro", "com.lornetia.innovat.gmuralwebmaestro.Activities."+strPath);
                        p.setComponentEnabledSetting(componentName1, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                        editor.putBoolean("blnIconoModificado",true);
                        editor.apply();
                        break;
                    }
                }


            }
        } else {
            // Launched from an alias: if it is this school's alias the switch is recorded;
            // otherwise the running alias is disabled, LoginActivity re-enabled and the flag
            // cleared, so a later login can pick the matching alias.
            if(strNombreActivity.equals("com.lornetia.innovat.gmuralwebmaestro.Activities." + (strPath))) {
                editor.putBoolean("blnIconoModificado", true);
                editor.apply();
            } else {
                PackageManager p = objModelCtrl.getFrgContext().getApplicationContext().getPackageManager();
                ComponentName componentName = new ComponentName("com.lornetia.innovat.gmuralwebmaestro", strNombreActivity);
                p.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                ComponentName componentName1 = new ComponentName("com.lornetia.innovat.gmuralwebmaestro", "com.lornetia.innovat.gmuralwebmaestro.Activities.LoginActivity");
                p.setComponentEnabledSetting(componentName1, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                editor.putBoolean("blnIconoModificado",false);
                editor.apply();
            }
        }

        //Redirige a seleccion de ciclo
        Intent intent = new Intent(objModelCtrl.getFrgContext(), MainLoadDataListActivity.class);
        intent.putExtra("Activity","Ciclos");
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        objModelCtrl.getFrgContext().startActivity(intent);
        objModelCtrl.getFrgContext().finish();

    }
    /**
     * Two-tab homework screen (instructions, students) on an Activity, with a close icon as home
     * indicator; each tab is a MainFragment built from this Activity's Intent.
     */
    public void mtdViewTabsInstruccionesAluAct(){
        TabLayout tabLayout = objModelCtrl.getFrgContext().findViewById(R.id.tabsInstAlum);
        Toolbar toolbar = objModelCtrl.getFrgContext().findViewById(R.id.tlbInstAlum);
        final ViewPager viewPager = objModelCtrl.getFrgContext().findViewById(R.id.viewpagerInstAlum);

        toolbar.setBackgroundColor(Color.parseColor(prefs.getString("MainColor","#FF3F51B4")));
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor(prefs.getString("AccentColor","#FF3F51B4")));
        tabLayout.setBackgroundColor(Color.parseColor(prefs.getString("MainColor","#FF3F51B4")));
        AppCompatActivity activity = (AppCompatActivity) objModelCtrl.getFrgContext();
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_cerrar_blamco);

        PageInstruccionesAlumnosTabsAdapter adapter = new PageInstruccionesAlumnosTabsAdapter
                (objModelCtrl.getFrgContext().getSupportFragmentManager(), 2,objModelCtrl);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setupWithViewPager(viewPager);
    }
    //Métodos principales main Activity
    public void mtdInicioMainAct(String strTituloBarraMain){
        //Recuperar titulo de la barra en pantalla dependiendo el activity
        ImageView imgRegresar = objModelCtrl.getFrgContext().findViewById(R.id.imgRegresarMainContent);
        // Screens using this need the back image, title text and toolbar ids in their layout; the
        // back image triggers onBackPressed.
        imgRegresar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                objModelCtrl.getFrgContext().onBackPressed();
            }
        });
        TextView txtTituloMain = objModelCtrl.getFrgContext().findViewById(R.id.txtTituloBarraMainContent);
        txtTituloMain.setText(strTituloBarraMain);
        Toolbar toolbar = objModelCtrl.getFrgContext().findViewById(R.id.tlbToolbarDataMain);
        toolbar.setBackgroundColor(Color.parseColor(prefs.getString("MainColor","#FF3F51B4")));
    }
    public void mtdInicioCapturaDirecta(){
        // Blank title and hidden main progress bar, set before leaving for the direct capture
        // screen.
        mtdInicioMainAct("");
        ProgressBar pgbLoadDataMain = objModelCtrl.getFrgContext().findViewById(R.id.pgbLoadDataMain);
        pgbLoadDataMain.setVisibility(View.GONE);
    }
    //Un recycler se carga y las reglas se aplicar para los ambos tanto para seccionado como normal
    public void mtdAdapterRecycler(RecyclerView.Adapter objSectionAdapter)
    {
        // Fills whatever RecyclerView and ProgressBar ModelsCtrl points to at the moment, so
        // detail screens repoint them first. A fresh vertical LinearLayoutManager replaces any
        // earlier one, and up to 20 off-screen item views are cached.
        objModelCtrl.getPgbDataMain().setVisibility(View.GONE);
        objModelCtrl.getRcvDataMain().setHasFixedSize(true);
        objModelCtrl.getRcvDataMain().setItemViewCacheSize(20);
        objModelCtrl.getRcvDataMain().setDrawingCacheEnabled(true);
        objModelCtrl.getRcvDataMain().setLayoutManager(new LinearLayoutManager(objModelCtrl.getFrgContext()));
        objModelCtrl.getRcvDataMain().setAdapter(objSectionAdapter);
    }

    //###Fragment Tareas revisar adapters
    class PagerTareasrevisarMateriasTabsAdapter extends FragmentStatePagerAdapter {

        int mNumOfTabs;
        ModelsCtrl modelsCtrl;

        public PagerTareasrevisarMateriasTabsAdapter(FragmentManager fm, int NumOfTabs,ModelsCtrl objModelCtrl) {
            super(fm);
            this.mNumOfTabs = NumOfTabs;
            modelsCtrl = objModelCtrl;
        }

        @Override
        public Fragment getItem(int position) {

            switch (position) {
                case 0:
                    TareasRevisarFragment tr = new TareasRevisarFragment();
                    tr.setArguments(modelsCtrl.getFragmentAux().getArguments());
                    return tr;
                case 1:
                    Bundle bnd = new Bundle();
                    bnd.putString("strNombreFrg", "frgMaterias");
                    bnd.putInt("LlaveCiclo", modelsCtrl.getFragmentAux().getArguments().getInt("LlaveCiclo",0));
                    bnd.putInt("LlaveGrupo", modelsCtrl.getFragmentAux().getArguments().getInt("LlaveGrupo",0));
                    bnd.putString("titulo", modelsCtrl.getFragmentAux().getArguments().getString("titulo",""));
                    bnd.putString("subtitle", modelsCtrl.getFragmentAux().getArguments().getString("subtitle",""));
                    Fragment fragment = new MainFragment();
                    fragment.setArguments(bnd);
                    return fragment;
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return mNumOfTabs;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "TAREAS POR REVISAR";
                case 1:
                    return "MATERIAS";
                default:
                    return "";
            }
        }
    }
    //### INTRUCCIONES #### TABS ALUMNOS POR TAREA #### INTRUCCIONES~
    class PageInstruccionesAlumnosTabsAdapter extends FragmentStatePagerAdapter {

        int mNumOfTabs;
        ModelsCtrl modelsCtrl;

        public PageInstruccionesAlumnosTabsAdapter(FragmentManager fm, int NumOfTabs,ModelsCtrl objModelCtrl) {
            super(fm);
            this.mNumOfTabs = NumOfTabs;
            modelsCtrl = objModelCtrl;
        }

        @Override
        public Fragment getItem(int position) {

            switch (position) {
                case 0:
                    Bundle bundle = new Bundle();
                    bundle.putString("strNombreFrg","frgIntrucciones");
                    bundle.putInt("LlaveTarea", modelsCtrl.getFrgContext().getIntent().getIntExtra("LlaveTarea", 0));
                    bundle.putInt("LlaveCiclo", modelsCtrl.getFrgContext().getIntent().getIntExtra("LlaveCiclo", 0));
                    bundle.putInt("LlaveGrupo", modelsCtrl.getFrgContext().getIntent().getIntExtra("LlaveGrupo", 0));
                    bundle.putString("MateriaDescripcion", modelsCtrl.getFrgContext().getIntent().getStringExtra("MateriaDescripcion"));
                    bundle.putString("TareaTitulo", modelsCtrl.getFrgContext().getIntent().getStringExtra("TareaTitulo"));
                    Fragment fragment = new MainFragment();
                    fragment.setArguments(bundle);
                    return fragment;
                case 1:
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("strNombreFrg","frgAlumnos");
                    bundle1.putInt("LlaveTarea", modelsCtrl.getFrgContext().getIntent().getIntExtra("LlaveTarea", 0));
                    bundle1.putInt("LlaveCiclo", modelsCtrl.getFrgContext().getIntent().getIntExtra("LlaveCiclo", 0));
                    bundle1.putInt("LlaveGrupo", modelsCtrl.getFrgContext().getIntent().getIntExtra("LlaveGrupo", 0));
                    bundle1.putString("TareaTitulo", modelsCtrl.getFrgContext().getIntent().getStringExtra("TareaTitulo"));
                    Fragment fragment1 = new MainFragment();
                    fragment1.setArguments(bundle1);
                    return fragment1;
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return mNumOfTabs;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "INSTRUCCIONES";
                case 1:
                    return "ALUMNOS";
                default:
                    return "";
            }
        }
    }
}
