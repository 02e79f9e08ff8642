/*
 * Holds a delivery door's key and description; there is no constructor or setter.
 */
package com.lornetia.innovat.gmuralwebmaestro.Models;

/**
 * Puerta de entrega de vialidad.
 */
public class Puerta {
    private int Llave;
    private String Descripcion;

    public int getLlave() {
        return Llave;
    }

    public String getDescripcion() {
        return Descripcion;
    }
}
