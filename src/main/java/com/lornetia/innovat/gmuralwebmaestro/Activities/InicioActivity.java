/*
 * Builds the navigation drawer from saved preferences and the stored group list. It keeps two
 * lists, titles and fragment arguments, filled side by side so that index i of one matches index i
 * of the other. A tap either swaps in a MainFragment built from that item's Bundle or, when the
 * Bundle is null, acts on the item's title: it opens another activity or logs out. On first
 * creation it shows the first item's fragment and sends the device token to the server.
 */
package com.lornetia.innovat.gmuralwebmaestro.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lornetia.innovat.gmuralwebmaestro.Adapters.DrawerAdapter;
import com.lornetia.innovat.gmuralwebmaestro.Fragments.MainFragment;
import com.lornetia.innovat.gmuralwebmaestro.Models.DrawerItem;
import com.lornetia.innovat.gmuralwebmaestro.Models.Grupos;
import com.lornetia.innovat.gmuralwebmaestro.R;
import com.lornetia.innovat.gmuralwebmaestro.Retrofit.ApiClientResponse;
import com.lornetia.innovat.gmuralwebmaestro.Utils.ModelsCtrl;
import com.lornetia.innovat.gmuralwebmaestro.Utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Pantalla principal despues de elegir el ciclo: barra, contenedor de MainFragment y menu lateral.
 * Las dos ultimas opciones del menu ("CambiarCiclo" y "Cerrar Sesion") son las que DrawerAdapter
 * pinta como pie.
 */
public class InicioActivity extends AppCompatActivity {

