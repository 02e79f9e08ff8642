/*
 * Runs voice dictation of one grade per student for a class group. The activity loads the students
 * and their current grade cells from the server, shows them in a RecyclerView, and walks through
 * them by position. For each student it speaks the name, waits, and then starts speech
 * recognition. onResult checks the heard text against the grading scale taken from the first
 * student's first cell; a valid grade is stored and dictation moves on, while an invalid one
 * repeats the same student. After the last student, on hearing "guardar", or when the save text is
 * tapped, the grades are copied into the outgoing list and posted. The shared index field links
 * nextAlu, saveCali and onResult, and a 401 on load refreshes the stored tokens and then loads
 * again.
 */
package com.lornetia.innovat.gmuralwebmaestro.Activities;

import ai.api.AIConfiguration;
import ai.api.AIListener;
import ai.api.android.AIService;
import ai.api.model.AIError;
import ai.api.model.AIResponse;
import ai.api.model.Result;

import android.Manifest;
import android.app.Activity;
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
import com.lornetia.innovat.gmuralwebmaestro.Models.CalificacionesGrupo;
import com.lornetia.innovat.gmuralwebmaestro.Models.Letras;
import com.lornetia.innovat.gmuralwebmaestro.Models.TipoCelda;
import com.lornetia.innovat.gmuralwebmaestro.Models.vmAlumnoCalif;
import com.lornetia.innovat.gmuralwebmaestro.R;
import com.lornetia.innovat.gmuralwebmaestro.Retrofit.ApiClientResponse;
import com.lornetia.innovat.gmuralwebmaestro.Utils.ModelsCtrl;
import com.lornetia.innovat.gmuralwebmaestro.Utils.RecyclerTouchListener;
import com.lornetia.innovat.gmuralwebmaestro.Utils.SharedPreferencesMaestro;
import com.lornetia.innovat.gmuralwebmaestro.Utils.TTS;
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

/**
 * Receives the speech agent's callbacks through AIListener and the clicks of the mic, back and
 * save views through View.OnClickListener.
 */
public class DictadoCapturaDirectaActivity extends AppCompatActivity implements AIListener, View.OnClickListener {
    /**
     * Carries the request parameters handed to each ApiClientResponse. The same instance serves
     * both loading and posting, so saveCalif adds the grades list while the group, subject, period
     * and cycle ids set in LoadDataAlu stay in place.
     */
    private final ModelsCtrl objModelsCtrl=new ModelsCtrl();
    /**
     * Kept as a field so the 401 branch can ask the client that made the load for a token refresh.
     */
    private ApiClientResponse objLoadData;
    /**
     * Backs the adapter. Its positions match those of calificacionesListEnviar and the values
     * taken by index.
     */
    private final List<Alumnos> alumnosList = new ArrayList<>();
    /**
     * Holds the letter codes accepted when the scale is Letra. A null from the response is
     * replaced with an empty list, so ExisteLetra always has a list to scan.
     */
    private List<Letras> letrasList=new ArrayList<>();
    private RecyclerView recyclerView;
    private AlumnosCalificacionCapturarAdapter mAdapter;
    private TextToSpeech mTextToSpeech;
    private AIService aiService;
    private ProgressBar pgbDictadoAlu;

    private ArrayList<Calificaciones> calificacionesListEnviar = new ArrayList<>();
    /**
     * Position of the student being dictated. At 0 the intro phrase is spoken first; once it
     * equals the list size, dictation ends and the grades are saved.
     */
    private int index = 0;
    private ImageView imgMic;

    /**
     * Request code sent with the RECORD_AUDIO permission request in validarOS.
     */
    private static final int REQUEST_AUDIO = 200;

    /**
     * Grading scale used by onResult. It starts at one decimal on a 0 to 10 range and is replaced
     * on load by the base of the first student's first cell; nextAlu also speaks its description
     * in the intro.
     */
    private int intTipoCelda=TipoCelda.decimal_10_1;

