/*
 * Groups a list of vmAlumnoCalif entries with lists of Periodos and Letras and one Captura flag,
 * all stored by reference through plain accessors. The empty constructor leaves every list null
 * and Captura false until they are set.
 */
package com.lornetia.innovat.gmuralwebmaestro.Models;

import java.util.List;

public class CalificacionesGrupo {

    private List<vmAlumnoCalif> Alumnos;
    private List<Periodos> Periodos;
    private List<Letras> Letras;
    private boolean   Captura;

    //Constructores
    public CalificacionesGrupo(){

    }

    //Getters and setters
    public List<vmAlumnoCalif> getAlumnos() {
        return Alumnos;
    }

    public void setAlumnos(List<vmAlumnoCalif> alumnos) {
        Alumnos = alumnos;
    }

    public  boolean isCaptura() {
        return Captura;
    }

    public void setCaptura( boolean captura) {
        Captura = captura;
    }

    public List<Letras> getLetras() {
        return Letras;
    }

    public void setLetras(List<Letras> letras) {
        Letras = letras;
    }

    public List<Periodos> getPeriodos() {
        return Periodos;
    }

    public void setPeriodos(List<Periodos> periodos) {
        Periodos = periodos;
    }
}
