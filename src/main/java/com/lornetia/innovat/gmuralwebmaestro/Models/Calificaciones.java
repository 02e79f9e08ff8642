/*
 * Holds one record tying an Alumnos and a Tareas to int keys, a Rubro, a Celda, two value strings,
 * a capture flag, a list of Letras and a nested list of further Calificaciones. Alumnos itself
 * holds a Calificaciones, so these objects can point back at each other. Any code that serialises
 * or walks them recursively has to cope with such cycles. The class has only accessors and
 * performs no checks.
 */
package com.lornetia.innovat.gmuralwebmaestro.Models;

import java.util.List;

public class Calificaciones {


    /**
     * Alumno and AluLlave are stored separately, as are the other key and object pairs; setting
     * one does not update the other.
     */
    private Alumnos Alumno;

    private Tareas Tarea;

    private int AluLlave;

    private int MatLlave;

    private int PerLlave;

    private int RgbLlave;

    private Rubro Rubro;

    /**
     * Valor and strValor are two independent strings, and each setter changes only its own field.
     */
    private String Valor;

    private String strValor;

    private Celda Celda;

    private int CicLlave;

    private boolean Captura;

    private List<Letras> Letras;

    /**
     * A list of this same class, so records can nest; the setter stores the given list reference,
     * so later changes made by the caller show through.
     */
    private List<Calificaciones> Calificaciones;


    //Getters and setters
    public Rubro getRubro() {
        return Rubro;
    }

    public void setRubro(Rubro rubro) {
        Rubro = rubro;
    }


    public String getValor() {
        return Valor;
    }

    public void setValor(String valor) {
        Valor = valor;
    }

    public String getStrValor() {
        return strValor;
    }

    public void setStrValor(String strValor) {
        this.strValor = strValor;
    }

    public List<Calificaciones> getCalificaciones() {
        return Calificaciones;
    }

    public void setCalificaciones(List<Calificaciones> calificaciones) {
        Calificaciones = calificaciones;
    }

    public Tareas getTarea() {
        return Tarea;
    }

    public void setTarea(Tareas tarea) {
        Tarea = tarea;
    }

    public Alumnos getAlumno() {
        return Alumno;
    }

    public void setAlumno(Alumnos alumno) {
        Alumno = alumno;
    }

    public Celda getCelda() {
        return Celda;
    }

    public void setCelda(Celda celda) {
        Celda = celda;
    }

    public List<Letras> getLetras() {
        return Letras;
    }

    public void setLetras(List<Letras> letras) {
        Letras = letras;
    }

    public boolean isCaptura() {
        return Captura;
    }

    public void setCaptura(boolean captura) {
        Captura = captura;
    }

    public int getCicLlave() {
        return CicLlave;
    }

    public void setCicLlave(int cicLlave) {
        CicLlave = cicLlave;
    }

    public void setAluLlave(int aluLlave) {
        AluLlave = aluLlave;
    }

    public int getAluLlave() {
        return AluLlave;
    }

    public int getPerLlave() {
        return PerLlave;
    }

    public void setPerLlave(int perLlave) {
        PerLlave = perLlave;
    }

    public int getMatLlave() {
        return MatLlave;
    }

    public void setMatLlave(int matLlave) {
        MatLlave = matLlave;
    }

    public int getRgbLlave() {
        return RgbLlave;
    }

    public void setRgbLlave(int rgbLlave) {
        RgbLlave = rgbLlave;
    }
}
