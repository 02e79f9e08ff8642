/*
 * Binds each Alumnos in a list to a row of item_list_alumnos_entrega. Each row shows the name, the
 * two surnames, a photo loaded with Picasso and one of three status icons chosen from getEstatus.
 * The adapter keeps a reference to the list it was built with and never changes it, and getAlumnos
 * hands that same list back. A tap on a row goes through the view holder's click listener to the
 * OnItemSelectedListener set with setOnItemClickLister, together with the row's adapter position.
 */
package com.lornetia.innovat.gmuralwebmaestro.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lornetia.innovat.gmuralwebmaestro.Models.Alumnos;
import com.lornetia.innovat.gmuralwebmaestro.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Adapter del RecyclerView con el listado de alumnos por entregar.
 * <p>
 * La finalidad de este adapter es la de cargar cada item que ira cargado dentro del listado de RecyclerView.
 */

public class AlumnosEntregaAdapter extends RecyclerView.Adapter<AlumnosEntregaAdapter.ItemAlumViewHolder> {

    /**
     * This is the caller's list object itself, not a copy, so changes made to it elsewhere show in
     * the rows only after the caller notifies the adapter.
     */
    private List<Alumnos> alumnosList;
    private FragmentActivity frgContext;
    /**
     * Set only through setOnItemClickLister. The row click handler uses it without a null check,
     * so it has to be set before any row can be tapped.
     */
    private AlumnosEntregaAdapter.OnItemSelectedListener mListener;

    public AlumnosEntregaAdapter(List<Alumnos> lstAlum, FragmentActivity frgcontext) {
        alumnosList = lstAlum;
        this.frgContext = frgcontext;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @NonNull
    @Override
    public ItemAlumViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_alumnos_entrega, parent, false);
        return new ItemAlumViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemAlumViewHolder viewHolder, final int position) {
        final Alumnos itemAl = alumnosList.get(position);
        String strNom = itemAl.getNombre(), strApe = "";
        strApe = itemAl.getApPaterno() + " " + itemAl.getApMaterno();
        viewHolder.txtNom.setText(strNom);
        viewHolder.txtApe.setText(strApe);
        // All three status icons are hidden first so that a recycled holder never keeps the icon
        // of the row it showed before; the switch below then shows at most one of them.
        viewHolder.imgEstatusEnFila.setVisibility(View.GONE);
        viewHolder.imgEstatusPorEntregar.setVisibility(View.GONE);
        viewHolder.imgEstatusEntregado.setVisibility(View.GONE);
        // Statuses 0, 1 and 2 each show their own icon, and any other value leaves all three
        // hidden.
        switch (itemAl.getEstatus()) {
            case 0:
                viewHolder.imgEstatusEnFila.setVisibility(View.VISIBLE);
                break;
            case 1:
                viewHolder.imgEstatusPorEntregar.setVisibility(View.VISIBLE);
                break;
            case 2:
                viewHolder.imgEstatusEntregado.setVisibility(View.VISIBLE);
                break;
        }
        String strImagURL = "";
        try {
            strImagURL = itemAl.getStrRutaImg();
        } catch (Exception ex) {
        }
        // A non-empty path is loaded and fitted into the view, falling back to the default person
        // icon if loading fails; an empty path loads that icon directly.
        if (!strImagURL.equals("")) {
            Picasso.get().load(strImagURL).centerInside().error(R.mipmap.ic_personcircule)
                    .fit().into(viewHolder.imgAlumno)
            ;
        } else {
            Picasso.get().load(R.mipmap.ic_personcircule)
                    .error(R.mipmap.ic_personcircule).into(viewHolder.imgAlumno)
            ;
        }
        // The enfilar text shows for every status except 0 and 2. Status 1 shows it, and so does
        // an unexpected value such as 5, which at the same time shows no status icon.
        if (itemAl.getEstatus() != 0 && itemAl.getEstatus() != 2) {
            viewHolder.txtEnfilarAlumno.setVisibility(View.VISIBLE);
        } else {
            viewHolder.txtEnfilarAlumno.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows.
        return alumnosList != null ? alumnosList.size() : 0;
    }

    public List<Alumnos> getAlumnos() {
        return alumnosList;
    }

    public class ItemAlumViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout rightBackground;
        public LinearLayout clipForeground;

        public TextView txtNom, txtApe, txtEnfilarAlumno;
        ImageView imgAlumno, imgEstatusEnFila, imgEstatusPorEntregar, imgEstatusEntregado;

        public ItemAlumViewHolder(View itemView) {
            super(itemView);
            imgAlumno = (ImageView) itemView.findViewById(R.id.iconAlumnoVld);
            imgEstatusEnFila = (ImageView) itemView.findViewById(R.id.ic_en_fila);
            imgEstatusPorEntregar = (ImageView) itemView.findViewById(R.id.ic_por_entregar);
            imgEstatusEntregado = (ImageView) itemView.findViewById(R.id.ic_entregado);
            txtNom = (TextView) itemView.findViewById(R.id.txtNomAlumnoVld);
            txtApe = (TextView) itemView.findViewById(R.id.txtApeAlumnoVld);
            txtEnfilarAlumno = (TextView) itemView.findViewById(R.id.txt_enfilar_alumno);
            rightBackground = itemView.findViewById(R.id.rightBackground);
            clipForeground = itemView.findViewById(R.id.clipForeground);
            // Each holder registers its listener once, when it is created, and reads the position
            // only at tap time through getAdapterPosition, so rebinding the holder to another row
            // needs no new listener.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onItemSelected(view, getAdapterPosition());
                }
            });
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(View v, int pos);
    }

    public void setOnItemClickLister(AlumnosEntregaAdapter.OnItemSelectedListener listener) {
        mListener = listener;
    }
}
