/*
 * Lists the file names of Archivos items and, when the constructor's Remove flag is true, shows a
 * remove icon on every row. Tapping that icon takes the item out of the list the adapter was given
 * and appends it to a second list. getArchivosListElimados returns that second list, so the caller
 * can learn which files the user removed.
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

import com.lornetia.innovat.gmuralwebmaestro.Models.Archivos;
import com.lornetia.innovat.gmuralwebmaestro.R;

import java.util.ArrayList;
import java.util.List;

public class ArchivosAdapter extends RecyclerView.Adapter<ArchivosAdapter.ItemArchivosHolder>{

    private List<Archivos> archivosList;
    /**
     * Starts empty and only grows, holding items in the order the user removed them.
     */
    private List<Archivos> archivosListElimados = new ArrayList<>();
    FragmentActivity frgcontext;
    private boolean blnRemove;

    public ArchivosAdapter(List<Archivos> lstFiles, FragmentActivity frgcontext,boolean Remove) {
        archivosList = lstFiles;
        this.frgcontext = frgcontext;
        blnRemove = Remove;
    }

    @Override
    public ItemArchivosHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_archivos, parent, false);
        return new ItemArchivosHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemArchivosHolder holder, final int position) {
        final Archivos item = archivosList.get(position);
        holder.txtArchivo.setText(item.getStrArchivo());
        // With blnRemove false the icon is hidden, but its click listener is still set on every
        // bind.
        holder.imgFileQuit.setVisibility(blnRemove ? View.VISIBLE : View.GONE);
        holder.imgFileQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // La posicion puede haber cambiado tras eliminar otros elementos
                int currentPosition = holder.getAdapterPosition();
                if (currentPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                // The removal changes the caller's list as well, since the adapter holds that same
                // list object.
                archivosListElimados.add(archivosList.remove(currentPosition));
                notifyItemRemoved(currentPosition);
                // After the removal, the row that moved into currentPosition is asked to rebind,
                // with the new list size passed as the payload.
                notifyItemChanged(currentPosition, archivosList.size());
            }
        });
    }

    @Override
    public int getItemCount() {
        return archivosList != null ? archivosList.size() : 0;
    }

    class ItemArchivosHolder extends RecyclerView.ViewHolder{

        public TextView txtArchivo;
        public ImageView imgFileQuit;

        public ItemArchivosHolder(@NonNull View itemView) {
            super(itemView);
            txtArchivo = (TextView) itemView.findViewById(R.id.txtArchivo);
            imgFileQuit = (ImageView) itemView.findViewById(R.id.imgFileQuit);
        }
    }

    public List<Archivos> getArchivosListElimados() {
        return archivosListElimados;
    }
}
