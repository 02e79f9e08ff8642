/*
 * Static and instance helpers for the app's screens. They build Retrofit request URLs from a key
 * name plus state held in ModelsCtrl and SharedPreferences, pick activity layouts, tint the system
 * bars, shrink photos, check number strings and file names, and convert server times. For files,
 * mtdCreatefile writes a stream to disk and mtdPintarImg routes the result to a layout background,
 * an ImageView, or mtdOpenfile. mtdOpenfile picks a MIME type and mtdIntent_Type_file launches a
 * viewer. The two paging methods share one order of steps on their adapters: drop the loading
 * footer, clear the loading flag, append the page, then re-add the footer or mark the last page.
 */
package com.lornetia.innovat.gmuralwebmaestro.Utils;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.Window;
import android.widget.ImageView;

import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.lornetia.innovat.gmuralwebmaestro.Models.BandejaEntrada;
import com.lornetia.innovat.gmuralwebmaestro.Models.Letras;
import com.lornetia.innovat.gmuralwebmaestro.Models.Tareas;
import com.lornetia.innovat.gmuralwebmaestro.Models.TipoCelda;
import com.lornetia.innovat.gmuralwebmaestro.R;
import com.lornetia.innovat.gmuralwebmaestro.Retrofit.ApiClientService;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Mixes static and instance methods; the class declares no fields, so any new Utils() can call the
 * instance ones with the same result.
 */
public class Utils {
    /**
     * Every caller that passes the activity gets the same private preference file named by
     * ModelsCtrl.strPreferences; mtdLoadNextPageAvisos writes the "listAvisos" entry into this
     * file.
     */
    public static SharedPreferences spPreferences(FragmentActivity mcontext) {

        //contexto de comunicacion y preferencias
        return mcontext.getSharedPreferences(
                ModelsCtrl.strPreferences,
                Context.MODE_PRIVATE);
    }

