/*
 * Holds the data for one Usuario: its key, a linked Personal record, a list of Ciclos, two colour
 * strings, an Imagen string and two boolean flags, plus a nested Usuario of the same type. Each
 * accessor only reads or writes its field, and the setters store object and list references as
 * given without copying them.
 */
package com.lornetia.innovat.gmuralwebmaestro.Models;

import java.util.List;

public class Usuario {
    /**
     * This field has the same type as the class, so a Usuario can point to another Usuario or to
     * itself; code that walks the chain must stop on null or on a repeat.
     */
    private Usuario Usuario;
    private Personal Personal;
    private int Llave;
    private List<Ciclos> Ciclos;
    private String MainColor;
    private String AccentColor;
    private String Imagen;
    private boolean PersonalVialidad;
    private boolean PersonalTareas;

    public List<Ciclos> getCiclos() {
        return Ciclos;
    }

    public void setCiclos(List<Ciclos> ciclos) {
        Ciclos = ciclos;
    }

    public String getMainColor() {
        return MainColor;
    }

    public void setMainColor(String mainColor) {
        MainColor = mainColor;
    }

    public String getAccentColor() {
        return AccentColor;
    }

    public void setAccentColor(String accentColor) {
        AccentColor = accentColor;
    }

    public String getImagen() {
        return Imagen;
    }

    public void setImagen(String imagen) {
        Imagen = imagen;
    }

    public Usuario getUsuario() {
        return Usuario;
    }

    public void setUsuario(Usuario usuario) {
        Usuario = usuario;
    }

    public Personal getPersonal() {
        return Personal;
    }

    public void setPersonal(Personal personal) {
        Personal = personal;
    }

    public int getLlave() {
        return Llave;
    }

    public void setLlave(int llave) {
        Llave = llave;
    }

    public boolean isPersonalVialidad() {
        return PersonalVialidad;
    }

    public void setPersonalVialidad(boolean personalVialidad) {
        PersonalVialidad = personalVialidad;
    }

    public boolean isPersonalTareas() {
        return PersonalTareas;
    }

    public void setPersonalTareas(boolean personalTareas) {
        PersonalTareas = personalTareas;
    }
}
