/*
 * Holds an evaluation period's key and description; there is no constructor or setter.
 */
package com.lornetia.innovat.gmuralwebmaestro.Models;

/**
 * Periodo de evaluacion.
 */
public class Periodos {
    private int Llave;
    private String Descripcion;

    public int getLlave() {
        return Llave;
    }

    public String getDescripcion() {
        return Descripcion;
    }
}
