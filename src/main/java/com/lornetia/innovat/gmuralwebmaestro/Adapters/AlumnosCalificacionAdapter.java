/*
 * Shows a class grade list, where each Alumnos becomes an item_list_alumnos_calificacion row with
 * the paternal surname, the first name, the stored grade string and a round photo. Photos come
 * from Picasso, which uses the student's image path when it is non-empty and the ic_personcircule
 * resource otherwise. View lookups happen once per holder. A tap is forwarded to the
 * OnItemSelecteListener given to setOnItemClickLister, with the tapped view and the adapter
 * position. That listener is called directly from the click handler, so it should be set before
 * the list is shown.
 */
package com.lornetia.innovat.gmuralwebmaestro.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lornetia.innovat.gmuralwebmaestro.Models.Alumnos;
import com.lornetia.innovat.gmuralwebmaestro.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class AlumnosCalificacionAdapter extends RecyclerView.Adapter<AlumnosCalificacionAdapter.ItemAlumnosCalificacionHolder> {

    /**
     * Held by reference, so the rows reflect whatever the caller's list holds at the next notify
     * or bind.
     */
    List<Alumnos> alumnosList;
    FragmentActivity frgContext;

    OnItemSelecteListener mListener;

    public AlumnosCalificacionAdapter(List<Alumnos> alumnosList, FragmentActivity frgContext) {
        this.alumnosList = alumnosList;
        this.frgContext = frgContext;
    }

    @Override
    public ItemAlumnosCalificacionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemAlumnosCalificacionHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_alumnos_calificacion, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemAlumnosCalificacionHolder holder, int position) {
        Alumnos mAlumnos = alumnosList.get(position);
        // Only the paternal surname is shown here; AlumnosAdapter joins both surnames.
        holder.txtApellidosCalificacion.setText(mAlumnos.getApPaterno());
        holder.txtNombreCalificacion.setText(mAlumnos.getNombre());
        // The grade is shown exactly as stored in the model, with no formatting or range checks.
        holder.txtCalificacionAlumno.setText(mAlumnos.getStrCalificacion() );

        // For a non-empty path the icon shows as a placeholder while loading and again on error,
        // and fit() scales the image to the CircleImageView. For an empty path the icon resource
        // is loaded directly with no fetch.
        if(!mAlumnos.getStrRutaImg().equals("") )
        {
            Picasso.get()
                    .load(mAlumnos.getStrRutaImg())
                    .placeholder(R.mipmap.ic_personcircule)
                    .error(R.mipmap.ic_personcircule)
                    .fit()
                    .into(holder.cimAlumnosCalificacion);
        }
        else
        {
            Picasso.get()
                    .load(R.mipmap.ic_personcircule)
                    .into(holder.cimAlumnosCalificacion);
        }

    }

    @Override
    public int getItemCount() {
        // A null list gives an empty RecyclerView.
        return alumnosList != null ? alumnosList.size() : 0;
    }

    public void setOnItemClickLister(OnItemSelecteListener mListener) {
        this.mListener = mListener;
    }

    class ItemAlumnosCalificacionHolder extends RecyclerView.ViewHolder {

        public TextView txtApellidosCalificacion, txtNombreCalificacion, txtCalificacionAlumno;
        public CircleImageView cimAlumnosCalificacion;

        public ItemAlumnosCalificacionHolder(View itemView) {
            super(itemView);

            // Views are found once here and reused on every later bind of this holder.
            cimAlumnosCalificacion = (CircleImageView) itemView.findViewById(R.id.iconalumnosCalificacion);
            txtNombreCalificacion = (TextView) itemView.findViewById(R.id.txtNombreAlumnoCalificacion);
            txtApellidosCalificacion = (TextView) itemView.findViewById(R.id.txtApellidosAlumnosCalificacion);
            txtCalificacionAlumno = (TextView) itemView.findViewById(R.id.txtCalificacionAlumno);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The position comes from getAdapterPosition at tap time, so it follows the
                    // holder's current row and can be RecyclerView.NO_POSITION during removal.
                    mListener.onItemSelected(view,getAdapterPosition());
                }
            });
        }
    }

    public interface OnItemSelecteListener {
        void onItemSelected(View v, int i);
    }
}
