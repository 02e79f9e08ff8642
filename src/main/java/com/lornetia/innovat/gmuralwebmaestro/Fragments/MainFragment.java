/*
 * Shows one of several teacher screens, chosen by the "strNombreFrg" argument. That name selects
 * the layout, the options menu, the toolbar title and a loader. Each loader sets a request name
 * and keys on one shared ModelsCtrl and starts an ApiClientResponse, or for groups hands off to
 * ViewsCtrl. ModelsCtrl carries this fragment, its activity and its views to the client, so it is
 * filled before any loader runs. Menu actions and the inbox search read values from shared
 * preferences, including the group values that mtdLoadDataGruposTareas writes.
 */
package com.lornetia.innovat.gmuralwebmaestro.Fragments;

import android.app.SearchManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lornetia.innovat.gmuralwebmaestro.Activities.MainLoadDataListActivity;
import com.lornetia.innovat.gmuralwebmaestro.Adapters.BandejaEntradaPersonalAdapter;
import com.lornetia.innovat.gmuralwebmaestro.Models.BandejaEntrada;
import com.lornetia.innovat.gmuralwebmaestro.Models.Calendario;
import com.lornetia.innovat.gmuralwebmaestro.R;
import com.lornetia.innovat.gmuralwebmaestro.Retrofit.ApiClientResponse;
import com.lornetia.innovat.gmuralwebmaestro.Utils.ModelsCtrl;
import com.lornetia.innovat.gmuralwebmaestro.Utils.SharedPreferencesMaestro;
import com.lornetia.innovat.gmuralwebmaestro.Utils.Utils;
import com.lornetia.innovat.gmuralwebmaestro.Utils.ViewsCtrl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainFragment extends Fragment {

    /**
     * Replaced by most loaders, but not mtdLoadDataMateria or mtdLoadDataGruposTareas; the
     * sign-out item delegates to whichever client was stored last.
     */
    private ApiClientResponse objLoadData;
    private ViewsCtrl objViewCtrl;
    /**
     * One ModelsCtrl per fragment, passed to ViewsCtrl and to every ApiClientResponse built here,
     * so a setter call changes what every later request from this fragment sends.
     */
    private ModelsCtrl objModelsCtrl = new ModelsCtrl();
    private SearchView svwSearchView;

    /**
     * The loaders set these before mtdView pushes them to the action bar; screens whose loader
     * sets neither show empty title and subtitle.
     */
    private String strNombreTitulo = "", strNombreSubTitulo = "";
    private String strPeriodo = "Periodo: ";
    private String strMateria = "";

    private Menu menu;
    private MenuItem menuItem;

    private SharedPreferencesMaestro preferencesMaestro;
    private SharedPreferences spReferences;
    /**
     * Only the student loader creates a handler; it stays null on every other screen.
     */
    private Handler handler;


    /**
     * Called because mtdView calls setHasOptionsMenu(true); the menu is chosen from the same
     * argument that chose the layout.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Without arguments, as in onCreateView, the name is empty and gets no menu items, as an
        // unlisted name does.
        String strAux = getArguments() == null ? "" : getArguments().getString("strNombreFrg", "");
        switch (strAux) {
            case "frgBandeja":
                inflater.inflate(R.menu.menu_aviso, menu);
                // Has to run after menu_aviso is inflated, because it looks up the action_search
                // item from that resource.
                mtdCrearOpcionMenuBuscarAvisos(menu);
                break;
            case "frgGruposTareas":
                inflater.inflate(R.menu.menu_grupofilter, menu);
                break;
            case "frgVialidad":
                inflater.inflate(R.menu.menu_vialidad, menu);
                break;
            case "frgCalendario":
                inflater.inflate(R.menu.menu_calendario, menu);
                break;
        }

        this.menu = menu;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        menuItem = item;

        switch (item.getItemId()) {
            // Opens the subject filter for the group that mtdLoadDataGruposTareas stored most
            // recently; if no group screen has run, it sends 0, 0 and an empty subtitle.
            case R.id.ic_filter: {
                Intent intent = new Intent(getContext(), MainLoadDataListActivity.class);
                intent.putExtra("Activity", "FiltarmateriaTareasRevisar");
                intent.putExtra("LlaveGrupo", spReferences.getInt("frgGrupoLlave", 0));
                intent.putExtra("LlaveCiclo", spReferences.getInt("frgGrupoCiclo", 0));
                intent.putExtra("subtitle", spReferences.getString("frgGrupoTitulo", ""));
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                getActivity().startActivity(intent);

                return true;
            }
            case R.id.action_calendario: {
                String strAuxCalendario = spReferences.getString("listCalendario", "");
                // For the empty default string Gson returns null, so when no calendar is stored
                // this item does nothing.
                List<Calendario> objListaCalendario = new Gson().fromJson(strAuxCalendario, new TypeToken<List<Calendario>>() {
                }.getType());

                if (objListaCalendario != null) {
                    objViewCtrl.mtdViewCalendario(objListaCalendario);
                }

                return true;
            }
            case R.id.CambiarCiclo: {
                Intent intent = new Intent(getActivity(), MainLoadDataListActivity.class);
                intent.putExtra("Activity", "Ciclos");
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                getActivity().startActivity(intent);
                // The current activity finishes, so the cycle list replaces it rather than sitting
                // on top of it.
                getActivity().finish();

                return true;
            }
            case R.id.CerrarSesion: {
                objLoadData.mtdLimpiarDatos(true);
                return true;
            }

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        preferencesMaestro = new SharedPreferencesMaestro(getActivity());
        spReferences = Utils.spPreferences(getActivity());
        // When there is no argument bundle the name becomes empty: no loader runs, and mtdView()
        // picks activity_aux_main.
        return mtdView(inflater, container, getArguments() == null ? "" : getArguments().getString("strNombreFrg"));
    }

    public View mtdView(LayoutInflater ltyInflater, ViewGroup vwgContainers, String strNombreFrg) {
        // The layout is chosen from the arguments again, so strNombreFrg and the layout can only
        // disagree when the arguments lack the "strNombreFrg" key.
        View view = ltyInflater.inflate(mtdView(), vwgContainers, false);

        // Only the progress bar is null-checked before it is used, because layouts without pgbMain
        // still pass through here.
        objModelsCtrl.setRcvDataMain(view.findViewById(R.id.rcvMain));
        objModelsCtrl.setPgbDataMain(view.findViewById(R.id.pgbMain));
        if (objModelsCtrl.getPgbDataMain() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            objModelsCtrl.getPgbDataMain().setIndeterminateTintList(ColorStateList.valueOf(Color.parseColor(spReferences.getString("AccentColor", "#FF3F51B4"))));
        }

        // All three must be set before ViewsCtrl is built and before the switch below starts a
        // request that uses them.
        objModelsCtrl.setFrgContext(getActivity());
        objModelsCtrl.setFragmentAux(this);
        objModelsCtrl.setViewAux(view);
        objViewCtrl = new ViewsCtrl(objModelsCtrl);

        // A name with no case here, including the empty name, inflates a layout but loads nothing.
        switch (strNombreFrg) {
            case "frgBandeja":
                mtdLoadDataBandejaEntrada();
                break;
            case "frgVialidad":
                mtdLoadDataVialidad();
                break;
            case "frgCalendario":
                mtdLoadDataCalendario();
                break;
            case "frgMaterias":
                mtdLoadDataMateria();
                break;
            case "frgGruposTareas":
                mtdLoadDataGruposTareas();
                break;
            case "frgAlumnos":
                mtdLoadDataAlumnos();
                break;
            case "frgIntrucciones":
                mtdLoadDataInstruciones();
                break;
        }

        // Runs after the loaders so that it shows the titles they just set. For example,
        // frgAlumnos and frgIntrucciones set no title, so theirs stays empty.
        if (getActivity() instanceof AppCompatActivity) {
            AppCompatActivity activity = (AppCompatActivity) getActivity();
            if (activity.getSupportActionBar() != null) {
                activity.getSupportActionBar().setTitle(strNombreTitulo);
                activity.getSupportActionBar().setSubtitle(strNombreSubTitulo);
            }
        }

        setHasOptionsMenu(true);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }

    /**
     * The request code is not checked; only the "actBandejaDetalle" extra decides. The inbox
     * detail started from the search list with request code 1 is what sends results here.
     */
    @Override
    public void onActivityResult(int requestCode, int intResultCode, Intent data) {

        super.onActivityResult(requestCode, intResultCode, data);

        if (data == null) return;
        if (data.getExtras() == null) return;

        String strModificacionAvisoDetalle = data.getExtras().getString("actBandejaDetalle", "");
        // The detail screen reported a change, so the whole inbox is fetched again.
        if (strModificacionAvisoDetalle.equals("Activo")) {
            mtdLoadDataBandejaEntrada();
        }

    }

    /**
     * Maps the argument name to a layout resource. An empty name, from a missing bundle or key,
     * gives activity_aux_main, and any unlisted name gives fragment_main; for example "frgBandeja"
     * gets fragment_main.
     */
    private int mtdView() {

        int intRes = 0;

        switch (getArguments() == null ? "" : getArguments().getString("strNombreFrg", "")) {
            case "frgIntrucciones":
                intRes = R.layout.fragment_instruciones;
                break;
            case "frgAlumnos":
                intRes = R.layout.fragment_alumnos;
                break;
            case "frgGruposTareas":
                intRes = R.layout.fragment_grupos;
                break;
            case "":
                intRes = R.layout.activity_aux_main;
                break;
            default:
                intRes = R.layout.fragment_main;
                break;
        }

        return intRes;
    }

    /**
     * Also called after the search text is cleared and after a detail result; each call replaces
     * objLoadData and starts a new ListAviso request.
     */
    private void mtdLoadDataBandejaEntrada() {
        strNombreTitulo = "Bandeja de entrada";
        objModelsCtrl.setStrnNombreApi("ListAviso");
        objLoadData = new ApiClientResponse(objModelsCtrl);
        objLoadData.mtdGetApis();
    }

    private void mtdLoadDataVialidad() {
        strNombreTitulo = "Selección de puerta";
        objModelsCtrl.setStrnNombreApi("ListPuerta");
        objLoadData = new ApiClientResponse(objModelsCtrl);
        objLoadData.mtdGetApis();
    }

    private void mtdLoadDataCalendario() {
        Date date = new Date();
        strNombreTitulo = ModelsCtrl.sdfFormMesNom.format(date);
        // Upper-cases only the first character and keeps the rest, so "mayo" becomes "Mayo".
        strNombreTitulo = Character.toUpperCase(strNombreTitulo.charAt(0)) + strNombreTitulo.substring(1, strNombreTitulo.length());
        objModelsCtrl.setStrnNombreApi("ListEvento");
        objLoadData = new ApiClientResponse(objModelsCtrl);
        objLoadData.mtdGetApis();
    }

    /**
     * Group and cycle keys come from the fragment arguments, and missing keys become 0. The client
     * is not stored in objLoadData.
     */
    private void mtdLoadDataMateria() {

        strNombreTitulo = getArguments().getString("titulo", "");
        strNombreSubTitulo = getArguments().getString("subtitle", "");

        objModelsCtrl.setIntLlaveGrupo(getArguments().getInt("LlaveGrupo", 0));
        objModelsCtrl.setIntCicloActual(getArguments().getInt("LlaveCiclo", 0));
        objModelsCtrl.setIntTipo(2);
        objModelsCtrl.setStrnNombreApi("ListMaterias");
        new ApiClientResponse(objModelsCtrl).mtdGetApis();

    }

    /**
     * Keys come from the host activity's intent rather than the fragment arguments, and missing
     * extras become 0; tipo 0 separates this request from the student one, which uses tipo 1 with
     * the same API name.
     */
    private void mtdLoadDataInstruciones() {
        ProgressBar pgbIntruciones = objModelsCtrl.getViewAux().findViewById(R.id.pgbIntruciones);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            pgbIntruciones.setIndeterminateTintList(ColorStateList.valueOf(Color.parseColor(preferencesMaestro.AccentColor())));

        objModelsCtrl.setIntLlaveGrupo(objModelsCtrl.getFrgContext().getIntent().getIntExtra("LlaveGrupo", 0));
        objModelsCtrl.setIntCicloActual(objModelsCtrl.getFrgContext().getIntent().getIntExtra("LlaveCiclo", 0));
        objModelsCtrl.setIntLlaveTarea(objModelsCtrl.getFrgContext().getIntent().getIntExtra("LlaveTarea", 0));
        objModelsCtrl.setIntTipo(0);
        objModelsCtrl.setStrnNombreApi("ListTareasRevisarDetalle");

        objLoadData = new ApiClientResponse(objModelsCtrl);
        objLoadData.mtdGetApis();
    }

    private void mtdLoadDataAlumnos() {
        // The request starts 3 seconds after the view is created; onDestroyView cancels it if the
        // fragment's view is gone by then.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The extras are read when the runnable fires, not when it is posted.
                objModelsCtrl.setIntLlaveGrupo(objModelsCtrl.getFrgContext().getIntent().getIntExtra("LlaveGrupo", 0));
                objModelsCtrl.setIntCicloActual(objModelsCtrl.getFrgContext().getIntent().getIntExtra("LlaveCiclo", 0));
                objModelsCtrl.setIntLlaveTarea(objModelsCtrl.getFrgContext().getIntent().getIntExtra("LlaveTarea", 0));
                objModelsCtrl.setIntTipo(1);
                objModelsCtrl.setStrnNombreApi("ListTareasRevisarDetalle");
                objLoadData = new ApiClientResponse(objModelsCtrl);
                objLoadData.mtdGetApis();
            }
        }, 3000);
    }

    /**
     * Stores the group code, keys and title for the filter menu item, then lets ViewsCtrl build
     * the tabs without making a request here.
     */
    private void mtdLoadDataGruposTareas() {
        strNombreTitulo = getArguments().getString("titulo", "");
        strNombreSubTitulo = getArguments().getString("subtitle", "");
        SharedPreferences.Editor editor = spReferences.edit();
        editor.putString("CodigoGrupo", getArguments().getString("Grupo", ""));
        editor.putInt("frgGrupoLlave", getArguments().getInt("LlaveGrupo", 0));
        editor.putInt("frgGrupoCiclo", getArguments().getInt("LlaveCiclo", 0));
        editor.putString("frgGrupoTitulo", strNombreTitulo);
        // commit() writes synchronously so the filter option reads the new group values right
        // away.
        editor.commit();
        objViewCtrl.mtdviewTareasGruposTabs();
    }

    /**
     * Sets up the inbox search action. Each text change rebuilds the list from the JSON stored
     * under "listAvisos" instead of asking the server.
     */
    private void mtdCrearOpcionMenuBuscarAvisos(Menu menu) {
        SearchManager objSearchManager = (SearchManager) getActivity().getSystemService(getActivity().SEARCH_SERVICE);
        svwSearchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        svwSearchView.setSearchableInfo(objSearchManager.getSearchableInfo(getActivity().getComponentName()));
        // Integer.MAX_VALUE removes the width cap, so the expanded search box can fill the
        // toolbar.
        svwSearchView.setMaxWidth(Integer.MAX_VALUE);
        svwSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView's default action.
                return false;
            }

            @Override
            public boolean onQueryTextChange(final String newText) {
                String strAux = spReferences.getString("listAvisos", "");
                List<BandejaEntrada> lstBandejaEntrada = new Gson().fromJson(strAux, new TypeToken<List<BandejaEntrada>>() {
                }.getType());
                // objViewCtrl is only null before mtdView has run, so typing at that point does
                // nothing.
                if (lstBandejaEntrada != null && objViewCtrl != null) {
                    // Every keystroke installs a new adapter and layout manager, replacing
                    // whatever list was showing.
                    BandejaEntradaPersonalAdapter objAdapterAvisos = new BandejaEntradaPersonalAdapter(getActivity());
                    LinearLayoutManager objLinearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                    objModelsCtrl.getRcvDataMain().setLayoutManager(objLinearLayoutManager);
                    objModelsCtrl.getRcvDataMain().setItemAnimator(new DefaultItemAnimator());

                    objModelsCtrl.getRcvDataMain().setAdapter(objAdapterAvisos);

                    if (newText.length() > 0) {
                        lstBandejaEntrada = new BandejaEntrada().bandejaEntradaListSearc(lstBandejaEntrada, newText);
                        objAdapterAvisos.addAll(lstBandejaEntrada);
                        objAdapterAvisos.setOnItemClickLister(new BandejaEntradaPersonalAdapter.OnItemSelecteListenerAvisos() {
                            @Override
                            public void onItemSelectedAvisos(View view, int position) {
                                // The position indexes the filtered list held by the adapter, not
                                // the full stored list.
                                BandejaEntrada objBandejaEntrada = objAdapterAvisos.getAvisos().get(position);
                                Intent intent = new Intent(getActivity(), MainLoadDataListActivity.class);
                                intent.putExtra("LlaveAviso", objBandejaEntrada.getLlave());
                                intent.putExtra("Activity", "AvisoDetalle");
                                // Started through the fragment so the result comes back to
                                // onActivityResult, which reloads the inbox when it sees "Activo".
                                objModelsCtrl.getFragmentAux().startActivityForResult(intent, 1);
                                objModelsCtrl.getFrgContext().overridePendingTransition(R.anim.enter, R.anim.exit);

                            }
                        });
                    } else {
                        // Empty search: clear the list and reload the full inbox
                        objModelsCtrl.getRcvDataMain().removeAllViews();
                        objModelsCtrl.getPgbDataMain().setVisibility(View.VISIBLE);
                        objAdapterAvisos.addAll(new ArrayList<BandejaEntrada>());
                        mtdLoadDataBandejaEntrada();
                    }
                }
                // Returning false leaves any default suggestion handling to the SearchView.
                return false;
            }
        });
    }
}
