/*
 * Holds an int key, a name, a path string and an Android Uri for one entry, all mutable through
 * accessors.
 */
package com.lornetia.innovat.gmuralwebmaestro.Models;

import android.net.Uri;

public class Archivos {

     /**
      * The fields have package access, so other classes in this package can read or change them
      * without going through the setters.
      */
     int Llave;

     String Nombre;

    String Ruta;

     Uri urifiles;

    //Getters and setters
     public int getLlave() {
        return Llave;
    }

    public void setLlave( int llave) {
        this.Llave = llave;
    }

    public  String getRuta() {
        return Ruta;
    }

    public void setRuta( String ruta) {
        this.Ruta = ruta;
    }

    public  String getStrArchivo() {
        return Nombre;
    }

    public void setStrArchivo( String strArchivo) {
        this.Nombre = strArchivo;
    }


    public Uri getUrifiles() {
        return urifiles;
    }

    public void setUrifiles(Uri urifiles) {
        this.urifiles = urifiles;
    }
}
