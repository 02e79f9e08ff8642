/*
 * Stand-in for the unserved sectioned RecyclerView adapter library (package
 * io.github.luizgrp.sectionedrecyclerviewadapter). Written from its callers in ViewsCtrl, only
 * with what they use.
 */
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Muestra las secciones en el orden en que se agregan: el encabezado de cada una y luego sus
 * elementos. El tipo de vista es indice de seccion * 2 (+1 para elementos), para inflar el layout
 * de la seccion que corresponde.
 */
public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<String> lstTags = new ArrayList<>();
    private final List<StatelessSection> lstSecciones = new ArrayList<>();

    /**
     * Un tag repetido agrega otra seccion; getPositionInAdapter usa la primera con ese tag.
     */
    public void addSection(String tag, StatelessSection section) {
        // A repeated tag adds another section here, while the library keys sections by tag and
        // replaces the old one.
        lstTags.add(tag);
        lstSecciones.add(section);
    }

    /** La primera seccion con ese tag, o null si no hay ninguna. */
    public StatelessSection getSection(String tag) {
        int intPos = lstTags.indexOf(tag);
        return intPos < 0 ? null : lstSecciones.get(intPos);
    }

    /**
     * Posicion en el adaptador del elemento position de la seccion tag. Un tag que no existe lanza
     * IllegalArgumentException.
     */
    public int getPositionInAdapter(String tag, int position) {
        int intInicio = 0;
        for (int i = 0; i < lstSecciones.size(); i++) {
            if (lstTags.get(i).equals(tag)) {
                return intInicio + 1 + position;
            }
            intInicio += 1 + lstSecciones.get(i).getContentItemsTotal();
        }
        throw new IllegalArgumentException("Seccion inexistente: " + tag);
    }

    @Override
    public int getItemCount() {
        int intTotal = 0;
        for (StatelessSection section : lstSecciones) {
            // Every section counts a header row here; the library counts one only when
            // headerResourceId was set.
            intTotal += 1 + section.getContentItemsTotal();
        }
        return intTotal;
    }

    @Override
    public int getItemViewType(int position) {
        int intInicio = 0;
        for (int i = 0; i < lstSecciones.size(); i++) {
            int intTamano = 1 + lstSecciones.get(i).getContentItemsTotal();
            if (position < intInicio + intTamano) {
                return i * 2 + (position == intInicio ? 0 : 1);
            }
            intInicio += intTamano;
        }
        throw new IndexOutOfBoundsException("Posicion invalida: " + position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        StatelessSection section = lstSecciones.get(viewType / 2);
        boolean blnEncabezado = viewType % 2 == 0;
        View view = LayoutInflater.from(parent.getContext()).inflate(
                blnEncabezado ? section.objParametros.intHeaderLayout : section.objParametros.intItemLayout, parent, false);
        return blnEncabezado ? section.getHeaderViewHolder(view) : section.getItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int intInicio = 0;
        for (StatelessSection section : lstSecciones) {
            int intTamano = 1 + section.getContentItemsTotal();
            if (position < intInicio + intTamano) {
                if (position == intInicio) {
                    section.onBindHeaderViewHolder(holder);
                } else {
                    section.onBindItemViewHolder(holder, position - intInicio - 1);
                }
                return;
            }
            intInicio += intTamano;
        }
    }
}
