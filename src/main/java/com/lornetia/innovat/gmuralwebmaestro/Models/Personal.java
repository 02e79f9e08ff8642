/*
 * Holds a person record: an integer key, the name split into Nombre, ApPaterno and ApMaterno plus
 * a separate NombreCorto, a RutaLogo string and two boolean flags, all private behind plain
 * accessors.
 */
package com.lornetia.innovat.gmuralwebmaestro.Models;

public class Personal {
    private int Llave;
    private String Nombre;
    private String ApPaterno;
    private String ApMaterno;
    /**
     * NombreCorto is stored on its own and is not built from the three name parts, so changing
     * those parts does not update it.
     */
    private String NombreCorto;
    private String RutaLogo;
    /**
     * Both flags default to false and are set independently, so nothing stops both from being true
     * at once.
     */
    private boolean blnResponsable;
    private boolean blnTitular;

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

    public String getRutaLogo() {
        return RutaLogo;
    }
    public void setRutaLogo(String rutaLogo) {
        RutaLogo = rutaLogo;
    }

    public boolean isBlnResponsable() {
        return blnResponsable;
    }
    public void setBlnResponsable(boolean blnResponsable) {
        this.blnResponsable = blnResponsable;
    }

    public boolean isBlnTitular() {
        return blnTitular;
    }
    public void setBlnTitular(boolean blnTitular) {
        this.blnTitular = blnTitular;
    }
}