    /**
     * Created with the activity, so its delayed listening starts run on the main thread;
     * detenerMic clears all of them.
     */
    private final Handler handlerT = new Handler();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dictado_calificar_alumno);


        recyclerView =  findViewById(R.id.rv_alumnos);
        imgMic= findViewById(R.id.imgMic);

        ImageView imgRegresarMic = findViewById(R.id.imgRegresarMic);

        TextView txtTitulo = findViewById(R.id.txtTitulodictado);
        TextView   txtGuardar= findViewById(R.id.txtGuardarCalifAluCapturar2);

        pgbDictadoAlu= findViewById(R.id.pgbDictadoAlu);

        Toolbar mToolbar = findViewById(R.id.id_toolbarDictado);
        SharedPreferencesMaestro objSharedPreferences=new SharedPreferencesMaestro(DictadoCapturaDirectaActivity.this);
        SharedPreferences sharedpreferences= Utils.spPreferences(this);
        // The toolbar colour comes from a stored colour string; Color.parseColor throws
        // IllegalArgumentException if that string cannot be parsed.
        mToolbar.setBackgroundColor(Color.parseColor(objSharedPreferences.MainColor()));

        // The title shows the group code stored in preferences, or an empty string when none is
        // stored.
        txtTitulo.setText(sharedpreferences.getString("CodigoGrupo", ""));

        //valida Os para que pueda habilitar el microfono
        validarOS();

        Utils.ColorBarraEstadoNavegacion(DictadoCapturaDirectaActivity.this, objSharedPreferences.MainColor());
        // setIndeterminateTintList exists only from API 21, hence the version check before tinting
        // the progress bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            pgbDictadoAlu.setIndeterminateTintList(ColorStateList.valueOf(Color.parseColor(objSharedPreferences.AccentColor())));
        }


        // The agent is set up for Spanish with the System recognition engine, so the platform
        // recognizer turns speech into text; onResult later reads that text as the resolved query.
        final ai.api.android.AIConfiguration config = new ai.api.android.AIConfiguration(
                "YOUR_CLIENT_ACCESS_TOKEN",
                AIConfiguration.SupportedLanguages.Spanish,
                ai.api.android.AIConfiguration.RecognitionEngine.System);
        // The service endpoint can be overridden with the system property gmural.voz; otherwise
        // the given default is used.
        config.setServiceUrl(System.getProperty("gmural.voz", "https://api.api.ai/v1/"));


        this.aiService = AIService.getService(this, config);
        // With this activity as listener, recognition results, errors and listening events arrive
        // in the AIListener methods below.
        this.aiService.setListener(this);

        // Sets up the helper that mtdSpeak uses for speech on devices below API 21.
        TTS.init(getApplicationContext());

        LinearLayoutManager mLayoutMgr = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutMgr);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Tapping a row attaches a click listener to that row's data layout. When that layout is
        // clicked, index jumps to the row's position and nextAlu starts dictation from that
        // student. Position 0 replays the intro phrase.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {

                final LinearLayout layoutAluDatos = view.findViewById(R.id.lytAluData);
                layoutAluDatos.setOnClickListener(view1 -> {

                    index = position;
                    nextAlu();


                });
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        // The engine's initialization status is ignored; speech on API 21 and above goes through
        // this instance.
        mTextToSpeech = new TextToSpeech(this, status -> {

        });

        imgMic.setOnClickListener(this);
        imgRegresarMic.setOnClickListener(this);
        txtGuardar.setOnClickListener(this);

        // The load starts after the views and listeners are ready, because its response sets the
        // adapter and the mic's enabled state.
        LoadDataAlu();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 is handled, and then only the first recognizer alternative is
        // shown, as a toast.
        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent
                            .EXTRA_RESULTS);
                    if (result != null) {
                        Toast.makeText(getApplication(), result.get(0), Toast.LENGTH_SHORT).show();
                    }

                }
                break;
        }
    }

    //validar os
    private void validarOS(){
        // Permission is requested only when it is not yet granted. The request is asynchronous and
        // onCreate carries on without waiting for the answer.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_AUDIO);
        }
    }

    /**
     * Prompts for the student at index. For example, at index 0 it speaks the intro with the scale
     * description plus the first name and waits 5400 ms before listening; at index 3 it speaks
     * only the name and waits 1600 ms. The longer wait leaves time for the longer intro phrase to
     * be spoken.
     */
    private void nextAlu() {
        String strCali = "", strListo = "", strAlu = "";

        // With no students loaded, as before the load completes or after it fails, it only speaks
        // a notice and does not start listening.
        if (alumnosList.size() == 0) {

            mtdSpeak("No hay alumnos");

        } else {
            if (index == 0){
                strListo = "Iniciando el dictado del grupo con base " + Utils.ObtieneDescripcionBase(intTipoCelda) + ", ";
            }

            // An index past the last student ends dictation: listening stops and the grades are
            // posted.
            if (index < alumnosList.size()) { //alumno
                // The spoken name is the first name followed by the paternal surname.
                strAlu = alumnosList.get(index).getNombre() + " " + alumnosList.get(index).getApPaterno();

                strCali = strListo + strAlu;


                Toast.makeText(getApplicationContext(), strCali, Toast.LENGTH_SHORT).show();

                mtdSpeak(strCali);

                // The delay is chosen when the callback is posted; detenerMic removes any callback
                // that is still pending.
                handlerT.postDelayed(() -> {
                    aiService.startListening();// iniciamos el servicio
                }, index == 0 ? 5400 : 1600);


            } else {

                aiService.stopListening();

                mtdSpeak("Guardando calificación en la base de datos.");
                saveCalif();
            }


        }
    }

    /**
     * Shows non-blank text as a toast and then speaks it. QUEUE_FLUSH drops whatever is still
     * being spoken, so a new prompt cuts off the previous one. A null text throws on trim and is
     * caught here, as is any failure from the speech engines.
     */
    private void mtdSpeak(String strTexto){

        try{
            if(!strTexto.trim().isEmpty()) {
                Toast.makeText(getApplication(), strTexto, Toast.LENGTH_SHORT).show();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mTextToSpeech.speak(strTexto, TextToSpeech.QUEUE_FLUSH, null,null);
            } else {
                TTS.speak(strTexto);
            }


        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Stores the heard grade on the current student, advances index, and refreshes the list and
     * scroll position before prompting the next student. For example, with index 4 and "8.5",
     * student 4 gets "8.5", index becomes 5, and nextAlu speaks student 5, or saves if 5 equals
     * the size.
     */
    private void saveCali(String resu) {

        alumnosList.get(index).setStrCalificacion(resu);
        index++;
        mAdapter.notifyDataSetChanged();
        recyclerView.smoothScrollToPosition(index);
        nextAlu();

    }

    /**
     * The grades are copied back by position into calificacionesListEnviar. This relies on that
     * list being built in the same order as alumnosList in LoadDataAluResponse, and nothing is
     * sent if the adapter and the list differ in size or if there are no students, as before the
     * list has loaded.
     */
    private void saveCalif() {
        int i;
        // The adapter is null until a load succeeds, so the student count is then taken as 0.
        int totAlumnos = mAdapter == null ? 0 : mAdapter.ListAllAlumno().size();

        if (totAlumnos > 0) {

            if (alumnosList.size() == totAlumnos) {

                for (i = 0; i < totAlumnos; i++) {
                    // The outgoing entry at position i gets the same text both as its string value
                    // and as its value.
                    calificacionesListEnviar.get(i).setStrValor(mAdapter.ListAllAlumno().get(i).getStrCalificacion());
                    calificacionesListEnviar.get(i).setValor(mAdapter.ListAllAlumno().get(i).getStrCalificacion());

                }
                // The same ModelsCtrl still holds the ids set in LoadDataAlu, so the post sends
                // the new grades list with them.
                objModelsCtrl.setFrgContext(this);
                objModelsCtrl.setCalificacionesList(calificacionesListEnviar);

                ApiClientResponse objCali = new ApiClientResponse(objModelsCtrl);
                objCali.mtdPostCalificacionGrupo();

            }
        }
    }

    /**
     * Fills ModelsCtrl with the cycle, group, subject and period ids from the intent extras (0
     * when an extra is missing), the API name and type 5, then enqueues the request. It runs from
     * onCreate and again after a successful token refresh.
     */
    private void LoadDataAlu(){
        objModelsCtrl.setFrgContext(this);
        objModelsCtrl.setIntCicloActual(getIntent().getIntExtra("LlaveCiclo",0));

        objModelsCtrl.setIntLlaveGrupo(getIntent().getIntExtra("LlaveGrupo",0));
        objModelsCtrl.setIntLlaveMateria(getIntent().getIntExtra("LlaveMateria",0));
        objModelsCtrl.setIntLlavePeriodo(getIntent().getIntExtra("LlavePeriodo",0));

        objModelsCtrl.setStrnNombreApi("ListaCapturaDirecta");
        objModelsCtrl.setIntTipo(5);

        objLoadData= new ApiClientResponse(objModelsCtrl);

        Call<ResponseBody> objFrmCall= objLoadData.mtdGetApis();
        objFrmCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                LoadDataAluResponse(response);

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a network failure the student list stays empty, so a later mic tap only
                // speaks that there are no students.
                pgbDictadoAlu.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "No se obtuvo datos de los alumnos.", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Hides the progress bar in every case. It parses and shows the data only on a successful
     * response, then separately checks for 401 to refresh the tokens.
     */
    private void LoadDataAluResponse(Response<ResponseBody> response){
        pgbDictadoAlu.setVisibility(View.GONE);
        if(response.isSuccessful()) {
            String stringResponse="";
            BufferedSource bufferedSource;
            try {
                bufferedSource = Okio.buffer(response.body().source());
                stringResponse = Okio.buffer(response.body().source()).readUtf8();
                bufferedSource.close();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "No se obtuvo datos de los alumnos.", Toast.LENGTH_SHORT).show();
                return;
            }

            // The body text is mapped to CalificacionesGrupo with Gson, using the type from a
            // TypeToken.
            Gson gson = new Gson();
            Type type = new TypeToken<CalificacionesGrupo>(){}.getType();
            CalificacionesGrupo data = gson.fromJson(stringResponse, type);

            if (response.body() == null) {
                return;
            }

            letrasList = data.getLetras();

            if(letrasList == null){
                letrasList =new ArrayList<>();
            }

            // This list is rebuilt on each load; alumnosList is only appended to, which holds as
            // one load succeeds: a 401 adds no student before its reload.
            calificacionesListEnviar =new ArrayList<>();
            //Alumnos
            if(data.getAlumnos() !=null) {
                List<vmAlumnoCalif> alumnoLista = data.getAlumnos();
                int iCount = alumnoLista.size();
                if(iCount>0){
                    // The scale for the whole group comes from the first student's first grade
                    // cell. Every student is read at grade entry 0, so each one needs at least one
                    // entry.
                    intTipoCelda = alumnoLista.get(0).getCalificaciones().get(0).getCelda().getBase();
                }
                Utils utils = new Utils();
                for (int i = 0; i < iCount; i++) {
                    // Each student is built from its first grade entry. That same entry object is
                    // appended to the outgoing list in the same loop step, which keeps the two
                    // lists aligned by position for saveCalif.
                    alumnosList.add(new Alumnos(
                            utils.strValue(alumnoLista.get(i).getNombre()),
                            utils.strValue(alumnoLista.get(i).getApMaterno()),
                            utils.strValue(alumnoLista.get(i).getRutaLogo()),
                            utils.strValue(alumnoLista.get(i).getCalificaciones().get(0).getStrValor()),
                            alumnoLista.get(i).getCalificaciones().get(0),
                            data.isCaptura()
                    ));

                    calificacionesListEnviar.add(alumnoLista.get(i).getCalificaciones().get(0));
                }

                // A new adapter is created on each successful load; it receives the letter list,
                // which is empty when the response has none.
                mAdapter =new AlumnosCalificacionCapturarAdapter(alumnosList,this,letrasList);
                recyclerView.setAdapter(mAdapter);

                // The mic is enabled only when the response allows capture; the same flag is
                // passed to every student.
                imgMic.setEnabled(data.isCaptura());


            }
            //Fin de Alumnos
        }

        // On 401 the refresh call is made. If it succeeds, both new tokens are saved to
        // preferences and the load is repeated; if it fails, only the stack trace is printed.
        if (response.code() == 401)
        {
            Call<AccessToken> objCall = objLoadData.mtdPostRefreshToken("");
            objCall.enqueue(new Callback<AccessToken>() {
                @Override
                public void onResponse(Call<AccessToken> call, Response<AccessToken> response) {
                    if(response.isSuccessful()) {
                        // Preferences are opened through the context held by ModelsCtrl, which is
                        // this activity.
                        SharedPreferences sharedpreferences = Utils.spPreferences(objModelsCtrl.getFrgContext());

                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString("accessToken", response.body().getAccessToken());
                        editor.putString("refreshToken", response.body().getRefreshToken());
                        editor.apply();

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

    /**
     * Case-insensitive linear search over the letter codes. With codes "A" and "B", a heard "b"
     * returns true; an empty list always returns false.
     */
    boolean ExisteLetra(String pLetra){
        int i=0;
        int iCount=letrasList.size();
        boolean blnSalida=false;

        while (i < iCount) {
            if (letrasList.get(i).getCodigo().toLowerCase().equals(pLetra.toLowerCase())) {
                blnSalida =true;
                break;
            }

            i++;
        }
        return blnSalida;
    }

    /**
     * The TextToSpeech instance is shut down here and is never recreated in this activity, so this
     * must only run when leaving or saving. A listening start still pending from nextAlu is
     * dropped.
     */
    private void detenerMic(){
        // A null token removes every pending callback and message on this handler.
        handlerT.removeCallbacksAndMessages(null);
        mTextToSpeech.stop();
        mTextToSpeech.shutdown();
        this.aiService.stopListening();
    }

    /**
     * A screen closed by rotation or the system skips back and save, so the speech engine, the
     * pending listening start and the recognizer are released here as well.
     */
    @Override
    protected void onDestroy() {
        detenerMic();
        // Pauses the agent after detenerMic has stopped listening.
        aiService.pause();
        super.onDestroy();
    }
    /**
     * Reports true only when ConnectivityManager has an active network that is connected.
     */
    private boolean isNetDisponible() {

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return (activeNetworkInfo != null && activeNetworkInfo.isConnected());
    }
    /**
     * Runs one ping as a process and waits for it to exit, on the calling thread. Exit code 0
     * returns true; any other code, or any exception while starting or waiting, returns false.
     */
    public Boolean isOnlineNet() {

        try {
            Process p = java.lang.Runtime.getRuntime().exec("ping -c 1 www.google.com");
            int val           = p.waitFor();
            return (val == 0);

        } catch (Exception e) {
            e.printStackTrace();

        }
        return false;
    }
    /**
     * Releases speech and recognition, finishes, and plays the slide-out animation.
     */
    @Override
    public void onBackPressed() {
        detenerMic();
        super.finish();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View objView) {
        switch (objView.getId()) {
            case R.id.imgMic:
                // Both checks must pass. Dictation resumes from the current index, so tapping
                // after a partial pass continues where it stopped.
                if(isNetDisponible() && isOnlineNet()) {
                    nextAlu();
                }
                else{
                    Toast.makeText(getApplication(), "Función no disponible, revise su conexión de red y el acceso a internet.", Toast.LENGTH_LONG).show();
                }
                break;

            //Regreso del Activity
            case R.id.imgRegresarMic:
                // Leaves the screen without posting grades.
                detenerMic();
                super.finish();
                break;

            case R.id.txtGuardarCalifAluCapturar2:
                // Listening and any pending prompt are stopped before the grades collected so far
                // are posted.
                detenerMic();
                saveCalif();
                break;

            default:
                break;
        }
    }

    /**
     * The resolved query is the recognized text. Anything other than "guardar" is checked against
     * the current scale: a valid value goes to saveCali and dictation advances, while an invalid
     * one shows a toast and calls nextAlu with index unchanged, so the same student is asked
     * again.
     */
    @Override
    public void onResult(AIResponse response) {
        Result result = response.getResult();
        String strCali = result.getResolvedQuery();

        // Exact, case-sensitive match: saving happens at once with the grades collected so far,
        // whatever the current index.
        if (strCali.equals("guardar")) {
            mtdSpeak("Guardando calificaciones");
            saveCalif();
        } else {

            // A scale value that matches no case stores nothing and starts no new prompt.
            switch (intTipoCelda) {
                // Accepts whole numbers from 0 to 100 inclusive; for example "85" is stored and
                // "101" is asked again.
                case TipoCelda.Numerico: //abs
                    if (Utils.isInteger(strCali)) {
                        int intCali = Integer.parseInt(strCali);
                        if (intCali >= 0 && intCali <= 100) {
                            saveCali(strCali);

                        } else {
                            Toast.makeText(getApplication(), "Debe ser un número entre 0 y 100, Intente de nuevo.", Toast.LENGTH_SHORT).show();
                            nextAlu();
                        }

                    } else {
                        Toast.makeText(getApplication(), "Solo números enteros, Intente de nuevo.", Toast.LENGTH_SHORT).show();
                        nextAlu();
                    }
                    break;
                // Accepts whole numbers from 0 to 10 inclusive; "7" is stored as heard.
                case TipoCelda.decimal_10_0: //0-10
                    if (Utils.isInteger(strCali)) {
                        int intCali = Integer.parseInt(strCali);
                        if (intCali >= 0 && intCali <= 10) {
                            saveCali(strCali);

                        } else {
                            Toast.makeText(getApplication(), "Debe ser un número entre 0 y 10, Intente de nuevo.", Toast.LENGTH_SHORT).show();
                            nextAlu();
                        }

                    } else {
                        Toast.makeText(getApplication(), "Solo números enteros, Intente de nuevo.", Toast.LENGTH_SHORT).show();
                        nextAlu();
                    }
                    break;
                // Accepts 0 to 10 with at most one decimal. For "8.5", the dot becomes a dash
                // before splitting because split takes a regex in which "." matches any character;
                // that gives "8" and "5", one fraction digit, so "8.5" is stored. "8.55" is
                // rejected, and "8" is stored as "8.0".
                case TipoCelda.decimal_10_1://0.0-10.0
                    if (Utils.isDecimal(strCali) || Utils.isInteger(strCali)) {
                        double dblCali = Double.parseDouble(strCali);
                        if (dblCali >= 0 && dblCali <= 10.0) {
                            if (strCali.contains(".")) {
                                String[] arr = strCali.replace(".", "-").split("-");
                                if (arr[1].length() > 1) {
                                    Toast.makeText(getApplication(), "Solo debe de tener 1 decimal, Intente de nuevo.", Toast.LENGTH_SHORT).show();
                                    nextAlu();
                                } else {
                                    saveCali(strCali);
                                }

                            } else {
                                // Input without a dot is stored through the double, so "7" becomes
                                // "7.0".
                                saveCali(dblCali+"");
                            }

                        } else {
                            Toast.makeText(getApplication(), "Debe ser un número entre 0.0 y 10.0, Intente de nuevo.", Toast.LENGTH_SHORT).show();
                            nextAlu();
                        }

                    } else {
                        Toast.makeText(getApplication(), "Solo números con un decimal, Intente de nuevo.", Toast.LENGTH_SHORT).show();
                        nextAlu();
                    }
                    break;

                // Accepts 0 to 10 with at most two decimals: "9.25" is stored, "9.255" is asked
                // again, and "9" becomes "9.0".
                case TipoCelda.decimal_10_2: //.00-10.00
                    if (Utils.isDecimal(strCali) || Utils.isInteger(strCali)) {
                        double dblCali = Double.parseDouble(strCali);
                        if (dblCali >= 0 && dblCali <= 10.0) {
                            if (strCali.contains(".")) {
                                String[] arr = strCali.replace(".", "-").split("-");
                                if (arr[1].length() > 2) {
                                    Toast.makeText(getApplication(), "Solo debe de tener 2 decimal, Intente de nuevo.", Toast.LENGTH_SHORT).show();
                                    nextAlu();
                                } else {
                                    saveCali(strCali);
                                }

                            } else {
                                saveCali(dblCali+"");
                            }

                        } else {
                            Toast.makeText(getApplication(), "Debe ser un número entre 0.00 y 10.00, Intente de nuevo.", Toast.LENGTH_SHORT).show();
                            nextAlu();
                        }

                    } else {
                        Toast.makeText(getApplication(), "Solo números con dos decimales, Intente de nuevo.", Toast.LENGTH_SHORT).show();
                        nextAlu();
                    }
                    break;

                // Accepts whole numbers from 0 to 100 inclusive, with the same checks as Numerico.
                case TipoCelda.decimal_100_0://0-100
                    if (Utils.isInteger(strCali)) {
                        int intCali = Integer.parseInt(strCali);
                        if (intCali >= 0 && intCali <= 100) {
                            saveCali(strCali);

                        } else {
                            Toast.makeText(getApplication(), "Debe ser un número entre 0 y 100, Intente de nuevo.", Toast.LENGTH_SHORT).show();
                            nextAlu();
                        }

                    } else {
                        Toast.makeText(getApplication(), "Solo números enteros, Intente de nuevo.", Toast.LENGTH_SHORT).show();
                        nextAlu();
                    }
                    break;

                // Accepts 0 to 100 with at most one decimal: "95.5" is stored, "95.55" is asked
                // again, and "95" becomes "95.0".
                case TipoCelda.decimal_100_1://0.0-100
                    if (Utils.isDecimal(strCali) || Utils.isInteger(strCali)) {
                        double dblCali = Double.parseDouble(strCali);
                        if (dblCali >= 0 && dblCali <= 100) {
                            if (strCali.contains(".")) {
                                String[] arr = strCali.replace(".", "-").split("-");
                                if (arr[1].length() > 1) {
                                    Toast.makeText(getApplication(), "Solo debe de tener 1 decimal, Intente de nuevo.", Toast.LENGTH_SHORT).show();
                                    nextAlu();
                                } else {
                                    saveCali(strCali);
                                }

                            } else {
                                saveCali(dblCali+"");
                            }

                        } else {
                            Toast.makeText(getApplication(), "Debe ser un número entre de 0.0 y 100.0, Intente de nuevo.", Toast.LENGTH_SHORT).show();
                            nextAlu();
                        }

                    } else {
                        Toast.makeText(getApplication(), "Solo números con un decimal, Intente de nuevo.", Toast.LENGTH_SHORT).show();
                        nextAlu();
                    }
                    break;
                // Accepts 0 to 100 with at most two decimals, splitting on the dot the same way:
                // "88.75" is stored and "100" becomes "100.0".
                case TipoCelda.decimal_100_2://0.00-100
                    if (Utils.isDecimal(strCali) || Utils.isInteger(strCali)) {
                        double dblCali = Double.parseDouble(strCali);
                        if (dblCali >= 0 && dblCali <= 100) {
                            if (strCali.contains(".")) {
                                String[] arr = strCali.replace(".", "-").split("-");
                                if (arr[1].length() > 2) {
                                    Toast.makeText(getApplication(), "Solo debe de tener 2 decimales, Intente de nuevo.", Toast.LENGTH_SHORT).show();
                                    nextAlu();
                                } else {
                                    saveCali(strCali);
                                }

                            } else {
                                saveCali(dblCali+"");
                            }

                        } else {
                            Toast.makeText(getApplication(), "Debe ser un número entre 0.00 y 100.00, Intente de nuevo.", Toast.LENGTH_SHORT).show();
                            nextAlu();
                        }

                    } else {
                        Toast.makeText(getApplication(), "Solo números con dos decimales, Intente de nuevos.", Toast.LENGTH_SHORT).show();
                        nextAlu();
                    }
                    break;

                // The heard text is stored in the case it was heard, as long as ExisteLetra finds
                // it among the codes ignoring case.
                case TipoCelda.Letra://letras
                    if( ExisteLetra(strCali)) {
                        saveCali(strCali);

                    } else {
                        Toast.makeText(getApplication(), "Solo letras.", Toast.LENGTH_SHORT).show();
                        nextAlu();
                    }
                    break;
            }
        }
    }

    /**
     * On a recognition error, index is unchanged, so nextAlu asks for the same student again.
     */
    @Override
    public void onError(AIError error) {
        String strTextoError="No fue posible capturar correctamente la calificación, intente de nuevo.";

        mtdSpeak(strTextoError);
        nextAlu();
    }

    /**
     * Audio levels and listening start, cancel and finish events have no effect in this activity.
     */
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
}
