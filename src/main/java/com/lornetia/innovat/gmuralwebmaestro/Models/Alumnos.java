/*
 * Holds one record of int keys (Llave, CicLlave, GruLlave, AstLlave), name strings, an image path,
 * a linked Grupos and Calificaciones, a grade string and several boolean flags, all read and
 * written through plain accessors. It implements Parcelable so it can be passed between Android
 * components, but writeToParcel and the Parcel constructor carry only Nombre, ApPaterno and
 * RutaLogo, as one three-slot string array. Every other field comes back as null, 0 or false on
 * the receiving side. Setters store the references they are given, so Grupos or Calificaciones
 * objects are shared with the caller.
 */
package com.lornetia.innovat.gmuralwebmaestro.Models;

import android.os.Parcel;
import android.os.Parcelable;

public class Alumnos implements Parcelable {

    private   int Llave;
    private   int CicLlave;
    private   int GruLlave;

    private   int AstLlave;

    private   String Nombre;

    private   String  NombreCorto;

    private   String ApPaterno;

    private   String ApMaterno;

    /**
     * Grupo and GruLlave are set independently, and nothing here keeps the object and the int in
     * step.
     */
    private Grupos Grupo;

    private int Estatus;

    private Calificaciones calificaciones;

    private   String strCalificacion;

    private   String RutaLogo;

    /**
     * Explicitly false, the same as Java's default; it is not parceled, so a rebuilt copy always
     * starts unselected.
     */
    private   boolean Seleccionado = false;

    private boolean Captura;
    private boolean blnPermiso;

    //Contructores
    public Alumnos(){}



    public boolean isCaptura() {
        return Captura;
    }

    public void setCaptura(boolean captura) {
        Captura = captura;
    }

    /**
     * Reads and writes RutaLogo, the same field carried in slot 2 of the parcel array.
     */
    public  String getStrRutaImg() {
        return RutaLogo;
    }

    public void setStrRutaImg(String strRutaImg) {
        this.RutaLogo = strRutaImg;
    }


    public  String getNombre() {
        return Nombre;
    }

    public void setNombre( String nombre) {
        this.Nombre = nombre;
    }

    public  String getApPaterno() {
        return ApPaterno;
    }

    public void setApPaterno(String apellidos) {
        this.ApPaterno = apellidos;
    }

    public  String getStrCalificacion() {
        return strCalificacion;
    }

    public void setStrCalificacion(String strCalificacion) {
        this.strCalificacion = strCalificacion;
    }

    public String getApMaterno() {
        return ApMaterno;
    }

    public void setApMaterno(String apMaterno) {
        ApMaterno = apMaterno;
    }


    public Calificaciones getCalificaciones() {
        return calificaciones;
    }

    public void setCalificaciones(Calificaciones calificaciones) {
        this.calificaciones = calificaciones;
    }

    public   int getLlave() {
        return Llave;
    }

    public void setLlave(  int llave) {
        Llave = llave;
    }

    public   int getCicLlave() {
        return CicLlave;
    }

    public void setCicLlave(  int cicLlave) {
        CicLlave = cicLlave;
    }

    public Grupos getGrupo() {
        return Grupo;
    }

    public void setGrupo(Grupos grupo) {
        Grupo = grupo;
    }

    public   int getGruLlave() {
        return GruLlave;
    }

    public void setGruLlave(  int gruLlave) {
        GruLlave = gruLlave;
    }

    public   int getAstLlave() {
        return AstLlave;
    }

    public void setAstLlave(  int astLlave) {
        AstLlave = astLlave;
    }

    public   String getNombreCorto() {
        return NombreCorto;
    }

    public void setNombreCorto(  String nombreCorto) {
        NombreCorto = nombreCorto;
    }


    //Implementaciones parcelable
    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors; only strings are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Slot order 0 Nombre, 1 ApPaterno, 2 RutaLogo must match the Parcel constructor below;
        // reordering either side would swap values after a round trip.
        String[] data = new  String[3];
        data[0] = Nombre;
        data[1] = ApPaterno;
        data[2] = RutaLogo;
        dest.writeStringArray(data);
    }

    public Alumnos(Parcel in){
        // The array length here must equal the length written by writeToParcel, since
        // readStringArray fills a pre-sized array.
        String[] data = new  String[3];
        in.readStringArray(data);
        this.Nombre = data[0];
        this.ApPaterno = data[1];
        this.RutaLogo = data[2];
    }



    /**
     * Android finds this static CREATOR field by name to rebuild instances; createFromParcel
     * delegates to the Parcel constructor, and newArray only allocates an empty typed array.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public Alumnos createFromParcel(Parcel source) {
            return new Alumnos(source);
        }

        @Override
        public Alumnos[] newArray(int size) {
            return new Alumnos[size];
        }
    };

    /**
     * Sets exactly the three fields the parcel carries, so an object built here comes back
     * unchanged after a parcel round trip.
     */
    public Alumnos(String strNombre,  String strApellidos,  String strRutaImg) {
        this.Nombre = strNombre;
        this.ApPaterno = strApellidos;
        this.RutaLogo = strRutaImg;
    }

    /**
     * Adds strCalificacion, calificaciones and Captura to the three core fields; those three extra
     * values are lost if the object is parceled.
     */
    public Alumnos(String strNombre,  String strApellidos,  String strRutaImg,  String strCalificacion, Calificaciones calificaciones, boolean captura) {

        this.Nombre = strNombre;
        this.ApPaterno = strApellidos;
        this.RutaLogo = strRutaImg;
        this.strCalificacion = strCalificacion;
        this.calificaciones = calificaciones;
        this.Captura = captura;
    }


    public   boolean isSeleccionado() {
        return Seleccionado;
    }

    public void setSeleccionado( boolean seleccionado) {
        Seleccionado = seleccionado;
    }

    public int getEstatus() {
        return Estatus;
    }

    public void setEstatus(int estatus) {
        Estatus = estatus;
    }

    public boolean isBlnPermiso() {
        return blnPermiso;
    }

    public void setBlnPermiso(boolean blnPermiso) {
        this.blnPermiso = blnPermiso;
    }

}
