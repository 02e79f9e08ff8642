/*
 * Holds one entry with the keys AviLlave, UsuLlave and ModLlave, three blnAvi flags and the values
 * Comentarios, Confirmacion and Firma, each behind a plain getter and setter.
 */
package com.lornetia.innovat.gmuralwebmaestro.Models;

public class dtoAvisoConfirmacion {
    private int AviLlave;
    private int UsuLlave;
    /**
     * The three blnAvi flags are stored apart from the values below; nothing here ties
     * blnAviComentarios to Comentarios or blnAviFirma to Firma, so callers must keep them
     * consistent.
     */
    private boolean blnAviConfirmacion;
    private boolean blnAviComentarios;
    private boolean blnAviFirma;
    private String Comentarios;
    /**
     * Confirmacion is a separate boolean from blnAviConfirmacion; both default to false and either
     * can change without the other.
     */
    private boolean Confirmacion;
    /**
     * Firma is held as a String with no format check, so any text, null included, is stored and
     * returned unchanged.
     */
    private String Firma;
    private int ModLlave;

    public int getAviLlave() {
        return AviLlave;
    }

    public void setAviLlave(int aviLlave) {
        AviLlave = aviLlave;
    }

    public int getUsuLlave() {
        return UsuLlave;
    }

    public void setUsuLlave(int usuLlave) {
        UsuLlave = usuLlave;
    }

    public boolean isBlnAviConfirmacion() {
        return blnAviConfirmacion;
    }

    public void setBlnAviConfirmacion(boolean blnAviConfirmacion) {
        this.blnAviConfirmacion = blnAviConfirmacion;
    }

    public boolean isBlnAviComentarios() {
        return blnAviComentarios;
    }

    public void setBlnAviComentarios(boolean blnAviComentarios) {
        this.blnAviComentarios = blnAviComentarios;
    }

    public boolean isBlnAviFirma() {
        return blnAviFirma;
    }

    public void setBlnAviFirma(boolean blnAviFirma) {
        this.blnAviFirma = blnAviFirma;
    }

    public String getComentarios() {
        return Comentarios;
    }

    public void setComentarios(String comentarios) {
        Comentarios = comentarios;
    }

    public boolean isConfirmacion() {
        return Confirmacion;
    }

    public void setConfirmacion(boolean confirmacion) {
        Confirmacion = confirmacion;
    }

    public String getFirma() {
        return Firma;
    }

    public void setFirma(String firma) {
        Firma = firma;
    }

    public int getModLlave() {
        return ModLlave;
    }

    public void setModLlave(int modLlave) {
        ModLlave = modLlave;
    }
}
