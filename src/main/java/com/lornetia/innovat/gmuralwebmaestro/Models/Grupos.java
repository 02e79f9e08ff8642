/*
 * Holds one group record: integer keys, two strings, linked Nivel and Unidad objects and a flag,
 * each reached through a plain getter and setter with no checks.
 */
package com.lornetia.innovat.gmuralwebmaestro.Models;

public class Grupos {
    int Llave;
    int CicLlave;
    String Codigo;
    String Valor;
    /**
     * Inside this class the simple names Nivel and Unidad in an expression mean these fields, not
     * the types, because Java prefers a variable over a type of the same name.
     */
    Nivel Nivel;
    Unidad Unidad;
    boolean CalcularPromedio;

    public Unidad getUnidad() {
        return Unidad;
    }

    public void setUnidad(Unidad unidad) {
        Unidad = unidad;
    }

    public Nivel getNivel() {
        return Nivel;
    }

    public void setNivel(Nivel nivel) {
        Nivel = nivel;
    }

    public int getLlave() {
        return Llave;
    }
    public void setLlave(int llave) {
        Llave = llave;
    }

    public int getCicLlave() {
        return CicLlave;
    }
    public void setCicLlave(int cicLlave) {
        CicLlave = cicLlave;
    }

    public String getCodigo() {
        return Codigo;
    }
    public void setCodigo(String codigo) {
        Codigo = codigo;
    }

    public String getValor() {
        return Valor;
    }
    public void setValor(String valor) {
        Valor = valor;
    }

    public void setCalcularPromedio(boolean calProm){
        CalcularPromedio = calProm;
    }

    public boolean getCalcularPromedio(){
        return CalcularPromedio;
    }
}
