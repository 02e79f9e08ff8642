/*
 * Acts as a picker for letter observations: each row shows a number and a name, and tapping one
 * returns both to the calling activity as a RESULT_OK result, then closes the host activity. It
 * only works when the hosting activity was started for a result, since the chosen values travel
 * back solely through setResult.
 */
package com.lornetia.innovat.gmuralwebmaestro.Adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lornetia.innovat.gmuralwebmaestro.Models.ObservacionesLetras;
import com.lornetia.innovat.gmuralwebmaestro.R;

import java.util.List;

public class ObservacionesLetrasAdapter
        extends RecyclerView.Adapter<ObservacionesLetrasAdapter.ItemObservacionHolder>{
    /**
     * Rendered as given; a null list is shown as empty by getItemCount.
     */
    List<ObservacionesLetras> observacionesList;
    FragmentActivity frgContext;

    public ObservacionesLetrasAdapter(List<ObservacionesLetras> observacionesList, FragmentActivity frgContext) {
        this.observacionesList = observacionesList;
        this.frgContext = frgContext;
    }

    @NonNull
    @Override
    public ItemObservacionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_observaciones_letras, parent,false);

        return new ObservacionesLetrasAdapter.ItemObservacionHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ObservacionesLetrasAdapter.ItemObservacionHolder holder, int position) {
        final ObservacionesLetras observaciones = observacionesList.get(position);

        holder.txtNumObservacion.setText(observaciones.getStrNumero());
        holder.txtNombreObservacion.setText(observaciones.getStrNombre());

        // The listener captures this row's observation, so the returned values match the row
        // tapped even after view recycling.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An Intent with no target, used only to carry the result extras back to the
                // caller.
                Intent intent = new Intent();

                intent.putExtra("ObservacionNum", observaciones.getStrNumero());
                intent.putExtra("ObservacionNombre", observaciones.getStrNombre());

                // The result has to be set before finish() so that it is delivered to the caller.
                frgContext.setResult(Activity.RESULT_OK, intent);
                frgContext.finish();
                // Called right after finish() so the slide animation applies to this closing
                // transition.
                frgContext.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        });
    }

    @Override
    public int getItemCount() {
        return (observacionesList != null) ? observacionesList.size() : 0;
    }

    class ItemObservacionHolder extends RecyclerView.ViewHolder {
        public View view;
        public TextView txtNumObservacion, txtNombreObservacion;

        public ItemObservacionHolder(@NonNull View itemView) {
            super(itemView);

            view = itemView;
            txtNumObservacion = itemView.findViewById(R.id.txtNumObservacion);
            txtNombreObservacion = itemView.findViewById(R.id.txtObservacion);
        }
    }
}
