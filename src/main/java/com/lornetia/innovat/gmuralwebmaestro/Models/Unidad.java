/*
 * Holds one Unidad record: an int key that other classes in the package can set directly, since it
 * lacks the private modifier, plus private Codigo and NombreComercial strings with plain
 * accessors.
 */
package com.lornetia.innovat.gmuralwebmaestro.Models;

public class Unidad {
    int Llave;
    private String Codigo;
    private String NombreComercial;


    public int getLlave() {
        return Llave;
    }
    public void setLlave(int llave) {
        Llave = llave;
    }

    public String getCodigo() {
        return Codigo;
    }

    public void setCodigo(String codigo) {
        Codigo = codigo;
    }

    public String getNombreComercial() {
        return NombreComercial;
    }

    public void setNombreComercial(String nombreComercial) {
        NombreComercial = nombreComercial;
    }

}
