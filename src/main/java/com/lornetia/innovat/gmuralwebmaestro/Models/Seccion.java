/*
 * Holds a section name and its list of Rubro entries; the name is read and written through the
 * StrSeccion accessors, and Llave has a getter but no setter.
 */
package com.lornetia.innovat.gmuralwebmaestro.Models;

import java.util.List;

public class Seccion {

    int Llave;
    String Nombre;
    List<Rubro> Rubros;
    public String getStrSeccion() {
        return Nombre;
    }
    public void setStrSeccion(String strSeccion) {
        this.Nombre = strSeccion;
    }


    public int getLlave() {
        return Llave;
    }


    public List<Rubro> getRubros() {
        return Rubros;
    }
    public void setRubros(List<Rubro> _rubros) {
        Rubros = _rubros;
    }

}
