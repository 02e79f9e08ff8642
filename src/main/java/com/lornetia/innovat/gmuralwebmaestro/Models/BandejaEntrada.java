/*
 * Models one record with an int key, title and content strings, lists of Etiquetas and Archivos, a
 * creation string, several boolean flags, three Ph strings and a dtoAvisoConfirmacion response,
 * all exposed through plain getters and setters. Its one piece of logic, bandejaEntradaListSearc,
 * filters a list of such records by a case-insensitive substring of title or content. That method
 * neither reads nor changes the instance it is called on, so any instance, even a freshly built
 * empty one, can serve as the receiver.
 */
package com.lornetia.innovat.gmuralwebmaestro.Models;

import java.util.ArrayList;
import java.util.List;

public class BandejaEntrada {

    private int Llave;

    private String Titulo;

    private String Contenido;

    /**
     * The field names Etiquetas and Archivos match their element types, so inside this class a
     * bare name in expression position means the field, while inside List<...> it still means the
     * type.
     */
    private List<Etiquetas> Etiquetas;

    private boolean Favorito;

    private List<Archivos> Archivos;

    private String Creacion;

    /**
     * blnArchivos is stored separately from the Archivos list; nothing here derives one from the
     * other.
     */
    private  boolean blnArchivos;

    private boolean Confirmado;

    private boolean Fijo;

    private  boolean blnComentarios;

    private  boolean blnConfirmacion;

    private  boolean blnFirma;

    private dtoAvisoConfirmacion Respuesta;

    private String PhComentarios;

    private String PhConfirmacion;

    private String PhFirma;




    //Getters and setters
    public int getLlave() { return Llave; }

    public void setLlave(int llave) {
        this.Llave = llave;
    }

    public String getTitulo() {
        return Titulo;
    }

    public void setTitulo(String titulo) {
        this.Titulo = titulo;
    }

    public String getContenido() {
        return Contenido;
    }

    public void setContenido(String contenido) {
        this.Contenido = contenido;
    }

    public List<Etiquetas> getEtiquetas() {
        return Etiquetas;
    }

    public void setEtiquetas(List<Etiquetas> etiquetas) {
        this.Etiquetas = etiquetas;
    }

    public boolean isFavorito() {
        return Favorito;
    }

    public void setFavorito(boolean favorito) {
        this.Favorito = favorito;
    }

    public List<Archivos> getArchivos() {
        return Archivos;
    }

    public void setArchivos(List<Archivos> archivos) {
        this.Archivos = archivos;
    }

    public String getCreacion() {
        return Creacion;
    }

    public void setCreacion(String creacion) {
        this.Creacion = creacion;
    }

    public boolean isBlnArchivos() {
        return blnArchivos;
    }

    public void setBlnArchivos(boolean blnArchivos) {
        this.blnArchivos = blnArchivos;
    }

    /**
     * Needs a non-null list and charSequence; matching items are kept in their original order.
     */
    public List<BandejaEntrada> bandejaEntradaListSearc(List<BandejaEntrada> avisosList, CharSequence charSequence) {
        // Realizar el filtrado según el texto ingresado por el usuario
        List<BandejaEntrada> filteredList = new ArrayList<>();

        // Pattern and item text are both lower-cased with the default locale, so "EXA" becomes
        // "exa" and matches a title of "Examen".
        String filterPattern = charSequence.toString().toLowerCase();
        // An empty pattern returns the caller's own list object rather than a copy, so later
        // changes to the result also change avisosList. A non-empty pattern always yields a new
        // list, which may be empty.
        if (!filterPattern.isEmpty()) {
            // Se conservan los avisos cuyo título o contenido contienen el texto
            for (BandejaEntrada item : avisosList) {
                // Because || short-circuits, getContenido is read only when the title does not
                // match; each item needs a non-null Titulo, and a non-null Contenido whenever its
                // title misses.
                if (item.getTitulo().toLowerCase().contains(filterPattern) ||
                        item.getContenido().toLowerCase().contains(filterPattern)) {
                    filteredList.add(item);
                }
            }
        } else {
            // Si no hay filtro, simplemente devolver la lista original
            filteredList = avisosList;
        }

        return filteredList;

    }


    public boolean isFijo() {
        return Fijo;
    }

    public void setFijo(boolean fijo) {
        Fijo = fijo;
    }

    public boolean isConfirmado() {
        return Confirmado;
    }

    public void setConfirmado(boolean confirmado) {
        Confirmado = confirmado;
    }

    public boolean isBlnComentarios() {
        return blnComentarios;
    }

    public void setBlnComentarios(boolean blnComentarios) {
        this.blnComentarios = blnComentarios;
    }

    public boolean isBlnConfirmacion() {
        return blnConfirmacion;
    }

    public void setBlnConfirmacion(boolean blnConfirmacion) {
        this.blnConfirmacion = blnConfirmacion;
    }

    public boolean isBlnFirma() {
        return blnFirma;
    }

    public void setBlnFirma(boolean blnFirma) {
        this.blnFirma = blnFirma;
    }

    public String getPhComentarios() {
        return PhComentarios;
    }

    public void setPhComentarios(String phComentarios) {
        PhComentarios = phComentarios;
    }

    public String getPhConfirmacion() {
        return PhConfirmacion;
    }

    public void setPhConfirmacion(String phConfirmacion) {
        PhConfirmacion = phConfirmacion;
    }

    public String getPhFirma() {
        return PhFirma;
    }

    public void setPhFirma(String phFirma) {
        PhFirma = phFirma;
    }

    public dtoAvisoConfirmacion getRespuesta() {
        return Respuesta;
    }

    public void setRespuesta(dtoAvisoConfirmacion respuesta) {
        Respuesta = respuesta;
    }
}