    private DrawerLayout drwInicio;
    private Toolbar tlbInicio;
    private RecyclerView rcvDrawer;
    /**
     * Both lists grow only through mtdAgregarItem, so they always have the same size.
     */
    private ArrayList<DrawerItem> lstDrawerItems = new ArrayList<>();
    // Argumentos del MainFragment de cada opcion, en el mismo orden; null si no abre un fragmento
    private ArrayList<Bundle> lstArgumentos = new ArrayList<>();
    private ModelsCtrl objModelsCtrl = new ModelsCtrl();
    /**
     * Read for the main color, the access flags (AccesoVialidad, AccesoTareas, TitularGrupo) and
     * the ListGrupos JSON.
     */
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inicio);
        prefs = Utils.spPreferences(this);
        objModelsCtrl.setFrgContext(this);
        // "#FF3F51B4" is the fallback when no MainColor is saved; the same color is then used for
        // the toolbar.
        Utils.ColorBarraEstadoNavegacion(this, prefs.getString("MainColor", "#FF3F51B4"));

        // MainFragment pone el titulo y sus menus en esta barra
        tlbInicio = findViewById(R.id.tlbInicio);
        tlbInicio.setBackgroundColor(Color.parseColor(prefs.getString("MainColor", "#FF3F51B4")));
        setSupportActionBar(tlbInicio);

        drwInicio = findViewById(R.id.drwInicio);
        // The two 0 values are the open and close description resource ids; syncState draws the
        // menu icon to match the drawer's current state.
        ActionBarDrawerToggle objToggle = new ActionBarDrawerToggle(this, drwInicio, tlbInicio, 0, 0);
        drwInicio.addDrawerListener(objToggle);
        objToggle.syncState();

        // Must run before the adapter is built and before lstArgumentos.get(0) below, since both
        // read the lists it fills.
        mtdCargarMenu();
        DrawerAdapter objDrawerAdapter = new DrawerAdapter(lstDrawerItems, this);
        objDrawerAdapter.setOnItemClickLister(new DrawerAdapter.OnItemSelecteListener() {
            @Override
            public void onItemSelected(View view, int position) {
                // La posicion 0 es el encabezado
                if (position > 0) {
                    // Maps an adapter row to a list index: row 1 becomes index 0, "Bandeja de
                    // entrada".
                    mtdSeleccionarItem(position - 1);
                }
            }
        });
        rcvDrawer = findViewById(R.id.rcvDrawer);
        rcvDrawer.setLayoutManager(new LinearLayoutManager(this));
        rcvDrawer.setAdapter(objDrawerAdapter);

        // After recreation the FragmentManager restores the existing fragment, so replacing it
        // again would reset it, and the token is not sent a second time.
        if (savedInstanceState == null) {
            // Index 0 is always "Bandeja de entrada", because it is added first with no condition.
            mtdMostrarFragmento(lstArgumentos.get(0));
            new ApiClientResponse(objModelsCtrl).mtdPutRegistrardispositivo(FirebaseInstanceId.getInstance().getToken());
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and only leaves the screen when the drawer is already
        // closed.
        if (drwInicio.isDrawerOpen(GravityCompat.START)) {
            drwInicio.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Insertion order is drawer order. Example: with AccesoVialidad false, AccesoTareas true, two
     * groups and TitularGrupo false, the items are Bandeja, Calendario, Grupos, group 1, group 2,
     * Calcular promedios, CambiarCiclo and Cerrar Sesion. That is 8 items, or 9 adapter rows
     * counting the header.
     */
    private void mtdCargarMenu() {
        mtdAgregarItem("Bandeja de entrada", mtdArgumentos("frgBandeja"));
        mtdAgregarItem("Calendario", mtdArgumentos("frgCalendario"));
        if (prefs.getBoolean("AccesoVialidad", false)) {
            mtdAgregarItem("Vialidad", mtdArgumentos("frgVialidad"));
        }
        if (prefs.getBoolean("AccesoTareas", false)) {
            // Etiqueta sin accion seguida de un fragmento de tareas por grupo
            mtdAgregarItem("Grupos", null);
            List<Grupos> lstGrupos = new Gson().fromJson(prefs.getString("ListGrupos", ""), new TypeToken<List<Grupos>>() {
            }.getType());
            for (Grupos objGrupo : lstGrupos) {
                // Each group gets a new Bundle, so every group item carries its own title, code
                // and keys.
                Bundle bnd = mtdArgumentos("frgGruposTareas");
                bnd.putString("titulo", objGrupo.getValor());
                bnd.putString("subtitle", objGrupo.getUnidad().getNombreComercial());
                bnd.putString("Grupo", objGrupo.getCodigo());
                bnd.putInt("LlaveGrupo", objGrupo.getLlave());
                bnd.putInt("LlaveCiclo", objGrupo.getCicLlave());
                mtdAgregarItem(objGrupo.getValor(), bnd);
            }
        }
        mtdAgregarItem("Calcular promedios", null);
        if (prefs.getBoolean("TitularGrupo", false)) {
            mtdAgregarItem("Fotografías", null);
        }
        mtdAgregarItem("CambiarCiclo", null);
        mtdAgregarItem("Cerrar Sesion", null);
    }

    private void mtdAgregarItem(String strTitulo, Bundle bndArgumentos) {
        // Appends to both lists in one step, keeping their indexes aligned.
        lstDrawerItems.add(new DrawerItem(strTitulo, 0));
        lstArgumentos.add(bndArgumentos);
    }

    /**
     * Fragment items start from a Bundle holding only strNombreFrg; group items add more keys
     * afterwards.
     */
    private Bundle mtdArgumentos(String strNombreFrg) {
        Bundle bnd = new Bundle();
        bnd.putString("strNombreFrg", strNombreFrg);
        return bnd;
    }

    private void mtdSeleccionarItem(int intItem) {
        Intent intent;
        // A non-null Bundle marks a fragment item, so the title switch below is reached only for
        // items added with null.
        if (lstArgumentos.get(intItem) != null) {
            mtdMostrarFragmento(lstArgumentos.get(intItem));
            drwInicio.closeDrawer(GravityCompat.START);
            return;
        }
        // The cases must match the titles in mtdCargarMenu exactly, accent in "Fotografías"
        // included, or the tap falls through to default.
        switch (lstDrawerItems.get(intItem).getTitle()) {
            case "Calcular promedios":
                intent = new Intent(this, GruposCalcularPromediosActivity.class);
                // Passes 0 when no LlaveCicloInicio is saved.
                intent.putExtra("LlaveCicloInicio", prefs.getInt("LlaveCicloInicio", 0));
                startActivity(intent);
                break;
            case "Fotografías":
                intent = new Intent(this, MainLoadDataListActivity.class);
                intent.putExtra("Activity", "GruposTitular");
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                break;
            case "CambiarCiclo":
                // Igual que la opcion del menu de MainFragment
                intent = new Intent(this, MainLoadDataListActivity.class);
                intent.putExtra("Activity", "Ciclos");
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                // Removes this screen, so Back from the cycle list does not return to the old
                // cycle's menu.
                finish();
                break;
            case "Cerrar Sesion":
                new ApiClientResponse(objModelsCtrl).mtdLimpiarDatos(true);
                break;
            default:
                // "Grupos" es solo una etiqueta
                return;
        }
        // Reached only by the four named cases; the default return leaves the drawer open.
        drwInicio.closeDrawer(GravityCompat.START);
    }

    private void mtdMostrarFragmento(Bundle bndArgumentos) {
        MainFragment objMainFragment = new MainFragment();
        objMainFragment.setArguments(bndArgumentos);
        // Replaces any fragment already in frmInicio. commit is asynchronous, so the new fragment
        // is attached later, not at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.frmInicio, objMainFragment).commit();
    }
}
