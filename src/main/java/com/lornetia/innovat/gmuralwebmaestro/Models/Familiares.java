/*
 * Holds one entry with an int key, an int Tipo, name, photo path and message strings, and a
 * Seleccionado flag, each read and written through plain accessors.
 */
package com.lornetia.innovat.gmuralwebmaestro.Models;

public class Familiares {

    private   int Llave;

    private   int Tipo;
    private   String Nombre;

    private  String RutaFoto;

    private   String Mensaje;

    /**
     * Starts false by Java's default and changes only through setSeleccionado; the class keeps no
     * record of which other entries are selected.
     */
    private   boolean Seleccionado;

    public   int getLlave() {
        return Llave;
    }

    public void setLlave(  int llave) {
        Llave = llave;
    }

    public   String getNombre() {
        return Nombre;
    }

    public void setNombre(  String nombre) {
        Nombre = nombre;
    }

    public   int getTipo() {
        return Tipo;
    }

    public void setTipo(  int tipo) {
        Tipo = tipo;
    }

    public  String getRutaFoto() {
        return RutaFoto;
    }

    public void setRutaFoto( String rutaFoto) {
        RutaFoto = rutaFoto;
    }

    public   boolean isSeleccionado() {
        return Seleccionado;
    }

    public void setSeleccionado(  boolean seleccionado) {
        Seleccionado = seleccionado;
    }

    public   String getMensaje() {
        return Mensaje;
    }

    public void setMensaje(  String mensaje) {
        Mensaje = mensaje;
    }
}
