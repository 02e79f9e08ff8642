/*
 * Shows a paged inbox list in which each message row gets a title, HTML-rendered content, its
 * first label, a favourite star, an attachment icon and a pinned-notice icon. Pages are appended
 * with add or addAll. While the next page is loading, addLoadingFooter puts an empty placeholder
 * at the end of the list, and getItemViewType turns that last slot into a progress row.
 * removeLoadingFooter takes the placeholder away again. Row taps are passed to the listener set
 * through setOnItemClickLister, together with the tapped adapter position.
 */
package com.lornetia.innovat.gmuralwebmaestro.Adapters;

import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lornetia.innovat.gmuralwebmaestro.Models.BandejaEntrada;
import com.lornetia.innovat.gmuralwebmaestro.R;
import com.lornetia.innovat.gmuralwebmaestro.Utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class BandejaEntradaPersonalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    /**
     * True only while the placeholder added by addLoadingFooter is the last element, so only that
     * final position is typed LOADING.
     */
    private boolean isLoadingAdded = false;
    /**
     * Backing list for every row, including the empty placeholder while the footer is shown.
     */
    private List<BandejaEntrada> avisosListResults;
    private List<BandejaEntrada> avisosListFilteredAux;

    FragmentActivity frgContext;
    OnItemSelecteListenerAvisos mListener;

    /**
     * Callback for row taps; it receives the clicked view and the adapter position.
     */
    public interface OnItemSelecteListenerAvisos{
        void onItemSelectedAvisos(View view, int position);
    }
    /**
     * The list starts empty and is filled through add or addAll, and the activity is kept for
     * drawable and colour lookups.
     */
    public BandejaEntradaPersonalAdapter(FragmentActivity context) {
        this.frgContext = context;
        avisosListResults = new ArrayList<>();
    }

    /**
     * A LOADING type inflates the progress row and an ITEM type inflates a message row; no other
     * type is ever produced by getItemViewType.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewholder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM:
                viewholder = getViewHolder(parent, inflater);
                break;
            case LOADING:
                View v2 = inflater.inflate(R.layout.utils_loading_item, parent, false);
                viewholder = new LoadingViewHolder(v2);
                break;
        }
        return viewholder;
    }

    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        View v2 = inflater.inflate(R.layout.item_list_bandeja_entrada, parent, false);
        return new ItemBandejaEntradaPersonalHolder(v2);
    }


    /*
     *  En el metodo onBindViewHolder se cargan los datos al ViewHolder, aqui se cargan cada uno de los componentes
     *  con los datos que le corresponden al dato
     *  */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        Utils objUtils = new Utils();

        // Every branch below sets both the shown and hidden state of each view, because recycled
        // holders would otherwise keep values from a previous message.
        switch (getItemViewType(position)) {
            case ITEM:
                //Casteo de objeto AvisosObj
                BandejaEntrada avisosObj = avisosListResults.get(position);
                // The cast holds because getItemViewType returned ITEM for this position, and
                // onCreateViewHolder builds this holder class for ITEM.
                ItemBandejaEntradaPersonalHolder itemPersonalHolder = (ItemBandejaEntradaPersonalHolder) holder;
                //Carga de datos al view_holder
                itemPersonalHolder.txtContenido.setText(Html.fromHtml(objUtils.strValue(avisosObj.getContenido())));

                itemPersonalHolder.txtTitulo.setText(objUtils.strValue(avisosObj.getTitulo()));

                // getEtiquetas must return a non-null list, since size() is called on it here and
                // below; an empty list hides the label card.
                itemPersonalHolder.cv_etiquetas.setVisibility(avisosObj.getEtiquetas().size() == 0 ? View.GONE : View.VISIBLE);

                // INVISIBLE keeps the icon's space in the layout, so rows with and without files
                // line up the same way.
                if (avisosObj.isBlnArchivos())
                    itemPersonalHolder.lyt_file.setVisibility(View.VISIBLE);//icon file
                else
                    itemPersonalHolder.lyt_file.setVisibility(View.INVISIBLE);//icon file

                //Icono al importante
                itemPersonalHolder.iconImp.setImageDrawable(avisosObj.isFavorito() == true ?
                        ContextCompat.getDrawable(frgContext, R.mipmap.ic_star_black_24dp) :
                        ContextCompat.getDrawable(frgContext, R.mipmap.ic_star_border_black_24dp));
                //Color de icono Importante
                itemPersonalHolder.iconImp.setColorFilter(ContextCompat.getColor(frgContext,
                        avisosObj.isFavorito() == true ? R.color.icon_tint_selected : R.color.icon_tint_normal));


                // Only the first label is shown, and its colour string must be parseable by
                // Color.parseColor; with no labels a fixed fallback colour and empty text are
                // used.
                itemPersonalHolder.textEtiqueta.setBackgroundColor(Color.parseColor(avisosObj.getEtiquetas().size() > 0 ?
                        avisosObj.getEtiquetas().get(0).getColor() : "#fdfcff"));
                itemPersonalHolder.textEtiqueta.setText(avisosObj.getEtiquetas().size() > 0 ?
                        objUtils.strValue(avisosObj.getEtiquetas().get(0).getNombre()) : "");

                // GONE collapses the pinned icon so it takes no space on rows that are not pinned.
                itemPersonalHolder.imgAvisoFijo.setImageDrawable(ContextCompat.getDrawable(frgContext, R.drawable.ic_message_alert));
                itemPersonalHolder.imgAvisoFijo.setVisibility(avisosObj.isFijo() == true ? View.VISIBLE : View.GONE);

                break;
            // The placeholder's fields are never read, so the empty BandejaEntrada needs no data.
            case LOADING:
                break;
        }

    }

    /**
     * For example, with 10 messages and the footer added, the size is 11 and only position 10 is
     * LOADING. Callers must remove the footer before adding the next page, so that the placeholder
     * stays last.
     */
    @Override
    public int getItemViewType(int position) {
        return (position == avisosListResults.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    @Override
    public int getItemCount() {
        return avisosListResults == null ? 0 : avisosListResults.size();
    }

    //Clase ViewHolder de los avisos de la bandeja
    public class
    ItemBandejaEntradaPersonalHolder extends RecyclerView.ViewHolder {
        public TextView txtTitulo, txtContenido, textEtiqueta;
        public LinearLayout lyt_file;
        public CardView cv_etiquetas;
        public View viewRoot;
        public ImageView iconImp, imgAvisoFijo;


        public ItemBandejaEntradaPersonalHolder(View itemView) {
            super(itemView);

            //Values Item List
            txtTitulo = (TextView) itemView.findViewById(R.id.txtTituloAviso);
            txtContenido = (TextView) itemView.findViewById(R.id.txtContenidoAviso);
            lyt_file = (LinearLayout) itemView.findViewById(R.id.lyt_files);
            cv_etiquetas = (CardView) itemView.findViewById(R.id.cv_etiquetas);
            iconImp = (ImageView) itemView.findViewById(R.id.icon_star);
            textEtiqueta = (TextView) itemView.findViewById(R.id.txt_etiqueta_aviso);
            imgAvisoFijo = (ImageView) itemView.findViewById(R.id.img_aviso_fijo);
            // mListener is called directly, so setOnItemClickLister must run before the first tap.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemSelectedAvisos(v, getAdapterPosition());
                }
            });

        }
    }


    //* Código de inicialización del elemento de progress *//
    public class LoadingViewHolder extends RecyclerView.ViewHolder{
        public ProgressBar progressBar;
        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.pgbLoading);
        }
    }

    public List<BandejaEntrada> getAvisos() {
        return this.avisosListResults;
    }


    /**
     * Appends at the end and notifies only that one inserted position, so the existing rows are
     * not rebound.
     */
    public void add(BandejaEntrada aviso) {
        this.avisosListResults.add(aviso);
        notifyItemInserted(avisosListResults.size()-1);
    }

    /**
     * Inserts one item at a time through add, so each item gets its own insert notification.
     */
    public void addAll(List<BandejaEntrada> listAvisosResults) {
        for (BandejaEntrada aviso: listAvisosResults)
            add(aviso);
    }

    /**
     * The flag is set before the placeholder is added, so the new last position is already typed
     * LOADING when it is laid out.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new BandejaEntrada());
    }

    /**
     * Assumes the footer is the last element; clearing the flag first makes the position
     * ITEM-typed again once it is removed.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;

        int position = avisosListResults.size()-1;
        BandejaEntrada item = getItem(position);


        if (item!=null) {
            avisosListResults.remove(position);
            notifyItemRemoved(position);
        }
    }

    public BandejaEntrada getItem(int position) {
        return avisosListResults.get(position);
    }

    /**
     * Replaces any previous listener; the holders read the field at tap time, so this also affects
     * rows that already exist.
     */
    public void setOnItemClickLister(OnItemSelecteListenerAvisos mListener){
        this.mListener = mListener;
    }
}
