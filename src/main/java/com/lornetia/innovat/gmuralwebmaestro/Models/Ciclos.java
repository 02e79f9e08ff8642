/*
 * Holds a school cycle's key, code and description. It has no constructor or setters, so its
 * fields are filled only by reflection.
 */
package com.lornetia.innovat.gmuralwebmaestro.Models;

/**
 * Ciclo escolar del usuario.
 */
public class Ciclos {
    private int Llave;
    private String Codigo;
    private String Descripcion;

    public int getLlave() {
        return Llave;
    }

    public String getCodigo() {
        return Codigo;
    }

    public String getDescripcion() {
        return Descripcion;
    }
}
