/*
 * Lists groups with a checkbox that toggles each group's calcularPromedio flag. The Grupos objects
 * are edited in place, and ListAllGrupos returns the same list so the caller can read every
 * group's flag after the user has finished toggling.
 */
package com.lornetia.innovat.gmuralwebmaestro.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lornetia.innovat.gmuralwebmaestro.Models.Grupos;
import com.lornetia.innovat.gmuralwebmaestro.R;

import java.util.ArrayList;
import java.util.List;

public class GruposCalPromAdapter extends RecyclerView.Adapter <GruposCalPromAdapter.GruposCalPromViewHolder> {

    private List<Grupos> gruposCalPromList;
    private FragmentActivity frgContext;
    private int tipoAct;
    /**
     * Scratch value shared by all rows; it is recomputed from the model on every click, so no row
     * relies on its previous contents.
     */
    private boolean check;

    public GruposCalPromAdapter(List<Grupos> gruposCalPromList, FragmentActivity frgContext, int tipoAct) {
        this.gruposCalPromList = gruposCalPromList;
        this.frgContext = frgContext;
        this.tipoAct = tipoAct;
    }

    @NonNull
    @Override
    public GruposCalPromViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_grupos_cal_prom, parent, false);
        return new GruposCalPromViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final GruposCalPromViewHolder holder, int position) {
        final Grupos objGrupos = gruposCalPromList.get(position);

        holder.txtNombreGrupo.setText(objGrupos.getValor());
        holder.txtNombreUnidad.setText(objGrupos.getUnidad().getNombreComercial());
        // Because the model is updated from a click listener, setting the checked state here
        // during binding does not write anything back to the Grupos object.
        holder.cbxCalcularPromedio.setChecked(objGrupos.getCalcularPromedio());

        holder.cbxCalcularPromedio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is derived from the model, not from the checkbox, so view and
                // model stay equal: a group with false becomes true and the box is set checked.
                check = !objGrupos.getCalcularPromedio();
                holder.cbxCalcularPromedio.setChecked( check );
                objGrupos.setCalcularPromedio(check);
            }
        });
    }

    @Override
    public int getItemCount() {
        return gruposCalPromList != null ? gruposCalPromList.size() : 0;
    }

    public List<Grupos> ListAllGrupos() {
        // A null list returns a new empty ArrayList; otherwise the live list with any toggled
        // flags is returned.
        return gruposCalPromList == null ? new ArrayList<Grupos>() : gruposCalPromList;
    }

    class GruposCalPromViewHolder extends RecyclerView.ViewHolder {

        View view;
        TextView txtNombreGrupo, txtNombreUnidad;
        CheckBox cbxCalcularPromedio;

        public GruposCalPromViewHolder(@NonNull View itemView) {
            super(itemView);

            this.view = itemView;
            txtNombreGrupo = itemView.findViewById(R.id.txtGrupo);
            txtNombreUnidad = itemView.findViewById(R.id.txtUnidad);
            cbxCalcularPromedio = itemView.findViewById(R.id.checkCalcularPromedio);
        }
    }
}
