package com.lornetia.innovat.gmuralwebmaestro.Models;

/**
 * Renglon de la lista de observaciones por letra; se arma en el cliente a partir de Letras
 * (llave como texto y codigo), no viene del servidor.
 */
public class ObservacionesLetras {
    private String strNumero;
    private String strNombre;

    /**
     * Both values are text. strNumero holds a Letras key already turned into a string.
     */
    public ObservacionesLetras(String strNumero, String strNombre) {
        this.strNumero = strNumero;
        this.strNombre = strNombre;
    }

    public String getStrNumero() {
        return strNumero;
    }

    public String getStrNombre() {
        return strNombre;
    }
}