    /**
     * Each case builds a Retrofit Call only to read request().url(), so no request is sent here;
     * the caller runs the URL itself. Keys are matched exactly and case-sensitively, and an
     * unknown key returns "". A missing "userId" preference parses as 0, but a stored non-numeric
     * value throws NumberFormatException. A null key throws NullPointerException from the String
     * switch.
     */
    public static String mtdCallUrlApis(String strNombreApi, int intLlavePersonal, ModelsCtrl objCtrl, ApiClientService objServ, SharedPreferences sp) {
        //urls de llamada a las apis
        String strUrl = "";
        // Non-pagination variants always ask for page 1 with 20 items; the "Pagination" variants
        // take the page from objCtrl.getIntPageNumber().
        Integer intPage = 1;
        Integer intSize = 20;

        switch (strNombreApi) {
            case "Usuario":
                //datos del usuario
                strUrl = objServ.getUsuario(Integer.parseInt(sp.getString("userId", "0"))).request().url().toString();
                break;
            case "ListPuerta":
                //obtiene las puertas
                strUrl = objServ.getPuertas(intLlavePersonal).request().url().toString();
                break;
            case "ListAlumnosVialidad":
                //obtiene alumnos vialidad
                strUrl = objServ.getAlumnosVialidad(
                        Integer.parseInt(sp.getString("userId", "0")),
                        objCtrl.getIntCicloActual(),
                        objCtrl.getPrtLlaveSeleccionado(),
                        sp.getBoolean("ResponsablePuerta", false),
                        sp.getBoolean("TitularGrupo", false)
                ).request().url().toString();
                break;
            case "ListAlumnoDetalleVialidad":
                //detalle del alumno
                strUrl = objServ.getAlumnoDetalleVialidad(Integer.parseInt(sp.getString("userId", "0")),
                        objCtrl.getIntCicloActual(),
                        objCtrl.getIntLlaveAlumno()).request().url().toString();
                break;
            case "ListGruposTitular":
                //obtiene los grupos del titular
                strUrl = objServ.getListGruposTitular(objCtrl.getIntCicloActual(), intLlavePersonal).request().url().toString();
                break;
            case "ListPeriodo":
                //obtiene los periodos del grupo
                strUrl = objServ.getPeriodos(intLlavePersonal, objCtrl.getIntCicloActual(), objCtrl.getIntLlaveGrupo()).request().url().toString();
                break;
            case "ListAlumnosGrupos":
                //obtiene la lista de los alumnos del grupo
                strUrl = objServ.getAlumnosGrupos(objCtrl.getIntCicloActual(), objCtrl.getIntLlaveGrupo()).request().url().toString();
                break;
            case "ListSeccionRubros":
                //obtiene las seccion de rubros
                strUrl = objServ.getSeccionRubro(objCtrl.getIntCicloActual(), objCtrl.getIntLlaveGrupo(), objCtrl.getIntLlaveMateria(), objCtrl.getIntLlavePeriodo()).request().url().toString();
                break;
            case "ListSeccionRubrosDetalle"://obtiene el detalle de la seccion de rubros
                strUrl = objServ.getSeccionRubroDetalle(objCtrl.getIntCicloActual(), intLlavePersonal, objCtrl.getIntLlaveGrupo(), objCtrl.getIntLlaveMateria(), objCtrl.getIntLlavePeriodo(), objCtrl.getIntLlaveSeccion()).request().url().toString();
                break;
            case "ListTareasRevisarDetalle"://obtiene el detalle de la tarea
                strUrl = objServ.getTareasRevisarDetalle(intLlavePersonal, objCtrl.getIntCicloActual(), objCtrl.getIntLlaveGrupo(), objCtrl.getIntLlaveTarea()).request().url().toString();
                break;
            case "ListTareasRevisarPagination"://obtiene filtros para las tereas enviadas
                // Materia and periodo keys of 0 are sent as empty strings instead of "0", while
                // other values become their text: materia 0 gives "", materia 12 gives "12". The
                // page comes from objCtrl, so the caller advances getIntPageNumber before each
                // call.
                strUrl = objServ.getListTareasRevisar(intLlavePersonal, objCtrl.getIntCicloActual(), objCtrl.getIntLlaveGrupo(), intSize, objCtrl.getIntPageNumber(), objCtrl.getIntLlaveMateria() == 0 ? "" : objCtrl.getIntLlaveMateria() + "", objCtrl.getIntAvance(), objCtrl.getIntLlavePeriodo() == 0 ? "" : objCtrl.getIntLlavePeriodo() + "").request().url().toString();
                break;
            case "ListTareasRevisar":
                // Same request as the pagination case but pinned to page 1, used for the first
                // load of the list.
                strUrl = objServ.getListTareasRevisar(intLlavePersonal, objCtrl.getIntCicloActual(), objCtrl.getIntLlaveGrupo(), intSize, intPage, objCtrl.getIntLlaveMateria() == 0 ? "" : objCtrl.getIntLlaveMateria() + "", objCtrl.getIntAvance(), objCtrl.getIntLlavePeriodo() == 0 ? "" : objCtrl.getIntLlavePeriodo() + "").request().url().toString();
                break;
            case "GetGrupoPendienteCalProm"://obtiene el pendiente de calificar por promedio del grupo
                strUrl = objServ.getGrupPendienteCalProm(objCtrl.getIntCicloActual(), objCtrl.getIntLlaveGrupo()).request().url().toString();
                break;
            case "ListGruposCalProm"://obtiene los grupos que se usaran para caficar por promedio
                strUrl = objServ.getListGruposCalProm(objCtrl.getIntCicloActual()).request().url().toString();
                break;
            case "ListaCapturaDirecta"://obtiene las actividades de captura directa
                strUrl = objServ.getCalificacionesCapturaDirecta(objCtrl.getIntCicloActual(), objCtrl.getIntLlaveGrupo(), objCtrl.getIntLlaveMateria(), objCtrl.getIntLlavePeriodo()).request().url().toString();
                break;
            case "GetTieneRubros"://dice si la actividad tiene rubros
                strUrl = objServ.getTieneRubros(objCtrl.getIntCicloActual(), objCtrl.getIntLlaveGrupo(), objCtrl.getIntLlaveMateria(), objCtrl.getIntLlavePeriodo()).request().url().toString();
                break;
            case "ListGrupos":
                //obtiene los grupos de la materia asignados al usuario de la app
                strUrl = objServ.getListGrupos(intLlavePersonal, objCtrl.getIntCicloActual()).request().url().toString();
                break;
            case "ListMaterias":
                //obtiene las materias del grupo
                strUrl = objServ.getMaterias(intLlavePersonal, objCtrl.getIntCicloActual(), objCtrl.getIntLlaveGrupo()).request().url().toString();
                break;
            case "ListSeccion":
                //obtiene la lista de las seccciones del grupo
                strUrl = objServ.getSeccion(objCtrl.getIntCicloActual(), objCtrl.getIntLlaveGrupo(), objCtrl.getIntLlaveMateria(), objCtrl.getIntLlavePeriodo()).request().url().toString();
                break;

            case "ListEvento":
                //obtiene los eventos del personal
                strUrl = objServ.getCalendarioPersonal(intLlavePersonal).request().url().toString();
                break;

            case "ListEventoDetalle":
                //obtiene el detalle del evento del personal
                strUrl = objServ.getCalendarioDetallePersonal(intLlavePersonal, objCtrl.getIntLlaveEvento()).request().url().toString();
                break;
            case "ListAviso":
                //obtiene los avisos del personal
                strUrl = objServ.getBandejaEntradaPersonal(intLlavePersonal, intSize, intPage).request().url().toString();
                break;
            case "ListAvisoPagination":
                //obtiene los avisos del personal
                strUrl = objServ.getBandejaEntradaPersonal(intLlavePersonal, intSize, objCtrl.getIntPageNumber()).request().url().toString();
                break;
            case "BusquedaAlumnosVialidad"://obtiene la lista de alumnos el grupo para busqueda de vialidad
                strUrl = objServ.getAlumnosBusqVialidad(
                        Integer.parseInt(sp.getString("userId", "0")),
                        objCtrl.getIntCicloActual(),
                        objCtrl.getPrtLlaveSeleccionado(),
                        sp.getBoolean("ResponsablePuerta", false),
                        sp.getBoolean("TitularGrupo", false),
                        objCtrl.getTxtBusqueda()).request().url().toString();
                break;
            case "ListAvisoDetalle":
                //obtiene el detalle del aviso del personal
                strUrl = objServ.getBandejaEntradaDetallePersonal(intLlavePersonal, objCtrl.getIntLLaveAviso()).request().url().toString();
                break;
        }
        return strUrl;
    }

