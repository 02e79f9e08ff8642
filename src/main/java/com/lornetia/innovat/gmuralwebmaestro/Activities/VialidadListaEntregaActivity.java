/*
 * Shows the students for one gate, whose key and title arrive as intent extras, and lets the user
 * hand them over. ObtenerListaAlumnos fills the shared ModelsCtrl and sends either the full-list
 * or the search request. CargaDatosListado parses the JSON reply into a new adapter, and on 401 it
 * refreshes the tokens and loads the list again. Tapping a row opens
 * VialidadEntregaDetalleActivity with request code 10, and onActivityResult turns its "detalles"
 * reply into an Entrega post. In search results, ClipItemTouchHelper and a touch listener share
 * swipe_state, edit_position and two hit rectangles, so that a full left swipe and then a tap on
 * the revealed text enlists that student and reloads the search.
 */
package com.lornetia.innovat.gmuralwebmaestro.Activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lornetia.innovat.gmuralwebmaestro.Adapters.AlumnosEntregaAdapter;
import com.lornetia.innovat.gmuralwebmaestro.Models.AccessToken;
import com.lornetia.innovat.gmuralwebmaestro.Models.Alumnos;
import com.lornetia.innovat.gmuralwebmaestro.Models.Autos;
import com.lornetia.innovat.gmuralwebmaestro.Models.DetallesDeEntrega;
import com.lornetia.innovat.gmuralwebmaestro.Models.Entrega;
import com.lornetia.innovat.gmuralwebmaestro.Models.Familiares;
import com.lornetia.innovat.gmuralwebmaestro.R;
import com.lornetia.innovat.gmuralwebmaestro.Retrofit.ApiClientResponse;
import com.lornetia.innovat.gmuralwebmaestro.Utils.ModelsCtrl;
import com.lornetia.innovat.gmuralwebmaestro.Utils.SharedPreferencesMaestro;
import com.lornetia.innovat.gmuralwebmaestro.Utils.Utils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**Actividad para realizar la entrega.
 * */
public class VialidadListaEntregaActivity extends AppCompatActivity implements View.OnClickListener {
    //region Varialbles
    //Interfaz
    private EditText etxtbusqueda;
    private ImageView imgBuscar;
    private ImageView imgCerrarBusq;
    private ImageView imgRegresar;
    private TextView txtSinAlumnos;
    private ProgressBar progressBar;
    private RecyclerView rvListaAlumnos;
    private AlumnosEntregaAdapter alumEntrAdapter;
    private TextView txtTitulo;
    private Toolbar toolbar;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Bounds of the last accepted swiped row in RecyclerView coordinates; null until the first
     * such swipe, which the touch listener checks before using it.
     */
    private Rect clickRegionRect;
    /**
     * Bounds of the swiped row's txtEnfilarAlumno, shifted by the row's offset; a tap must fall
     * inside both this and clickRegionRect to count.
     */
    private Rect rightTextRegionRect;
    /**
     * Values written by onChildDraw from the swipe offset: RIGHT when dX reaches minus the screen
     * width, LEFT when it reaches plus the width, MID when dX is back at 0.
     */
    public static final int SWIPE_STATE_MID = 0;
    public static final int SWIPE_STATE_LEFT = 1;
    public static final int SWIPE_STATE_RIGHT = 2;
    /**
     * Shared state, written by ClipItemTouchHelper.onChildDraw and read by the touch listener,
     * which acts only while it is SWIPE_STATE_RIGHT.
     */
    public int swipe_state = SWIPE_STATE_MID;

    /**
     * One request configuration reused on every load; each call to ObtenerListaAlumnos overwrites
     * its fields before building a new ApiClientResponse from it.
     */
    private ModelsCtrl objModelsCtrl = new ModelsCtrl();
    /**
     * Replaced on every list load; the token refresh, the enlist call and the delivery post all
     * use the instance from the most recent load.
     */
    private ApiClientResponse objLoadData;



    //Shared
    private SharedPreferences prefs;

