/*
 * Carries four int keys, PrsLlave, AutLlave, FarLlave and PrtLlave, plus a list of Alumnos, filled
 * field by field after the empty constructor.
 */
package com.lornetia.innovat.gmuralwebmaestro.Models;

import java.util.List;

public class Entrega {

    /**
     * The int keys default to 0 until they are set, so here a 0 cannot be told apart from an unset
     * value.
     */
    private  int PrsLlave;

    private  int AutLlave;

    private  int FarLlave;

    private  int PrtLlave;

    private List<Alumnos> Alumnos;
    //Constructor vacio
    public Entrega(){

    }
    public List<Alumnos> getAlumnos() {
        return Alumnos;
    }

    public void setAlumnos(List<Alumnos> alumnos) {
        Alumnos = alumnos;
    }

    public  int getFarLlave() {
        return FarLlave;
    }

    public void setFarLlave(  int farLlave) {
        FarLlave = farLlave;
    }

    public  int getPrtLlave() {
        return PrtLlave;
    }

    public void setPrtLlave(  int prtLlave) {
        PrtLlave = prtLlave;
    }

    public  int getPrsLlave() {
        return PrsLlave;
    }

    public void setPrsLlave(  int prsLlave) {
        PrsLlave = prsLlave;
    }

    public  int getAutLlave() {
        return AutLlave;
    }

    public void setAutLlave(  int autLlave) {
        AutLlave = autLlave;
    }


}