    /**
     * Both bars get the colour darkened by darkenColor, so the colour shown is never the exact
     * strColor. Color.parseColor throws IllegalArgumentException on a malformed string. Below
     * Lollipop the method does nothing.
     */
    public static void ColorBarraEstadoNavegacion(FragmentActivity mcontext, String strColor) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = mcontext.getWindow();
            window.setStatusBarColor(darkenColor(Color.parseColor(strColor))); //status bar or the time bar at the top
            window.setNavigationBarColor(darkenColor(Color.parseColor(strColor))); //navigation bar or the navigation bar at the bottom
        }
    }

    /**
     * Rewrites the image file in place as a downsampled JPEG and returns it. It returns null on
     * any exception, including a file that does not decode as an image: decodeStream then gives
     * null and compress throws inside the try. Callers must handle a null result.
     */
    public static File saveBitmapToFile(File file) {
        try {

            // BitmapFactory options to downsize the image
            BitmapFactory.Options o = new BitmapFactory.Options();
            // With inJustDecodeBounds only outWidth and outHeight are filled and no bitmap is
            // allocated; they come already divided by this inSampleSize (6).
            o.inJustDecodeBounds = true;
            o.inSampleSize = 6;
            // factor of downsizing the image

            FileInputStream inputStream = new FileInputStream(file);
            BitmapFactory.decodeStream(inputStream, null, o);
            inputStream.close();

            // The new size we want to scale to
            final int REQUIRED_SIZE = 40;

            // Find the correct scale value. It should be the power of 2.
            int scale = 1;
            // Doubles scale while both halved sixth-size dimensions stay at or above 40 px, so the
            // photo keeps a short side of about 240-480 px. Example: 4000x3000 is read as 666x500,
            // giving scale 8 (500x375).
            while (o.outWidth / scale / 2 >= REQUIRED_SIZE && o.outHeight / scale / 2 >= REQUIRED_SIZE) {
                scale *= 2;
            }

            // The second decode uses only scale, not the 6 from the measuring pass, so the real
            // image is divided by scale alone.
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            inputStream = new FileInputStream(file);

            Bitmap selectedBitmap = null;
            selectedBitmap = BitmapFactory.decodeStream(inputStream, null, o2);
            inputStream.close();

            // here i override the original image file
            file.createNewFile();
            FileOutputStream outputStream = new FileOutputStream(file);

            // Quality 100 keeps the JPEG at full quality, so the size reduction comes only from
            // the smaller pixel count.
            selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.close();

            // Integer division gives whole kilobytes; for example 350000 bytes gives 341 KB.
            long size = file.length() / 1024;

            // Each recursive pass decodes the file just written and shrinks it again. A result of
            // 1024 KB or more satisfies both checks, so two passes run from this frame. Anything
            // over 200 KB runs at least one more pass.
            if (size / 1024 >= 1) {
                file = saveBitmapToFile(file);
            }
            if (size > 200) {
                file = saveBitmapToFile(file);
            }

            return file;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Unknown keys keep the default activity_main_load_data layout. "SubirTareas" and
     * "EditarTareas" share one layout.
     */
    public static int mtdGetLayoutActivity(String strActiviti, FragmentActivity mContext) {
        //asigna el layout del activity al mContext
        int intLayoutActivity = R.layout.activity_main_load_data;
        switch (strActiviti) {
            case "ListAlumnoGrupo":
                intLayoutActivity = R.layout.activity_fotografia;
                break;

            case "InstruccionesAlumnos":
                intLayoutActivity = R.layout.activity_instrucciones_alumnos;
                break;

            case "TareasRevisarFiltrada":
                intLayoutActivity = R.layout.activity_filtrar_tareas_revisar;
                break;

            case "SubirTareas":
            case "EditarTareas":
                intLayoutActivity = R.layout.activity_subir_tarea_materia;
                break;

            case "TareaDetalleReutilizar":
                intLayoutActivity = R.layout.fragment_instruciones2;
                break;

            case "UtilsEditCreateTares":
                intLayoutActivity = R.layout.activity_utils;
                break;

            case "CalendarioDetalle":
                intLayoutActivity = R.layout.activity_calendario_detalle;
                break;

            case "CalendarioTraerFecha":
                // This case alone has a side effect besides picking the layout: it tints the bars,
                // so this is the only key that uses mContext.
                ColorBarraEstadoNavegacion(mContext, "#CEFFFFFF");
                intLayoutActivity = R.layout.activity_calendar_view;
                break;

            case "AvisoDetalle":
                intLayoutActivity = R.layout.activity_bandeja_entrada_detalle;
                break;
        }
        return intLayoutActivity;
    }

    /**
     * Scales only the HSV value by 0.8. White has value 1.0, which becomes 0.8, and 0.8 × 255 =
     * 204, giving #CCCCCC. HSVToColor(float[]) returns an opaque colour, so an alpha such as the
     * CE in "#CEFFFFFF" is dropped.
     */
    public static int darkenColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.8f; // value component
        return Color.HSVToColor(hsv);
    }

    /**
     * "12" and "-3" give true. "1.5", "", text beyond the int range and null give false, because
     * Integer.parseInt reports all of these with NumberFormatException.
     */
    public static boolean isInteger(String cadena) {
        //valida si es int
        boolean respuesta;
        try {
            Integer.parseInt(cadena);
            respuesta = true;
        } catch (NumberFormatException excepcion) {
            respuesta = false;
        }

        return respuesta;
    }

    /**
     * Accepts anything Double.parseDouble accepts, including "1e3", " 2.5 " with surrounding
     * spaces, "NaN" and "Infinity". A null argument throws NullPointerException from parseDouble,
     * which this catch does not handle.
     */
    public static boolean isDecimal(String cadena) {
        //valida si es decimal
        boolean respuesta;
        try {
            Double.parseDouble(cadena);
            respuesta = true;
        } catch (NumberFormatException excepcion) {
            respuesta = false;
        }

        return respuesta;
    }

    /**
     * Case-insensitive substring test against each code, stopping at the first hit. The search "a"
     * matches the code "A+". An empty search matches any element, so it returns true for every
     * non-empty list.
     */
    public static boolean mtdExisteLetras(List<Letras> letras, CharSequence strBuscar) {

        strBuscar = strBuscar.toString().toLowerCase();
        for (int intI = 0; intI < letras.size(); intI++) {
            if (letras.get(intI).getCodigo().toLowerCase().contains(strBuscar)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the last path segment when it contains a dot followed by a non-empty extension;
     * otherwise it returns "". The query string is ignored because getPath excludes it.
     */
    public static String MtdGetFileName(String url) {
        //nombre del archivo y extencion del mismo
        try {
            String strname = "";

            URL fileURL = new URL(url);
            String path = fileURL.getPath();
            // Splits on either a slash or a backslash, so both separators end a segment.
            String[] path_Arr = path.split("[\\\\/]");
            if (path_Arr != null) {
                String filename = path_Arr[path_Arr.length - 1];
                String[] Name_Final = filename.split("\\.");

                // The loop joins every piece except the last, putting dots between them, and the
                // extension is appended afterwards. "informe.final.pdf" splits into three pieces,
                // becomes "informe.final", and returns "informe.final.pdf". "archivo" or
                // "archivo." give one piece, so the result stays "".
                if (Name_Final != null && Name_Final.length > 1) {
                    int intCount = 0;
                    int len = Name_Final.length;

                    StringBuilder sb = new StringBuilder();
                    for (String s : Name_Final) {
                        if (intCount < len - 1) {
                            sb.append(s);
                            if (intCount < len - 2)
                                sb.append('.');
                        }
                        intCount++;
                    }
                    strname = sb.toString();
                    strname = strname + "." + Name_Final[Name_Final.length - 1];
                }
            }
            return strname;
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Copies the stream to the file in 4 KB chunks and closes both streams. On an IO error the
     * partial file is deleted, so it is not taken for a complete download.
     */
    public File mtdCreatefile(InputStream inputStream, File fileArc) {
        InputStream is = null;
        FileOutputStream os = null;


        try {
            is = inputStream;
            os = new FileOutputStream(fileArc);

            byte[] buffer = new byte[4096];
            int bytesRead;
            while ((bytesRead = is.read(buffer)) != -1) {
                os.write(buffer, 0, bytesRead);
            }
            os.flush();


        } catch (IOException e) {
            e.printStackTrace();
            fileArc.delete();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The same File object is returned whether or not the copy succeeded; after an IO error it
        // names a path that was just deleted, so callers should check exists().
        return fileArc;
    }

    /**
     * The MIME type is chosen by substring tests on the whole absolute path, in the order below,
     * and the first match wins. So ".docx" is caught by ".doc", ".pptx" by ".ppt" and ".xlsx" by
     * ".xls". A directory name containing ".pdf" also counts. If the FileProvider lookup fails,
     * uri stays null and no viewer opens.
     */
    public void mtdOpenfile(File fileArc, FragmentActivity mContext) {

        String file_path = fileArc.getAbsolutePath();
        Uri uri = null;

        try {
            // The authority is the package name plus ".provider", so a provider with exactly that
            // authority must exist for this file's location or getUriForFile throws.
            uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".provider", fileArc);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (file_path.toString().toLowerCase().contains(".doc") || file_path.toString().toLowerCase().contains(".docx")) {
            // Word document
            mtdIntent_Type_file(uri, "application/msword", mContext);
        } else if (file_path.toLowerCase().contains(".pdf")) {
            // PDF file
            mtdIntent_Type_file(uri, "application/pdf", mContext);
        } else if (file_path.toString().toLowerCase().contains(".ppt") || file_path.toString().toLowerCase().contains(".pptx")) {
            // Powerpoint file
            mtdIntent_Type_file(uri, "application/vnd.ms-powerpoint", mContext);
        } else if (file_path.toString().toLowerCase().contains(".xls") || file_path.toString().toLowerCase().contains(".xlsx")) {
            // Excel file
            mtdIntent_Type_file(uri, "application/vnd.ms-excel", mContext);
        } else if (file_path.toString().toLowerCase().contains(".zip") || file_path.toString().toLowerCase().contains(".rar")) {
            // ZIP/RAR file
            mtdIntent_Type_file(uri, file_path.toLowerCase().contains(".zip") ? "application/zip" : "application/x-rar-compressed", mContext);
        } else if (file_path.toString().toLowerCase().contains(".rtf")) {
            // RTF file
            mtdIntent_Type_file(uri, "application/rtf", mContext);
        } else if (file_path.toString().toLowerCase().contains(".wav") || file_path.toString().toLowerCase().contains(".mp3")) {
            // WAV audio file
            mtdIntent_Type_file(uri, "audio/x-wav", mContext);
        } else if (file_path.toString().toLowerCase().contains(".gif")) {
            // GIF file
            mtdIntent_Type_file(uri, "image/gif", mContext);
        } else if (file_path.toString().toLowerCase().contains(".jpg") || file_path.toString().toLowerCase().contains(".jpeg") || file_path.toString().toLowerCase().contains(".png")) {
            // JPG file
            mtdIntent_Type_file(uri, "image/*", mContext);
        } else if (file_path.toString().toLowerCase().contains(".txt")) {
            // Text file
            mtdIntent_Type_file(uri, "text/plain", mContext);
        } else if (file_path.toString().toLowerCase().contains(".3gp") || file_path.toString().toLowerCase().contains(".mpg") || file_path.toString().toLowerCase().contains(".mpeg") || file_path.toString().toLowerCase().contains(".mpe") || file_path.toString().toLowerCase().contains(".mp4") || file_path.toString().toLowerCase().contains(".avi")) {
            // Video files
            mtdIntent_Type_file(uri, "video/*", mContext);
        } else {
            //for other unknown extensions Android will show all applications installed on the device
            //so you can choose which application to use
            mtdIntent_Type_file(uri, "*/*", mContext);
        }
    }

    /**
     * A null uri does nothing. The ShareCompat intent is reused, but its action is replaced with
     * ACTION_VIEW and its data and type are set to the file, with read permission granted so the
     * viewer can open the provider URI. Any failure, such as no app handling the type, is
     * swallowed silently.
     */
    void mtdIntent_Type_file(Uri uri, String strTipo_Archivo, FragmentActivity mContext) {

        if (uri != null)
            try {
                Intent i;

                i = ShareCompat.IntentBuilder.from(mContext)
                        .setStream(uri)
                        .getIntent()
                        .setAction(Intent.ACTION_VIEW)
                        .setDataAndType(uri, strTipo_Archivo)
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                mContext.startActivity(i);

            } catch (Exception e) {
            }
    }

    /**
     * Targets are tried in order: the layout background, then the ImageView, then opening the
     * file, and only the first present one is used. Opening happens only when no API name is set,
     * so with a name set and neither view present nothing happens. The layout path decodes the
     * whole file with no sampling.
     */
    public void mtdPintarImg(ModelsCtrl objCtrl, File fileImg) {
        //pinta la img al elemento que se le esta asignando el file
        if (objCtrl.getLytLayout() != null) {
            Bitmap bmp = BitmapFactory.decodeFile(fileImg.getAbsolutePath());
            // The ImageView is created only to turn the bitmap into a Drawable; it is never added
            // to the screen.
            ImageView imageView = new ImageView(objCtrl.getFrgContext());
            imageView.setImageBitmap(bmp);

            objCtrl.getLytLayout().setBackgroundDrawable(imageView.getDrawable());
        } else if (objCtrl.getImgAux() != null) {
            Picasso.get()
                    .load(fileImg)
                    .error(R.drawable.placeholder)
                    .into(objCtrl.getImgAux());
        } else if (objCtrl.getStrnNombreApi() == null) {
            mtdOpenfile(fileImg, objCtrl.getFrgContext());
        }
    }

    /**
     * A null page leaves the loading flag and footer untouched, so the list stays in its loading
     * state. Removing the footer before addAll keeps new items after the existing ones. An empty
     * page marks the last page and does not bring the footer back.
     */
    public void mtdLoadNextPageTarea(List<Tareas> objResult, ModelsCtrl objModel) {
        //lista sigueinte de tareas
        if (objResult == null)
            return;

        objModel.getObjTareasRevisasAdapter().removeLoadingFooter();
        objModel.setBlnLoading(false);
        objModel.getObjTareasRevisasAdapter().addAll(objResult);

        if (objResult.size() > 0) {
            objModel.getObjTareasRevisasAdapter().addLoadingFooter();
        } else objModel.setBlnLastPage(true);
    }

    /**
     * Follows the same footer and flag order as mtdLoadNextPageTarea, and also stores the
     * adapter's whole accumulated list as JSON, not just this page.
     */
    public void mtdLoadNextPageAvisos(List<BandejaEntrada> objResult, ModelsCtrl objModels) {
        //lista de avisos siguiente
        if (objResult == null)
            return;

        objModels.getObjAdapterAvisos().removeLoadingFooter();
        objModels.setBlnLoading(false);
        objModels.getObjAdapterAvisos().addAll(objResult);

        Gson gson = new Gson();
        String json = gson.toJson(objModels.getObjAdapterAvisos().getAvisos());

        //contexto de comunicacion y preferencias
        SharedPreferences.Editor editor = spPreferences(objModels.getFrgContext()).edit();
        editor.putString("listAvisos", json);
        // commit writes synchronously on the calling thread before the footer is restored.
        editor.commit();

        if (objResult.size() > 0) {
            objModels.getObjAdapterAvisos().addLoadingFooter();
        } else {
            objModels.setBlnLastPage(true);
        }
    }

    /**
     * Returns null for any case not matched below, including a non-primary external volume and an
     * unrecognised scheme.
     */
    public String mtdGetRealPathFromUri(final Uri uri, Context context) {
        //obtiene la ruta real del archivo a partir del uri
        Uri contentUri = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            if (FilePath.isExternalStorageDocument(uri)) {
                //documento del almacenamiento externo
                String[] strPartes = DocumentsContract.getDocumentId(uri).split(":");
                // A document id of "primary:Download/x.pdf" becomes the external storage directory
                // plus "/Download/x.pdf".
                if ("primary".equalsIgnoreCase(strPartes[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + strPartes[1];
                }
            } else if (FilePath.isDownloadsDocument(uri)) {
                //documento de descargas
                String strId = DocumentsContract.getDocumentId(uri);
                // Los ids "raw:" traen la ruta; los que no son un numero se leen del mismo Uri
                if (strId.startsWith("raw:")) return strId.substring(4);
                if (!strId.matches("\\d+")) return FilePath.getDataColumn(context, uri, null, null);
                return FilePath.getDataColumn(context,
                        ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(strId)),
                        null, null);
            } else if (FilePath.isMediaDocument(uri)) {
                //documento multimedia
                String[] strPartes = DocumentsContract.getDocumentId(uri).split(":");
                String strTipo = strPartes[0];
                // An id such as "image:42" selects the image collection and queries _id = 42. A
                // type other than image, video or audio leaves contentUri null when it reaches
                // getDataColumn.
                if ("image".equals(strTipo)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(strTipo)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(strTipo)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                return FilePath.getDataColumn(context, contentUri, "_id=?", new String[]{strPartes[1]});
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            if (FilePath.isGooglePhotosUri(uri)) {
                // For Google Photos content URIs the last path segment is returned as is, with no
                // query.
                return uri.getLastPathSegment();
            }
            return FilePath.getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    public String strValue(String value) {
        return value == null ? "" : value;
    }

    /**
     * The page caps the image at the viewport size and centres it. AbrirImg calls a global object
     * named Android, which exists only if the hosting WebView exposes one under that name.
     * strPatImg is inserted into the src attribute as given.
     */
    public String strHtmlImg(String strPatImg) {
        return "<html><head><script type=\"text/javascript\">\n" +
                "function AbrirImg(Img) {\n" +
                " Android.AbrirImg(Img);\n" +
                "}\n" +
                "</script><style>" +
                "img{max-height: 100%;max-width: 100%;}" +
                "</style> </head>" +
                "<body>" +
                "<center><img src=\"" + strPatImg + "\" ></center>" +
                "</body>" +
                "</html>";
    }

    /**
     * Case labels must be compile-time constants, so the TipoCelda fields used are constant ints.
     * Any other code is returned as its own digits, so 99 gives "99".
     */
    public static String ObtieneDescripcionBase(int intBase) {
        String strBaseLetra = "";
        switch (intBase) {
            case TipoCelda.decimal_10_0:
                strBaseLetra = "diez, cero decimales";
                break;
            case TipoCelda.decimal_10_1:
                strBaseLetra = "diez, un decimal";
                break;
            case TipoCelda.decimal_10_2:
                strBaseLetra = "diez, dos decimales";
                break;
            case TipoCelda.decimal_100_0:
                strBaseLetra = "cien, cero decimales";
                break;
            case TipoCelda.decimal_100_1:
                strBaseLetra = "cien, un decimal";
                break;
            case TipoCelda.decimal_100_2:
                strBaseLetra = "cien, dos decimales";
                break;
            case TipoCelda.Letra:
                strBaseLetra = "Letra";
                break;
            case TipoCelda.Numerico:
                strBaseLetra = "Numérico";
                break;
            default:
                strBaseLetra = intBase + "";
        }
        return strBaseLetra;
    }

    /**
     * Parses the server text with ModelsCtrl.sdfFormServidorM and prints the result in the device
     * zone. It then reads that text back as UTC and prints it again in the device zone, shifting
     * the clock reading by the device offset. On a device at UTC-6, a reading of 14:00 is taken as
     * 14:00 UTC and shown as 08:00.
     */
    public static String ObtenerHoraLocal(String strFechaHoraUTC) {

        SimpleDateFormat sdfInput = new SimpleDateFormat("dd/MM/yyyy HH:mm", new Locale("es", "MX"));
        SimpleDateFormat sdfOutput = new SimpleDateFormat("dd/MM/yyyy HH:mm", new Locale("es", "MX"));
        String strD = "";
        try {

            Date dateServidor = ModelsCtrl.sdfFormServidorM.parse(strFechaHoraUTC);


            sdfInput.setTimeZone(TimeZone.getDefault());
            String strFecha = sdfInput.format(dateServidor);

            sdfOutput.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date dateUTC = sdfOutput.parse(strFecha);
            sdfOutput.setTimeZone(TimeZone.getDefault());
            strD = sdfOutput.format(dateUTC);

        } catch (Exception e) {
        }

        // A parse failure leaves strD empty, so the result is just " hrs".
        return strD + " hrs";
    }
}
