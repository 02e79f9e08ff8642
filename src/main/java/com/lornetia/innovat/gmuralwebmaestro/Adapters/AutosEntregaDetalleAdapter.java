/*
 * Shows each Autos as a row with its brand and model, its plates and a check icon on the selected
 * car, and lets at most one car be selected at a time. Selection is stored in each Autos object's
 * isSeleccionado flag. A tap clears every other car, toggles the tapped one and rebinds all rows.
 * When the constructor's flag says the student was already delivered, taps change nothing and the
 * listener isn't called.
 */
package com.lornetia.innovat.gmuralwebmaestro.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lornetia.innovat.gmuralwebmaestro.Models.Autos;
import com.lornetia.innovat.gmuralwebmaestro.R;

import java.util.List;

public class AutosEntregaDetalleAdapter extends RecyclerView.Adapter<AutosEntregaDetalleAdapter.ItemAutoViewHolder> {

    private List<Autos> autosList;
    private FragmentActivity frgContext;
    private AutosEntregaDetalleAdapter.OnItemSelectedListener mListener;
    /**
     * Fixed at construction, since this class has no setter for it, so locking or unlocking
     * selection needs a new adapter.
     */
    private boolean blnAlumEntregado = false;

    public AutosEntregaDetalleAdapter(List<Autos> autList, FragmentActivity frgcontext, boolean blnAlumentr) {
        autosList = autList;
        this.frgContext = frgcontext;
        blnAlumEntregado = blnAlumentr;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @NonNull
    @Override
    public ItemAutoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_autos_entrega, parent, false);
        return new ItemAutoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemAutoViewHolder viewHolder, int position) {
        final Autos itemAt = autosList.get(position);
        String StrDescAuto = "";
        String StrPlacaAuto = "";
        StrDescAuto = itemAt.getMarca()+" "+itemAt.getModelo();
        StrPlacaAuto = itemAt.getPlacas();
        viewHolder.txtDesc.setText(StrDescAuto);
        viewHolder.txtPlacas.setText(StrPlacaAuto);
        // The check icon is set both ways on every bind, so a recycled holder always matches its
        // car's flag.
        if(itemAt.isSeleccionado())
            viewHolder.imgCheck.setVisibility(View.VISIBLE);
        else
            viewHolder.imgCheck.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return autosList != null ? autosList.size() : 0;
    }

    public void setOnItemClickListener(AutosEntregaDetalleAdapter.OnItemSelectedListener listener) {
        mListener = listener;
    }

    public List<Autos> getAutosList() {
        return autosList;
    }

    public class ItemAutoViewHolder extends RecyclerView.ViewHolder {

        View view;
        TextView txtDesc,txtPlacas;
        ImageView imgCheck;

        public ItemAutoViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            txtDesc = (TextView)itemView.findViewById(R.id.txt_desc_auto);
            txtPlacas = (TextView)itemView.findViewById(R.id.txt_placas_auto);
            imgCheck = (ImageView) itemView.findViewById(R.id.img_check_auto_entrega);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!blnAlumEntregado) {// SI NO HAN ENTREGADO AL ALUMNO LO PERMITE SELECCIONAR UN AUTO
                        int posSelect = getAdapterPosition();
                        // The listener gets the position before the flags change, so inside the
                        // callback isSeleccionado still shows the state before this tap. mListener
                        // has to be set through setOnItemClickListener before any tap.
                        mListener.onItemSelected(view,posSelect);
                        // Example with three cars where car 1 is selected: tapping car 2 clears
                        // cars 0 and 1 and sets car 2. Tapping car 2 again clears it too, leaving
                        // no car selected.
                        for (int i = 0; i < autosList.size(); i++) {
                            if (i != posSelect)
                                autosList.get(i).setSeleccionado(false);
                            else {
                                if (autosList.get(posSelect).isSeleccionado()) {//SI ESTA SELECCIONADO LO DESELECCIONA
                                    autosList.get(posSelect).setSeleccionado(false);
                                } else {//SI NO ESTA SELECCIONADO LO SELECCIONA
                                    autosList.get(posSelect).setSeleccionado(true);
                                }
                            }
                        }
                        // The whole list is rebound because up to two rows change their check
                        // icon, the one that was cleared and the one that was tapped.
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(View v, int pos);
    }

}
