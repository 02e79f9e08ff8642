/*
 * Holds eleven settings: int keys EscLlave, FmlLlave, CicLlave, MatLlave and PerLlave, two minimum
 * values, two rounding flags, a Tipo and a Base. Each field has a getter and a setter, and none of
 * them validates its value.
 */
package com.lornetia.innovat.gmuralwebmaestro.Models;

public class Celda
{
    private int EscLlave;

    /**
     * MinAprobatorio and MinCalificacion are independent ints, and nothing here enforces an order
     * between them, so the code that sets them must keep any such rule itself.
     */
    private int MinAprobatorio;

    private int MinCalificacion;

    private boolean RedondearReprobatorio;

    private boolean RedondearMinima;

    private int FmlLlave;

    private int CicLlave;

    private int MatLlave;

    private int PerLlave;

    private int Tipo;

    private int Base;

    public int getEscLlave() {
        return EscLlave;
    }

    public void setEscLlave(int escLlave) {
        EscLlave = escLlave;
    }

    public int getMinAprobatorio() {
        return MinAprobatorio;
    }

    public void setMinAprobatorio(int minAprobatorio) {
        MinAprobatorio = minAprobatorio;
    }

    public int getMinCalificacion() {
        return MinCalificacion;
    }

    public void setMinCalificacion(int minCalificacion) {
        MinCalificacion = minCalificacion;
    }

    /**
     * This boolean getter uses a get prefix while isRedondearMinima uses is, so code that finds
     * accessors by name must handle both forms.
     */
    public boolean getRedondearReprobatorio() {
        return RedondearReprobatorio;
    }

    public void setRedondearReprobatorio(boolean redondearReprobatorio) {
        RedondearReprobatorio = redondearReprobatorio;
    }

    public boolean isRedondearMinima() {
        return RedondearMinima;
    }

    public void setRedondearMinima(boolean redondearMinima) {
        RedondearMinima = redondearMinima;
    }

    public int getFmlLlave() {
        return FmlLlave;
    }

    public void setFmlLlave(int fmlLlave) {
        FmlLlave = fmlLlave;
    }

    public int getCicLlave() {
        return CicLlave;
    }

    public void setCicLlave(int cicLlave) {
        CicLlave = cicLlave;
    }

    public int getMatLlave() {
        return MatLlave;
    }

    public void setMatLlave(int matLlave) {
        MatLlave = matLlave;
    }

    public int getPerLlave() {
        return PerLlave;
    }

    public void setPerLlave(int perLlave) {
        PerLlave = perLlave;
    }

    public int getTipo() {
        return Tipo;
    }

    public void setTipo(int tipo) {
        Tipo = tipo;
    }

    public int getBase() {
        return Base;
    }

    public void setBase(int base) {
        Base = base;
    }
}
