/*
 * Gathers static date formatters fixed to the Spanish (Mexico) locale, the name of the preferences
 * file that MyFirebaseMessagingService and SharedPreferencesMaestro also open, and an HTML head
 * for showing content in a web view. Every private field comes with a plain getter and setter that
 * only stores or returns it, so whoever shares an instance sees the same values. Fields never set
 * read back as 0, false or null.
 */
package com.lornetia.innovat.gmuralwebmaestro.Utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lornetia.innovat.gmuralwebmaestro.Adapters.BandejaEntradaPersonalAdapter;
import com.lornetia.innovat.gmuralwebmaestro.Adapters.TareasRevisasAdapter;
import com.lornetia.innovat.gmuralwebmaestro.Models.Archivos;
import com.lornetia.innovat.gmuralwebmaestro.Models.Calificaciones;
import com.lornetia.innovat.gmuralwebmaestro.Models.dtoAvisoConfirmacion;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pl.droidsonroids.gif.GifImageView;

/**
 * Nothing ties one field to another: setters can run in any order, and no method checks or derives
 * values from other fields.
 */
public class ModelsCtrl {

    //    Formato para convertir la fecha en string
    public static SimpleDateFormat sdfFormDiaCompleto = new SimpleDateFormat("EEEE", new Locale("es", "MX"));                                          //Para saber el dia completo
    /**
     * dd pads to two digits, so the fifth day of a month formats as 05, while parsing accepts
     * either 5 or 05.
     */
    public static SimpleDateFormat sdfFormDia = new SimpleDateFormat("dd", new Locale("es", "MX"));                                                   //Para saber el numero del dia
    public static SimpleDateFormat sdfForm3Dia = new SimpleDateFormat("EEE", new Locale("es", "MX"));                                                  //Para saber el los primeros 3 del dia
    public static SimpleDateFormat sdfFormMesNom = new SimpleDateFormat("MMMM", new Locale("es", "MX"));                                              //Para saber el mes completo
    public static SimpleDateFormat sdfFormAñoNom = new SimpleDateFormat("yyyy", new Locale("es", "MX"));                                              //Para saber el año
    /**
     * The Z is quoted, so it is written and matched as a literal letter rather than a zone. Both
     * formatting and parsing therefore use the formatter's own time zone, which is the device
     * default unless someone changes it.
     */
    public static SimpleDateFormat sdfFormServidor = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", new Locale("es", "MX"));       //Formato de fecha para la api
    /**
     * This pattern differs from the one above only by the .SSS milliseconds, and neither parses
     * the other's shape. A string ending in :05Z fails here because a dot is expected after the
     * seconds, and :05.123Z fails above because a Z is expected where the dot is.
     */
    public static SimpleDateFormat sdfFormServidorM = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", new Locale("es", "MX"));       //Formato de fecha para la api
    /**
     * MMMM writes the full Spanish month name, so day 5 of March appears as 05/marzo/ followed by
     * the four-digit year.
     */
    public static SimpleDateFormat sdfFormCliente = new SimpleDateFormat("dd/MMMM/yyyy", new Locale("es", "MX"));                            //Formato de fecha para la cliente
    /**
     * This pattern puts the month first, while the one below puts the day first, so a string must
     * be parsed with the formatter that wrote it. Parsed with the wrong one, 13-05 puts 13 in the
     * month, and lenient parsing, which is the default, rolls it over into January of the next
     * year instead of failing.
     */
    public static SimpleDateFormat sdfFormMMDDYYY = new SimpleDateFormat("MM-dd-yyyy", new Locale("es", "MX"));     //Formato de fecha
    public static SimpleDateFormat sdfFormDDMMYYY = new SimpleDateFormat("dd-MM-yyyy", new Locale("es", "MX"));
//    Preferences
    public static String strPreferences = "guardar_datosMaestro";

    /**
     * Each instance gets its own copy, unlike the static formatters. The CSS stretches every img
     * and iframe to the viewport width with proportional height, and disabling user scaling keeps
     * that fit fixed. The string ends right after the opening body tag, so whatever is appended
     * lands inside the body and the markup stays unclosed.
     */
    public String strContentHtml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><html><head><meta name=\"viewport\" content=\"width=device-width,height=90%,  user-scalable = no\"> <style>\n" +
            "img {\n" +
            "width: 100%;\n" +
            "height: auto;\n" +
            "}\n" +
            " iframe {\n" +
            "width: 100%;\n" +
            "height: auto;\n" +
            "}</style></head><body>";

