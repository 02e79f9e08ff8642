/*
 * Lists school periods and, when one is tapped, either returns it to the caller or opens the next
 * list screen, depending on the mode held in ModelsCtrl. Modes other than 2 and 4 treat the host
 * as a picker and finish it with the period name and key as the result. Modes 2 and 4 start
 * MainLoadDataListActivity with a bundle assembled from ModelsCtrl values, extras of the host's
 * own intent and the chosen period. ModelsCtrl supplies the host activity, so it must be populated
 * before rows are tapped.
 */
package com.lornetia.innovat.gmuralwebmaestro.Adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lornetia.innovat.gmuralwebmaestro.Activities.MainLoadDataListActivity;
import com.lornetia.innovat.gmuralwebmaestro.Models.Periodos;
import com.lornetia.innovat.gmuralwebmaestro.R;
import com.lornetia.innovat.gmuralwebmaestro.Utils.ModelsCtrl;

import java.util.List;

public class PeriodosAdapter extends RecyclerView.Adapter<PeriodosAdapter.ItemPeriodoHolder> {
    /**
     * Source of the mode, the host activity and the current cycle, group and subject keys read in
     * the click handler.
     */
    ModelsCtrl modelsCtrl;
    List<Periodos> periodosList;
    /**
     * Separate from the ModelsCtrl mode; 1 selects the section-list flow and forwards the task
     * name.
     */
    int tipoAct = 0;

    public PeriodosAdapter(ModelsCtrl modelsCtrl, List<Periodos> periodosList, int tipoAct) {
        this.periodosList = periodosList;
        this.modelsCtrl = modelsCtrl;
        this.tipoAct = tipoAct;
    }

    @NonNull
    @Override
    public ItemPeriodoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_periodos, parent, false);
        return new PeriodosAdapter.ItemPeriodoHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemPeriodoHolder holder, int position) {
    final Periodos periodos = periodosList.get(position);

        holder.txtPeriodo.setText(periodos.getDescripcion());

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle;

                // Example: mode 3 returns the period to the caller, while mode 2 or 4 opens the
                // next screen.
                if (modelsCtrl.getIntTipo() != 2 && modelsCtrl.getIntTipo() != 4) {
                    // The result Intent carries only NombrePeriodo and LlavePeriodo and must be
                    // set before finish() for the caller to receive it.
                    Intent intent = new Intent();
                    intent.putExtra("NombrePeriodo", periodos.getDescripcion());
                    intent.putExtra("LlavePeriodo", periodos.getLlave());
                    modelsCtrl.getFrgContext().setResult(Activity.RESULT_OK, intent);
                    modelsCtrl.getFrgContext().finish();
                    modelsCtrl.getFrgContext().overridePendingTransition(R.anim.slide_from_left,R.anim.slide_to_right);
                } else {
                    Intent intent;

                    bundle = new Bundle();
                    // With tipoAct 1 the next screen loads "ListaSeccion", otherwise
                    // "mtdGetSeeccionRubros".
                    bundle.putString("Activity", (tipoAct == 1) ? "ListaSeccion" : "mtdGetSeeccionRubros");
                    // Both modes are forwarded: "Tipo" holds the ModelsCtrl mode and "getTipo"
                    // holds tipoAct.
                    bundle.putInt("Tipo",modelsCtrl.getIntTipo());
                    bundle.putInt("getTipo",tipoAct);
                    bundle.putString("NombreTarea", (tipoAct == 1) ? modelsCtrl.getFrgContext().getIntent().getStringExtra("NombreTarea") : "");
                    bundle.putInt("LlaveCiclo",modelsCtrl.getIntCicloActual());
                    bundle.putInt("LlaveGrupo",modelsCtrl.getIntLlaveGrupo());
                    // The subject name comes from the host intent's "Materia" extra, while its key
                    // comes from ModelsCtrl.
                    bundle.putString("NombreMateria", modelsCtrl.getFrgContext().getIntent().getStringExtra("Materia"));
                    bundle.putInt("LlaveMateria",modelsCtrl.getIntLlaveMateria());
                    // Task and detail keys are copied from the host intent and default to 0 when
                    // absent.
                    bundle.putInt("LlaveTarea",modelsCtrl.getFrgContext().getIntent().getIntExtra("LlaveTarea",0));
                    bundle.putInt("LlavePeriodo",periodos.getLlave());
                    bundle.putInt("LlaveTareaDetalle",modelsCtrl.getFrgContext().getIntent().getIntExtra("LlaveTareaDetalle",0));
                    bundle.putInt("LlaveGrupoDetalle",modelsCtrl.getFrgContext().getIntent().getIntExtra("LlaveGrupoDetalle",0));
                    // In mode 4 the displayed title becomes "Reutilizar una tarea" instead of the
                    // period description.
                    bundle.putString("NombrePeriodo", ((modelsCtrl.getIntTipo() == 4) ? "Reutilizar una tarea" : periodos.getDescripcion()));
                    // Keeps the real period description even when NombrePeriodo was replaced by
                    // the mode 4 title.
                    bundle.putString("NombrePeriodoOri", periodos.getDescripcion());

                    intent = new Intent(modelsCtrl.getFrgContext(), MainLoadDataListActivity.class);
                    intent.putExtras(bundle);
                    // Suppresses the transition animation when the next activity opens.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    modelsCtrl.getFrgContext().startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return (periodosList != null) ? periodosList.size() : 0;
    }

    class ItemPeriodoHolder extends RecyclerView.ViewHolder {
        public View view;
        public TextView txtPeriodo;

        public ItemPeriodoHolder(@NonNull View itemView) {
            super(itemView);

            view = itemView;
            txtPeriodo = itemView.findViewById(R.id.txtPeriodos);
        }
    }
}
