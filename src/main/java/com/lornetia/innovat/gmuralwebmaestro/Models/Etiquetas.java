package com.lornetia.innovat.gmuralwebmaestro.Models;

/**
 * Etiqueta de un aviso; Color debe ser una cadena valida para Color.parseColor.
 */
public class Etiquetas {
    private String Nombre;
    /**
     * Gson leaves this null when the key is missing from the JSON.
     */
    private String Color;

    public String getNombre() {
        return Nombre;
    }

    public String getColor() {
        return Color;
    }
}
