/*
 * Holds two RecyclerView view holders: a header holder with one text view, txtSeccionRubro, and an
 * item holder with two, txtTareaSeccionado and txtSeccionRubroPorcentaje. Each holder looks up its
 * views by id once, when it is constructed. The outer class has no adapter methods, and the nested
 * holders are public and static, so other code can build them without an instance of the outer
 * class.
 */
package com.lornetia.innovat.gmuralwebmaestro.Adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lornetia.innovat.gmuralwebmaestro.R;

public class SeccionRubrosAdapter {

    public static class ItemSeccionRubrosHeaderHolder extends RecyclerView.ViewHolder {

        public View view;
        public TextView txtSeccionRubro;

        public ItemSeccionRubrosHeaderHolder(View itemView) {
            super(itemView);

            view = itemView;
            txtSeccionRubro = (TextView) itemView.findViewById(R.id.txtSeccionRubro);
        }

    }

    public static class ItemSeccionRubrosItemHolder extends RecyclerView.ViewHolder {

        public View view;
        public TextView txtTareaSeccionado;
        public TextView txtSeccionRubroPorcentaje;

        public ItemSeccionRubrosItemHolder(View itemView) {
            super(itemView);

            view = itemView;
            txtTareaSeccionado = (TextView) itemView.findViewById(R.id.txtTareaSeccionado);
            txtSeccionRubroPorcentaje = (TextView) itemView.findViewById(R.id.txtSeccionRubroPorcentaje);
        }

    }
}
