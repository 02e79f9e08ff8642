/*
 * Combines a person's key and name parts, the NombreCorto, NombreLogo and RutaLogo strings and a
 * PerLlave with a list of Calificaciones, all private fields behind plain getters and setters.
 */
package com.lornetia.innovat.gmuralwebmaestro.Models;

import java.util.List;

public class vmAlumnoCalif {
    private int Llave;
    private String Nombre;
    private String ApPaterno;
    private String ApMaterno;
    private String NombreCorto;
    private String NombreLogo;
    private String RutaLogo;
    /**
     * PerLlave is a separate key from Llave; setting one leaves the other unchanged.
     */
    private int PerLlave;
    /**
     * setCalificaciones keeps the list reference it is given, so later changes the caller makes to
     * that list show through getCalificaciones, and the field stays null until it is set.
     */
    private List<Calificaciones> Calificaciones;

    public int getLlave() {
        return Llave;
    }

    public void setLlave(int llave) {
        Llave = llave;
    }

    public String getNombre() {
        return Nombre;
    }

    public void setNombre(String nombre) {
        Nombre = nombre;
    }

    public String getApPaterno() {
        return ApPaterno;
    }

    public void setApPaterno(String apPaterno) {
        ApPaterno = apPaterno;
    }

    public String getApMaterno() {
        return ApMaterno;
    }

    public void setApMaterno(String apMaterno) {
        ApMaterno = apMaterno;
    }

    public String getNombreCorto() {
        return NombreCorto;
    }

    public void setNombreCorto(String nombreCorto) {
        NombreCorto = nombreCorto;
    }

    public String getNombreLogo() {
        return NombreLogo;
    }

    public void setNombreLogo(String nombreLogo) {
        NombreLogo = nombreLogo;
    }

    public String getRutaLogo() {
        return RutaLogo;
    }

    public void setRutaLogo(String rutaLogo) {
        RutaLogo = rutaLogo;
    }

    public int getPerLlave() {
        return PerLlave;
    }

    public void setPerLlave(int perLlave) {
        PerLlave = perLlave;
    }

    public List<Calificaciones> getCalificaciones() {
        return Calificaciones;
    }

    public void setCalificaciones(List<Calificaciones> calificaciones) {
        Calificaciones = calificaciones;
    }
}
