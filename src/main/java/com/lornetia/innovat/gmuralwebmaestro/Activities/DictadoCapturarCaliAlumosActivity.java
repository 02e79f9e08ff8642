/*
 * Lets a teacher dictate grades by voice for students loaded from the server, one student at a
 * time, and posts the grades back. onCreate sets the colors, asks for microphone permission, sets
 * up a Spanish api.ai recognizer and text-to-speech, then starts an asynchronous load whose
 * response fills alumnos, the entries to send, the letter codes and the cell type. A mic tap calls
 * nextAlu, which speaks the current student's name and starts listening after a delay. onResult
 * checks the spoken text against the cell type: an accepted grade goes through saveCali, which
 * advances index and calls nextAlu, while a rejected one asks the same student again. Passing the
 * last student, hearing "guardar" or tapping save leads to saveCalif, which relies on alumnos and
 * the send list keeping the same order.
 */
package com.lornetia.innovat.gmuralwebmaestro.Activities;

import ai.api.AIDataService;
import ai.api.AIListener;
import ai.api.android.AIConfiguration;
import ai.api.android.AIService;
import ai.api.model.AIError;
import ai.api.model.AIResponse;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lornetia.innovat.gmuralwebmaestro.Adapters.AlumnosCalificacionCapturarAdapter;
import com.lornetia.innovat.gmuralwebmaestro.Models.AccessToken;
import com.lornetia.innovat.gmuralwebmaestro.Models.Alumnos;
import com.lornetia.innovat.gmuralwebmaestro.Models.Calificaciones;
import com.lornetia.innovat.gmuralwebmaestro.Models.Letras;
import com.lornetia.innovat.gmuralwebmaestro.Models.TipoCelda;
import com.lornetia.innovat.gmuralwebmaestro.R;
import com.lornetia.innovat.gmuralwebmaestro.Retrofit.ApiClientResponse;
import com.lornetia.innovat.gmuralwebmaestro.Utils.ModelsCtrl;
import com.lornetia.innovat.gmuralwebmaestro.Utils.RecyclerTouchListener;
import com.lornetia.innovat.gmuralwebmaestro.Utils.SharedPreferencesMaestro;
import com.lornetia.innovat.gmuralwebmaestro.Utils.TTS;
import com.lornetia.innovat.gmuralwebmaestro.Utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DictadoCapturarCaliAlumosActivity extends AppCompatActivity implements
        AIListener,
        View.OnClickListener {

    /**
     * Request code passed with the microphone permission request in validarOS.
     */
    private static final int REQUEST_AUDIO = 200;

    private RecyclerView recyclerView;
    /**
     * Students in server order, appended by LoadaDataLis; the adapter is built over this same
     * list, so grades set here appear in the rows.
     */
    private List<Alumnos> alumnos = new ArrayList<Alumnos>();
    private AlumnosCalificacionCapturarAdapter mAdapter;
    /**
     * Position of the student being dictated. A row tap resets it and saveCali advances it; when
     * it equals alumnos.size(), nextAlu saves instead of prompting.
     */
    private int index = 0;
    private TextToSpeech mTextToSpeech;
    private ImageView imgMic, imgRegresarMic;

    private AIService aiService;
    private AIDataService aiDataService;

    private SharedPreferencesMaestro preferences;

    private Toolbar toolbarDictado;
    private TextView txtTitulodictado, txtGuardarCalifAluCapturar2;

    private ApiClientResponse objLoadaData;

    /**
     * Cell type that picks the validation branch in onResult; it holds one decimal out of 10 until
     * LoadaDataLis overwrites it with each entry's base.
     */
    private int intTipoCelda = TipoCelda.decimal_10_1;

    private ProgressBar pgbDictadoAlu;
    /**
     * Allowed letter codes for the Letra cell type; after a load it is the server list or an empty
     * list, never null.
     */
    private List<Letras> letrasList = new ArrayList<>();

    private ModelsCtrl objModelsCtrl = new ModelsCtrl();

    /**
     * Entries received from the server, index-aligned with alumnos; saveCalif writes grades into
     * them and posts them.
     */
    private ArrayList<Calificaciones> calificacionesListEnviar = new ArrayList<>();

    /**
     * Runs the delayed listening start so that detenerMic can cancel one that is still pending.
     */
    private final Handler handlerT = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dictado_calificar_alumno);

        recyclerView = (RecyclerView) findViewById(R.id.rv_alumnos);
        imgMic = (ImageView) findViewById(R.id.imgMic);
        imgRegresarMic = (ImageView) findViewById(R.id.imgRegresarMic);

        toolbarDictado = (Toolbar) findViewById(R.id.id_toolbarDictado);
        txtTitulodictado = (TextView) findViewById(R.id.txtTitulodictado);
        txtGuardarCalifAluCapturar2 = (TextView) findViewById(R.id.txtGuardarCalifAluCapturar2);
        pgbDictadoAlu = (ProgressBar) findViewById(R.id.pgbDictadoAlu);

        preferences = new SharedPreferencesMaestro(DictadoCapturarCaliAlumosActivity.this);

        // Color.parseColor throws IllegalArgumentException if the stored main color string is not
        // a recognized color format.
        toolbarDictado.setBackgroundColor(Color.parseColor(preferences.MainColor()));

        // The title comes from the NombreRubro extra of the launching intent; a missing extra
        // leaves the title empty.
        txtTitulodictado.setText(getIntent().getStringExtra("NombreRubro"));

        validarOS();

        Utils.ColorBarraEstadoNavegacion(DictadoCapturarCaliAlumosActivity.this, preferences.MainColor());

        // setIndeterminateTintList exists only from API 21, so older devices keep the default bar
        // color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.pgbDictadoAlu.setIndeterminateTintList(ColorStateList.valueOf(Color.parseColor(preferences.AccentColor())));
        }

        // Spanish with the device's own recognizer; the gmural.voz system property can replace the
        // default service URL.
        final ai.api.android.AIConfiguration aiConfig = new ai.api.android.AIConfiguration("YOUR_API_AI_CLIENT_ACCESS_TOKEN",
                ai.api.android.AIConfiguration.SupportedLanguages.Spanish,
                AIConfiguration.RecognitionEngine.System);
        aiConfig.setServiceUrl(System.getProperty("gmural.voz", "https://api.api.ai/v1/"));

        // Recognition outcomes come back to this activity through onResult and onError.
        aiService = AIService.getService(this, aiConfig);
        aiService.setListener(this);

        // Helper that mtdSpeak uses on devices below Lollipop.
        TTS.init(getApplicationContext());

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The touch callback only attaches a click listener to the tapped row's lytAluData view;
        // that listener, not this callback, sets index and restarts dictation from that student.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {

                LinearLayout click;
                click = view.findViewById(R.id.lytAluData);
                click.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Choosing row 0 brings back the introduction phrase and the longer start
                        // delay in nextAlu.
                        index = position;
                        nextAlu();
                    }
                });
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        // mtdSpeak uses this engine on Lollipop and later; the init status is not checked here.
        mTextToSpeech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {

            }
        });

        imgMic.setOnClickListener(this);
        imgRegresarMic.setOnClickListener(this);
        txtGuardarCalifAluCapturar2.setOnClickListener(this);

        // Until this load answers, alumnos is empty, so a mic tap only says "No hay alumnos".
        LoadDataAlu();

        ai.api.AIConfiguration.SupportedLanguages languages = ai.api.AIConfiguration.SupportedLanguages.Spanish;
        ai.api.android.AIConfiguration configuration = new ai.api.android.AIConfiguration("YOUR_API_AI_CLIENT_ACCESS_TOKEN", languages, AIConfiguration.RecognitionEngine.System);

        // Built from a second configuration that does not set the custom service URL.
        aiDataService = new AIDataService(configuration);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 100 with an OK result is handled; the first recognized phrase is shown
        // as a toast.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            Toast.makeText(getApplication(), results.get(0).toString(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResult(ai.api.model.AIResponse result) {
        // "guardar" must match exactly and is case-sensitive; it posts the grades at once and
        // leaves index unchanged.
        final String resu = result.getResult().getResolvedQuery().toString();
        if (resu.equals("guardar")) {
            mtdSpeak("Guardando calificaciones.");
            saveCalif();
        } else {
            // Each branch either calls saveCali, which moves to the next student, or shows a
            // message and calls nextAlu with index unchanged, so the same student is asked again.
            // A cell type that matches no case does nothing, and dictation stops there.
            switch (intTipoCelda) {
                case TipoCelda.decimal_10_0:
                    // Whole numbers from 0 to 10: "7" is saved as spoken, while "12" or "7.5" is
                    // rejected.
                    if (Utils.isInteger(resu)) {
                        int caliI = Integer.parseInt(resu);
                        if (caliI >= 0 && caliI <= 10) {
                            saveCali(resu);
                        } else {
                            Toast.makeText(getApplication(), "Debe ser un número entre 0 y 10, Intente de nuevo.", Toast.LENGTH_SHORT).show();
                            nextAlu();
                        }
                    } else {
                        Toast.makeText(getApplication(), "Solo números enteros, Intente de nuevo.", Toast.LENGTH_SHORT).show();
                        nextAlu();
                    }
                    break;
                case TipoCelda.decimal_10_1:
                    // Integers and decimals are both allowed: "8.5" passes, "8.25" splits into "8"
                    // and "25" and fails because the second part is longer than 1, and "8" is
                    // saved as "8.0".
                    if (Utils.isDecimal(resu) || Utils.isInteger(resu)) {
                        Double caliI = Double.parseDouble(resu);
                        if (caliI >= 0 && caliI <= 10) {
                            if (resu.contains(".")) {
                                // The dot becomes a hyphen before splitting because split takes a
                                // regex, in which a bare dot matches any character.
                                String[] caliss = resu.replace(".", "-").split("-");
                                if (caliss[1].length() > 1) {
                                    Toast.makeText(getApplication(), "Solo debe de tener 1 decimal, Intente de nuevo.", Toast.LENGTH_SHORT).show();
                                    nextAlu();
                                } else {
                                    saveCali(resu);
                                }
                            } else {
                                // A whole number is saved through the Double's text form, so "9"
                                // is stored as "9.0".
                                saveCali(caliI + "");
                            }
                        } else {
                            Toast.makeText(getApplication(), "Debe ser un número entre 0.0 y 10.0, Intente de nuevo.", Toast.LENGTH_SHORT).show();
                            nextAlu();
                        }
                    } else {
                        Toast.makeText(getApplication(), "Solo números enteros o con un decimal, Intente de nuevo.", Toast.LENGTH_SHORT).show();
                        nextAlu();
                    }
                    break;
                case TipoCelda.decimal_10_2:
                    // Same checks with up to two decimals: "9.75" is kept as spoken, "9.755" is
                    // rejected and "10" becomes "10.0".
                    if (Utils.isDecimal(resu) || Utils.isInteger(resu)) {
                        Double caliI = Double.parseDouble(resu);
                        if (caliI >= 0 && caliI <= 10) {
                            if (resu.contains(".")) {
                                String[] caliss = resu.replace(".", "-").split("-");
                                if (caliss[1].length() > 2) {
                                    Toast.makeText(getApplication(), "Solo debe de tener 2 decimal, Intente de nuevo.", Toast.LENGTH_SHORT).show();
                                    nextAlu();
                                } else {
                                    saveCali(resu);
                                }
                            } else {
                                saveCali(caliI + "");
                            }
                        } else {
                            Toast.makeText(getApplication(), "Debe ser un número entre 0.00 y 10.00, Intente de nuevo.", Toast.LENGTH_SHORT).show();
                            nextAlu();
                        }
                    } else {
                        Toast.makeText(getApplication(), "Solo números enteros o con dos decimales, Intente de nuevo.", Toast.LENGTH_SHORT).show();
                        nextAlu();
                    }
                    break;
                // Whole numbers from 0 to 100: "95" is saved and "101" is rejected.
                case TipoCelda.decimal_100_0:
                    if (Utils.isInteger(resu)) {
                        int caliI = Integer.parseInt(resu);
                        if (caliI >= 0 && caliI <= 100) {
                            saveCali(resu);
                        } else {
                            Toast.makeText(getApplication(), "Debe ser un número entre 0 y 100, Intente de nuevo.", Toast.LENGTH_SHORT).show();
                            nextAlu();
                        }
                    } else {
                        Toast.makeText(getApplication(), "Solo números enteros, Intente de nuevo.", Toast.LENGTH_SHORT).show();
                        nextAlu();
                    }
                    break;
                case TipoCelda.decimal_100_1:
                    // Range 0 to 100 with one decimal: "95.5" is kept and "100" is stored as
                    // "100.0".
                    if (Utils.isDecimal(resu) || Utils.isInteger(resu)) {
                        Double caliI = Double.parseDouble(resu);
                        if (caliI >= 0 && caliI <= 100) {
                            if (resu.contains(".")) {
                                String[] caliss = resu.replace(".", "-").split("-");
                                if (caliss[1].length() > 1) {
                                    Toast.makeText(getApplication(), "Solo debe de tener 1 decimal, Intente de nuevo.", Toast.LENGTH_SHORT).show();
                                    nextAlu();
                                } else {
                                    saveCali(resu);
                                }
                            } else {
                                saveCali(caliI + "");
                            }
                        } else {
                            Toast.makeText(getApplication(), "Debe ser un número entre de 0.0 y 100.0, Intente de nuevo.", Toast.LENGTH_SHORT).show();
                            nextAlu();
                        }
                    } else {
                        Toast.makeText(getApplication(), "Solo números enteros o con un decimal, Intente de nuevo.", Toast.LENGTH_SHORT).show();
                        nextAlu();
                    }
                    break;
                // Range 0 to 100 with up to two decimals: "99.25" is kept and "99.255" is
                // rejected.
                case TipoCelda.decimal_100_2:
                    if (Utils.isDecimal(resu) || Utils.isInteger(resu)) {
                        Double caliI = Double.parseDouble(resu);
                        if (caliI >= 0 && caliI <= 100) {
                            if (resu.contains(".")) {
                                String[] caliss = resu.replace(".", "-").split("-");
                                if (caliss[1].length() > 2) {
                                    Toast.makeText(getApplication(), "Solo debe de tener 2 decimales, Intente de nuevo.", Toast.LENGTH_SHORT).show();
                                    nextAlu();
                                } else {
                                    saveCali(resu);
                                }
                            } else {
                                saveCali(caliI + "");
                            }
                        } else {
                            Toast.makeText(getApplication(), "Debe ser un número entre 0.00 y 100.00, Intente de nuevo.", Toast.LENGTH_SHORT).show();
                            nextAlu();
                        }
                    } else {
                        Toast.makeText(getApplication(), "Solo números enteros o con dos decimales, Intente de nuevos.", Toast.LENGTH_SHORT).show();
                        nextAlu();
                    }
                    break;
                case TipoCelda.Letra:
                    // The spoken text is saved exactly as heard, for example "a" when the server
                    // code is "A", because ExisteLetra compares case-insensitively.
                    if (ExisteLetra(resu)) {
                        saveCali(resu);
                    } else {
                        Toast.makeText(getApplication(), "Solo letras.", Toast.LENGTH_SHORT).show();
                        nextAlu();
                    }
                    break;
                case TipoCelda.Numerico:
                    // Numerico uses the same whole-number range, 0 to 100, as decimal_100_0.
                    if (Utils.isInteger(resu)) {
                        int caliI = Integer.parseInt(resu);
                        if (caliI >= 0 && caliI <= 100) {
                            saveCali(resu);
                        } else {
                            Toast.makeText(getApplication(), "Debe ser un número entre 0 y 100, Intente de nuevo.", Toast.LENGTH_SHORT).show();
                            nextAlu();
                        }
                    } else {
                        Toast.makeText(getApplication(), "Solo números enteros, Intente de nuevo.", Toast.LENGTH_SHORT).show();
                        nextAlu();
                    }
                    break;
            }
        }
    }

    @Override
    public void onError(AIError error) {
        // Any recognition or service failure repeats the prompt for the current student.
        mtdSpeak("No fue posible capturar correctamente la calificación, intente de nuevo.");
        nextAlu();
    }

    @Override
    public void onAudioLevel(float level) {

    }

    @Override
    public void onListeningStarted() {

    }

    @Override
    public void onListeningCanceled() {

    }

    @Override
    public void onListeningFinished() {

    }

    @Override
    public void onBackPressed() {
        // Going back does not save; stopping first keeps a pending startListening from firing
        // after the screen closes.
        detenerMic();

        super.finish();
        // The slide animation plays as the screen finishes.
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgMic:
                // Recognition goes through the online service, so the tap needs a connected
                // network and a successful ping. It resumes at the current index, so a second tap
                // asks the same student again.
                if (isNetDisponible() && isOnlineNet()) {
                    nextAlu();
                } else {
                    Toast.makeText(getApplication(), "Función no disponible, revise su conexión de red y el acceso a internet.", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.txtGuardarCalifAluCapturar2:
                // Posts the grades the adapter holds now; students not yet dictated keep their
                // current row value.
                detenerMic();
                saveCalif();
                break;
            case R.id.imgRegresarMic:
                // The superclass back handling is called directly, so the slide animation in
                // onBackPressed is not applied here.
                detenerMic();
                super.onBackPressed();
                break;
        }
    }

    public Boolean isOnlineNet() {
        try {
            // Pings a public host to confirm actual internet access
            Process p = Runtime.getRuntime().exec("ping -c 1 www.google.com");

            // waitFor blocks until ping exits, and exit status 0 means a reply came back. An error
            // while running the command counts as offline.
            int val = p.waitFor();
            return (val == 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean isNetDisponible() {

        // Only reports whether the active network is connected, not whether the internet can be
        // reached; onClick adds the ping for that.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo actNetInfo = connectivityManager.getActiveNetworkInfo();

        return (actNetInfo != null && actNetInfo.isConnected());
    }

    /**
     * This shuts down the speech engine permanently. After it is called, mtdSpeak cannot speak
     * again in this activity; any exception from that is caught in mtdSpeak. A listening start
     * still pending from nextAlu is dropped.
     */
    private void detenerMic() {
        handlerT.removeCallbacksAndMessages(null);
        mTextToSpeech.stop();
        mTextToSpeech.shutdown();

        // Stops a listening session already under way; the removed callbacks above covered only
        // one not yet started.
        aiService.stopListening();
    }

    /**
     * A screen closed by rotation or the system skips back and save, so the speech engine, the
     * pending listening start and the recognizer are released here as well.
     */
    @Override
    protected void onDestroy() {
        detenerMic();
        aiService.pause();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause(); // Always call the superclass
    }

    private void LoadDataAlu() {

        // Every key comes from the launching intent and defaults to 0 when absent.
        objModelsCtrl.setFrgContext(DictadoCapturarCaliAlumosActivity.this);
        objModelsCtrl.setIntCicloActual(getIntent().getIntExtra("LlaveCiclo", 0));
        objModelsCtrl.setIntLlaveGrupo(getIntent().getIntExtra("LlaveGrupo", 0));
        objModelsCtrl.setIntLlaveMateria(getIntent().getIntExtra("LlaveMateria", 0));
        objModelsCtrl.setIntLlavePeriodo(getIntent().getIntExtra("LlavePeriodo", 0));
        objModelsCtrl.setIntLlaveSeccion(getIntent().getIntExtra("LlaveRubro", 0));

        objLoadaData = new ApiClientResponse(objModelsCtrl);

        // TipoActivity 1 adds LlaveTarea and requests ListTareasRevisarDetalle with type 5; any
        // other value requests ListSeccionRubrosDetalle with type 6. saveCalif follows the same
        // split with types 4 and 1.
        if (getIntent().getIntExtra("TipoActivity", 0) == 1) {

            objModelsCtrl.setIntLlaveTarea(getIntent().getIntExtra("LlaveTarea", 0));
            objModelsCtrl.setStrnNombreApi("ListTareasRevisarDetalle");
            objModelsCtrl.setIntTipo(5);

            objLoadaData.mtdGetApis().enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    LoadaDataLis(response);
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // On a network failure only the progress bar is hidden; the list stays empty
                    // and the load is not retried.
                    pgbDictadoAlu.setVisibility(View.GONE);
                }
            });
        } else {
            objModelsCtrl.setIntTipo(6);
            objModelsCtrl.setStrnNombreApi("ListSeccionRubrosDetalle");
            objLoadaData.mtdGetApis().enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    LoadaDataLis(response);
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    pgbDictadoAlu.setVisibility(View.GONE);
                }
            });
        }
    }

    private void nextAlu() {

        // With no students loaded, the teacher hears a message and nothing else happens.
        if (alumnos.size() == 0) {
            mtdSpeak("No hay alumnos");
        } else {
            String strContinuar = "";
            // Only the first student's prompt carries the introduction describing the grading base
            // of intTipoCelda.
            if (index == 0) strContinuar = "Iniciando el dictado del grupo con base " + Utils.ObtieneDescripcionBase(intTipoCelda) + ", ";

            if (index < alumnos.size()) {
                strContinuar += alumnos.get(index).getNombre() + " " +
                        alumnos.get(index).getApPaterno();

                Toast.makeText(getApplicationContext(), strContinuar, Toast.LENGTH_SHORT).show();
                mtdSpeak(strContinuar);

                // Listening starts after a fixed delay, not when speech ends: 5300 ms after the
                // longer introduction, 1500 ms otherwise. detenerMic removes this runnable if it
                // is still pending.
                handlerT.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        aiService.startListening();
                    }
                }, (index == 0) ? 5300 : 1500);
            } else {
                // Past the last student, dictation ends with an automatic save.
                aiService.stopListening();
                mtdSpeak("Guardando calificación en la base de datos.");
                saveCalif();
            }
        }
    }

    private void saveCali(String resu) {
        // Writes into the same Alumnos object the adapter shows. index is advanced before the
        // scroll and before nextAlu, so both target the following student; after the last one,
        // nextAlu saves.
        alumnos.get(index).setStrCalificacion(resu);
        index++;
        mAdapter.notifyDataSetChanged();
        recyclerView.smoothScrollToPosition(index);
        nextAlu();
    }

    /**
     * Copies each adapter row's grade onto the matching entry of calificacionesListEnviar by
     * position. This relies on both lists having the order in which LoadaDataLis built them.
     * Nothing is sent when the adapter is missing (the load has not succeeded) or empty, or when
     * its size differs from alumnos.
     */
    private void saveCalif() {
        if (mAdapter != null && mAdapter.ListAllAlumno().size() > 0) {
            if (alumnos.size() == mAdapter.ListAllAlumno().size()) {
                for (int i = 0; i < mAdapter.ListAllAlumno().size(); i++) {
                    calificacionesListEnviar.get(i).setStrValor(mAdapter.ListAllAlumno().get(i).getStrCalificacion());
                    calificacionesListEnviar.get(i).setValor(mAdapter.ListAllAlumno().get(i).getStrCalificacion());
                }
                if (getIntent().getIntExtra("TipoActivity", 0) == 1) {
                    objModelsCtrl.setIntTipo(4);
                } else {
                    objModelsCtrl.setIntTipo(1);
                }
                objModelsCtrl.setFrgContext(DictadoCapturarCaliAlumosActivity.this);
                objModelsCtrl.setCalificacionesList(calificacionesListEnviar);

                ApiClientResponse objApiClientResponse = new ApiClientResponse(objModelsCtrl);

                objApiClientResponse.mtdPostCalificacion();
            }
        }
    }

    private void mtdSpeak(String strLetra) {
        try {
            // Every non-blank message also appears as a toast. QUEUE_FLUSH cuts off speech still
            // playing, so each new prompt interrupts the previous one. Exceptions are printed and
            // swallowed so dictation continues.
            if (!strLetra.trim().isEmpty())
                Toast.makeText(getApplication(), strLetra, Toast.LENGTH_SHORT).show();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                mTextToSpeech.speak(strLetra, TextToSpeech.QUEUE_FLUSH, null, null);
            else
                TTS.speak(strLetra);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    boolean ExisteLetra(String yourString) {
        boolean Existe = false;
        // A linear, case-insensitive scan; if the server sent no letters, the list is empty and
        // every answer is rejected.
        for (int i = 0; i < letrasList.size(); i++) {
            if (letrasList.get(i).getCodigo().toLowerCase().equals(yourString.toLowerCase())) {
                Existe = true;
                break;
            }
        }
        return Existe;
    }

    /**
     * Asks for microphone permission if it has not been granted. No result handler uses the
     * request code.
     */
    private void validarOS() {

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_AUDIO);
        }
    }

    void LoadaDataLis(Response<ResponseBody> response) {
        // The bar is hidden whatever the outcome, including a 401 that leads to a retry.
        pgbDictadoAlu.setVisibility(View.GONE);

        if (response.isSuccessful()) {
            String myResponse = "";
            try {
                if (response.isSuccessful()) {
                    // The body is read fully as UTF-8 text; a read failure abandons the load and
                    // leaves the list empty.
                    BufferedSource source = Okio.buffer(response.body().source());
                    myResponse = Okio.buffer(response.body().source()).readUtf8();
                    source.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

            // The body is parsed as one Calificaciones wrapper carrying the letter list, the
            // capture flag and the per-student entries.
            Calificaciones objCal = new Gson().fromJson(myResponse, new TypeToken<Calificaciones>() {
            }.getType());

            if (response.body() == null)
                return;
            letrasList = objCal.getLetras();
            letrasList = (letrasList == null) ? new ArrayList<Letras>() : letrasList;
            // The received list itself is kept for sending, so saveCalif writes into these
            // entries; the cast relies on Gson having built an ArrayList.
            calificacionesListEnviar = (ArrayList<Calificaciones>) objCal.getCalificaciones();

            if (objCal.getCalificaciones() != null) {
                for (int i = 0; i < objCal.getCalificaciones().size(); i++) {
                    // Each entry overwrites intTipoCelda, so the last entry's base decides the
                    // validation for everyone.
                    intTipoCelda = objCal.getCalificaciones().get(i).getCelda().getBase();
                    Utils objUtils = new Utils();
                    // Each row keeps its source entry and the capture flag, and starts with the
                    // entry's strValor as its grade.
                    alumnos.add(new Alumnos(
                            objUtils.strValue(objCal.getCalificaciones().get(i).getAlumno().getNombre()),
                            objUtils.strValue(objCal.getCalificaciones().get(i).getAlumno().getApMaterno()),
                            objUtils.strValue(objCal.getCalificaciones().get(i).getAlumno().getStrRutaImg()),
                            objUtils.strValue(objCal.getCalificaciones().get(i).getStrValor()),
                            objCal.getCalificaciones().get(i),
                            objCal.isCaptura()
                    ));
                }
                // The adapter shares alumnos, so saveCali's changes appear after
                // notifyDataSetChanged.
                mAdapter = new AlumnosCalificacionCapturarAdapter(alumnos, DictadoCapturarCaliAlumosActivity.this, letrasList);
                recyclerView.setAdapter(mAdapter);
                // The mic is enabled only when the server allows capture; if no entries came back,
                // the mic keeps its layout state.
                imgMic.setEnabled(objCal.isCaptura());
            }
        }
        // A 401 triggers a token refresh; when it succeeds, the new tokens are stored and the
        // whole load runs again. A failed refresh only prints the stack trace.
        if (response.code() == 401) {
            objLoadaData.mtdPostRefreshToken("").enqueue(new Callback<AccessToken>() {
                @Override
                public void onResponse(Call<AccessToken> call, Response<AccessToken> response) {
                    if (response.isSuccessful()) {
                        SharedPreferences.Editor editor = Utils.spPreferences(objModelsCtrl.getFrgContext()).edit();
                        editor.putString("accessToken", response.body().getAccessToken().toString());
                        editor.putString("refreshToken", response.body().getRefreshToken().toString());
                        // commit writes synchronously, so the tokens are stored before LoadDataAlu
                        // starts the retry.
                        editor.commit();
                        LoadDataAlu();
                    }
                }

                @Override
                public void onFailure(Call<AccessToken> call, Throwable t) {
                    t.printStackTrace();
                }
            });
        }
    }

}
