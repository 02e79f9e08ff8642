/*
 * Shows the relatives of a student as tappable rows with a name, a photo and a check mark, and
 * lets the user mark exactly one of them. The list is shared with the caller: each tap notifies
 * the registered listener, then rewrites the seleccionado flag of every item in place, and
 * getFamiliaresList hands back that same list so the caller can read the current choice. When the
 * adapter is built with blnAlumEntr true, taps are ignored and the rows only display the stored
 * selection.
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

import com.lornetia.innovat.gmuralwebmaestro.Models.Familiares;
import com.lornetia.innovat.gmuralwebmaestro.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FamiliaresEntregaDetalleAdapter
        extends RecyclerView.Adapter<FamiliaresEntregaDetalleAdapter.ItemFarViewHolder>{
    /**
     * Owned jointly with the caller; row clicks mutate the seleccionado flags of these objects
     * directly instead of copying them.
     */
    private List<Familiares> familiaresList;
    private FragmentActivity frgContext;
    private FamiliaresEntregaDetalleAdapter.OnItemSelectedListener mListener;
    /**
     * When true, the click handler does nothing, so the selection shown at construction time
     * cannot change.
     */
    private boolean blnAlumEntregado;

    public FamiliaresEntregaDetalleAdapter(List<Familiares> farList, FragmentActivity frgContext, boolean blnAlumEntr) {
        this.familiaresList = farList;
        this.frgContext = frgContext;
        this.blnAlumEntregado = blnAlumEntr;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @NonNull
    @Override
    public FamiliaresEntregaDetalleAdapter.ItemFarViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_familiares_entrega, parent, false);
        return new FamiliaresEntregaDetalleAdapter.ItemFarViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FamiliaresEntregaDetalleAdapter.ItemFarViewHolder holder, final int position) {
        Familiares familiares = familiaresList.get(position);
        // strRutaFoto starts as an empty string so that, if reading the photo path fails below,
        // the default icon branch is chosen.
        String strNombre, strRutaFoto= "";

        strNombre = familiares.getNombre();
        holder.txtNom.setText(strNombre);
        holder.txtApe.setText("");

        // Mostramos el check si el familiar está seleccionado
        if (familiares.isSeleccionado()) {
            holder.imgCheckEntrega.setVisibility(View.VISIBLE);
        } else {
            holder.imgCheckEntrega.setVisibility(View.GONE);
        }


        // Comprobamos si ya se tiene ruta de la foto
        try {
            // An exception here is swallowed and strRutaFoto keeps its empty initial value.
            strRutaFoto = familiares.getRutaFoto();
        }catch (Exception e) {

        }

        // Se comprueba si el familiar cuenta con foto,
        // si no se coloca foto por default guardada en proyecto
        if (!strRutaFoto.equals("")) {
            // fit() sizes the image to the ImageView and error() falls back to the bundled person
            // icon if the URL cannot be loaded.
            Picasso.get().load(strRutaFoto).centerInside().error(R.mipmap.ic_personcircule).fit().into(holder.imgFamiliar);
        } else {
            Picasso.get().load(R.mipmap.ic_personcircule).error(R.mipmap.ic_personcircule).into(holder.imgFamiliar);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, giving zero rows.
        return familiaresList != null ? familiaresList.size() : 0;
    }

    /**
     * Has to be called before the first tap, because the click handler calls mListener directly
     * whenever the student is not yet delivered.
     */
    public void setOnItemClickListener(FamiliaresEntregaDetalleAdapter.OnItemSelectedListener listener) {
        mListener = listener;
    }

    class ItemFarViewHolder extends RecyclerView.ViewHolder{
        View view;

        ImageView imgFamiliar, imgCheckEntrega;
        TextView txtNom, txtApe;

        ItemFarViewHolder(View itemView) {
            super(itemView);
            view = itemView;

            imgFamiliar = itemView.findViewById(R.id.iconFamiliarVld);
            imgCheckEntrega = itemView.findViewById(R.id.imgCheckEntrega);
            txtNom = itemView.findViewById(R.id.txtNomFamiliarVld);
            txtApe = itemView.findViewById(R.id.txtApeFamiliarVld);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ( !blnAlumEntregado) {
                        // The listener runs before the flags are rewritten, so during this call
                        // the list still holds the previous selection.
                        mListener.onItemSelected(v,getAdapterPosition());
                        // Comprobamos cual es el familiar seleccionado para mostrar el checked
                        for (int intFFa = 0; intFFa < familiaresList.size();intFFa ++) {
                            // Example: with four relatives and a tap on position 2, indices 0, 1
                            // and 3 become false and index 2 becomes true, leaving a single
                            // selected item.
                            if (intFFa != getAdapterPosition()) {
                                familiaresList.get(intFFa).setSeleccionado(false);
                            } else {
                                familiaresList.get(getAdapterPosition()).setSeleccionado(true);
                            }
                        }
                        // Rebinds every row so the check mark moves, since the previously selected
                        // row also changed state.
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Returns the live list, including the selection flags set by taps.
     */
    public List<Familiares> getFamiliaresList() {
        return familiaresList;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(View view, int position);
    }
}
