/*
 * Holds one Tareas record and what hangs off it: integer keys, text strings, two progress numbers,
 * a files flag, a list of Archivos, linked Periodos and Materias objects and a list of nested
 * Tareas. Several accessors use names unlike their fields, such as getStrTitulo for Titulo and
 * getStrRutaImg for Ruta, so read the body before assuming which field a method touches.
 */
package com.lornetia.innovat.gmuralwebmaestro.Models;

import java.util.List;

public class Tareas {
    int Llave;
    int CicLlave;
    int PerLlave;
    int GruLlave;
    int MatLlave;
    int PrsLlave;
    int RgbLlave;
    String Titulo;
    String Contenido;
    /**
     * Inicio, Fin and strLimite are plain strings with no parsing or format check here, so
     * whatever text a caller sets is returned unchanged.
     */
    String Inicio;
    String Fin;
    String strLimite;
    String strSubtitulo;
    String Ruta;
    /**
     * intProgress and Porcentaje are separate fields with no range check and no link between them;
     * setting one leaves the other as it was.
     */
    int intProgress;
    int Porcentaje;
    /**
     * TieneArchivos is set on its own and is not derived from the Archivos list, so the flag can
     * be true while the list is null or empty.
     */
    boolean TieneArchivos;

    /**
     * Here too the field name Archivos hides the type Archivos in expressions inside this class.
     */
    List<Archivos> Archivos;
    Periodos Periodo;
    Materias Materia;
    List<Tareas> tareasList;

    public Materias getMateria() {
        return Materia;
    }

    public void setMateria(Materias materia) {
        Materia = materia;
    }

    /**
     * isArchivos and setArchivos work on the boolean TieneArchivos, while getArchivo and
     * setArchivo, one letter shorter, work on the List of Archivos.
     */
    public boolean isArchivos() {
        return TieneArchivos;
    }

    public void setArchivos(boolean archivos) {
        TieneArchivos = archivos;
    }

    public int getPorcentaje() {
        return Porcentaje;
    }

    public void setPorcentaje(int porcentaje) {
        Porcentaje = porcentaje;
    }

    public String getFin() {
        return Fin;
    }

    public void setFin(String fin) {
        Fin = fin;
    }

    public int getIntProgress() {
        return intProgress;
    }

    public void setIntProgress(int intProgress) {
        this.intProgress = intProgress;
    }

    public String getStrTitulo() {
        return Titulo;
    }

    public void setStrTitulo(String strTitulo) {
        this.Titulo = strTitulo;
    }

    public String getStrSubtitulo() {
        return strSubtitulo;
    }

    public void setStrSubtitulo(String strSubtitulo) {
        this.strSubtitulo = strSubtitulo;
    }

    public String getStrContenido() {
        return Contenido;
    }

    public void setStrContenido(String strContenido) {
        this.Contenido = strContenido;
    }

    public String getStrLimite() {
        return strLimite;
    }

    public void setStrLimite(String strLimite) {
        this.strLimite = strLimite;
    }

    public String getStrRutaImg() {
        return Ruta;
    }

    public void setStrRutaImg(String strRutaImg) {
        this.Ruta = strRutaImg;
    }


    public int getPrsLlave() {
        return PrsLlave;
    }
    public void setPrsLlave(int prsLlave) {
        PrsLlave = prsLlave;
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

    public int getGruLlave() {
        return GruLlave;
    }
    public void setGruLlave(int gruLlave) {
        GruLlave = gruLlave;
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

    public List<Archivos> getArchivo() {
        return Archivos;
    }

    public void setArchivo(List<Archivos> archivo) {
        Archivos = archivo;
    }

    public Periodos getPeriodo() {
        return Periodo;
    }

    public void setPeriodo(Periodos periodo) {
        Periodo = periodo;
    }

    public String getInicio() {
        return Inicio;
    }

    public int getRgbLlave() {
        return RgbLlave;
    }

    public void setRgbLlave(int rgbLlave) {
        RgbLlave = rgbLlave;
    }

    public void setInicio(String inicio) {
        Inicio = inicio;
    }

    public List<Tareas> getTareasList() {
        return tareasList;
    }

    public void setTareasList(List<Tareas> tareasList) {
        this.tareasList = tareasList;
    }
}