    /**
     * The view, activity, fragment and adapter fields hold direct references to live UI objects,
     * and nothing here clears them, so they stay reachable for as long as this object is.
     */
    private RecyclerView rcvDataMain;
    private ProgressBar pgbDataMain;
    private FragmentActivity frgContext;
    /**
     * These strings are stored exactly as given, with no trimming, encoding or null check.
     */
    private String strEscuela, strUsuario, strPassword, strTokenGuardado,strRutaImg,strDirectImg,body;
    /**
     * Key and counter ints start at 0, so a getter called before its setter returns 0, which
     * cannot be told apart from a real key of 0.
     */
    private int intLLaveAviso,intLlaveEvento,intTipo,intCicloActual,intLlaveGrupo,intLlaveTarea,intLlaveMateria
            ,intLlavePeriodo, intLlaveSeccion,intPageNumber,intAvance,intLlaveAlumno,PrtLlaveSeleccionado;
    private String txtCodigoGrupoSeleccionado,strnNombreApi;
    /**
     * blnLoading and blnLastPage start false, so a fresh instance reads as not loading and not on
     * the last page.
     */
    private boolean blnFavorito,blnPostDeleteFavorito,blnLoading,blnLastPage;
    private GifImageView givImageView;
    private LinearLayout lytLayout,ltyAux;
    private ImageView imgAux;
    private Fragment fragmentAux;
    private View viewAux;
    /**
     * The list setters keep the caller's list object itself, so later changes made through either
     * reference are seen by both.
     */
    private List<Archivos> archivosListUploadfiles;
    private ArrayList<Calificaciones> calificacionesList;
    private TareasRevisasAdapter objTareasRevisasAdapter;
    private BandejaEntradaPersonalAdapter objAdapterAvisos;
    private int intPosition;
    private String txtBusqueda;
    private dtoAvisoConfirmacion RespuestaCircular;

    public FragmentActivity getFrgContext() {
        return frgContext;
    }

    public void setFrgContext(FragmentActivity frgContext) {
        this.frgContext = frgContext;
    }

    public RecyclerView getRcvDataMain() {
        return rcvDataMain;
    }

    public void setRcvDataMain(RecyclerView rcvDataMain) {
        this.rcvDataMain = rcvDataMain;
    }

    public ProgressBar getPgbDataMain() {
        return pgbDataMain;
    }

    public void setPgbDataMain(ProgressBar pgbDataMain) {
        this.pgbDataMain = pgbDataMain;
    }

    public String getStrEscuela() {
        return strEscuela;
    }

    public void setStrEscuela(String strEscuela) {
        this.strEscuela = strEscuela;
    }

    public String getStrUsuario() {
        return strUsuario;
    }

    public void setStrUsuario(String strUsuario) {
        this.strUsuario = strUsuario;
    }

    public String getStrPassword() {
        return strPassword;
    }

    public void setStrPassword(String strPassword) {
        this.strPassword = strPassword;
    }

    public String getStrTokenGuardado() {
        return strTokenGuardado;
    }

    public void setStrTokenGuardado(String strTokenGuardado) {
        this.strTokenGuardado = strTokenGuardado;
    }

    public int getIntLLaveAviso() {
        return intLLaveAviso;
    }

    public void setIntLLaveAviso(int intLLaveAviso) {
        this.intLLaveAviso = intLLaveAviso;
    }

    public int getIntLlaveEvento() {
        return intLlaveEvento;
    }

    public void setIntLlaveEvento(int intLlaveEvento) {
        this.intLlaveEvento = intLlaveEvento;
    }

    public GifImageView getGivImageView() {
        return givImageView;
    }

    public void setGivImageView(GifImageView givImageView) {
        this.givImageView = givImageView;
    }

    public LinearLayout getLytLayout() {
        return lytLayout;
    }

    public void setLytLayout(LinearLayout lytLayout) {
        this.lytLayout = lytLayout;
    }

    public String getStrRutaImg() {
        return strRutaImg;
    }

    public void setStrRutaImg(String strRutaImg) {
        this.strRutaImg = strRutaImg;
    }

    public String getStrDirectImg() {
        return strDirectImg;
    }

    public void setStrDirectImg(String strDirectImg) {
        this.strDirectImg = strDirectImg;
    }

    public int getIntTipo() {
        return intTipo;
    }

    public void setIntTipo(int intTipo) {
        this.intTipo = intTipo;
    }

    public ImageView getImgAux() {
        return imgAux;
    }

    public void setImgAux(ImageView imgAux) {
        this.imgAux = imgAux;
    }

    public LinearLayout getLtyAux() {
        return ltyAux;
    }

    public void setLtyAux(LinearLayout ltyAux) {
        this.ltyAux = ltyAux;
    }

    public Fragment getFragmentAux() {
        return fragmentAux;
    }

    public void setFragmentAux(Fragment fragmentAux) {
        this.fragmentAux = fragmentAux;
    }

    public boolean isBlnFavorito() {
        return blnFavorito;
    }

    public void setBlnFavorito(boolean blnFavorito) {
        this.blnFavorito = blnFavorito;
    }

    public View getViewAux() {
        return viewAux;
    }

    public void setViewAux(View viewAux) {
        this.viewAux = viewAux;
    }

    public boolean isBlnPostDeleteFavorito() {
        return blnPostDeleteFavorito;
    }

    public void setBlnPostDeleteFavorito(boolean blnPostDeleteFavorito) {
        this.blnPostDeleteFavorito = blnPostDeleteFavorito;
    }

