/*
 * Holds a subject's key and description, read only through getters; there are no setters.
 */
package com.lornetia.innovat.gmuralwebmaestro.Models;

/**
 * Materia de un grupo.
 */
public class Materias {
    private int Llave;
    private String Descripcion;

    public int getLlave() {
        return Llave;
    }

    public String getDescripcion() {
        return Descripcion;
    }
}
