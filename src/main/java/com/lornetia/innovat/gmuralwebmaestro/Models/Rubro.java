/*
 * Holds one Rubro record: the ints Llave, Tipo, Orden and Porcentaje, the strings Nombre and
 * Titulo, two boolean flags and the string TarLlave, all package-private fields with plain
 * accessors.
 */
package com.lornetia.innovat.gmuralwebmaestro.Models;

public class Rubro {



    int Llave;
    String Nombre;
    int Tipo;
    int Orden;
    boolean Periodo;
    boolean blnTarea;
    /**
     * TarLlave is kept as a String while the other keys here are ints, so a caller comparing it
     * with an int key must convert one side first.
     */
    String TarLlave;
    /**
     * Porcentaje is an int with no range check, so values below zero or above 100 are stored and
     * returned exactly as given.
     */
    int Porcentaje;
    String Titulo;



    public int getLlave() {
        return Llave;
    }
    public void setLlave(int llave) {
        Llave = llave;
    }

    public String getNombre() {
        return Nombre;
    }
    public void setNombre(String nombre) {
        Nombre = nombre;
    }

    public int getTipo() {
        return Tipo;
    }
    public void setTipo(int tipo) {
        Tipo = tipo;
    }

    public int getOrden() {
        return Orden;
    }
    public void setOrden(int orden) {
        Orden = orden;
    }

    public boolean isPeriodo() {
        return Periodo;
    }
    public void setPeriodo(boolean periodo) {
        Periodo = periodo;
    }

    public boolean isBlnTarea() {
        return blnTarea;
    }
    public void setBlnTarea(boolean blnTarea) {
        this.blnTarea = blnTarea;
    }

    public String getTarLlave() {
        return TarLlave;
    }
    public void setTarLlave(String tarLlave) {
        TarLlave = tarLlave;
    }

    public int getPorcentaje() {
        return Porcentaje;
    }
    public void setPorcentaje(int porcentaje) {
        Porcentaje = porcentaje;
    }

    public String getTitulo() {
        return Titulo;
    }
    public void setTitulo(String titulo) {
        Titulo = titulo;
    }

}
