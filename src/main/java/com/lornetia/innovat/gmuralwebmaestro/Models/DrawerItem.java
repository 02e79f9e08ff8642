package com.lornetia.innovat.gmuralwebmaestro.Models;

/**
 * Opcion del menu lateral; icon es un id de drawable, 0 cuando la opcion no lleva icono.
 */
public class DrawerItem {
    /**
     * title is also the dispatch key in InicioActivity.mtdSeleccionarItem.
     */
    private String title;
    private int icon;

    public DrawerItem(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}
