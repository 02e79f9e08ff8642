/*
 * Stand-in for the unserved sectioned RecyclerView adapter library (package
 * io.github.luizgrp.sectionedrecyclerviewadapter). Written from its callers in ViewsCtrl, only
 * with what they use.
 */
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Una seccion de la lista: un encabezado seguido de getContentItemsTotal() elementos. El
 * constructor solo guarda los parametros, asi que las subclases pueden llamar
 * getContentItemsTotal() en su propio constructor.
 */
public abstract class StatelessSection {
    final SectionParameters objParametros;

    public StatelessSection(SectionParameters sectionParameters) {
        objParametros = sectionParameters;
    }

    public abstract int getContentItemsTotal();

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    /**
     * Abstract here, while the library gives a default that throws UnsupportedOperationException.
     */
    public abstract RecyclerView.ViewHolder getHeaderViewHolder(View view);

    /**
     * position es la del elemento dentro de la seccion (0 es el primero despues del encabezado).
     */
    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract void onBindHeaderViewHolder(RecyclerView.ViewHolder holder);
}
