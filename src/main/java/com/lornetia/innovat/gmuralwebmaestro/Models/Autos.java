package com.lornetia.innovat.gmuralwebmaestro.Models;

/**
 * Auto de un familiar en la entrega; Seleccionado lo cambia la pantalla de detalle.
 */
public class Autos {
    /**
     * Capitalized names match the JSON keys Gson reads, so they must not be renamed.
     */
    private int Llave;
    private String Marca;
    private String Modelo;
    private String Placas;
    /**
     * The only mutable field. The server value is the starting state, and the detail screen
     * changes it in place.
     */
    private boolean Seleccionado;

    public int getLlave() {
        return Llave;
    }

    public String getMarca() {
        return Marca;
    }

    public String getModelo() {
        return Modelo;
    }

    public String getPlacas() {
        return Placas;
    }

    public boolean isSeleccionado() {
        return Seleccionado;
    }

    public void setSeleccionado(boolean seleccionado) {
        Seleccionado = seleccionado;
    }
}
