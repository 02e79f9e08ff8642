/*
 * Shows a list of student labels as chips, where each chip shows the label name over a background
 * colour taken from the label's colour string. The list and context are passed in by the caller
 * and are not changed here. A null list gives zero rows.
 */
package com.lornetia.innovat.gmuralwebmaestro.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.lornetia.innovat.gmuralwebmaestro.Models.Etiquetas;
import com.lornetia.innovat.gmuralwebmaestro.R;

import java.util.List;

public class EtiquetasAlumnosAdapter extends RecyclerView.Adapter<EtiquetasAlumnosAdapter.CustomViewHolder>{
    List<Etiquetas> etiquetasList;
    Context mcontext;

    //Constructor del adapter
    public EtiquetasAlumnosAdapter(List<Etiquetas> etiquetasAlumnoList, Context mcontext) {
        this.etiquetasList = etiquetasAlumnoList;
        this.mcontext = mcontext;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup itemViewGroup, int i) {
        View itemView = LayoutInflater.
                from(itemViewGroup.getContext()).
                inflate(R.layout.item_list_etiquetas, itemViewGroup, false);

        return new CustomViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {

        Etiquetas obtEtiqueta = etiquetasList.get(i);

        customViewHolder.txt_etiquetas.setText(obtEtiqueta.getNombre());
        // Color.parseColor throws IllegalArgumentException if getColor returns a string it cannot
        // parse, so every label needs a valid colour such as "#RRGGBB".
        customViewHolder.txt_etiquetas.setBackgroundColor(Color.parseColor(obtEtiqueta.getColor()));

    }

    @Override
    public int getItemCount() {
        return (etiquetasList != null ? etiquetasList.size() : 0);
    }

    //Clase interna
    class CustomViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_etiquetas;
        public CardView cardView;

        public CustomViewHolder(View itemView) {
            super(itemView);
            txt_etiquetas = (TextView) itemView.findViewById(R.id.txt_etiquetas_alumno);
            cardView = (CardView) itemView.findViewById(R.id.cv_etiquetas) ;
        }
    }
}