    public int getIntCicloActual() {
        return intCicloActual;
    }

    public void setIntCicloActual(int intCicloActual) {
        this.intCicloActual = intCicloActual;
    }

    public int getIntLlaveGrupo() {
        return intLlaveGrupo;
    }

    public void setIntLlaveGrupo(int intLlaveGrupo) {
        this.intLlaveGrupo = intLlaveGrupo;
    }

    public int getIntLlaveTarea() {
        return intLlaveTarea;
    }

    public void setIntLlaveTarea(int intLlaveTarea) {
        this.intLlaveTarea = intLlaveTarea;
    }

    public int getIntLlaveMateria() {
        return intLlaveMateria;
    }

    public void setIntLlaveMateria(int intLlaveMateria) {
        this.intLlaveMateria = intLlaveMateria;
    }

    public int getIntLlavePeriodo() {
        return intLlavePeriodo;
    }

    public void setIntLlavePeriodo(int intLlavePeriodo) {
        this.intLlavePeriodo = intLlavePeriodo;
    }

    public int getIntLlaveSeccion() {
        return intLlaveSeccion;
    }

    public void setIntLlaveSeccion(int intLlaveSeccion) {
        this.intLlaveSeccion = intLlaveSeccion;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public List<Archivos> getArchivosListUploadfiles() {
        return archivosListUploadfiles;
    }

    public void setArchivosListUploadfiles(List<Archivos> archivosListUploadfiles) {
        this.archivosListUploadfiles = archivosListUploadfiles;
    }

    public ArrayList<Calificaciones> getCalificacionesList() {
        return calificacionesList;
    }

    public void setCalificacionesList(ArrayList<Calificaciones> calificacionesList) {
        this.calificacionesList = calificacionesList;
    }

    public int getIntPageNumber() {
        return intPageNumber;
    }

    /**
     * The page number is stored as given. Nothing here advances it, compares it with blnLastPage
     * or resets blnLoading, so keeping those three in step is left to whoever sets them.
     */
    public void setIntPageNumber(int intPageNumber) {
        this.intPageNumber = intPageNumber;
    }

    public TareasRevisasAdapter getObjTareasRevisasAdapter() {
        return objTareasRevisasAdapter;
    }

    public void setObjTareasRevisasAdapter(TareasRevisasAdapter objTareasRevisasAdapter) {
        this.objTareasRevisasAdapter = objTareasRevisasAdapter;
    }

    public boolean isBlnLoading() {
        return blnLoading;
    }

    public void setBlnLoading(boolean blnLoading) {
        this.blnLoading = blnLoading;
    }

    public boolean isBlnLastPage() {
        return blnLastPage;
    }

    public void setBlnLastPage(boolean blnLastPage) {
        this.blnLastPage = blnLastPage;
    }

    public BandejaEntradaPersonalAdapter getObjAdapterAvisos() {
        return objAdapterAvisos;
    }

    public void setObjAdapterAvisos(BandejaEntradaPersonalAdapter objAdapterAvisos) {
        this.objAdapterAvisos = objAdapterAvisos;
    }

    public int getIntAvance() {
        return intAvance;
    }

    public void setIntAvance(int intAvance) {
        this.intAvance = intAvance;
    }

    public int getIntLlaveAlumno() {
        return intLlaveAlumno;
    }

    public void setIntLlaveAlumno(int intLlaveAlumno) {
        this.intLlaveAlumno = intLlaveAlumno;
    }

    public String getStrnNombreApi() {
        return strnNombreApi;
    }

    public void setStrnNombreApi(String strnNombreApi) {
        this.strnNombreApi = strnNombreApi;
    }

    public int getIntPosition() {
        return intPosition;
    }

    public void setIntPosition(int intPosition) {
        this.intPosition = intPosition;
    }

    public String getTxtBusqueda() {
        return txtBusqueda;
    }

    public void setTxtBusqueda(String txtBusqueda) {
        this.txtBusqueda = txtBusqueda;
    }

    public int getPrtLlaveSeleccionado() {
        return PrtLlaveSeleccionado;
    }

    /**
     * The parameter name starts in lowercase while the field starts in uppercase, so the bare name
     * on the left still refers to the field without this.
     */
    public void setPrtLlaveSeleccionado(int prtLlaveSeleccionado) {
        PrtLlaveSeleccionado = prtLlaveSeleccionado;
    }

    public dtoAvisoConfirmacion getRespuestaCircular() {
        return RespuestaCircular;
    }

    /**
     * Same case split as above: the uppercase field receives the lowercase parameter.
     */
    public void setRespuestaCircular(dtoAvisoConfirmacion respuestaCircular) {
        RespuestaCircular = respuestaCircular;
    }

    public String getTxtCodigoGrupoSeleccionado() {
        return txtCodigoGrupoSeleccionado;
    }

    public void setTxtCodigoGrupoSeleccionado(String txtCodigoGrupoSeleccionado) {
        this.txtCodigoGrupoSeleccionado = txtCodigoGrupoSeleccionado;
    }
}
