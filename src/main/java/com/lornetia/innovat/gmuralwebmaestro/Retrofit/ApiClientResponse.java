/*
 * Wraps the app's Retrofit service. Each public method reads its inputs from the shared
 * ModelsCtrl, builds headers from stored preferences and sends one request. Its callback then
 * updates views, shows a toast or finishes the current activity with a result. GET responses flow
 * through mtdGetApis into mtdLoadDataView, which parses the JSON according to the current API name
 * and hands it to ViewsCtrl. Failed HTTP statuses go to mtdRefreshStatuos: a 401 makes
 * mtdPostRefreshToken store new tokens and replay the method named by a string tag, and a 400
 * wipes preferences and returns to login. Task creation chains the task, image and attachment
 * uploads, which share one progress dialog.
 */
package com.lornetia.innovat.gmuralwebmaestro.Retrofit;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lornetia.innovat.gmuralwebmaestro.Activities.LoginActivity;
import com.lornetia.innovat.gmuralwebmaestro.Fragments.TareasRevisarFragment;
import com.lornetia.innovat.gmuralwebmaestro.Models.AccessToken;
import com.lornetia.innovat.gmuralwebmaestro.Models.Alumnos;
import com.lornetia.innovat.gmuralwebmaestro.Models.Archivos;
import com.lornetia.innovat.gmuralwebmaestro.Models.BandejaEntrada;
import com.lornetia.innovat.gmuralwebmaestro.Models.Calendario;
import com.lornetia.innovat.gmuralwebmaestro.Models.Calificaciones;
import com.lornetia.innovat.gmuralwebmaestro.Models.Entrega;
import com.lornetia.innovat.gmuralwebmaestro.Models.Materias;
import com.lornetia.innovat.gmuralwebmaestro.Models.Periodos;
import com.lornetia.innovat.gmuralwebmaestro.Models.Puerta;
import com.lornetia.innovat.gmuralwebmaestro.Models.Seccion;
import com.lornetia.innovat.gmuralwebmaestro.Models.Tareas;
import com.lornetia.innovat.gmuralwebmaestro.Models.Usuario;
import com.lornetia.innovat.gmuralwebmaestro.Models.dtoAvisoConfirmacion;
import com.lornetia.innovat.gmuralwebmaestro.R;
import com.lornetia.innovat.gmuralwebmaestro.Utils.ModelsCtrl;
import com.lornetia.innovat.gmuralwebmaestro.Utils.Utils;
import com.lornetia.innovat.gmuralwebmaestro.Utils.ViewsCtrl;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.app.Activity.RESULT_OK;

/**
 * Callbacks read this instance's fields when they run, not when the request was made. So values
 * such as intLlavePersonal, mapHeaders or the dialog references reflect the latest call made on
 * the same instance.
 */
public class ApiClientResponse {
    /**
     * Built once per instance from the shared Retrofit instance; every request in this class is
     * created through it.
     */
    public ApiClientService objDataService = RetrofitInstance.getRetrofitInstance().create(ApiClientService.class);
    private SharedPreferences prefs;
    public ModelsCtrl objCtrl;
    public ViewsCtrl vwCtrl;
    /**
     * Personal key of the signed-in user. It stays 0 until mtdHeaders copies it from the
     * "llavePersonal" preference, so methods call mtdHeaders before they read it.
     */
    public int intLlavePersonal = 0;
    /**
     * Reused for every request. mtdHeaders overwrites the same three entries each time, and that
     * is how a token stored by a refresh reaches the replayed call.
     */
    private Map<String, String> mapHeaders = new HashMap<String, String>();
    /**
     * pgDialogTarea is created only by mtdPostTareas and is dismissed by whichever step ends the
     * create chain. pgdCalculoPromedio is shared by the average calculation, delivery and
     * enlisting methods, so a newer call replaces the reference that an older callback will
     * dismiss.
     */
    private ProgressDialog pgDialogTarea, pgdCalculoPromedio;
    // Datos del calculo de promedios, para repetirlo tras renovar el token
    private boolean blnMostrarPGD;
    private String strDescGrupo;

    /**
     * Preferences come from the fragment context that ModelsCtrl holds. The ViewsCtrl gets the
     * same ModelsCtrl, so both read and write one shared set of screen state.
     */
    public ApiClientResponse(ModelsCtrl modelsCtrl) {
        prefs = Utils.spPreferences(modelsCtrl.getFrgContext());
        objCtrl = modelsCtrl;
        vwCtrl = new ViewsCtrl(modelsCtrl);
    }

