/*
 * Lists Seccion entries by name and turns a tap on one of them into navigation, in one of two ways
 * chosen by tipoAct at construction. With tipoAct 1, the tap starts MainLoadDataListActivity. It
 * copies the group, cycle, task, subject, period and detail keys from the host activity's own
 * intent and adds the tapped section's key and name. With any other value, the host activity
 * closes with RESULT_OK and returns the section's key and name as result extras, which reach
 * whichever activity started it for a result.
 */
package com.lornetia.innovat.gmuralwebmaestro.Adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lornetia.innovat.gmuralwebmaestro.Activities.MainLoadDataListActivity;
import com.lornetia.innovat.gmuralwebmaestro.Models.Seccion;
import com.lornetia.innovat.gmuralwebmaestro.R;

import java.util.List;

public class SeccionAdapter extends RecyclerView.Adapter<SeccionAdapter.ItemSeccionHolder> {

    /**
     * The list is kept as passed in, not copied; a null list gives zero rows.
     */
    List<Seccion> seccionList;
    FragmentActivity frgContext;
    /**
     * The value 1 selects the forward-navigation branch in the click handler; any other value
     * returns the section as an activity result.
     */
    int tipoAct = 0;

    public SeccionAdapter(List<Seccion> seccionList, FragmentActivity frgContext, int tipoAct) {
        this.seccionList = seccionList;
        this.frgContext = frgContext;
        this.tipoAct = tipoAct;
    }

    @Override
    public ItemSeccionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View lytItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_seccion, parent, false);
        return new ItemSeccionHolder(lytItem);
    }

    @Override
    public void onBindViewHolder(final ItemSeccionHolder holder, int position) {
        // Declared final so that the click listener created below can capture the section of this
        // row.
        final Seccion seccion = seccionList.get(position);

        holder.txtSeccion.setText(seccion.getStrSeccion());

        // A new listener is set on every bind and replaces the one left by the holder's previous
        // row, so a tap acts on the section bound now.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                if (tipoAct == 1){

                    Bundle bundle = new Bundle();
                    bundle.putString("Activity", "TareaDetalleReutilizar");
                    // Int extras missing from the host intent fall back to 0, and a missing
                    // NombrePeriodoOri string is forwarded as null.
                    bundle.putInt("LlaveGrupo", frgContext.getIntent().getIntExtra("LlaveGrupo", 0));
                    bundle.putInt("LlaveCiclo", frgContext.getIntent().getIntExtra("LlaveCiclo", 0));
                    bundle.putInt("LlaveTarea", frgContext.getIntent().getIntExtra("LlaveTarea", 0));
                    bundle.putInt("LlaveMateria", frgContext.getIntent().getIntExtra("LlaveMateria", 0));
                    bundle.putInt("LlavePeriodo", frgContext.getIntent().getIntExtra("LlavePeriodo", 0));

                    // Only the section key and name come from the tapped row; every other value is
                    // forwarded from the host activity's intent.
                    bundle.putInt("LlaveSeccion", seccion.getLlave());
                    bundle.putInt("LlaveTareaDetalle", frgContext.getIntent().getIntExtra("LlaveTareaDetalle", 0));
                    bundle.putInt("LlaveGrupoDetalle", frgContext.getIntent().getIntExtra("LlaveGrupoDetalle", 0));

                    bundle.putString("NombreSeccion", seccion.getStrSeccion());
                    bundle.putString("NombrePeriodoOri", frgContext.getIntent().getStringExtra("NombrePeriodoOri"));

                    intent = new Intent(frgContext, MainLoadDataListActivity.class);
                    intent.putExtras(bundle);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    frgContext.startActivity(intent);
                }else{
                    intent = new Intent();
                    intent.putExtra("LlaveSeccion", seccion.getLlave());
                    intent.putExtra("NombreSeccion", seccion.getStrSeccion());
                    // The result is set before finish so that it is delivered to the caller;
                    // overridePendingTransition then swaps the default closing animation for the
                    // slide pair.
                    frgContext.setResult(Activity.RESULT_OK, intent);
                    frgContext.finish();
                    frgContext.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return seccionList != null ? seccionList.size() : 0;
    }

    /**
     * Keeps the row's root view so that onBindViewHolder can attach the click listener to the
     * whole row.
     */
    class ItemSeccionHolder extends RecyclerView.ViewHolder {

        public View view;
        public TextView txtSeccion;

        public ItemSeccionHolder(View itemView) {
            super(itemView);

            view = itemView;
            txtSeccion = (TextView) itemView.findViewById(R.id.txtSeccion);
        }
    }
}
