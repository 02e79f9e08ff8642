/*
 * Shows a teacher's groups and sends a request to calculate averages for the groups the user
 * marks. onCreate styles the toolbar and progress bar from the stored colours and starts
 * ObtieneListaGrupos, whose callback hands the response to CargaDatosListado. That method fills
 * the RecyclerView from the JSON list, or refreshes the tokens and loads again after a 401. The
 * ModelsCtrl held in objModelsCtrl is shared and set again before each request. The average button
 * reads the marks kept in the adapter's list and posts one request per marked group.
 */
package com.lornetia.innovat.gmuralwebmaestro.Activities;

import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lornetia.innovat.gmuralwebmaestro.Adapters.GruposCalPromAdapter;
import com.lornetia.innovat.gmuralwebmaestro.Models.AccessToken;
import com.lornetia.innovat.gmuralwebmaestro.Models.Grupos;
import com.lornetia.innovat.gmuralwebmaestro.R;
import com.lornetia.innovat.gmuralwebmaestro.Retrofit.ApiClientResponse;
import com.lornetia.innovat.gmuralwebmaestro.Utils.ModelsCtrl;
import com.lornetia.innovat.gmuralwebmaestro.Utils.SharedPreferencesMaestro;
import com.lornetia.innovat.gmuralwebmaestro.Utils.Utils;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GruposCalcularPromediosActivity extends AppCompatActivity implements View.OnClickListener{

    private SharedPreferencesMaestro preferences;
    private Toolbar toolbarCalProm;
    private ImageView imgRegresaCalProm;
    private ImageView imgBotonCalProm;
    private TextView txtTituloCalProm;

    /**
     * Stays null until a successful load builds it, and CalculaPromedios checks this.
     */
    private GruposCalPromAdapter gAdapter;
    private ProgressBar pgbGruposCalProm;
    private RecyclerView recyclerView;
    /**
     * One instance is reused for every request this screen builds, so its fields hold whatever the
     * last request set.
     */
    private ModelsCtrl objModelsCtrl = new ModelsCtrl();
    /**
     * Kept after the load so the 401 branch can ask the same client to refresh the token.
     */
    private ApiClientResponse objLoadaData;
    private TextView txtSinGrupos;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = new SharedPreferencesMaestro(this);
        setContentView(R.layout.activity_grupos_calcular_promedios);
        Utils.ColorBarraEstadoNavegacion(this, preferences.MainColor());
        toolbarCalProm = (Toolbar) findViewById(R.id.id_toolbarCalProm);
        toolbarCalProm.setBackgroundColor(Color.parseColor(preferences.MainColor()));
        imgRegresaCalProm = (ImageView) findViewById(R.id.imgRegresarCalProm);
        imgRegresaCalProm.setOnClickListener(this);
        txtTituloCalProm = (TextView) findViewById(R.id.txtTituloCalProm);
        txtTituloCalProm.setText("Calcular Promedios");
        imgBotonCalProm = (ImageView) findViewById(R.id.imgBotonCalProm);
        imgBotonCalProm.setOnClickListener(this);


        pgbGruposCalProm = (ProgressBar) findViewById(R.id.pgbGruposCalProm);
        txtSinGrupos = (TextView) findViewById(R.id.txtSinGruposCalProm);
        // Tinting the indeterminate drawable needs API 21, so older devices keep the default
        // spinner colour.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            pgbGruposCalProm.setIndeterminateTintList(ColorStateList.valueOf(Color.parseColor(preferences.AccentColor())));
        }
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView = (RecyclerView) findViewById(R.id.rv_gruposCalProm);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        ObtieneListaGrupos();
    }

    @Override
    public void onBackPressed() {
        // Finishes with a slide-out animation, while the toolbar back arrow in onClick finishes
        // without overriding the transition.
        super.finish();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imgRegresarCalProm:
                super.finish();
                break;
            case R.id.imgBotonCalProm:
                CalculaPromedios();
                break;
        }
    }

    /**
     * Can run more than once, after a token refresh, and each run builds a new client and replaces
     * objLoadaData.
     */
    private void ObtieneListaGrupos(){
        objModelsCtrl.setFrgContext(this);
        // The cycle key comes from the launching intent and is 0 when the extra is missing.
        objModelsCtrl.setIntCicloActual(getIntent().getIntExtra("LlaveCicloInicio", 0));
        objLoadaData = new ApiClientResponse(objModelsCtrl);
        // The API name and type are set on the shared ModelsCtrl after the client is built, and
        // mtdGetApis is called only once both are set.
        objModelsCtrl.setStrnNombreApi("ListGruposCalProm");
        objModelsCtrl.setIntTipo(5);
        Call<ResponseBody> call = objLoadaData.mtdGetApis();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                CargaDatosListado(response);
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                // A network failure hides the spinner and shows a toast, so the list stays empty
                // with no retry.
                pgbGruposCalProm.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(),
                        "No se obtuvo datos de los grupos.",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    void CargaDatosListado(Response<ResponseBody> response) {
        // The spinner is hidden for every HTTP result, including errors other than 401, which show
        // nothing further.
        pgbGruposCalProm.setVisibility(View.GONE);
        if (response.isSuccessful()) {
            if (response.body() == null) {
                return;
            }
            String jsonString = "";
            try {
                BufferedSource source = Okio.buffer(response.body().source());
                // The body is read completely into one UTF-8 string before parsing; an IOException
                // closes the body and ends the load as a failed request does.
                jsonString = Okio.buffer(response.body().source()).readUtf8();
                source.close();
            } catch (IOException ex) {
                ex.printStackTrace();
                response.body().close();
                Toast.makeText(getApplicationContext(), "No se obtuvo datos de los grupos.", Toast.LENGTH_SHORT).show();
                return;
            }

            // Gson builds the list through a TypeToken, because a plain List class cannot carry
            // the Grupos element type.
            List<Grupos> listGrupos = new Gson().fromJson(jsonString, new TypeToken<List<Grupos>>() {}.getType());
            for (int i = 0; i<listGrupos.size(); i++){
                // Every group starts unmarked, so a request covers only the groups the user marks
                // later through the adapter.
                listGrupos.get(i).setCalcularPromedio(false);
            }
            gAdapter = new GruposCalPromAdapter(listGrupos, GruposCalcularPromediosActivity.this, 0);
            recyclerView.setAdapter(gAdapter);

            // With an empty array the adapter is still set, and the "no groups" text is shown in
            // its place.
            if (listGrupos.size() == 0){
                txtSinGrupos.setVisibility(View.VISIBLE);
            }
        } else {
            if (response.code() == 401) {
                // Token expired: refresh it and reload the list
                objLoadaData.mtdPostRefreshToken("").enqueue(new Callback<AccessToken>() {
                    @Override
                    public void onResponse(Call<AccessToken> call, Response<AccessToken> response) {
                        if (response.isSuccessful()) {
                            // commit writes synchronously, so both new tokens are stored before
                            // the list request runs again.
                            SharedPreferences.Editor editor = Utils.spPreferences(objModelsCtrl.getFrgContext()).edit();
                            editor.putString("accessToken", response.body().getAccessToken().toString());
                            editor.putString("refreshToken", response.body().getRefreshToken().toString());
                            editor.commit();
                            ObtieneListaGrupos();
                        }
                    }
                    @Override
                    public void onFailure(Call<AccessToken> call, Throwable t) {
                    }
                });
            }
        }
    }

    private void CalculaPromedios(){
        // gAdapter is only assigned once the list has loaded, so a tap before then, or after the
        // load failed, does nothing and leaves the button.
        if (gAdapter == null) return;
        // The button is hidden for the rest of this screen's life, even when the list is empty, so
        // a second tap cannot send the requests twice.
        imgBotonCalProm.setVisibility(View.GONE);
        // The size is read once, and the loop reads the list again through ListAllGrupos on each
        // use.
        int intTamañoLista = gAdapter.ListAllGrupos().size();
        Toast.makeText(getApplicationContext(), "El cálculo puede durar algunos minutos..",
                Toast.LENGTH_SHORT).show();
        if (intTamañoLista > 0){
            for (int i=0; i<intTamañoLista; i++){
                // Example: with three groups and only the second marked, only one request is sent,
                // carrying that group's cycle key, group key and getValor.
                if (gAdapter.ListAllGrupos().get(i).getCalcularPromedio()){
                    objModelsCtrl.setFrgContext(this);
                    objModelsCtrl.setIntCicloActual(gAdapter.ListAllGrupos().get(i).getCicLlave());
                    objModelsCtrl.setIntLlaveGrupo(gAdapter.ListAllGrupos().get(i).getLlave());
                    // The return value is not used, so the result of each calculation is not shown
                    // here.
                    new ApiClientResponse(objModelsCtrl).mtdPostCalcularPromedio(true, gAdapter.ListAllGrupos ()
                            .get (i).getValor());
                }
            }
        } else {
            Toast.makeText(getApplicationContext(), "No hay grupos..",
                    Toast.LENGTH_SHORT).show();
        }

    }

}
