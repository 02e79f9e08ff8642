/*
 * Holds one Letras record: integer keys, a Codigo string, the boolean Aprobado and the doubles
 * Valor, ValorMin, ValorMax and ForLlave, each behind a plain getter and setter.
 */
package com.lornetia.innovat.gmuralwebmaestro.Models;

public class Letras {

    /**
     * Llave has no access modifier, unlike the private fields below, so classes in this package
     * can read or set it without going through the accessors.
     */
    int Llave;
    private int CicLlave;
    private int EscLlave;
    private String Codigo;
    private boolean Aprobado;
    private double Valor;
    /**
     * Nothing here checks that ValorMin is at most ValorMax or that Valor lies between them, so
     * any ordering must be kept by the code that sets them.
     */
    private double ValorMin;
    private double ValorMax;
    private double ForLlave;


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

    public int getEscLlave() {
        return EscLlave;
    }
    public void setEscLlave(int escLlave) {
        EscLlave = escLlave;
    }

    public String getCodigo() {
        return Codigo;
    }
    public void setCodigo(String codigo) {
        Codigo = codigo;
    }

    public boolean isAprobado() {
        return Aprobado;
    }
    public void setAprobado(boolean aprobado) {
        Aprobado = aprobado;
    }

    public double getValor() {
        return Valor;
    }
    public void setValor(double valor) {
        Valor = valor;
    }

    public double getValorMin() {
        return ValorMin;
    }
    public void setValorMin(double valorMin) {
        ValorMin = valorMin;
    }

    public double getValorMax() {
        return ValorMax;
    }
    public void setValorMax(double valorMax) {
        ValorMax = valorMax;
    }

    public double getForLlave() {
        return ForLlave;
    }
    public void setForLlave(double forLlave) {
        ForLlave = forLlave;
    }
}