    /**
     * Routes a raw JSON body to a view according to the API name stored in objCtrl, the same name
     * that chose the URL in mtdGetApis. An empty body returns at once, which is what happens after
     * a failed or unreadable response. A null name also returns at once. Names not listed fall
     * through the switch with no effect.
     */
    public void mtdLoadDataView(String strResuBody) {
        Gson gson;
        if (strResuBody.equals("")) return;
        if (objCtrl.getStrnNombreApi() == null) return;
        switch (objCtrl.getStrnNombreApi()) {
            // Groups are handed over as raw text and ViewsCtrl parses them itself.
            // mtdRefreshStatuos also calls this with "[]" when the groups request fails, so the
            // screen receives an empty list rather than nothing.
            case "ListGrupos":
                vwCtrl.mtdSaveGrupos(strResuBody);
                break;
            case "ListSeccion":
                // Each case builds its own Gson and a TypeToken matching the expected JSON shape.
                // An array body needs a List type and an object body a single model; a shape
                // mismatch makes fromJson throw.
                gson = new Gson();
                List<Seccion> listSection = gson.fromJson(strResuBody, new TypeToken<List<Seccion>>() {
                }.getType());
                vwCtrl.mtdViewListSectionAct(listSection, 1);
                break;
            case "ListTareasRevisar":
                gson = new Gson();
                List<Tareas> listTareasRevisar = gson.fromJson(strResuBody, new TypeToken<List<Tareas>>() {
                }.getType());
                vwCtrl.mtdViewTareasRevisar(listTareasRevisar);
                break;
            case "ListTareasRevisarDetalle":
                gson = new Gson();
                Calificaciones objTareaDetalle = gson.fromJson(strResuBody, new TypeToken<Calificaciones>() {
                }.getType());
                // The same detail payload feeds different screens, picked by intTipo: 0
                // instructions, 1 students, 3 rubric editing, 4 task reuse. Any other value parses
                // the body but shows nothing.
                switch (objCtrl.getIntTipo()) {
                    case 0:
                        vwCtrl.mtdViewInstrucciones(objTareaDetalle);
                        break;
                    case 1:
                        vwCtrl.mtdViewAlumnos(objTareaDetalle);
                        break;
                    case 3:
                        vwCtrl.mtdViewEditarRubro(objTareaDetalle, 1);
                        break;
                    case 4:
                        vwCtrl.mtdViewTareaDetalleReutiliza(objTareaDetalle, 1);
                        break;
                }
                break;
            case "ListSeccionRubrosDetalle":
                gson = new Gson();
                Calificaciones objCalificaciones = gson.fromJson(strResuBody, new TypeToken<Calificaciones>() {
                }.getType());
                break;
            case "ListSeccionRubros":
                gson = new Gson();
                List<Seccion> listSectionRubroList = gson.fromJson(strResuBody, new TypeToken<List<Seccion>>() {
                }.getType());
                vwCtrl.mtdViewListSeccionRubroList(listSectionRubroList, 1);
                break;
            case "Usuario":
                gson = new Gson();
                Usuario objUsuario = gson.fromJson(strResuBody, new TypeToken<Usuario>() {
                }.getType());
                vwCtrl.mtdViewUsuario(objUsuario);
                break;
            case "ListPeriodo":
                gson = new Gson();
                List<Periodos> listPeriodoActivoList = gson.fromJson(strResuBody, new TypeToken<List<Periodos>>() {
                }.getType());
                vwCtrl.mtdViewListPeriodoAct(listPeriodoActivoList, 1);
                break;
            case "ListMaterias":
                gson = new Gson();
                List<Materias> listMateriasList = gson.fromJson(strResuBody, new TypeToken<List<Materias>>() {
                }.getType());
                vwCtrl.mtdViewListFiltrarMateriaCrearMateriaAct(listMateriasList, 1);
                break;
            case "ListAlumnosGrupos":
                gson = new Gson();
                ArrayList<Alumnos> listAlumnosGrupo = gson.fromJson(strResuBody, new TypeToken<ArrayList<Alumnos>>() {
                }.getType());
                vwCtrl.mtdViewListAluFotografias(listAlumnosGrupo, 1);
                break;
            case "ListEvento":
                gson = new Gson();
                List<Calendario> listEventoList = gson.fromJson(strResuBody, new TypeToken<List<Calendario>>() {
                }.getType());
                vwCtrl.mtdViewCalendario(listEventoList);
                break;
            case "ListEventoDetalle":
                gson = new Gson();
                Calendario calendarioDet = gson.fromJson(strResuBody, new TypeToken<Calendario>() {
                }.getType());
                vwCtrl.mtdViewCalendarioDetalleAct(calendarioDet, 1);
                break;
            case "ListAviso":
                gson = new Gson();
                List<BandejaEntrada> listAvisoEntrada = gson.fromJson(strResuBody, new TypeToken<List<BandejaEntrada>>() {
                }.getType());
                vwCtrl.mtdViewBandejaEntra(listAvisoEntrada);
                break;
            case "ListAvisoPagination":
                gson = new Gson();
                List<BandejaEntrada> listAvisoPage = gson.fromJson(strResuBody, new TypeToken<List<BandejaEntrada>>() {
                }.getType());
                // The pagination cases hand the parsed page and objCtrl to Utils instead of
                // rebuilding the view through ViewsCtrl.
                new Utils().mtdLoadNextPageAvisos(listAvisoPage, objCtrl);
                break;
            case "ListAvisoDetalle":
                gson = new Gson();
                BandejaEntrada objAviso = gson.fromJson(strResuBody, new TypeToken<BandejaEntrada>() {
                }.getType());
                vwCtrl.mtdViewBandejaEntraDetalleAct(objAviso, 1);
                break;
            case "ListPuerta":
                gson = new Gson();
                List<Puerta> listPuerta = gson.fromJson(strResuBody, new TypeToken<List<Puerta>>() {
                }.getType());
                vwCtrl.mtdViewPuerta(listPuerta);
                break;
            case "ListTareasRevisarPagination":
                List<Tareas> listTareas;
                gson = new Gson();
                listTareas = gson.fromJson(strResuBody, new TypeToken<List<Tareas>>() {
                }.getType());
                new Utils().mtdLoadNextPageTarea(listTareas, objCtrl);
                break;
        }
    }

