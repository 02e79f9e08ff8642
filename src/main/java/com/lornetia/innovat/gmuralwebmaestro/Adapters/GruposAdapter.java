/*
 * Lists groups with their name and the unit's commercial name, and opens MainLoadDataListActivity
 * for the tapped group. The extras passed depend on tipoAct: mode 1 continues a task-reuse flow
 * and forwards the task name, any other value opens the student list of the group. Task and group
 * detail keys are copied from the intent of the hosting activity, so that activity must have been
 * started with them or they arrive as 0.
 */
package com.lornetia.innovat.gmuralwebmaestro.Adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lornetia.innovat.gmuralwebmaestro.Activities.MainLoadDataListActivity;
import com.lornetia.innovat.gmuralwebmaestro.Models.Grupos;
import com.lornetia.innovat.gmuralwebmaestro.R;

import java.util.List;

public class GruposAdapter extends RecyclerView.Adapter<GruposAdapter.GruposViewHolder> {

    private List<Grupos> gruposList;
    private FragmentActivity frgContext;
    /**
     * Mode flag; 1 selects the task-reuse path, any other value the student-list path.
     */
    private int tipoAct;

    public GruposAdapter(List<Grupos> gruposList, FragmentActivity frgContext, int tipoAct) {
        this.gruposList = gruposList;
        this.frgContext = frgContext;
        this.tipoAct = tipoAct;
    }

    @NonNull
    @Override
    public GruposViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_grupos, parent, false);
        return new GruposViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GruposViewHolder holder, int position) {
        final Grupos objGrupos = gruposList.get(position);

        holder.txtNombreGrupo.setText(objGrupos.getValor());
        holder.txtNombreUnidad.setText(objGrupos.getUnidad().getNombreComercial());

        // The listener is set on every bind so it captures this row's Grupos object, even when a
        // recycled view previously showed another group.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;

                intent = new Intent(frgContext, MainLoadDataListActivity.class);
                intent.putExtra("Tipo", tipoAct);
                // Only mode 1 forwards NombreTarea from the current intent; otherwise an empty
                // string is sent.
                intent.putExtra("NombreTarea", ((tipoAct == 1) ? frgContext.getIntent().getStringExtra("NombreTarea") : ""));
                // Tells the target activity which list to load: "ReutilizarTareas" for mode 1,
                // "ListAlumnoGrupo" otherwise.
                intent.putExtra("Activity", ((tipoAct == 1)? "ReutilizarTareas" : "ListAlumnoGrupo"));
                intent.putExtra("LlaveCiclo", objGrupos.getCicLlave());
                // Both detail keys default to 0 when the current intent lacks them.
                intent.putExtra("LlaveTareaDetalle", frgContext.getIntent().getIntExtra("LlaveTareaDetalle",0));
                intent.putExtra("LlaveGrupoDetalle", frgContext.getIntent().getIntExtra("LlaveGrupoDetalle",0));
                intent.putExtra("LlaveGrupo", objGrupos.getLlave());
                // Suppresses the transition animation when the next activity opens.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                frgContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return gruposList != null ? gruposList.size() : 0 ;
    }

    class GruposViewHolder extends RecyclerView.ViewHolder {

        View view;
        TextView txtNombreGrupo, txtNombreUnidad;

        public GruposViewHolder(@NonNull View itemView) {
            super(itemView);

            view =itemView;
            txtNombreGrupo =  itemView.findViewById(R.id.txtGrupo);
            txtNombreUnidad = itemView.findViewById(R.id.txtUnidad);
        }
    }
}
