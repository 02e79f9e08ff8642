/*
 * Shows subject descriptions in a selectable list and reports taps through OnItemSelecteListener.
 * The adapter only renders and forwards the tapped position; the caller decides what a selection
 * means, typically by indexing its own copy of the list passed to the constructor.
 */
package com.lornetia.innovat.gmuralwebmaestro.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lornetia.innovat.gmuralwebmaestro.Models.Materias;
import com.lornetia.innovat.gmuralwebmaestro.R;
import com.lornetia.innovat.gmuralwebmaestro.Utils.Utils;

import java.util.List;

public class MateriasFiltraAdapter
        extends RecyclerView.Adapter<MateriasFiltraAdapter.itemMateriasFiltraHolder> {
    List<Materias> materiasList;
    FragmentActivity frgContext;
    /**
     * Set through setOnItemClickLister; the row click handler calls it unconditionally.
     */
    MateriasFiltraAdapter.OnItemSelecteListener mListener;

    public MateriasFiltraAdapter(List<Materias> materiasList, FragmentActivity frgContext) {
        this.materiasList = materiasList;
        this.frgContext = frgContext;
    }

    @NonNull
    @Override
    public itemMateriasFiltraHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_list_materia_filter,
                            parent,false);
        return new itemMateriasFiltraHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull itemMateriasFiltraHolder holder, int position) {
        Materias materias = materiasList.get(position);
        String strMateria = "";
        Utils utlUtils;

        utlUtils = new Utils();
        // The description passes through Utils.strValue before display, and the result is placed
        // in the row text.
        strMateria = utlUtils.strValue(materias.getDescripcion());
        holder.txtMateria.setText(strMateria);
    }

    @Override
    public int getItemCount() {
        return (materiasList != null) ? materiasList.size() : 0;
    }

    /**
     * Must be called before any row is tapped, since the click handler invokes mListener without
     * checking it.
     */
    public void setOnItemClickLister(MateriasFiltraAdapter.OnItemSelecteListener listener) {
        mListener = listener;
    }

    class itemMateriasFiltraHolder extends RecyclerView.ViewHolder {
        public TextView txtMateria;
        public View view;

        public itemMateriasFiltraHolder(@NonNull View itemView) {
            super(itemView);
            txtMateria = itemView.findViewById(R.id.txtMaterias);
            view = itemView;

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the holder's root view and its current adapter position, which
                    // indexes into materiasList.
                    mListener.onItemSelected(view,getAdapterPosition());
                }
            });
        }
    }

    public interface OnItemSelecteListener {
        void onItemSelected(View view, int position);
    }
}