    /**
     * Refreshes the headers, asks Utils for the URL of the API named in objCtrl and sends a GET.
     * For intTipo 5 or 6 the call is returned unsent, so the caller can execute or enqueue it and
     * handle the body itself. Otherwise it is enqueued here, the result goes to mtdLoadDataView
     * and null is returned. Example: intTipo 1 with the name "ListEvento" enqueues, parses a
     * Calendario list and returns null.
     */
    public Call<ResponseBody> mtdGetApis() {
        // Must run first, because Utils.mtdCallUrlApis receives intLlavePersonal, which mtdHeaders
        // has just loaded from preferences.
        mtdHeaders();

        String urlGetApi = Utils.mtdCallUrlApis(objCtrl.getStrnNombreApi(),intLlavePersonal,objCtrl,objDataService, prefs);

        Call<ResponseBody> call = objDataService.getApisGet(urlGetApi, mapHeaders);

        Log.e("urlGetApid", call.request().url().toString());

        // Con tipo 5 o 6 la llamada se devuelve sin encolar
        if (objCtrl.getIntTipo() != 5 && objCtrl.getIntTipo() != 6) {
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    String strResuBody = "";
                    // Reading the body as UTF-8 text lets every API share one parser entry point.
                    // An IOException leaves the body empty, and mtdLoadDataView ignores an empty
                    // body.
                    if (response.isSuccessful()) {
                        try {
                            BufferedSource source = Okio.buffer(response.body().source());
                            strResuBody = Okio.buffer(response.body().source()).readUtf8();
                            source.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Passes the API name so that a failure other than 401 or 400 on
                        // "ListGrupos" still delivers an empty group list. A 401 replays
                        // mtdGetApis after the refresh, using whatever API name objCtrl holds at
                        // that moment.
                        mtdRefreshStatuos(response.code(), "GetApis", objCtrl.getStrnNombreApi());
                    }
                    // Also runs after a failure, where strResuBody is still empty, so
                    // mtdLoadDataView returns at once.
                    mtdLoadDataView(strResuBody);
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A network failure only shows a toast; there is no retry and the view gets no
                    // data.
                    Toast.makeText(objCtrl.getFrgContext(), "No se obtuvo datos.", Toast.LENGTH_SHORT).show();
                }
            });
            // Clearing the local reference is what makes the method return null for calls it
            // enqueued. This lets callers tell which path ran.
            call = null;
        }
        return call;
    }

    /**
     * Downloads an image only when no local copy exists, then paints it through Utils. With
     * intTipo 1 the image is stored in the app cache under the name that Utils.MtdGetFileName
     * returns; any other tipo writes it to the full path in objCtrl.getStrDirectImg(). An empty
     * file name skips the download and goes straight to painting. A 401 replays this method after
     * the refresh, so strRutaImg, intTipo and the target path must still be set on objCtrl at that
     * point.
     */
    public void mtdGetDownloadingImage() {
        mtdHeaders();
        String strNombreImg = Utils.MtdGetFileName(objCtrl.getStrRutaImg());
        String strPathfile = objCtrl.getIntTipo() == 1 ?  objCtrl.getFrgContext().getCacheDir().toString() + "/" + strNombreImg : objCtrl.getStrDirectImg();
        File fileImg = new File(strPathfile);

        // An existing file is reused as a cache, so it is not fetched again even if the server
        // copy has changed.
        if (!fileImg.exists() && !strNombreImg.equals("")) {
            Call<ResponseBody> call = objDataService.getDownloadingImg(objCtrl.getStrRutaImg(), mapHeaders);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        // The stream is written to disk before painting because mtdPintarImg
                        // receives the File, not the bytes.
                        new Utils().mtdCreatefile(response.body().byteStream(), fileImg);
                        new Utils().mtdPintarImg(objCtrl, fileImg);
                    } else {
                        mtdRefreshStatuos(response.code(), "DescargarImg");
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                }
            });
        } else {
            new Utils().mtdPintarImg(objCtrl, fileImg);
        }
    }

    /**
     * Saves to the public Downloads folder under the given name, and opens an existing copy
     * instead of downloading again. Names containing .jpg, .jpeg or .png in any case go through
     * mtdGetDownloadingImage with intTipo 0 and the Downloads path, so the image is fetched with
     * auth headers, written there and painted. Other files take the plain download. Example:
     * "Tarea.PDF" lowercases to "tarea.pdf", matches no image extension and takes the plain
     * download.
     */
    public void mtdGetDownloadingFile(String strNombreFile, String strRutaFile) {
        String strPathfile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + strNombreFile;
        File file = new File(strPathfile);

        if (file.exists()) {
            new Utils().mtdOpenfile(file, objCtrl.getFrgContext());
        } else {
            // Uses contains rather than endsWith, so a name such as "foto.png.zip" is also treated
            // as an image.
            if (strPathfile.toLowerCase().contains(".jpg") || strPathfile.toLowerCase().contains(".jpeg") || strPathfile.toLowerCase().contains(".png")) {
                objCtrl.setStrRutaImg(strRutaFile);
                // Overwrites intTipo and the image fields of the shared objCtrl, so code that
                // relies on their earlier values has to set them again afterwards.
                objCtrl.setIntTipo(0);
                objCtrl.setStrDirectImg(strPathfile);
                mtdGetDownloadingImage();
            } else {
                // Fetched without the headers map; the remote path alone selects the file.
                Call<ResponseBody> call = objDataService.getDownloadingFile(strRutaFile);
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            boolean canWrite = true;
                            // On API 24 and above, the write permission is checked when the body
                            // arrives. Without it, the permission is requested and the downloaded
                            // body is dropped, so the download has to be started again after the
                            // user grants it. Below API 24, canWrite stays true.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                canWrite = ContextCompat.checkSelfPermission(objCtrl.getFrgContext(),
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

                                if (!canWrite) {
                                    ActivityCompat.requestPermissions(objCtrl.getFrgContext(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 112);
                                }
                            }

                            if (!canWrite) {
                                return;
                            }
                            new Utils().mtdCreatefile(response.body().byteStream(), file);

                            // The file is opened only when no API name is set on objCtrl; with a
                            // name set, it is saved without being opened.
                            if (objCtrl.getStrnNombreApi() == null) {
                                new Utils().mtdOpenfile(file, objCtrl.getFrgContext());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                    }
                });
            }
        }
    }

    /**
     * Updates the task whose key is in objCtrl. The JSON from objCtrl.getBody() is extended with
     * the cycle, personal, subject, period, group and section keys and sent with PUT. If building
     * the JSON fails, the exception is swallowed and an empty body is sent. On success, an
     * existing local image at strRutaImg continues with mtdPostTareaImagen; otherwise the activity
     * finishes with RESULT_OK. A 401 replays the whole update after the refresh.
     */
    public void mtdPutTarea() {
        mtdHeaders();
        String json = "";
        try {
            JSONObject jsonBody = new JSONObject(objCtrl.getBody());
            // These puts overwrite any same-named keys in the body supplied by objCtrl, so the
            // keys come from objCtrl and intLlavePersonal, not from the form JSON.
            jsonBody.put("Llave", objCtrl.getIntLlaveTarea());
            jsonBody.put("CicLlave", objCtrl.getIntCicloActual());
            jsonBody.put("PrsLlave", intLlavePersonal);
            jsonBody.put("MatLlave", objCtrl.getIntLlaveMateria());
            jsonBody.put("PerLlave", objCtrl.getIntLlavePeriodo());
            jsonBody.put("GruLlave", objCtrl.getIntLlaveGrupo());
            jsonBody.put("RgbLlave", objCtrl.getIntLlaveSeccion());
            json = jsonBody.toString();
        } catch (Exception e) {
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        objDataService.putTarea(objCtrl.getIntCicloActual(), objCtrl.getIntLlaveTarea(), body, mapHeaders).enqueue(new Callback<Tareas>() {
            @Override
            public void onResponse(@NonNull Call<Tareas> call, @NonNull Response<Tareas> response) {
                if (response.isSuccessful()) {
                    // A null path and a missing file both end the edit here with RESULT_OK. Only
                    // an existing file triggers the image upload, whose success then runs
                    // mtdPostTareaFiles.
                    if (objCtrl.getStrRutaImg() != null) {
                        File fileImg = new File(objCtrl.getStrRutaImg());
                        if (fileImg.exists()) {
                            mtdPostTareaImagen();
                        } else {
                            Toast.makeText(objCtrl.getFrgContext(), "Editado Correctamente", Toast.LENGTH_LONG).show();
                            Intent intent = new Intent();
                            objCtrl.getFrgContext().setResult(RESULT_OK, intent);
                            objCtrl.getFrgContext().finish();
                        }
                    } else {
                        Toast.makeText(objCtrl.getFrgContext(), "Editado Correctamente", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent();
                        objCtrl.getFrgContext().setResult(RESULT_OK, intent);
                        objCtrl.getFrgContext().finish();
                    }
                } else {
                    mtdRefreshStatuos(response.code(), "PutTarea");
                }
            }

            @Override
            public void onFailure(Call<Tareas> call, Throwable t) {
            }
        });

    }

    /**
     * Deletes the current task and, on success, reloads the list through objCtrl.getFragmentAux().
     * That fragment must be a TareasRevisarFragment, or the cast throws.
     */
    public void mtdDeleteTarea() {
        mtdHeaders();
        Call<ResponseBody> deleteTarea = objDataService.deleteTarea(objCtrl.getIntCicloActual(), objCtrl.getIntLlaveTarea(), mapHeaders);
        deleteTarea.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    ((TareasRevisarFragment) objCtrl.getFragmentAux()).mtdLoadTareasRevisar();
                } else {
                    mtdRefreshStatuos(response.code(), "DeleteTarea");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * Toggles the favourite state of the aviso in objCtrl. A current favourite is removed through
     * one endpoint, otherwise it is added through another, and the same callback updates the star
     * icon for both.
     */
    public void mtdPostDeleteFavoritoAvisoPersonal() {
        mtdHeaders();
        Call<BandejaEntrada> deleteFavoritoAviso = null;
        // Captured before the request so the callback uses the state that chose the endpoint.
        // Example: true sends the delete, then sets the outline star, the white tint and the flag
        // to false.
        final boolean blnFavorito = objCtrl.isBlnFavorito();

        Callback<BandejaEntrada> callbackFavoritoAviso = new Callback<BandejaEntrada>() {
            @Override
            public void onResponse(@NonNull Call<BandejaEntrada> call, @NonNull Response<BandejaEntrada> response) {
                if (response.isSuccessful()) {
                    objCtrl.getImgAux().setImageDrawable(ContextCompat.getDrawable(objCtrl.getFrgContext(), blnFavorito ? R.mipmap.ic_star_border_black_24dp : R.mipmap.ic_star_black_24dp));
                    objCtrl.getImgAux().setColorFilter(ContextCompat.getColor(objCtrl.getFrgContext(), blnFavorito ? R.color.colorBlanco : R.color.icon_tint_selected));
                    // The flag flips only after success, so it keeps matching the server. A
                    // failure leaves the icon and flag unchanged, and a 401 replay reads the
                    // unchanged flag and repeats the same action.
                    objCtrl.setBlnFavorito(blnFavorito ? false : true);
                } else {
                    mtdRefreshStatuos(response.code(), "DeletePostFavoritoAviso");
                }
            }

            @Override
            public void onFailure(Call<BandejaEntrada> call, Throwable t) {
            }
        };

        if (blnFavorito) {
            deleteFavoritoAviso = objDataService.getBandejaEntradaFavoritoDeletePersonal(intLlavePersonal, objCtrl.getIntLLaveAviso(), mapHeaders);
            deleteFavoritoAviso.enqueue(callbackFavoritoAviso);
        } else {
            deleteFavoritoAviso = objDataService.getBandejaEntradaFavoritoPostPersonal(intLlavePersonal, objCtrl.getIntLLaveAviso(), mapHeaders);
            deleteFavoritoAviso.enqueue(callbackFavoritoAviso);
        }
    }

    /**
     * Creates a task and drives the upload chain. It POSTs the JSON and stores the new key from
     * the response. It then uploads the image if strRutaImg is set, else the attachments if a list
     * is set, else finishes with RESULT_OK. The progress dialog shown here stays open across the
     * chain. It is dismissed by whichever step ends the chain, or by mtdRefreshStatuos when the
     * task, image or file step fails with a code other than 401 or 400.
     */
    public void mtdPostTareas() {
        mtdHeaders();
        String json = "";
        try {
            JSONObject jsonBody = new JSONObject(objCtrl.getBody());
            // An empty Llave marks a new task. The response supplies the real key, which the later
            // uploads need.
            jsonBody.put("Llave", "");
            jsonBody.put("CicLlave", objCtrl.getIntCicloActual());
            jsonBody.put("PrsLlave", intLlavePersonal);
            jsonBody.put("MatLlave", objCtrl.getIntLlaveMateria());
            jsonBody.put("PerLlave", objCtrl.getIntLlavePeriodo());
            jsonBody.put("GruLlave", objCtrl.getIntLlaveGrupo());
            jsonBody.put("RgbLlave", objCtrl.getIntLlaveSeccion());
            json = jsonBody.toString();
        } catch (Exception e) {
        }

        // The dialog is not cancelable, so the user cannot leave mid-chain. A 401 replay dismisses
        // this dialog before mtdPostTareas builds a new one.
        pgDialogTarea = new ProgressDialog(objCtrl.getFrgContext());
        pgDialogTarea.setMessage("Espere un momento...");
        pgDialogTarea.setTitle("Creando Tarea");
        pgDialogTarea.setCancelable(false);
        pgDialogTarea.show();

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        objDataService.postTarea(objCtrl.getIntCicloActual(), body, mapHeaders).enqueue(new Callback<Tareas>() {
            @Override
            public void onResponse(@NonNull Call<Tareas> call, @NonNull Response<Tareas> response) {
                if (response.isSuccessful()) {
                    // Stored on objCtrl because mtdPostTareaImagen and mtdPostTareaFiles read the
                    // task key from there, not from this response.
                    objCtrl.setIntLlaveTarea(response.body().getLlave());
                    if (objCtrl.getStrRutaImg() != null) {
                        mtdPostTareaImagen();
                    } else if (objCtrl.getArchivosListUploadfiles() != null) {
                        mtdPostTareaFiles();
                    } else {
                        pgDialogTarea.dismiss();
                        Toast.makeText(objCtrl.getFrgContext(), "Tarea Creada Correctamente", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        objCtrl.getFrgContext().setResult(RESULT_OK, intent);
                        objCtrl.getFrgContext().finish();
                    }
                } else {
                    mtdRefreshStatuos(response.code(), "PostTarea");
                }
            }

            @Override
            public void onFailure(Call<Tareas> call, Throwable t) {
                pgDialogTarea.dismiss();
                Toast.makeText(objCtrl.getFrgContext(), "No fue posible crear la tarea", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Uploads the file at strRutaImg for the task key in objCtrl, as multipart part "file" plus
     * its name as plain text. Success continues to mtdPostTareaFiles, so attachments are uploaded
     * after the image. If the file no longer exists, only the task dialog is dismissed and the
     * activity stays open.
     */
    public void mtdPostTareaImagen() {
        mtdHeaders();
        File fileImg = new File(objCtrl.getStrRutaImg());
        if (fileImg.exists()) {
            RequestBody requestMultipartFile = RequestBody.create(MediaType.parse("image/*"), fileImg);
            MultipartBody.Part multipartBodyPart = MultipartBody.Part.createFormData("file", fileImg.getName(), requestMultipartFile);

            RequestBody requestMultipartSting = RequestBody.create(MediaType.parse("text/plain"), fileImg.getName());
            objDataService.postTareaImagen(objCtrl.getIntCicloActual(), objCtrl.getIntLlaveTarea(), multipartBodyPart, requestMultipartSting, mapHeaders).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        mtdPostTareaFiles();
                    } else {
                        mtdRefreshStatuos(response.code(), "postImagen");
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Null-checked because the edit path through mtdPutTarea reaches this point
                    // without ever creating the dialog.
                    if (pgDialogTarea != null) pgDialogTarea.dismiss();
                    Toast.makeText(objCtrl.getFrgContext(), "Imagen guadadiErroe" + t.getMessage(), Toast.LENGTH_LONG).show();

                }
            });
        } else {
            pgDialogTarea.dismiss();
        }

    }

    /**
     * Uploads a student photo for the student key in objCtrl. A missing file returns before any
     * dialog or request. On success the activity finishes with RESULT_OK and the extras
     * AlumnoPosition and RutaImagenAlumno, taken from objCtrl.
     */
    public void mtdPostAlumnoImagen() {
        mtdHeaders();

        File fileImg = new File(objCtrl.getStrRutaImg());
        if (!fileImg.exists())
            return;

        ProgressDialog pgdAlumnoImagen;
        pgdAlumnoImagen = new ProgressDialog(objCtrl.getFrgContext());
        pgdAlumnoImagen.setMessage("Espere un momento...");
        pgdAlumnoImagen.setTitle("Subiendo imagen");
        pgdAlumnoImagen.setCancelable(false);
        pgdAlumnoImagen.show();

        RequestBody requestMultipartFile = RequestBody.create(MediaType.parse("image/*"), fileImg);
        MultipartBody.Part multipartBodyPart = MultipartBody.Part.createFormData("file", fileImg.getName(), requestMultipartFile);

        RequestBody requestMultipartSting = RequestBody.create(MediaType.parse("text/plain"), fileImg.getName());
        objDataService.postAluImagen(objCtrl.getIntLlaveAlumno(), multipartBodyPart, requestMultipartSting, mapHeaders).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                // Dismissed first, so both outcomes leave no dialog behind, including a 401 that
                // replays this method with a new dialog.
                pgdAlumnoImagen.dismiss();
                if (response.isSuccessful()) {
                    Toast.makeText(objCtrl.getFrgContext(), "Se guardó correctamente", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent();
                    intent.putExtra("AlumnoPosition", objCtrl.getIntPosition());
                    intent.putExtra("RutaImagenAlumno", objCtrl.getStrRutaImg());
                    objCtrl.getFrgContext().setResult(RESULT_OK, intent);
                    objCtrl.getFrgContext().finish();
                } else {
                    mtdRefreshStatuos(response.code(), "PostAlumnoImagen");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                pgdAlumnoImagen.dismiss();
            }
        });
    }

    /**
     * Last step of the create chain. It uploads every existing file in objCtrl's attachment list
     * in one multipart request, then finishes with RESULT_OK. A null or empty list finishes at
     * once without a request. Paths that are empty or point to no file are skipped, so a list
     * whose files are all gone still sends a request with no file parts.
     */
    public void mtdPostTareaFiles() {
        mtdHeaders();
        Map<String, RequestBody> unnamedFiles = new HashMap<>();


        List<Archivos> listFiles = objCtrl.getArchivosListUploadfiles();
        if (listFiles != null) {
            // An empty list needs no request because the task is already saved, so the activity
            // finishes here.
            if (listFiles.size() == 0) {
                pgDialogTarea.dismiss();
                Toast.makeText(objCtrl.getFrgContext(), "Se creó  correctamente la tarea", Toast.LENGTH_LONG).show();
                Intent intent = new Intent();
                objCtrl.getFrgContext().setResult(RESULT_OK, intent);
                objCtrl.getFrgContext().finish();
                return;
            }

            // Missing files are skipped but i still advances, so part names can have gaps.
            // Example: if only files 0 and 2 exist, the parts are imagePath0 and imagePath2.
            for (int i = 0; i < listFiles.size(); i++) {
                String strPath = listFiles.get(i).getRuta();

                File file = new File(strPath);

                if (strPath != null && strPath.length() > 0 && file.exists()) {

                    RequestBody requestBodyFiles = RequestBody.create(MediaType.parse("multipart/form-data"), new File(strPath));
                    String keyName = "imagePath" + i;
                    // The key carries the file name into the form-data header that Retrofit builds
                    // from a part map. Example: the key imagePath0"; filename="guia.pdf produces
                    // name="imagePath0"; filename="guia.pdf", so the part is sent with the
                    // original file name.
                    unnamedFiles.put(keyName + "\"; filename=\"" + file.getName(), requestBodyFiles);
                }
            }
        } else {
            // Al editar (mtdPutTarea, luego la imagen) no hay dialogo: solo mtdPostTareas lo crea
            if (pgDialogTarea != null) pgDialogTarea.dismiss();
            Toast.makeText(objCtrl.getFrgContext(), "Se creó  correctamente la tarea", Toast.LENGTH_LONG).show();
            Intent intent = new Intent();
            objCtrl.getFrgContext().setResult(RESULT_OK, intent);
            objCtrl.getFrgContext().finish();
            return;
        }

        // A fixed text value is passed as the extra string argument of postTareaFile.
        objDataService.postTareaFile(objCtrl.getIntCicloActual(), objCtrl.getIntLlaveTarea(), unnamedFiles, " string request", mapHeaders).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    pgDialogTarea.dismiss();
                    Toast.makeText(objCtrl.getFrgContext(), "Se creó  correctamente la tarea", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent();
                    objCtrl.getFrgContext().setResult(RESULT_OK, intent);
                    objCtrl.getFrgContext().finish();
                } else {
                    mtdRefreshStatuos(response.code(), "postFile");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Null-checked for the same reason as the image step: the edit path never creates
                // this dialog.
                if (pgDialogTarea != null) pgDialogTarea.dismiss();
                Toast.makeText(objCtrl.getFrgContext(), "Intente de nuevo", Toast.LENGTH_LONG).show();
            }
        });


    }

    /**
     * Sends objCtrl's grades list, serialized by Gson, for one cycle, group, subject, period and
     * section in that path order. On success the activity finishes with the extra
     * RevisarTarea=Activo and result code 2 when intTipo is 4, otherwise RESULT_OK. A network
     * failure does nothing.
     */
    public void mtdPostCalificacion() {
        mtdHeaders();
        JSONArray array = null;
        try {
            // The Gson output is parsed into a JSONArray and printed again, so the body is the
            // Gson JSON of the list; a JSONException is only logged.
            array = new JSONArray(new Gson().toJson(objCtrl.getCalificacionesList()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), array.toString());


        objDataService.postCalificacionesPorRubro(objCtrl.getIntCicloActual(), objCtrl.getIntLlaveGrupo(), objCtrl.getIntLlaveMateria(), objCtrl.getIntLlavePeriodo(), objCtrl.getIntLlaveSeccion(), body, mapHeaders).enqueue(new Callback<List<Calificaciones>>() {
            @Override
            public void onResponse(@NonNull Call<List<Calificaciones>> call, @NonNull Response<List<Calificaciones>> response) {
                if (response.isSuccessful()) {
                    Toast.makeText(objCtrl.getFrgContext(), "Se guardo correctamente", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent();
                    intent.putExtra("RevisarTarea","Activo");
                    objCtrl.getFrgContext().setResult(objCtrl.getIntTipo() == 4 ? 2 : RESULT_OK, intent);
                    objCtrl.getFrgContext().finish();
                } else {
                    mtdRefreshStatuos(response.code(), "postCalificacion");
                }
            }

            @Override
            public void onFailure(Call<List<Calificaciones>> call, Throwable t) {

            }
        });
    }

    /**
     * Same flow as mtdPostCalificacion but for a whole group, without a section key, and always
     * finishing with RESULT_OK. Unlike mtdPostCalificacion, a network failure here shows a toast.
     */
    public void mtdPostCalificacionGrupo() {
        mtdHeaders();
        JSONArray array = null;
        try {
            array = new JSONArray(new Gson().toJson(objCtrl.getCalificacionesList()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), array.toString());




        objDataService.postCalificacionesGrupo(objCtrl.getIntCicloActual(), objCtrl.getIntLlaveGrupo(), objCtrl.getIntLlaveMateria(), objCtrl.getIntLlavePeriodo(), body, mapHeaders).enqueue(new Callback<List<Calificaciones>>() {
            @Override
            public void onResponse(@NonNull Call<List<Calificaciones>> call, @NonNull Response<List<Calificaciones>> response) {
                if (response.isSuccessful()) {
                    Toast.makeText(objCtrl.getFrgContext(), "Se guardo correctamente", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent();
                    objCtrl.getFrgContext().setResult(RESULT_OK, intent);
                    objCtrl.getFrgContext().finish();
                } else {
                    mtdRefreshStatuos(response.code(), "postCalificacionGrupo");
                }
            }

            @Override
            public void onFailure(Call<List<Calificaciones>> call, Throwable t) {
                Toast.makeText(objCtrl.getFrgContext(), "No fue posible guardar las calificaciones", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Logs in with a password grant, sending the school, ANDROID_ID as device id, fixed client
     * credentials, password and user name. Success saves the school, user, device id, both tokens,
     * user id and device key, then loads the profile through mtdGetApis with the API name
     * "Usuario". Any non-success status, including 401, skips the token refresh and restores the
     * login form with a toast. Network failures are only logged.
     */
    public void mtdPostAccesToken() {
        // The same ANDROID_ID is saved as disId, and mtdHeaders later sends it in X-Dis-Id.
        String strDisId = Settings.Secure.getString(objCtrl.getFrgContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        objDataService.getNewAccessToken(objCtrl.getStrEscuela(), strDisId, "password", "YOUR_CLIENT_ID",
                objCtrl.getStrPassword(), "YOUR_CLIENT_SECRET", objCtrl.getStrUsuario()).enqueue(new Callback<AccessToken>() {
            @Override
            public void onResponse(Call<AccessToken> call, Response<AccessToken> response) {

                if (response.isSuccessful()) {
                    AccessToken objAccessToken = response.body();
                    SharedPreferences.Editor obEditPrefe = prefs.edit();
                    obEditPrefe.putString("escuela", objCtrl.getStrEscuela());
                    obEditPrefe.putString("usuario", objCtrl.getStrUsuario());
                    obEditPrefe.putString("disId", strDisId);
                    obEditPrefe.putString("accessToken", objAccessToken.getAccessToken());
                    obEditPrefe.putString("refreshToken", objAccessToken.getRefreshToken());
                    obEditPrefe.putString("userId", objAccessToken.getUserId());
                    obEditPrefe.putString("disLlave", objAccessToken.getDisLlave());
                    obEditPrefe.putString("guardado", "si");
                    // apply() updates the in-memory preferences at once, so the mtdHeaders inside
                    // the following mtdGetApis already sends the new access token.
                    obEditPrefe.apply();

                    objCtrl.setStrnNombreApi("Usuario");
                    mtdGetApis();

                } else {
                    // A missing view throws here and the exception is only logged, so the toast is
                    // skipped in that case.
                    try {
                        objCtrl.getGivImageView().setVisibility(View.GONE);
                        objCtrl.getLytLayout().setVisibility(View.VISIBLE);
                        Toast.makeText(objCtrl.getFrgContext(), "Verifique bien sus datos y/o su internet", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<AccessToken> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Exchanges the stored refresh token for new tokens. An empty tag returns the call unsent for
     * the caller to run. Any other tag enqueues it, returns null and, on success, replays the
     * method the tag names. A failed refresh goes back to mtdRefreshStatuos with the tag
     * LimpiarDatos. There, a 400 wipes preferences and returns to login, a 401 asks for another
     * refresh under a tag that no case replays, and other codes show the generic toast.
     */
    public Call<AccessToken> mtdPostRefreshToken(final String strTipoRes) {
        String escuela = prefs.getString("escuela", "");
        String disId = prefs.getString("disId", "");
        String refreshToken = prefs.getString("refreshToken", "");

        // School, device id and refresh token come from preferences; missing values are sent as
        // empty strings.
        Call<AccessToken> call = objDataService.getRefreshToken(escuela, disId, "YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", "refresh_token", refreshToken);

        Callback<AccessToken> callback = new Callback<AccessToken>() {
            @Override
            public void onResponse(Call<AccessToken> call, Response<AccessToken> response) {
                if (response.isSuccessful()) {
                    SharedPreferences.Editor obEditPrefe = prefs.edit();
                    obEditPrefe.putString("accessToken", response.body().getAccessToken().toString());
                    obEditPrefe.putString("refreshToken", response.body().getRefreshToken().toString());
                    // commit() completes before the replay below, so the replayed method's
                    // mtdHeaders reads the new access token.
                    obEditPrefe.commit();

                    // Each tag reruns the whole original method, so the request is rebuilt from
                    // the current state of objCtrl and this instance, not copied from the failed
                    // call.
                    switch (strTipoRes) {
                        case "GetApis":
                            mtdGetApis();
                            break;
                        case "PostTarea":
                            // The dialog from the failed attempt is closed because mtdPostTareas
                            // opens a new one.
                            pgDialogTarea.dismiss();
                            mtdPostTareas();
                            break;
                        case "postCalificacion":
                            mtdPostCalificacion();
                            break;
                        case "postCalificacionGrupo":
                            mtdPostCalificacionGrupo();
                            break;
                        case "PostAlumnoImagen":
                            mtdPostAlumnoImagen();
                            break;
                        case "postFile":
                            mtdPostTareaFiles();
                            break;
                        case "DeletePostFavoritoAviso":
                            mtdPostDeleteFavoritoAvisoPersonal();
                            break;
                        case "DeleteTarea":
                            mtdDeleteTarea();
                            break;
                        case "PutTarea":
                            mtdPutTarea();
                            break;
                        case "postImagen":
                            mtdPostTareaImagen();
                            break;
                        case "DescargarImg":
                            mtdGetDownloadingImage();
                            break;
                        case "PostCalculaPromedio":
                            // Reuses the arguments saved by the last mtdPostCalcularPromedio call
                            // on this instance.
                            mtdPostCalcularPromedio(blnMostrarPGD, strDescGrupo);
                            break;
                    }

                } else {
                    mtdRefreshStatuos(response.code(), "LimpiarDatos");
                }
            }

            @Override
            public void onFailure(Call<AccessToken> call, Throwable t) {

            }
        };
        if (strTipoRes.equals("")) {   // Sin tipo se devuelve la llamada sin encolarla.
            return call;
        }
        call.enqueue(callback);
        return null;
    }

    /**
     * Central handler for failed HTTP statuses. A 401 refreshes the token and replays the method
     * named by strTipoRes. A 400 clears local data and returns to login without a server logout.
     * Any other code takes the per-tag branch, which closes dialogs, shows a toast and, for some
     * tags, finishes the activity. The optional strNombreApi is read only in the generic branch.
     */
    public void mtdRefreshStatuos(int intCode, String strTipoRes, String... strNombreApi) {
        switch (intCode) {
            case 401:
                // The refresh runs asynchronously: the failing method's callback returns at once
                // and the replay happens later.
                mtdPostRefreshToken(strTipoRes);
                break;
            case 400:
                // Passing false clears local data without contacting the server.
                mtdLimpiarDatos(false);
                break;
            default:
                // Empty result intent, used only by the tags that finish the activity.
                Intent intent = new Intent();
                switch (strTipoRes) {
                    case "PostTarea":
                        pgDialogTarea.dismiss();
                        Toast.makeText(objCtrl.getFrgContext(), "Algo Salío mal, al subir la tarea verifique su"+
                                " información" + intCode, Toast.LENGTH_LONG).show();
                        break;
                    case "PostAlumnoImagen":
                        Toast.makeText(objCtrl.getFrgContext(), "No se pudo guardar Correctamente", Toast.LENGTH_LONG).show();
                        break;
                    case "postFile":
                        // An attachment failure still finishes with RESULT_OK, because the task
                        // itself was already created by the earlier step.
                        pgDialogTarea.dismiss();
                        Toast.makeText(objCtrl.getFrgContext(), "Intente de nuevo", Toast.LENGTH_LONG).show();
                        objCtrl.getFrgContext().setResult(RESULT_OK, intent);
                        objCtrl.getFrgContext().finish();
                        break;
                    case "PostCalculaPromedio":
                        Toast.makeText(objCtrl.getFrgContext(), "No se pudo calcular el promedio correctamente", Toast.LENGTH_LONG).show();
                        break;
                    case "postCalificacion":
                    case "postCalificacionGrupo":
                        Toast.makeText(objCtrl.getFrgContext(), "No se guardo bien", Toast.LENGTH_LONG).show();
                        break;
                    case "postImagen":
                        // An image upload failure also closes the screen with RESULT_OK and skips
                        // the attachment step.
                        pgDialogTarea.dismiss();
                        objCtrl.getFrgContext().setResult(RESULT_OK, intent);
                        objCtrl.getFrgContext().finish();
                        break;
                    case "PutTarea":
                        Toast.makeText(objCtrl.getFrgContext(), "No se guardo correctamente", Toast.LENGTH_LONG).show();
                        break;
                    default:
                        try {
                            // A missing or null name counts as empty. Example: a 500 on
                            // "ListGrupos" saves an empty list, while a 500 on "ListEvento" shows
                            // the generic toast.
                            String strApi = strNombreApi.length == 0 || strNombreApi[0] == null ? "" : strNombreApi[0];
                            if (strApi.equals("ListGrupos")) {
                                String strResuBody = new Gson().toJson( new ArrayList());
                                vwCtrl.mtdSaveGrupos(strResuBody);
                            } else {
                                Toast.makeText(objCtrl.getFrgContext(), "Algo Salió Mal", Toast.LENGTH_LONG).show();
                            }
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Loads the personal key and sets the tenant, device and bearer-token headers from
     * preferences. Missing values become empty strings or 0 instead of failing. Most request
     * methods call this first, so a token renewed by mtdPostRefreshToken is used by the next
     * request.
     */
    public void mtdHeaders() {
        intLlavePersonal = prefs.getInt("llavePersonal", 0);
        mapHeaders.put("X-Tenant-Id", prefs.getString("escuela", ""));
        mapHeaders.put("X-Dis-Id", prefs.getString("disId", ""));
        mapHeaders.put("Authorization", "Bearer " + prefs.getString("accessToken", ""));
    }

    /**
     * Signs the user out. With true, the server logout runs first, and local data is cleared only
     * when it answers HTTP 200. With false, data is cleared at once. Both paths then start either
     * a school-specific activity or LoginActivity and finish the current one.
     */
    public void mtdLimpiarDatos(boolean bolCerrarSesion) {
        if (bolCerrarSesion) {
            mtdHeaders();
            String json = "";
            try {
                JSONObject jsonBody = new JSONObject();
                json = jsonBody.toString();
            } catch (Exception e) {
            }

            // The logout body is the empty JSON object {}.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

            Call<ResponseBody> logout = objDataService.postLogout(body, mapHeaders);
            logout.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        // Only 200 counts as success; any other 2xx code shows the first retry
                        // toast.
                        if ((response.code() + "").equals("200")) {
                            Intent newIntent;
                            // The icon flag and the school are read before clear() because
                            // clearing erases them. Example: the school " Mi Escuela " becomes
                            // "miescuela", so the component is <package>.Activities.miescuela.
                            boolean blnIconoModificado = prefs.getBoolean("blnIconoModificado", false);
                            String strEscuela = prefs.getString("escuela", "").trim().replace(" ", "").toLowerCase();
                            prefs.edit().clear().apply();
                            if (blnIconoModificado) {
                                String strIdApp = objCtrl.getFrgContext().getPackageName();
                                ComponentName objActivityEscuela = new ComponentName(strIdApp, strIdApp + ".Activities." + strEscuela);
                                newIntent = new Intent();
                                newIntent.setComponent(objActivityEscuela);
                            } else {
                                newIntent = new Intent(objCtrl.getFrgContext(), LoginActivity.class);
                            }
                            // The new activity is started before finish(), so it replaces the
                            // current screen.
                            objCtrl.getFrgContext().startActivity(newIntent);
                            objCtrl.getFrgContext().finish();
                        } else {
                            Toast.makeText(objCtrl.getFrgContext(), "1-Algo salió mal...Reintente", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(objCtrl.getFrgContext(), "2-Algo salió mal...Reintente", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Toast.makeText(objCtrl.getFrgContext(), "3-Algo salió mal...Reintente", Toast.LENGTH_LONG).show();
                }
            });
        } else {
            Intent newIntent;
            boolean blnIconoModificado = prefs.getBoolean("blnIconoModificado", false);
            String strEscuela = prefs.getString("escuela", "").trim().replace(" ", "").toLowerCase();

            prefs.edit().clear().apply();
            if (blnIconoModificado) {
                String strIdApp = objCtrl.getFrgContext().getPackageName();
                ComponentName objActivityEscuela = new ComponentName(strIdApp, strIdApp + ".Activities." + strEscuela);
                newIntent = new Intent();
                newIntent.setComponent(objActivityEscuela);
            } else {
                newIntent = new Intent(objCtrl.getFrgContext(), LoginActivity.class);
            }
            objCtrl.getFrgContext().startActivity(newIntent);
            objCtrl.getFrgContext().finish();
        }
    }

    /**
     * Asks the server to compute averages for the cycle and group in objCtrl, using the JSON in
     * objCtrl.getBody(). A progress dialog titled with the group description is shown only when
     * MostrarPGD is true. The response body is parsed as a JSON boolean: true shows the success
     * toast and false the retry message.
     */
    public void mtdPostCalcularPromedio(final boolean MostrarPGD, final String DescGrupo) {
        mtdHeaders();
        blnMostrarPGD = MostrarPGD;
        strDescGrupo = DescGrupo;

        String json = "";
        try {
            JSONObject jsonBody = new JSONObject(objCtrl.getBody());
            json = jsonBody.toString();
        } catch (Exception e) {
        }

        if (MostrarPGD) {
            pgdCalculoPromedio = new ProgressDialog(objCtrl.getFrgContext());
            pgdCalculoPromedio.setMessage("Calculando, espere unos minutos...");
            pgdCalculoPromedio.setTitle(DescGrupo);
            pgdCalculoPromedio.setCancelable(false);
            pgdCalculoPromedio.show();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        // The cycle and group keys from objCtrl go into the path; the body carries the rest.
        Call<ResponseBody> postCalculaPromedio = objDataService.postCalculaPromedio(objCtrl.getIntCicloActual(),
                objCtrl.getIntLlaveGrupo(),
                body,
                mapHeaders);

        Callback<ResponseBody> callback = new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                String strResuBody = "";
                if (response.isSuccessful()) {
                    try {
                        BufferedSource source = Okio.buffer(response.body().source());
                        strResuBody = Okio.buffer(response.body().source()).readUtf8();
                        source.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    String strMensaje;
                    Gson gson = new Gson();
                    Boolean blnRegreso = gson.fromJson(strResuBody, new TypeToken<Boolean>() {
                    }.getType());

                    if (blnRegreso){
                        strMensaje =  "Promedios de " + DescGrupo + " calculado correctamente.";
                    } else {
                        strMensaje =  "No fue posible realizar el cálculo de promedios de: " + DescGrupo + ".\n Ingrese nuevamente para volver a intentar.";
                    }

                    Toast.makeText(objCtrl.getFrgContext(), strMensaje, Toast.LENGTH_LONG).show();
                } else {
                    mtdRefreshStatuos(response.code(), "PostCalculaPromedio");
                }
                // Runs after both branches. Any refresh started by mtdRefreshStatuos is
                // asynchronous, so this closes the current dialog before a replay opens a new one.
                if (MostrarPGD) {
                    pgdCalculoPromedio.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (MostrarPGD) {
                    pgdCalculoPromedio.dismiss();
                }
                Toast.makeText(objCtrl.getFrgContext(), "No fue posible realizar el cálculo de promedios.", Toast.LENGTH_SHORT).show();
            }
        };
        postCalculaPromedio.enqueue(callback);
    }

    /**
     * Registers or updates this device with the server under the device key saved at login. The
     * body carries the OS name, OS version, model, the given token and fixed type and app values.
     * The device key is also the path id and goes through Integer.parseInt, so it must hold a
     * number. The response is not inspected.
     */
    public void mtdPutRegistrardispositivo(final String strTokenId) {
        mtdHeaders();

        String json = "";
        String strDisLlave = prefs.getString("disLlave", "");
        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("Llave", strDisLlave);
            jsonBody.put("Tipo", 2);
            jsonBody.put("Os", "Android");
            jsonBody.put("OsVersion", String.valueOf(android.os.Build.VERSION.RELEASE));
            jsonBody.put("Modelo", String.valueOf(android.os.Build.MODEL));
            jsonBody.put("Token", strTokenId);
            jsonBody.put("AppLlave", 5);
            json = jsonBody.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        Call<ResponseBody> putDatosDispositivo = objDataService.putDatosDispositivo(Integer.parseInt(strDisLlave),
                body,
                mapHeaders);

        Callback<ResponseBody> callback = new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                } else {
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        };
        putDatosDispositivo.enqueue(callback);
    }

    /**
     * Builds a delivery request for the user id stored in preferences but does not send it; the
     * caller enqueues the returned call. Students are copied into new Alumnos holding only key,
     * name and selected=true, and that copy replaces the list in EntregaActual. With AutLlave 0,
     * the body holds only the students and three keys; otherwise it holds the whole Entrega
     * serialized by Gson.
     */
    public Call<ResponseBody> mtdPostEntregaAlumno(Entrega EntregaActual) {
        mtdHeaders();

        String json = "";
        JSONObject jsonObject = new JSONObject();
        List<Alumnos> listaAlumnos = new ArrayList<>();

        for (int intPos = 0; intPos < EntregaActual.getAlumnos().size(); intPos++){
            Alumnos AlumnoActual = new Alumnos();
            AlumnoActual.setLlave(EntregaActual.getAlumnos().get(intPos).getLlave());
            AlumnoActual.setNombre(EntregaActual.getAlumnos().get(intPos).getNombre());
            // Every copied student is marked selected, whatever its earlier state was.
            AlumnoActual.setSeleccionado(true);
            listaAlumnos.add(AlumnoActual);
        }

        EntregaActual.setAlumnos(listaAlumnos);

        if (EntregaActual.getAutLlave() == 0) {
            try {
                jsonObject.put("Alumnos", new JSONArray(new Gson().toJson(EntregaActual.getAlumnos())));
                jsonObject.put("FarLlave", EntregaActual.getFarLlave());
                jsonObject.put("PrtLlave", EntregaActual.getPrtLlave());
                jsonObject.put("PrsLlave", EntregaActual.getPrsLlave());
            } catch (JSONException e) {
                e.printStackTrace();
                json = "";
            }
        }

        // A serialization failure leaves json empty, so the request carries an empty body.
        try {
            if (EntregaActual.getAutLlave() != 0) {
                // The whole object, including the rebuilt student list, replaces the partial
                // object built above.
                jsonObject = new JSONObject(new Gson().toJson(EntregaActual));
            }

            json = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            json = "";
        }

        // The dialog is shown and dismissed inside this method, before the caller sends the
        // request.
        pgdCalculoPromedio = new ProgressDialog(objCtrl.getFrgContext());
        pgdCalculoPromedio.setMessage("Enviando, espere ...");
        pgdCalculoPromedio.setTitle("Entregando");
        pgdCalculoPromedio.setCancelable(false);
        pgdCalculoPromedio.show();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        // The user id defaults to "0" when none is stored.
        Call<ResponseBody> postEntregarAlumno = objDataService.postEntregarAlumno(Integer.parseInt(prefs.getString("userId", "0")),
                body,
                mapHeaders);

        pgdCalculoPromedio.dismiss();
        return postEntregarAlumno;
    }

    /**
     * Sends an empty JSON body to enlist the given student under the stored user id, with a dialog
     * that either callback closes. Failures only show a toast; a 401 does not start a token
     * refresh.
     */
    public void mtdPostEnlistarAlumno(final int AluLlave) {
        mtdHeaders();

        String json = "";

        pgdCalculoPromedio = new ProgressDialog(objCtrl.getFrgContext());
        pgdCalculoPromedio.setMessage("Enlistando, espere ...");
        pgdCalculoPromedio.setTitle("Enlistado");
        pgdCalculoPromedio.setCancelable(false);
        pgdCalculoPromedio.show();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        Call<ResponseBody> postElistarAlumno = objDataService.postElistarAlumno(Integer.parseInt(prefs.getString("userId", "0")),
                AluLlave, body, mapHeaders);

        Callback<ResponseBody> callback = new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                pgdCalculoPromedio.dismiss();
                if (response.isSuccessful()) {
                    Toast.makeText(objCtrl.getFrgContext(), "Registrado correctamente.", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(objCtrl.getFrgContext(), "El alumno no fue enlistado, intente de nuevo.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                pgdCalculoPromedio.dismiss();
                Toast.makeText(objCtrl.getFrgContext(), "El alumno no fue enlistado, intente nuevamente.", Toast.LENGTH_LONG).show();
            }
        };

        postElistarAlumno.enqueue(callback);
    }

    /**
     * Sends the user's answer to the aviso in objCtrl: the confirmation, comments and signature
     * flags with their values, plus a fixed module key. A JSON error is logged and leaves an empty
     * body. Outcomes only show toasts, and non-success codes, including 401, are not passed to
     * mtdRefreshStatuos.
     */
    public void mtdPostRespuestaCircular() {
        mtdHeaders();

        String json = "";
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("AviLlave",objCtrl.getRespuestaCircular().getAviLlave());
            jsonObject.put("UsuLlave",objCtrl.getRespuestaCircular().getUsuLlave());
            jsonObject.put("blnAviConfirmacion",objCtrl.getRespuestaCircular().isBlnAviConfirmacion());
            jsonObject.put("blnAviComentarios",objCtrl.getRespuestaCircular().isBlnAviComentarios());
            jsonObject.put("blnAviFirma",objCtrl.getRespuestaCircular().isBlnAviFirma());
            jsonObject.put("Comentarios",objCtrl.getRespuestaCircular().getComentarios());
            jsonObject.put("Firma",objCtrl.getRespuestaCircular().getFirma());
            jsonObject.put("Confirmacion",objCtrl.getRespuestaCircular().isConfirmacion());
            jsonObject.put("ModLlave",10);

            json = jsonObject.toString();

        } catch (Exception e) {
            e.printStackTrace();
            json = "";
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        // intLlavePersonal was just refreshed by mtdHeaders and goes into the path together with
        // the aviso key.
        Call<dtoAvisoConfirmacion> postResultadoCircular = objDataService.postResultadoCircular(intLlavePersonal, objCtrl.getIntLLaveAviso(), body, mapHeaders);

        Callback<dtoAvisoConfirmacion> cCallback = new Callback<dtoAvisoConfirmacion>() {
            @Override
            public void onResponse(@NonNull Call<dtoAvisoConfirmacion> call, @NonNull Response<dtoAvisoConfirmacion> response) {
                if (response.isSuccessful()) {
                    Toast.makeText(objCtrl.getFrgContext(), "Registrado correctamente.", Toast.LENGTH_LONG).show();

                } else {
                    Toast.makeText(objCtrl.getFrgContext(), "No fue posible guardar su respuesta, intente de nuevo.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<dtoAvisoConfirmacion> call, Throwable t) {
                Toast.makeText(objCtrl.getFrgContext(), "No fue posible enviar su respuesta, intente de nuevo.", Toast.LENGTH_LONG).show();
            }
        };

        postResultadoCircular.enqueue(cCallback);
    }
}
