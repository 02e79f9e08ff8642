/*
 * Holds one calendar entry: an int key, start, end and date strings, title and content, an all-day
 * flag, colour and image strings, attached Archivos, and a List<Calendario> of nested Eventos.
 * Through Eventos, entries can contain further entries of the same type. Every date and time value
 * is kept as a String, so any parsing or formatting happens outside this class. Its only logic,
 * mtdExiteEvento, scans a given list for an entry whose fecha_api equals a day string and does not
 * use the receiver's own fields.
 */
package com.lornetia.innovat.gmuralwebmaestro.Models;

import java.util.List;

public class Calendario {

    /**
     * Fields have package access, so classes in this package can read and change them without the
     * accessors.
     */
    int        Llave;

    String      Inicio;

    String      TiempoInicio;

    String      TiempoFin;

    String     Fecha;

    String     Titulo;

    String  Contenido;

    /**
     * Elements are of this same class, so a list that contains an ancestor entry would form a
     * cycle that any recursive walk over Eventos must guard against.
     */
    List<Calendario> Eventos;

    boolean TodoDia;

    /**
     * getColor and setColor act on this upper-case Color field.
     */
    String Color;

    List<Archivos> Archivos;

    String FechaUnica;

    String color_contenido;


    String fecha_api;
    String fecha_position;
    /**
     * llave_evento is a String, unlike the int Llave above, and the two are set independently.
     */
    String llave_evento;
    String color_layout;

    String ruta_image;


    String fecha_evento;

    String fecha_evento_detalle;

    String nombre_fecfha;

    String num_fecha;

    String color;

    String contenido_evento;

    public String getContenido_evento() {
        return contenido_evento;
    }

    public void setContenido_evento(String contenido_evento) {
        this.contenido_evento = contenido_evento;
    }

    public String getNum_fecha() {
        return num_fecha;
    }

    public void setNum_fecha( String num_fecha) {
        this.num_fecha = num_fecha;
    }

    public  String getNombre_fecfha() {
        return nombre_fecfha;
    }

    public void setNombre_fecfha( String nombre_fecfha) {
        this.nombre_fecfha = nombre_fecfha;
    }

    public  String getFecha_evento() {
        return fecha_evento;
    }

    public void setFecha_evento( String fecha_evento) {
        this.fecha_evento = fecha_evento;
    }

    public  String getFecha_evento_detalle() {
        return fecha_evento_detalle;
    }

    public void setFecha_evento_detalle( String fecha_evento_detalle) {
        this.fecha_evento_detalle = fecha_evento_detalle;
    }

    public  String getRuta_image() {
        return ruta_image;
    }

    public void setRuta_image( String ruta_image) {
        this.ruta_image = ruta_image;
    }

    public  String getColor_layout() {
        return color_layout;
    }

    public void setColor_layout( String color_layout) {
        this.color_layout = color_layout;
    }

    public  String getLlave_evento() {
        return llave_evento;
    }

    public void setLlave_evento( String llave_evento) {
        this.llave_evento = llave_evento;
    }

    public  String getFecha_position() {
        return fecha_position;
    }

    public void setFecha_position( String fecha_position) {
        this.fecha_position = fecha_position;
    }

    public  String getFecha_api() {
        return fecha_api;
    }

    public void setFecha_api( String fecha_api) {
        this.fecha_api = fecha_api;
    }

    public  String getColor_contenido() {
        return color_contenido;
    }

    public void setColor_contenido( String color_contenido) {
        this.color_contenido = color_contenido;
    }

    public   String getTiempoInicio() {
        return TiempoInicio;
    }

    public void setTiempoInicio(  String tiempoInicio) {
        TiempoInicio = tiempoInicio;
    }

    public   String getTiempoFin() {
        return TiempoFin;
    }

    public void setTiempoFin(  String tiempoFin) {
        TiempoFin = tiempoFin;
    }

    public   String getInicio() {
        return Inicio;
    }

    public void setInicio(  String inicio) {
        Inicio = inicio;
    }

    public   String getFechaUnica() {
        return FechaUnica;
    }

    public void setFechaUnica(  String fechaUnica) {
        FechaUnica = fechaUnica;
    }

    public   String getColor() {
        return Color;
    }

    public void setColor(  String color) {
        Color = color;
    }

    public   List<Calendario> getEventos() {
        return Eventos;
    }

    public void setEventos(  List<Calendario> eventos) {
        Eventos = eventos;
    }

    public   String getFecha() {
        return Fecha;
    }

    public void setFecha(  String fecha) {
        Fecha = fecha;
    }

    public   String getTitulo() {
        return Titulo;
    }

    public void setTitulo(  String titulo) {
        Titulo = titulo;
    }

    public  int getLlave() {
        return Llave;
    }

    public void setLlave(  int llave) {
        Llave = llave;
    }

    public   boolean isTodoDia() {
        return TodoDia;
    }

    public void setTodoDia(  boolean todoDia) {
        TodoDia = todoDia;
    }

    public   String getContenido() {
        return Contenido;
    }

    public void setContenido(  String contenido) {
        Contenido = contenido;
    }

    public   List<Archivos> getArchivos() {
        return Archivos;
    }

    public void setArchivos(  List<Archivos> archivos) {
        Archivos = archivos;
    }

    /**
     * Returns true at the first entry whose fecha_api equals strDia exactly, otherwise false, and
     * an empty list yields false. Matching is plain string equality, so "05" does not match "5".
     */
    public boolean mtdExiteEvento(  String strDia, List<Calendario> listCalendario) {
        for (int i = 0; i < listCalendario.size(); i++){
            // equals is called on the list entry, so each entry checked needs a non-null
            // fecha_api, while a null strDia simply never matches.
            if (listCalendario.get(i).getFecha_api().equals(strDia)){
                return true;
            }
        }
        return false;
    }
}
