/*
 * Shows the delivery detail for one student and lets the user pick who collects them. onCreate
 * binds the views, reads the student key, status and name from the launching intent, then requests
 * "ListAlumnoDetalleVialidad" through ApiClientResponse. CargarDatos parses the reply into a
 * DetallesDeEntrega. It then shows either a pending view, with selectable students, relatives and
 * cars, or a delivered view, with door, time, relative and cars. A 401 reply refreshes and stores
 * the tokens and repeats the request. The deliver button trims the model to the selected items and
 * returns it as JSON to the caller, while the back button returns RESULT_CANCELED.
 */
package com.lornetia.innovat.gmuralwebmaestro.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lornetia.innovat.gmuralwebmaestro.Adapters.AlumnosEntregaDetalleAdapter;
import com.lornetia.innovat.gmuralwebmaestro.Adapters.AutosEntregaDetalleAdapter;
import com.lornetia.innovat.gmuralwebmaestro.Adapters.FamiliaresEntregaDetalleAdapter;
import com.lornetia.innovat.gmuralwebmaestro.Models.AccessToken;
import com.lornetia.innovat.gmuralwebmaestro.Models.Alumnos;
import com.lornetia.innovat.gmuralwebmaestro.Models.Autos;
import com.lornetia.innovat.gmuralwebmaestro.Models.DetallesDeEntrega;
import com.lornetia.innovat.gmuralwebmaestro.Models.Familiares;
import com.lornetia.innovat.gmuralwebmaestro.Models.Puerta;
import com.lornetia.innovat.gmuralwebmaestro.R;
import com.lornetia.innovat.gmuralwebmaestro.Retrofit.ApiClientResponse;
import com.lornetia.innovat.gmuralwebmaestro.Utils.ModelsCtrl;
import com.lornetia.innovat.gmuralwebmaestro.Utils.SharedPreferencesMaestro;
import com.lornetia.innovat.gmuralwebmaestro.Utils.Utils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VialidadEntregaDetalleActivity extends AppCompatActivity implements View.OnClickListener {

    //region Propiedades
    private boolean blnEntregado;
    /**
     * Status passed in by the caller; it only chooses which car label view txtEtiquetaAutos points
     * to (2 selects the delivered layout's label).
     */
    private int intEstatus;
    private ImageView imgRegresar;
    private ImageView imgEntregar;
    private ProgressBar progressBar;
    private TextView txtTitulo;
    private TextView txtSubtitulo;
    private TextView txtEntregado;
    private TextView txtPuerta;
    private TextView txtFechaHora;
    private TextView txtEtiquetaAutos;
    private SharedPreferencesMaestro preferences;
    private SharedPreferences prefs;
    /**
     * Request settings (context, cycle, student key, API name, type) that ApiClientResponse is
     * built from; it is reused by the token refresh callback to reach a Context.
     */
    private ModelsCtrl objModelsCtrl = new ModelsCtrl();
    /**
     * Rebuilt on every call to ObtenerAlumEntregaDtlls, so the 401 retry gets a fresh client from
     * the current objModelsCtrl values.
     */
    private ApiClientResponse objLoadData;
    /**
     * Key of the student whose detail is shown, read from the "AluLlave" extra (0 when absent);
     * sent to the API, passed to the student adapter and returned to the caller.
     */
    private int intLlaveAlum = 0;
    private AlumnosEntregaDetalleAdapter alumEntrDtllAdapter;
    private FamiliaresEntregaDetalleAdapter farEntrDtllAdapter;
    private AutosEntregaDetalleAdapter autosEntrDtllAdapter;
    private RecyclerView rvAlumFamilia;
    private RecyclerView rvFamiliares;
    private RecyclerView rvAutos;
    private RecyclerView rvFamiliarEntregado;
    private RecyclerView rvAutoEntregado;
    private ScrollView scrollViewEntrega;
    private ScrollView scrollViewEntregado;
    private Puerta puerta;
    /**
     * Parsed server reply; validarDatosEnvio later replaces its lists with the selected items
     * before it is serialized back to the caller.
     */
    private DetallesDeEntrega detallesDeEntrega;
    //endregion

    //region onCreate
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vialidad_entrega_detalle);

        Toolbar toolbar = findViewById(R.id.id_toolbarVldAlumDtll);
        imgRegresar = findViewById(R.id.imgRegresarVldAlumDtll);
        imgEntregar = findViewById(R.id.imgEntregarAlumDtll);
        txtTitulo = findViewById(R.id.txtNomAlumEntregaDtll);
        txtSubtitulo = findViewById(R.id.txtApeAlumEntregaDtll);
        txtEntregado = findViewById(R.id.txt_entregado);
        txtPuerta = findViewById(R.id.txt_puerta_entrega);
        txtFechaHora = findViewById(R.id.txt_hr_entrega);
        progressBar = findViewById(R.id.pgb_VldAlumDtll);
        rvAlumFamilia = findViewById(R.id.rv_alum_entrega_dtll);
        rvFamiliares = findViewById(R.id.rv_far_entrega_dtll);
        rvAutos = findViewById(R.id.rv_auto_entrega_dtll);

        rvFamiliarEntregado = findViewById(R.id.rv_far_entregado);
        rvAutoEntregado = findViewById(R.id.rv_auto_entregado);
        scrollViewEntrega = findViewById(R.id.scrvw_entrega);
        scrollViewEntregado = findViewById(R.id.scrvw_entregado);

        preferences = new SharedPreferencesMaestro(this);
        prefs = Utils.spPreferences(this);
        //Colores dinamicos
        Utils.ColorBarraEstadoNavegacion(this,preferences.MainColor());
        toolbar.setBackgroundColor(Color.parseColor(preferences.MainColor()));

        imgRegresar.setOnClickListener(this);
        imgEntregar.setOnClickListener(this);

        // Both numeric extras default to 0, so a missing "Estatus" behaves like any status other
        // than 2.
        intLlaveAlum = getIntent().getExtras().getInt("AluLlave", 0);

        intEstatus = getIntent().getExtras().getInt("Estatus", 0);

        //-- Setear informacion del alumno.
        txtTitulo.setText(getIntent().getExtras().getString("NombreAlumno", ""));
        txtSubtitulo.setText(getIntent().getExtras().getString("ApellidosAlumno", ""));

        // setIndeterminateTintList exists only from API 21, so older devices keep the default
        // spinner colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Change ProgressBar Color
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(Color.parseColor(preferences.AccentColor())));
        }

        // The label must be chosen here, before the request, because CargarDatos may hide it as
        // soon as the reply arrives. The choice follows the intent's status, while the visible
        // scroll view follows the server's delivered flag.
        if (intEstatus == 2) {
            txtEtiquetaAutos = findViewById(R.id.txtvw_etiq_auto_entregado);
        } else {
            txtEtiquetaAutos = findViewById(R.id.txtvw_etiq_auto_entrega);
        }

        // All views and txtEtiquetaAutos are bound at this point, which CargarDatos relies on when
        // the reply comes back.
        ObtenerAlumEntregaDtlls();
    }
    //endregion

    //region ObtenerAlumnoEntregaDtlls
    private void ObtenerAlumEntregaDtlls() {

        // The context is stored so the refresh callback can open shared preferences. The cycle key
        // defaults to 0 when the caller omits "LlaveCicloInicio".
        objModelsCtrl.setFrgContext(this);
        objModelsCtrl.setIntCicloActual(getIntent().getIntExtra("LlaveCicloInicio", 0));
        // Generamos el cliente de ApiService
        objLoadData = new ApiClientResponse(objModelsCtrl);

        // These three values select the endpoint and student for mtdGetApis and must be set before
        // it is called.
        objModelsCtrl.setIntLlaveAlumno(intLlaveAlum);
        objModelsCtrl.setStrnNombreApi("ListAlumnoDetalleVialidad");
        objModelsCtrl.setIntTipo(5);

        // Retrofit on Android delivers these callbacks on the main thread, so CargarDatos can
        // touch views directly.
        objLoadData.mtdGetApis().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                CargarDatos(response);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure stops the spinner and tells the user the detail did not load.
                t.printStackTrace();
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getBaseContext(), "No se obtuvo datos del alumno.", Toast.LENGTH_SHORT).show();
            }
        });
    }
    //endregion

    //region CargarDatos
    private void CargarDatos(Response<ResponseBody> response) {

        String strJsonArray = "";
        // The spinner is hidden first so it disappears on every outcome, including the early
        // returns below.
        progressBar.setVisibility(View.GONE);

        if (response.isSuccessful()) {

            // A successful reply with no body ends here silently, skipping the status switch at
            // the end.
            if (response.body() == null) return;

            try {
                BufferedSource source = Okio.buffer(response.body().source());
                // The whole body is read as one UTF-8 string holding a single JSON object, not an
                // array despite the variable name.
                strJsonArray = Okio.buffer(response.body().source()).readUtf8();
                source.close();
            } catch (IOException e) {
                e.printStackTrace();
                response.body().close();
                Toast.makeText(getBaseContext(), "No se obtuvo datos del alumno.", Toast.LENGTH_SHORT).show();
                return;
            }

            Gson gson = new Gson();
            Type typeClass = new TypeToken<DetallesDeEntrega>() {}.getType();
            // A null or empty strJsonArray makes Gson return null, and the next line then throws;
            // a failed read has already returned above.
            detallesDeEntrega = gson.fromJson(strJsonArray, typeClass);
            // The delivered flag from the server, not the intent's status, decides which layout is
            // shown below.
            blnEntregado = detallesDeEntrega.isBlnEntregado();
            puerta = detallesDeEntrega.getPuerta();

            // An empty student or relative list returns before any adapter is created. The
            // adapters then stay null and validarDatosEnvio rejects the deliver button.
            if (detallesDeEntrega.getAlumnos().size() == 0) {
                Toast.makeText(this, "No hay datos de alumnos", Toast.LENGTH_LONG).show();
                return;
            }

            if (detallesDeEntrega.getFamiliares().size() == 0) {
                Toast.makeText(this, "No hay datos de familiares", Toast.LENGTH_LONG).show();
                return;
            }

            // With no cars only the label is hidden; the car lists below are still bound in the
            // pending view.
            if(detallesDeEntrega.getAutos().size() < 1) {
                txtEtiquetaAutos.setVisibility(View.GONE);
            }

            // Pending case: shows the deliver button and the selectable lists, and hides the
            // delivered panel.
            if (!blnEntregado) {
                imgEntregar.setVisibility(View.VISIBLE);
                scrollViewEntrega.setVisibility(View.VISIBLE);
                scrollViewEntregado.setVisibility(View.GONE);

                //region Alumnos
                alumEntrDtllAdapter = new AlumnosEntregaDetalleAdapter(detallesDeEntrega.getAlumnos(), this, intLlaveAlum);
                // Students scroll sideways in one row; relatives and cars use vertical lists.
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.HORIZONTAL, false);
                rvAlumFamilia.setLayoutManager(layoutManager);
                rvAlumFamilia.setHasFixedSize(true);
                rvAlumFamilia.setItemAnimator(new DefaultItemAnimator());
                rvAlumFamilia.setAdapter(alumEntrDtllAdapter);

                // Item selection is tracked inside the adapters through each item's isSeleccionado
                // flag, so these listeners are left empty.
                alumEntrDtllAdapter.setOnItemClickLister(new AlumnosEntregaDetalleAdapter.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(View view, int position) {

                    }
                });
                //endregion

                //region Familiares
                farEntrDtllAdapter = new FamiliaresEntregaDetalleAdapter(detallesDeEntrega.getFamiliares(), this, blnEntregado);
                // The adapter gets the delivered flag (false here), which it may use to switch
                // between selectable and read-only rows.
                RecyclerView.LayoutManager layoutManager2 = new LinearLayoutManager(getApplicationContext());
                rvFamiliares.setLayoutManager(layoutManager2);
                rvFamiliares.setHasFixedSize(true);
                rvFamiliares.setItemAnimator(new DefaultItemAnimator());
                rvFamiliares.setAdapter(farEntrDtllAdapter);

                farEntrDtllAdapter.setOnItemClickListener(new FamiliaresEntregaDetalleAdapter.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(View view, int position) {

                    }
                });
                //endregion

                //region Autos
                autosEntrDtllAdapter = new AutosEntregaDetalleAdapter(detallesDeEntrega.getAutos(), this, blnEntregado);
                // Cars are bound even when the list is empty, so autosEntrDtllAdapter is non-null
                // whenever the pending view was built.
                RecyclerView.LayoutManager layoutManager3 = new LinearLayoutManager(getApplicationContext());
                rvAutos.setLayoutManager(layoutManager3);
                rvAutos.setHasFixedSize(true);
                rvAutos.setItemAnimator(new DefaultItemAnimator());
                rvAutos.setAdapter(autosEntrDtllAdapter);

                autosEntrDtllAdapter.setOnItemClickListener(new AutosEntregaDetalleAdapter.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(View view, int position) {

                    }
                });
                //endregion
            } else {
                // Delivered case: only the summary panel is shown, and alumEntrDtllAdapter is
                // never created here.
                scrollViewEntrega.setVisibility(View.GONE);
                scrollViewEntregado.setVisibility(View.VISIBLE);

                // The door and time come from the stored delivery record; the time is converted to
                // local time by Utils.ObtenerHoraLocal.
                txtPuerta.setText(detallesDeEntrega.getPuerta().getDescripcion());
                txtFechaHora.setText(Utils.ObtenerHoraLocal(detallesDeEntrega.getFecha()));

                //region Familiares
                farEntrDtllAdapter = new FamiliaresEntregaDetalleAdapter(detallesDeEntrega.getFamiliares(), this, blnEntregado);
                // The relative list here is the server's list as returned, shown in the delivered
                // panel's own RecyclerView.
                RecyclerView.LayoutManager layoutManager2 = new LinearLayoutManager(getApplicationContext());
                rvFamiliarEntregado.setLayoutManager(layoutManager2);
                rvFamiliarEntregado.setHasFixedSize(true);
                rvFamiliarEntregado.setItemAnimator(new DefaultItemAnimator());
                rvFamiliarEntregado.setAdapter(farEntrDtllAdapter);
                rvFamiliarEntregado.setVisibility(View.VISIBLE);

                farEntrDtllAdapter.setOnItemClickListener(new FamiliaresEntregaDetalleAdapter.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(View view, int position) {

                    }
                });
                //endregion

                //region Autos
                if (detallesDeEntrega.getAutos().size() > 0) {
                    // The car list is bound only when there is at least one car; otherwise
                    // rvAutoEntregado stays without an adapter.
                    autosEntrDtllAdapter = new AutosEntregaDetalleAdapter(detallesDeEntrega.getAutos(), this, blnEntregado);
                    RecyclerView.LayoutManager layoutManager3 = new LinearLayoutManager(getApplicationContext());
                    rvAutoEntregado.setLayoutManager(layoutManager3);
                    rvAutoEntregado.setHasFixedSize(true);
                    rvAutoEntregado.setItemAnimator(new DefaultItemAnimator());
                    rvAutoEntregado.setAdapter(autosEntrDtllAdapter);

                    autosEntrDtllAdapter.setOnItemClickListener(new AutosEntregaDetalleAdapter.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(View view, int position) {

                        }
                    });
                }
                //endregion
            }
        }

        // The switch runs for both successful and failed replies but is skipped by the early
        // returns above. Codes other than 401 and 500, such as 404, end with no message.
        switch (response.code()) {
            case 401:
                // Asks for new tokens. On success it saves both tokens and calls
                // ObtenerAlumEntregaDtlls again, so each further 401 triggers another refresh. A
                // refresh reply that is not successful shows nothing.
                objLoadData.mtdPostRefreshToken("")
                        .enqueue(new Callback<AccessToken>() {
                            @Override
                            public void onResponse(Call<AccessToken> call, Response<AccessToken> response) {
                                if (response.isSuccessful()) {
                                    SharedPreferences.Editor editor = Utils.spPreferences(objModelsCtrl.getFrgContext()).edit();
                                    editor.putString("accessToken", response.body().getAccessToken().toString());
                                    editor.putString("refreshToken", response.body().getRefreshToken().toString());
                                    // commit writes synchronously, so the saved tokens are in
                                    // place before the retry below starts.
                                    editor.commit();
                                    ObtenerAlumEntregaDtlls();
                                }
                            }
                            @Override
                            public void onFailure(Call<AccessToken> call, Throwable t) {
                                // Only a transport failure of the refresh shows this message.
                                Toast.makeText(getBaseContext(), "Token no recibido.", Toast.LENGTH_SHORT).show();
                            }
                        });
                break;
            case 500:
                Toast.makeText(getBaseContext(), "Error en el servidor.", Toast.LENGTH_SHORT).show();
                break;
        }
    }
    //endregion

    //region OnClick
    @Override
    public void onClick(View v) {
        // The two buttons are told apart by view id since the activity is the listener for both.
        switch (v.getId())
        {
            case R.id.imgEntregarAlumDtll:
                // Validation also narrows detallesDeEntrega to the selected items, so the JSON
                // below holds only the chosen students, the one relative and at most one car.
                if (validarDatosEnvio()) {
                    Bundle returnBundle = new Bundle();
                    returnBundle.putInt("aluLlave", intLlaveAlum);
                    // The caller receives the student key under "aluLlave" and the trimmed model
                    // as a JSON string under "detalles".
                    returnBundle.putString("detalles", new Gson().toJson(detallesDeEntrega));
                    Intent returnIntent = new Intent();
                    returnIntent.putExtras(returnBundle);
                    // The flag suppresses the transition animation for the return to the caller.
                    returnIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    setResult(RESULT_OK, returnIntent);
                    // finish runs right after setResult so the caller receives RESULT_OK with
                    // these extras.
                    super.finish();
                }
                break;
            case R.id.imgRegresarVldAlumDtll:
                // Back always returns RESULT_CANCELED with no extras, whatever was selected.
                Intent returnIntent = new Intent();
                returnIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                setResult(RESULT_CANCELED, returnIntent);
                super.finish();
                break;
        }
    }
    //endregion

    //region validarDatosEnvio
    private boolean validarDatosEnvio() {
        // The adapters are null when loading failed, a list was empty, or the reply was already
        // delivered (no student adapter then); the deliver attempt is then refused.
        if (alumEntrDtllAdapter == null || farEntrDtllAdapter == null) {
            Toast.makeText(this, "No es posible enviar datos vac\u00edos.", Toast.LENGTH_SHORT).show();
            return false;
        }
        List<Alumnos> alumnosList = alumEntrDtllAdapter.getAlumnosList();
        List<Familiares> familiaresList = farEntrDtllAdapter.getFamiliaresList();
        List<Autos> autosList = autosEntrDtllAdapter.getAutosList();

        List<Alumnos> alumnos = new ArrayList<>();
        List<Familiares> familiares = new ArrayList<>();
        List<Autos> autos = new ArrayList<>();

        //Alumnos que seleccionaron
        for (int i = 0; i < alumnosList.size(); i++) {
            // The selected flags live on the model objects held by the adapters. For example, 3
            // students with 2 ticked gives a list of 2, and zero ticked students is still
            // accepted.
            if (alumnosList.get(i).isSeleccionado())
                alumnos.add(alumnosList.get(i));
        }

        //Familiares que seleccionaron
        for (int i = 0; i < familiaresList.size(); i++) {
            if (familiaresList.get(i).isSeleccionado())
                familiares.add(familiaresList.get(i));
        }

        // Exactly one relative is required. For example, 3 relatives with 2 ticked gives size 2,
        // so the toast shows and nothing is returned to the caller.
        if (familiares.size() != 1) {
            Toast.makeText(getApplicationContext(), "Seleccionar un familiar.", Toast.LENGTH_SHORT).show();
            return false;
        }

        //Autos que seleccionaron
        if (autosList.size() > 0) {
            // Cars are optional: with cars listed, zero or one may be ticked, and ticking 2 gives
            // size 2 > 1, which is rejected.
            for (int i = 0; i < autosList.size(); i++) {
                if (autosList.get(i).isSeleccionado())
                    autos.add(autosList.get(i));
            }

            if (autos.size() > 1) {
                Toast.makeText(getApplicationContext(), "Seleccionar un auto.", Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        // The model's lists are replaced only after every check passes, so a rejected attempt
        // leaves them unchanged.
        detallesDeEntrega.setAlumnos(alumnos);
        detallesDeEntrega.setFamiliares(familiares);
        detallesDeEntrega.setAutos(autos);
        return true;
    }
    //endregion
}
