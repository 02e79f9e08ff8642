/*
 * Shows a list of Alumnos as selectable rows with a name and a photo. A selected row is drawn with
 * the accent color read from the "guardar_datosMaestro" preferences, larger text and a thicker
 * photo border. Selection lives in each Alumnos object's isSeleccionado flag: onBindViewHolder
 * styles a row from that flag, and a tap flips the flag and restyles the tapped holder at once
 * without notifying the adapter. A tap never toggles the student whose llave equals the key given
 * to the constructor, nor any student whose isBlnPermiso is true. The registered listener hears of
 * every tap that has a position, before any toggle.
 */
package com.lornetia.innovat.gmuralwebmaestro.Adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lornetia.innovat.gmuralwebmaestro.Models.Alumnos;
import com.lornetia.innovat.gmuralwebmaestro.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class AlumnosEntregaDetalleAdapter extends RecyclerView.Adapter<AlumnosEntregaDetalleAdapter.ItemAlumViewHolder> {

    private List<Alumnos> alumnosList;
    private FragmentActivity mcontext;
    /**
     * Key of the one student whose row a tap can't toggle; it is compared with the getLlave of
     * each tapped student.
     */
    private Integer intAlumLlave;
    OnItemSelectedListener mListener;
    /**
     * Opened once in the constructor but read each time a row is styled as selected, so a changed
     * AccentColor shows on the next bind or tap; "#4D466C" is used when the key is absent.
     */
    private SharedPreferences preferences;

    public AlumnosEntregaDetalleAdapter(List<Alumnos> lstalum, FragmentActivity contextData, int intAlumLlaveMain) {
        alumnosList = lstalum;
        mcontext = contextData;
        intAlumLlave = intAlumLlaveMain;
        preferences = mcontext.getSharedPreferences("guardar_datosMaestro", Context.MODE_PRIVATE);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @NonNull
    @Override
    public ItemAlumViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_alumnos_entrega_detalle, parent, false);
        return new ItemAlumViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemAlumViewHolder holder, int position) {
        final Alumnos itemAl = alumnosList.get(position);
        // This flag is the only selection state. The adapter reads it here and writes it only in
        // the tap handler, so the caller can use getAlumnosList to see which students end up
        // selected.
        final boolean blnAlumEntregado = itemAl.isSeleccionado();
        holder.txtNombre.setText(itemAl.getNombre());
        String strImagURL = "";
        try {
            strImagURL = itemAl.getStrRutaImg();
        } catch (Exception ex) {
        }
        // A non-empty path loads with the default person icon as the error fallback, and an empty
        // path loads that icon directly.
        if (!strImagURL.equals("")) {
            Picasso.get().load(strImagURL).centerInside().error(R.mipmap.ic_personcircule)
                    .fit().into(holder.imgAlumno);
        } else {
            Picasso.get().load(R.mipmap.ic_personcircule)
                    .error(R.mipmap.ic_personcircule).into(holder.imgAlumno);
        }
        // Both styles are set here, the same as a tap sets them, so a recycled holder does not keep
        // the style of the row it showed before.
        if (blnAlumEntregado) {
            holder.txtNombre.setTextColor(Color.parseColor(preferences.getString("AccentColor","#4D466C")));
            holder.txtNombre.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            holder.imgAlumno.setBorderColor(Color.parseColor(preferences.getString("AccentColor","#4D466C")));
            holder.imgAlumno.setBorderWidth(5);
        } else {
            holder.txtNombre.setTextColor(Color.parseColor("#FF1B1B1B"));
            holder.txtNombre.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            holder.imgAlumno.setBorderColor(Color.parseColor("#FF1B1B1B"));
            holder.imgAlumno.setBorderWidth(4);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return alumnosList != null ? alumnosList.size() : 0;
    }

    public void setOnItemClickLister(OnItemSelectedListener listener)
    {
        mListener = listener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(View v, int pos);
    }

    /**
     * Returns the same list the adapter was built with, including the isSeleccionado changes made
     * by taps.
     */
    public List<Alumnos> getAlumnosList() {
        return alumnosList;
    }

    class ItemAlumViewHolder extends RecyclerView.ViewHolder {

        View view;
        TextView txtNombre;
        CircleImageView imgAlumno;

        ItemAlumViewHolder(View itemview) {
            super(itemview);
            view = itemview;
            imgAlumno = (CircleImageView) itemview.findViewById(R.id.imgAlumEntregaDtll);
            txtNombre = (TextView) itemview.findViewById(R.id.nomAlumEntregaDtll);

            itemview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A row being removed or updated has no position, and the tap is dropped.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // The listener runs before the flag changes, so reading isSeleccionado inside
                    // the callback gives the state before this tap. It is also called for the
                    // keyed student and for students with permission, even though neither is
                    // toggled.
                    mListener.onItemSelected(view,getAdapterPosition());
                    int position = getAdapterPosition();
                    // getLlave returns an int, so intAlumLlave is unboxed for this comparison.
                    if (intAlumLlave != alumnosList.get(position).getLlave()) {
                        final boolean blnAlumEntregado = alumnosList.get(position).isSeleccionado();
                        if (!alumnosList.get(position).isBlnPermiso()) {//SI EL ALUMNO NO TIENE PERMISO
                            // Example: a student without permission whose flag is false becomes
                            // true and gets the accent color, 15sp text and a border width of 5. A
                            // second tap sets it back to false, with dark text at 12sp and a
                            // border width of 4.
                            alumnosList.get(position).setSeleccionado(!blnAlumEntregado);
                            if (blnAlumEntregado) {//SI ESTA SELECCIONADO LO DESELECCIONA
                                txtNombre.setTextColor(Color.parseColor("#FF1B1B1B"));
                                txtNombre.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                                imgAlumno.setBorderColor(Color.parseColor("#FF1B1B1B"));
                                imgAlumno.setBorderWidth(4);
                            } else {//SI NO ESTA SELECCIONADO LO SELECCIONA
                                txtNombre.setTextColor(Color.parseColor(preferences.getString("AccentColor","#4D466C")));
                                txtNombre.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                                imgAlumno.setBorderColor(Color.parseColor(preferences.getString("AccentColor","#4D466C")));
                                imgAlumno.setBorderWidth(5);
                            }
                        }
                    }
                }
            });
        }
    }
}
