/*
 * Bundles lists of Alumnos, Familiares and Autos with a Fecha string, the blnEntregado flag and a
 * Puerta, all stored by reference through plain accessors that perform no checks.
 */
package com.lornetia.innovat.gmuralwebmaestro.Models;

import java.util.List;

public class DetallesDeEntrega {

    private List<Alumnos> Alumnos;
    /**
     * Fecha is kept as a plain String, so any date parsing happens outside this class.
     */
    private String Fecha;
    private List<Familiares> Familiares;

    private List<Autos> Autos;
    private boolean blnEntregado;
    /**
     * Holds a whole Puerta object rather than an int key, and it stays null until it is set.
     */
    private Puerta Puerta;


    public List<Alumnos> getAlumnos() {
        return Alumnos;
    }

    public void setAlumnos(List<Alumnos> alumnos) {
        Alumnos = alumnos;
    }

    public List<Familiares> getFamiliares() {
        return Familiares;
    }

    public void setFamiliares(List<Familiares> familiares) {
        Familiares = familiares;
    }

    public Puerta getPuerta() {
        return Puerta;
    }

    public void setPuerta(Puerta puerta) {
        Puerta = puerta;
    }

    public   boolean isBlnEntregado() {
        return blnEntregado;
    }

    public void setBlnEntregado(  boolean blnEntregado) {
        this.blnEntregado = blnEntregado;
    }

    public List<Autos> getAutos() {
        return Autos;
    }

    public void setAutos(List<Autos> autos) {
        Autos = autos;
    }

    public String getFecha() {
        return Fecha;
    }

    public void setFecha(String fecha) {
        Fecha = fecha;
    }
}
