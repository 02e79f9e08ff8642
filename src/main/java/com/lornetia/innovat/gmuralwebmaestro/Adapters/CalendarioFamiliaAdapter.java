/*
 * Holds two view-holder classes for a calendar list: a month header row and an event row. Each
 * class only looks up its child views once, when it is constructed, so whatever binds data can set
 * them directly. The outer class has no adapter logic of its own.
 */
package com.lornetia.innovat.gmuralwebmaestro.Adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.lornetia.innovat.gmuralwebmaestro.R;

public class CalendarioFamiliaAdapter {

    /**
     * Header row that shows the month label; rootView keeps the inflated view for callers.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_mes_evento;

        public View rootView;

        public HeaderViewHolder(View view) {
            super(view);
            rootView = view;
            // itemView is the same view that was passed to super, so this lookup matches one done
            // on view.
            txt_mes_evento = (TextView) itemView.findViewById(R.id.txt_mes_calendario_evento);
        }
    }

    /**
     * Event row with day name, day number, content and date text, plus the card and container
     * layout that hold them.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_nombre_fecha, txt_num_fecha, txt_contenido_evento, txt_fecha_evento;
        public View rootView;
        public RecyclerView recyclerView;
        public CardView cv;
        public LinearLayout lty_calendario_evento;

        public ItemViewHolder(View view) {
            super(view);
            rootView = view;
            txt_nombre_fecha = (TextView) view.findViewById(R.id.txt_nombre_fecha);
            txt_num_fecha = (TextView) view.findViewById(R.id.txt_num_fecha);
            txt_contenido_evento = (TextView) view.findViewById(R.id.txt_contenido_calendario_evento);
            txt_fecha_evento = (TextView) view.findViewById(R.id.txt_fecha_evento);
            cv = (CardView) view.findViewById(R.id.cv_eventos);
            lty_calendario_evento = (LinearLayout) view.findViewById(R.id.lty_calendario_evento);

        }
    }
}