    //otras
    private boolean bolAuxIsBusqueda;
    /**
     * Set by onSwiped when a row passes validaEstatus; getSwipeDirs clears it after resetting that
     * row because a different row was touched.
     */
    private boolean flag_swiped = false;
    /**
     * Adapter position of the row whose action text can be tapped; -1 until the first accepted
     * swipe, and used by the touch listener as an index into the adapter list.
     */
    private int edit_position = -1;
    /**
     * Gate key from the "LlavePuerta" extra (0 if absent); sent with both list requests and with
     * each delivery post.
     */
    private int PrtLlave;
    /**
     * Kept so the next load can detach it; only iniciarSwipe creates it, and only for search
     * results.
     */
    private ItemTouchHelper objItemTouchHelper;
    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vialidad_lista_entrega);
        // The stored colors go through Color.parseColor, which throws IllegalArgumentException if
        // a stored string is not a valid color.
        SharedPreferencesMaestro objSP = new SharedPreferencesMaestro(this);
        prefs = Utils.spPreferences(this);
        Utils.ColorBarraEstadoNavegacion(this, objSP.MainColor());
        //region CargaControles
        toolbar = findViewById(R.id.id_toolbarVldLstAlum);
        imgRegresar = findViewById(R.id.imgRegresarVldLstAlum);
        imgBuscar = findViewById(R.id.imgBusVldLstAlum);
        imgCerrarBusq = findViewById(R.id.imgCerrarBusVldLstAlum);
        etxtbusqueda = findViewById(R.id.etxtBusqvldLstAlum);
        txtTitulo = findViewById(R.id.txtTituloVldLstAlum);
        txtSinAlumnos = findViewById(R.id.txtSinVldLstAlum);
        progressBar = findViewById(R.id.pgb_VldLstAlum);
        rvListaAlumnos = findViewById(R.id.rv_VldLstAlum);
        swipeRefreshLayout = findViewById(R.id.swiperefresh_lista);
        //endregion

        toolbar.setBackgroundColor(Color.parseColor(objSP.MainColor()));

        imgRegresar.setOnClickListener(this);
        imgBuscar.setOnClickListener(this);
        imgCerrarBusq.setOnClickListener(this);
        // getExtras() is used without a null check, so the activity must be started with extras;
        // missing keys fall back to an empty title and gate 0.
        txtTitulo.setText(getIntent().getExtras().getString("DescripcionPuerta", ""));
        PrtLlave = getIntent().getExtras().getInt("LlavePuerta", 0);

        // setIndeterminateTintList exists only from API 21, so older devices keep the default
        // progress color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(Color.parseColor(objSP.AccentColor())));
        }

        etxtbusqueda.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit that leaves non-empty text sends a new search with the current text;
                // clearing the field, as mtdCerrarBusqueda does, sends nothing.
                if (s.length() > 0 && !s.equals("")) {
                    ObtenerListaAlumnos(true);
                }
            }
        });
        // Pull to refresh requests the full list and then closes the search, and mtdCerrarBusqueda
        // requests the full list again. The refresh spinner stops at once rather than when the
        // reply arrives, and progressBar shows the loading instead.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ObtenerListaAlumnos(false);
                mtdCerrarBusqueda();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        //inicia peticion a la api para obtener la lista de alumnos
        ObtenerListaAlumnos(false);
    }

    @Override
    public void onBackPressed() {
        // Back finishes with the same slide-out transition as the toolbar's back arrow.
        super.finish();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Switches the toolbar into search mode: it hides the title and the search icon, shows
            // the field and its close icon, and asks for the keyboard on the focused field.
            case R.id.imgBusVldLstAlum:
                imgBuscar.setVisibility(View.GONE);
                txtTitulo.setVisibility(View.GONE);
                imgCerrarBusq.setVisibility(View.VISIBLE);
                etxtbusqueda.setVisibility(View.VISIBLE);
                etxtbusqueda.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etxtbusqueda, InputMethodManager.SHOW_IMPLICIT);
                break;
            case R.id.imgRegresarVldLstAlum:
                super.finish();
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                break;
            case R.id.imgCerrarBusVldLstAlum:
                mtdCerrarBusqueda();
                break;
        }
    }

    //region Metodos
    private void ObtenerListaAlumnos(boolean IsBusqueda) {
        // The old adapter, the search's swipe and its touch listener are detached before the
        // request, so the stale list cannot be tapped or swiped while new data loads and the full
        // list is never swiped.
        if (rvListaAlumnos.getAdapter() != null) {
            rvListaAlumnos.setAdapter(null);
        }
        if (objItemTouchHelper != null) {
            objItemTouchHelper.attachToRecyclerView(null);
        }
        rvListaAlumnos.setOnTouchListener(null);
        // Each request carries the cycle key from the "LlaveCicloInicio" extra, the current search
        // text (even for the full list) and the gate key; intTipo is 5 for both request kinds.
        objModelsCtrl.setFrgContext(this);
        objModelsCtrl.setIntCicloActual(getIntent().getIntExtra("LlaveCicloInicio", 0));
        objModelsCtrl.setTxtBusqueda(etxtbusqueda.getText().toString());
        objModelsCtrl.setPrtLlaveSeleccionado(PrtLlave);
        objLoadData = new ApiClientResponse(objModelsCtrl);
        // Kept in a field because the reply callback reads it to decide whether to enable swiping,
        // so it holds the flag of the latest call and not always that of the request being
        // answered.
        bolAuxIsBusqueda = IsBusqueda;

        // Only the API name differs between the search and the full list; the rest of the
        // configuration is the same.
        if (IsBusqueda) {
            objModelsCtrl.setStrnNombreApi("BusquedaAlumnosVialidad");
        } else {
            objModelsCtrl.setStrnNombreApi("ListAlumnosVialidad");
        }

        objModelsCtrl.setIntTipo(5);
        progressBar.setVisibility(View.VISIBLE);

        // Asynchronous, and Retrofit on Android delivers callbacks on the main thread, so they can
        // update views directly.
        objLoadData.mtdGetApis()
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        CargaDatosListado(response);
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // On network failure the list stays blank, because the adapter was removed
                        // before the request.
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(VialidadListaEntregaActivity.this.getApplicationContext(), "No se obtuvo datos de los alumnos.", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    public void CargaDatosListado(Response<ResponseBody> response) {
        // The spinner is hidden for every reply, successful or not, before anything is parsed.
        progressBar.setVisibility(View.GONE);

        if (response.isSuccessful()) {
            // A successful reply with no body leaves the list blank and shows no message.
            if (response.body() == null) {
                return;
            }

            String strListJson = "";
            BufferedSource bufferedSource;
            try {
                bufferedSource = Okio.buffer(response.body().source());
                strListJson = Okio.buffer(response.body().source()).readUtf8();
                bufferedSource.close();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "No se obtuvo datos de los alumnos.", Toast.LENGTH_SHORT).show();
                return;
            }
            // The body must be a JSON array of Alumnos objects; Gson maps JSON fields onto the
            // model's fields by name.
            Gson gson = new Gson();
            Type listType = new TypeToken<List<Alumnos>>() {
            }.getType();

            List<Alumnos> ModelLista = gson.fromJson(strListJson, listType);

            // For an empty array the adapter stays detached and only the no-students text is
            // visible.
            if (ModelLista.size() == 0) {
                //            no hay alumnos registrados que mostrar.
                txtSinAlumnos.setVisibility(View.VISIBLE);
            } else {
                txtSinAlumnos.setVisibility(View.GONE);
                alumEntrAdapter = new AlumnosEntregaAdapter(ModelLista, VialidadListaEntregaActivity.this);// instanciar el adapter
                final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                rvListaAlumnos.setHasFixedSize(true);
                rvListaAlumnos.setLayoutManager(linearLayoutManager);
                rvListaAlumnos.setItemAnimator(new DefaultItemAnimator());
                rvListaAlumnos.setAdapter(alumEntrAdapter);
                alumEntrAdapter.notifyDataSetChanged();

                //solo cuando este en una busqueda se habilita el swipe
                if (bolAuxIsBusqueda) {
                    // Swipe and the tap handler are attached only here, and ObtenerListaAlumnos
                    // removes both at the start of the next load.
                    iniciarSwipe();

                    rvListaAlumnos.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {

                            // Only the initial press is examined; returning false lets the
                            // RecyclerView and ItemTouchHelper still receive the whole gesture.
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                Point p = new Point((int) event.getX(), (int) event.getY());
                                if (swipe_state == SWIPE_STATE_RIGHT) {
                                    // A press counts only after a full-width left swipe and inside
                                    // both rectangles, that is, on the swiped row's
                                    // txtEnfilarAlumno; edit_position selects the student whose
                                    // Llave is sent.
                                    if ((clickRegionRect != null) && clickRegionRect.contains(p.x, p.y) && rightTextRegionRect.contains(p.x, p.y)) {
                                        objLoadData.mtdPostEnlistarAlumno(alumEntrAdapter.getAlumnos().get(edit_position).getLlave());

                                        // After 1000 ms the search is reloaded with the same text
                                        // so the list shows the student's new state; the reload
                                        // runs on a timer, not on the enlist call's reply.
                                        rvListaAlumnos.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                ObtenerListaAlumnos(true);
                                                alumEntrAdapter.notifyDataSetChanged();
                                            }
                                        }, 1000);
                                    }
                                }

                            }
                            return false;
                        }
                    });

                }

                // The listener is set on each new adapter, since every load builds a fresh one.
                alumEntrAdapter.setOnItemClickLister(new AlumnosEntregaAdapter.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(View view, int pos) {
                        Alumnos objAlum = alumEntrAdapter.getAlumnos().get(pos);
                        //region Validaciones
                        Bundle bundle;
                        Intent intent;

                        //El alumno tiene un permiso activo
                        if (objAlum.isBlnPermiso() && objAlum.getEstatus() != 2) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(VialidadListaEntregaActivity.this);
                            builder.setMessage("El alumno tiene un permiso activo");
                            builder.setNegativeButton("Cerrar", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {}
                            });
                            builder.create().show();
                            return;
                        }
                        //endregion

                        //region Enviar a la actividad siguiente
                        if (prefs.getBoolean("TitularGrupo", false) && !prefs.getBoolean("ResponsablePuerta", false)) {
                            if (objAlum.getEstatus() == 2) {
                                bundle = new Bundle();
                                bundle.putInt("AluLlave", objAlum.getLlave());
                                // The cycle key passed on comes from preferences, not from the
                                // intent extra used for the list request.
                                bundle.putInt("LlaveCicloInicio", prefs.getInt("LlaveCicloInicio", 0));
                                bundle.putString("NombreAlumno", objAlum.getNombre());
                                bundle.putString("ApellidosAlumno", objAlum.getApPaterno() + " " + objAlum.getApMaterno());
                                bundle.putInt("Estatus", objAlum.getEstatus());

                                intent = new Intent(getApplicationContext(), VialidadEntregaDetalleActivity.class);
                                intent.putExtras(bundle);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                // Request code 10 is the only one onActivityResult accepts.
                                startActivityForResult(intent,10);
                            }
                        } else {
                            bundle = new Bundle();
                            bundle.putInt("AluLlave", objAlum.getLlave());
                            bundle.putInt("LlaveCicloInicio", prefs.getInt("LlaveCicloInicio", 0));
                            bundle.putString("NombreAlumno", objAlum.getNombre());
                            bundle.putString("ApellidosAlumno", objAlum.getApPaterno() + " " + objAlum.getApMaterno());
                            bundle.putInt("Estatus", objAlum.getEstatus());

                            intent = new Intent(getApplicationContext(), VialidadEntregaDetalleActivity.class);
                            intent.putExtras(bundle);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivityForResult(intent,10);
                        }

                        //endregion
                    }
                });
            }
        }

        // The switch runs for every reply, but only these two failure codes match; any other
        // failing code ends with no message.
        switch (response.code()) {
            case 401:
                // After a refresh that returns new tokens, the full list is requested again, even
                // when the rejected request was a search.
                objLoadData.mtdPostRefreshToken("").enqueue(new Callback<AccessToken>() {
                    @Override
                    public void onResponse(Call<AccessToken> call, Response<AccessToken> response) {
                        if (response.isSuccessful()) {
                            SharedPreferences.Editor editor = Utils.spPreferences(objModelsCtrl.getFrgContext()).edit();
                            // Guardamos
                            editor.putString("accessToken", response.body().getAccessToken().toString());
                            editor.putString("refreshToken", response.body().getRefreshToken().toString());
                            // commit writes synchronously, so the tokens are stored before the
                            // reload starts.
                            editor.commit();
                            ObtenerListaAlumnos(false);
                        } else {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(VialidadListaEntregaActivity.this.getApplicationContext(), "Token no recibido.", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<AccessToken> call, Throwable t) {
                        // A refresh failure is only logged; CargaDatosListado has already hidden
                        // the spinner.
                        t.printStackTrace();
                    }
                });
                break;
            case 500:
                Toast.makeText(getApplicationContext(), "Error en servidor.", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 10:

                // Cancelled results and results without data do nothing.
                if (resultCode == RESULT_OK &&data != null){
                    //region Manejo de información de la respuesta y registro del alumno con api
                    DetallesDeEntrega detallesDeEntrega = new Gson()
                            .fromJson(data.getExtras().getString("detalles"),
                                    new TypeToken<DetallesDeEntrega>(){}
                                            .getType());

                    //El objeto para enviar cada uno de los
                    // alumnos con sus familiares y autos seleccionados
                    Entrega objRegAlumEntr = new Entrega();

                    // All students returned by the detail screen are delivered in one Entrega.
                    objRegAlumEntr.setAlumnos(detallesDeEntrega.getAlumnos());
                    // The first Familiares entry is taken as the receiving relative, so the detail
                    // screen must return at least one. The car key is sent only when exactly one
                    // car came back: one car gives its key, while zero or two cars give 0.
                    objRegAlumEntr.setFarLlave(detallesDeEntrega.getFamiliares().get(0).getLlave());
                    objRegAlumEntr.setAutLlave(
                            detallesDeEntrega.getAutos().size() == 1
                                    ? detallesDeEntrega.getAutos().get(0).getLlave() : 0);
                    objRegAlumEntr.setPrtLlave(PrtLlave);
                    // Staff key from the "llavePersonal" preference, 0 if unset.
                    objRegAlumEntr.setPrsLlave(prefs.getInt("llavePersonal", 0));
                    objLoadData.mtdPostEntregaAlumno(objRegAlumEntr).enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            if(response.isSuccessful()){
                                Toast.makeText(VialidadListaEntregaActivity.this.getApplicationContext(), "Entregado correctamente",Toast.LENGTH_LONG).show();
                                // Closing the search also reloads the full list, so the delivered
                                // student's new state appears.
                                mtdCerrarBusqueda();
                            } else {
                                Toast.makeText(VialidadListaEntregaActivity.this.getApplicationContext(), "No pudo realizarse el registro, intente de nuevo.",Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            Toast.makeText(VialidadListaEntregaActivity.this.getApplicationContext(), "No pudo realizarse el registro, intente nuevamente.",Toast.LENGTH_SHORT).show();
                        }
                    });

                    //endregion
                }

                break;
            default:
                // Any other request code throws, which ends the activity with an exception.
                throw new IllegalStateException("Unexpected value: " + requestCode);
        }
    }

    /**
     * Restores the title bar, empties the field, hides the keyboard and reloads the full list;
     * emptying the field fires afterTextChanged with length 0, which sends no search.
     */
    private void mtdCerrarBusqueda() {
        imgCerrarBusq.setVisibility(View.GONE);
        etxtbusqueda.setVisibility(View.GONE);
        etxtbusqueda.setText("");
        imgBuscar.setVisibility(View.VISIBLE);
        txtTitulo.setVisibility(View.VISIBLE);
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(etxtbusqueda.getWindowToken(), 0);
        ObtenerListaAlumnos(false);
    }

    //endregion

    //region Swipe

    /**Habilita el swipe en la lista de alumnos*/
    public void iniciarSwipe() {
        // dragDirs 0 turns off dragging, and rows can be swiped both left and right.
        ItemTouchHelper.SimpleCallback simpleCallback = new ClipItemTouchHelper(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        objItemTouchHelper = new ItemTouchHelper(simpleCallback);
        // Stored in the field so ObtenerListaAlumnos can detach it before the next load.
        objItemTouchHelper.attachToRecyclerView(rvListaAlumnos);
    }

    /**
     * Moves only each row's clipForeground layer so rightBackground shows beneath it, and records
     * the swiped row for the activity's tap handler. Rows that fail validaEstatus are neither
     * drawn moving nor recorded.
     */
    public class ClipItemTouchHelper extends ItemTouchHelper.SimpleCallback{

        public ClipItemTouchHelper(int dragDirs, int swipeDirs) {
            super(dragDirs, swipeDirs);
        }

        /**
         * True only for statuses other than 0 and 2: Estatus 1 allows the swipe, while 0 or 2
         * blocks it. The position is used directly as an index into the adapter's list.
         */
        public boolean validaEstatus(int posicion) {
            int estatus = alumEntrAdapter.getAlumnos().get(posicion).getEstatus();
            return (estatus == 0 || estatus == 2) ? false : true;
        }


        @Override
        public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
//        Cancela la animación
            int position = viewHolder.getAdapterPosition();
            // When another row is touched while an earlier row is still swiped, the earlier row is
            // rebound to redraw it unswiped and the new position is remembered. The allowed
            // directions themselves are not filtered by status.
            if (position != edit_position && edit_position != -1 && flag_swiped) {
                alumEntrAdapter.notifyItemChanged(edit_position);
                flag_swiped = false;
                edit_position = position;
            }
            return super.getSwipeDirs(recyclerView, viewHolder);
        }


        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // No row can be moved, which matches the drag directions of 0.
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            int position = viewHolder.getAdapterPosition();
            // A blocked row still ends the swipe gesture, but edit_position, flag_swiped and the
            // rectangles keep their earlier values.
            if(!validaEstatus(position))return;
            flag_swiped = true;

            AlumnosEntregaAdapter.ItemAlumViewHolder holder = (AlumnosEntregaAdapter.ItemAlumViewHolder) viewHolder;
            edit_position = viewHolder.getAdapterPosition();
            View itemView = holder.itemView;
            TextView rigthTextView = holder.txtEnfilarAlumno;
            // Item bounds are in the RecyclerView's coordinates, the same ones as the touch
            // listener's event.getX() and getY().
            clickRegionRect = new Rect(itemView.getLeft(), itemView.getTop(), itemView.getRight(), itemView.getBottom());
            // For example, a row at left 0 and top 300 with the text view at left 800, top 20,
            // right 1000 and bottom 80 gives the rectangle (800, 320, 1000, 380).
            rightTextRegionRect = new Rect(rigthTextView.getLeft() + clickRegionRect.left, rigthTextView.getTop() + clickRegionRect.top, rigthTextView.getRight() + clickRegionRect.left, rigthTextView.getBottom() + clickRegionRect.top);
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            // viewHolder is null when a selection ends; otherwise only the row's foreground layer
            // gets the default selected treatment.
            if (viewHolder != null) {
                LinearLayout clipForeground = ((AlumnosEntregaAdapter.ItemAlumViewHolder) viewHolder).clipForeground;
                getDefaultUIUtil().onSelected(clipForeground);
            }
        }

        @Override
        public void onChildDraw(@NonNull Canvas canvas, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            int position = viewHolder.getAdapterPosition();
            // Returning before drawing leaves a blocked row's foreground where it is, so the row
            // does not appear to move.
            if(!validaEstatus(position))return;
            LinearLayout clipForeground = ((AlumnosEntregaAdapter.ItemAlumViewHolder) viewHolder).clipForeground;
            getDefaultUIUtil().onDraw(canvas, recyclerView, clipForeground, dX, dY, actionState, isCurrentlyActive);
            drawBackground(viewHolder, dX, actionState);

            // With a screen 1080 pixels wide, dX of -1080 sets RIGHT, 1080 sets LEFT, 0 sets MID,
            // and -500 keeps the previous state.
            if (dX >= getResources().getDisplayMetrics().widthPixels) {
                if (swipe_state != SWIPE_STATE_LEFT) {
                    swipe_state = SWIPE_STATE_LEFT;
                }
            } else if (dX <= -getResources().getDisplayMetrics().widthPixels) {
                if (swipe_state != SWIPE_STATE_RIGHT) {
                    swipe_state = SWIPE_STATE_RIGHT;
                }
            } else if (dX == 0f && swipe_state != SWIPE_STATE_MID) {
                swipe_state = SWIPE_STATE_MID;
            }

        }

        @Override
        public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            int position = viewHolder.getAdapterPosition();
            if(!validaEstatus(position))return;
            LinearLayout clipForeground = ((AlumnosEntregaAdapter.ItemAlumViewHolder) viewHolder).clipForeground;
            getDefaultUIUtil().onDrawOver(c, recyclerView, clipForeground, dX, dY, actionState, isCurrentlyActive);
            // The background edge is applied again after the over-draw pass, using the same dX.
            drawBackground(viewHolder, dX, actionState);


        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Runs when interaction with a row ends; it resets the background's left edge and the
            // foreground's translation so a rebound or recycled row starts unswiped.
            super.clearView(recyclerView, viewHolder);
            AlumnosEntregaAdapter.ItemAlumViewHolder holder = (AlumnosEntregaAdapter.ItemAlumViewHolder) viewHolder;
            View rightBackground = holder.rightBackground;
            LinearLayout clipForeground = ((AlumnosEntregaAdapter.ItemAlumViewHolder) viewHolder).clipForeground;
            rightBackground.setLeft(0);
            getDefaultUIUtil().clearView(clipForeground);
        }

        private void drawBackground(RecyclerView.ViewHolder viewHolder, float dX, int actionState) {
            View rightBackground = ((AlumnosEntregaAdapter.ItemAlumViewHolder) viewHolder).rightBackground;
            // Applies only during swipes. The background's left edge follows a right swipe (dX 300
            // puts it at 300) and stays at 0 for left swipes, so a left swipe shows the background
            // across the whole row behind the moving foreground.
            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                rightBackground.setLeft((int) Math.max(dX, 0));
            }
        }
    }
    //endregion

}
