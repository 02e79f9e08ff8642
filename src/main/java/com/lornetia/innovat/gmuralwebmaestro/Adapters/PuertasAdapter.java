/*
 * Feeds a RecyclerView with a growing list of Puerta rows, each showing its description in a text
 * view, with a second view type set aside for a progress-bar footer row. Rows are appended through
 * add or addAll, which notify the RecyclerView one insertion at a time. onCreateViewHolder and
 * onBindViewHolder then build and fill whichever row getItemViewType picks. A tap on a row is
 * passed, with the row's adapter position, to the listener registered through
 * setOnItemClickListener, so that listener has to be set before rows are clicked.
 */
package com.lornetia.innovat.gmuralwebmaestro.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lornetia.innovat.gmuralwebmaestro.Models.Puerta;
import com.lornetia.innovat.gmuralwebmaestro.R;
import com.lornetia.innovat.gmuralwebmaestro.Utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PuertasAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes: getItemViewType returns one of these and onCreateViewHolder switches on it
     * to choose the layout to inflate.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    /**
     * While true, the last list entry is drawn as the loading footer instead of as a door row.
     */
    private boolean isLoadingAdded = false;
    /**
     * Backing list read by the item count, by binding and by getPuertas; add appends to it.
     */
    private List<Puerta> ListPuerta = new ArrayList<>();

    private FragmentActivity frgContext;

    public PuertasAdapter(FragmentActivity frgContext) {
        this.frgContext = frgContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater lytInflater = LayoutInflater.from(parent.getContext());

        switch (viewType){
            case ITEM:
                viewHolder = getViewHolder(parent, lytInflater);
                break;
            case LOADING:
                View lytLoading = lytInflater.inflate(R.layout.utils_loading_item, parent, false);
                viewHolder = new LoadingViewHolder(lytLoading);
                break;
        }

        return viewHolder;
    }

    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater lytInflater) {
        View lytItem = lytInflater.inflate(R.layout.item_list_puertas, parent, false);
        return new PuertasViewHolder(lytItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        Utils utils = new Utils();

        // Only ITEM rows are filled here; the loading row carries no data to bind.
        switch (getItemViewType(position)){
            case ITEM:
                Puerta puerta = ListPuerta.get(position);
                PuertasViewHolder puertasViewHolder = (PuertasViewHolder) holder;
                // The description passes through a Utils instance created fresh for each bind
                // before it is shown.
                puertasViewHolder.txtPuerta.setText(utils.strValue(puerta.getDescripcion()));
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 5 entries and the flag set, position 4 is LOADING and positions 0 to 3 are
        // ITEM; with the flag cleared, every position is ITEM.
        return (position == ListPuerta.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    @Override
    public int getItemCount() {
        return ListPuerta == null ? 0 : ListPuerta.size();
    }

    /**
     * Goes through add for each element in order, so the RecyclerView gets one insertion notice
     * per element rather than a single range notice.
     */
    public void addAll(List<Puerta> ListPuertas) {
        for ( Puerta puerta : ListPuertas) {
            add(puerta);
        }
    }

    public void add(Puerta puerta) {
        ListPuerta.add(puerta);
        // The notified position is the index of the new last element; after the third add the list
        // size is 3 and position 2 is reported.
        notifyItemInserted(ListPuerta.size() -1);
    }

    /**
     * Returns the live backing list, so changes made through it skip the adapter's change
     * notifications.
     */
    public List<Puerta> getPuertas() {
        return ListPuerta;
    }

    /**
     * Receives row taps; it is assigned through setOnItemClickListener.
     */
    OnItemSelectedListenerPuertas mListener;
    public interface OnItemSelectedListenerPuertas {
        void onItemSelectedPuertas(View view, int position);
    }
    public void setOnItemClickListener(OnItemSelectedListenerPuertas listener) {
        mListener = listener;
    }

    class PuertasViewHolder extends RecyclerView.ViewHolder {

        View view;
        TextView txtPuerta;

        public PuertasViewHolder(View itemView) {
            super(itemView);

            view = itemView;
            txtPuerta = (TextView) itemView.findViewById(R.id.txtPuerta);

            // Capturando evento click sobre el item
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition gives the row's position at the moment of the click, not
                    // the position it had when the holder was created.
                    mListener.onItemSelectedPuertas(view, getAdapterPosition());
                }
            });
        }
    }


    /**
     * Holder for the footer row; it only looks up the progress bar in the inflated loading layout.
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);

            progressBar = (ProgressBar) itemView.findViewById(R.id.pgbLoading);
        }
    }
}
