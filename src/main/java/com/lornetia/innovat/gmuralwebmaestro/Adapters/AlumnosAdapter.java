/*
 * Binds a list of Alumnos to RecyclerView rows built from item_list_alumnos_fotografias, showing
 * the first name, the two surnames joined by a space, and a photo loaded with Picasso. Each holder
 * looks up its views once. A tap on a row goes to the listener given to setOnItemClickLister,
 * along with the tapped view and the row's adapter position. The click handler calls mListener
 * directly, so the listener is expected to be set before rows can be tapped.
 */
package com.lornetia.innovat.gmuralwebmaestro.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lornetia.innovat.gmuralwebmaestro.Models.Alumnos;
import com.lornetia.innovat.gmuralwebmaestro.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AlumnosAdapter extends RecyclerView.Adapter<AlumnosAdapter.ItemAlumnosHolder> {

    /**
     * Kept by reference, not copied, so later changes the caller makes to this list show up once
     * the adapter is notified.
     */
    private List<Alumnos> alumnosList;
    FragmentActivity frgContext;
    OnItemSelectedListener mListener;

    public AlumnosAdapter(List<Alumnos> alumnosList, FragmentActivity frgContext) {
        this.alumnosList = alumnosList;
        this.frgContext = frgContext;
    }

    @Override
    public ItemAlumnosHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent lets
        // the row root's layout params resolve against it.
        return new ItemAlumnosHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_alumnos_fotografias, parent, false));
    }

    @Override

    public void onBindViewHolder(ItemAlumnosHolder holder, int position) {
        Alumnos mAlumnos = alumnosList.get(position);
        holder.txtNombreAlumno.setText(mAlumnos.getNombre());
        holder.txtApellidosAlumno.setText(mAlumnos.getApPaterno() + " " + mAlumnos.getApMaterno());

        // Starts empty so that if getStrRutaImg throws, the exception is swallowed and the row
        // falls through to the default icon branch.
        String rutaImg = "";
        try {
            rutaImg = mAlumnos.getStrRutaImg();
        } catch (Exception ex) {

        }

        // A non-empty path is loaded, sized to the ImageView by fit(), kept whole by centerInside,
        // and replaced by ic_personcircule if loading fails. An empty path loads that icon
        // resource directly.
        if (!rutaImg.equals("")) {

            Picasso.get()
                    .load(rutaImg)
                    .centerInside()
                    .error(R.mipmap.ic_personcircule)
                    .fit()
                    .into(holder.imgAlumno);

        } else {

            Picasso.get()
                    .load(R.mipmap.ic_personcircule)
                    .error(R.mipmap.ic_personcircule)
                    .into(holder.imgAlumno);

        }

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of an exception.
        return alumnosList != null ? alumnosList.size() : 0;
    }

    public void setOnItemClickLister(OnItemSelectedListener mListener) {
        this.mListener = mListener;
    }

    //Implementacion de los eventos de tipo click en el recyclerView
    class ItemAlumnosHolder extends RecyclerView.ViewHolder {

        TextView txtNombreAlumno, txtApellidosAlumno;
        ImageView imgAlumno;
        View view;

        public ItemAlumnosHolder(View itemView) {
            super(itemView);

            view = itemView;
            imgAlumno = (ImageView) itemView.findViewById(R.id.iconalumnos);
            txtNombreAlumno = (TextView) itemView.findViewById(R.id.txtNombreAlumno);
            txtApellidosAlumno = (TextView) itemView.findViewById(R.id.txtApellidosAlumnos);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is
                    // being removed or rebound, so the listener receives whatever value it
                    // returns.
                    mListener.onItemSelected(view,getAdapterPosition());
                }
            });
        }
    }

    public interface OnItemSelectedListener {

        void onItemSelected(View v, int i);
    }
}
