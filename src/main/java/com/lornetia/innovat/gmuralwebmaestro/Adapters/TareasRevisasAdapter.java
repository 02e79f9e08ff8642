/*
 * Shows tasks as cards in a RecyclerView, with a progress-bar footer row as a second view type.
 * Each card shows a title, a subject, an image rendered in a WebView, a progress bar taken from
 * getPorcentaje, an attachment icon and a "Limite:" line built from the day and month of getFin.
 * Rows are appended with add or addAll. addLoadingFooter and removeLoadingFooter push and pop a
 * placeholder Tareas, and getItemViewType reports its last-position slot as LOADING. Each card has
 * two tap targets, the arrow icon and the card itself, and both start their screens through the
 * supplied fragment with request code 2, so results come back to that fragment.
 */
package com.lornetia.innovat.gmuralwebmaestro.Adapters;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lornetia.innovat.gmuralwebmaestro.Activities.DictadoCapturarCaliAlumosActivity;
import com.lornetia.innovat.gmuralwebmaestro.Activities.MainLoadDataListActivity;
import com.lornetia.innovat.gmuralwebmaestro.Models.Tareas;
import com.lornetia.innovat.gmuralwebmaestro.R;
import com.lornetia.innovat.gmuralwebmaestro.Utils.ModelsCtrl;
import com.lornetia.innovat.gmuralwebmaestro.Utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TareasRevisasAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;

    /**
     * Created empty in the constructor, appended to by add and trimmed by removeLoadingFooter;
     * while the footer is shown, its placeholder is the last entry.
     */
    private List<Tareas> tareasList;
    private FragmentActivity frgMcontext;
    /**
     * Host fragment used to start both detail screens, so their results arrive at the fragment's
     * onActivityResult and not only at the activity.
     */
    Fragment fragment;
    /**
     * Set by addLoadingFooter and cleared by removeLoadingFooter; while it is set, the last
     * position is rendered as the loading row.
     */
    private boolean isLoadingAdded = false;

    public TareasRevisasAdapter(FragmentActivity mContext, Fragment fragmentAux) {
        this.frgMcontext = mContext;
        this.fragment = fragmentAux;
        tareasList = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int tipo) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater lytInflater = LayoutInflater.from(viewGroup.getContext());

        switch (tipo){
            case ITEM:
                viewHolder = getViewHolder(viewGroup, lytInflater);
                break;

            case LOADING:
                View lytViewLoading = lytInflater.inflate(R.layout.utils_loading_item, viewGroup, false);
                viewHolder = new LoadingViewHolder(lytViewLoading);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The LOADING row needs no binding; only ITEM rows are filled.
        switch (getItemViewType(position)){
            case ITEM:
                // Declared final so the two click listeners created below can capture this row's
                // task.
                final Tareas tareas = tareasList.get(position);
                final Utils objValida = new Utils();
                ItemTareasRevisaHolder itemTareasRevisaHolder = (ItemTareasRevisaHolder) holder;

                // Wraps the image path in a minimal page that centres the image and caps it at
                // 100% of the view's width and height, so a large picture scales down instead of
                // overflowing the card.
                String html = "<html><head><style>img{max-height: 100%;max-width: 100%;}</style> </head><body><center><img src=\"" + tareas.getStrRutaImg() + "\" ></center></body></html>";

                itemTareasRevisaHolder.txtTitulo.setText(tareas.getStrTitulo());
                itemTareasRevisaHolder.txtSubtitle.setText(objValida.strValue(tareas.getMateria().getDescripcion()));
                // This list does not show the content text.
                itemTareasRevisaHolder.txtContenido.setVisibility(View.GONE);

                // The base URL lets a relative path in strRutaImg resolve against that host; the
                // final null means no history URL is recorded.
                itemTareasRevisaHolder.imgTareasRevisar.loadDataWithBaseURL("http://www.portal-docente.example", html, "text/html; charset=utf-8", "utf-8", null);
                itemTareasRevisaHolder.pgbProgressTareasRevisar.setProgress(tareas.getPorcentaje());
                // A percentage of 0 or below hides the bar, so only tasks with some progress show
                // it.
                itemTareasRevisaHolder.pgbProgressTareasRevisar.setVisibility(tareas.getPorcentaje() > 0 ? View.VISIBLE : View.GONE);

                // setProgressTintList exists only from API 21, so older devices keep the default
                // bar colour.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    itemTareasRevisaHolder.pgbProgressTareasRevisar.setProgressTintList(ColorStateList.valueOf(Color.parseColor("#FF51C60E")));
                }

                // The attachment icon is shown only when the task reports files.
                itemTareasRevisaHolder.imgFile.setVisibility(tareas.isArchivos() ? View.VISIBLE : View.GONE);

                Date fechaFin = null;
                String strDia = "";
                String strMes = "";
                // Each step is guarded on its own. If parsing fails, fechaFin stays null, the day
                // and month stay empty and the limit is left blank.
                try{ fechaFin = ModelsCtrl.sdfFormServidor.parse(objValida.strValue(tareas.getFin())); }catch(Exception e){}
                try{ strDia = ModelsCtrl.sdfFormDia.format(fechaFin); }catch(Exception e){}
                try{ strMes = ModelsCtrl.sdfFormMesNom.format(fechaFin); }catch(Exception e){}
                // Upper-cases the first letter of the month name, so "abc" becomes "Abc"; an empty
                // string throws at charAt(0), and the catch leaves it empty.
                try { strMes = Character.toUpperCase(strMes.charAt(0))+strMes.substring(1,strMes.length());} catch (Exception e) {}
                itemTareasRevisaHolder.txtLimite.setText("Limite: " + strDia + " " + strMes);

                // Listeners are reattached on every bind so that they capture the task of the row
                // shown now, not a task from a recycled row.
                itemTareasRevisaHolder.imgNext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try{
                            Intent intent = new Intent(frgMcontext, DictadoCapturarCaliAlumosActivity.class);
                            intent.putExtra("LlaveCiclo", tareas.getCicLlave());
                            intent.putExtra("LlaveGrupo", tareas.getGruLlave());
                            intent.putExtra("LlaveMateria", tareas.getMatLlave());
                            intent.putExtra("LlavePeriodo", tareas.getPerLlave());
                            intent.putExtra("LlaveRubro", tareas.getRgbLlave());
                            intent.putExtra("LlaveTarea", tareas.getLlave());
                            intent.putExtra("TipoActivity", 1);
                            intent.putExtra("NombreRubro", objValida.strValue(tareas.getStrTitulo()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

                            // Both tap targets share request code 2, so the fragment cannot tell
                            // from the code alone which screen has returned.
                            fragment.startActivityForResult(intent, 2);

                        }catch(Exception e){}
                    }
                });

                // A tap on the card outside the arrow opens the list screen with the task, cycle
                // and group keys, plus the subject and title as display strings passed through
                // strValue.
                itemTareasRevisaHolder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try{
                            Bundle bundle = new Bundle();
                            bundle.putString("Activity", "InstruccionesAlumnos");
                            bundle.putInt("LlaveTarea", tareas.getLlave());
                            bundle.putInt("LlaveCiclo", tareas.getCicLlave());
                            bundle.putInt("LlaveGrupo", tareas.getGruLlave());
                            bundle.putString("MateriaDescripcion", objValida.strValue(tareas.getMateria().getDescripcion()));
                            bundle.putString("TareaTitulo", objValida.strValue(tareas.getStrTitulo()));

                            Intent intent = new Intent(frgMcontext, MainLoadDataListActivity.class);
                            intent.putExtras(bundle);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

                            fragment.startActivityForResult(intent, 2);

                        }catch(Exception e){ }
                    }
                });

                break;
        }
    }

    private RecyclerView.ViewHolder getViewHolder(ViewGroup viewGroup, LayoutInflater lytInflater) {
        // Card layout inflated for every ITEM row; the holder caches its views and applies the
        // WebView settings once.
        View lytViewItemTareas = lytInflater.inflate(R.layout.item_list_tareas_por_revisar, viewGroup, false);
        return new ItemTareasRevisaHolder(lytViewItemTareas);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 4 entries and the flag set, position 3 is the loading row and positions 0
        // to 2 are tasks.
        return (position == tareasList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    @Override
    public int getItemCount() {
        return tareasList != null ? tareasList.size() : 0;
    }

    public List<Tareas> getTareas() {
        return tareasList;
    }

    /**
     * Notifies the index of the new last element, so the RecyclerView animates only that one
     * insertion.
     */
    public void add(Tareas mc) {
        tareasList.add(mc);
        notifyItemInserted(tareasList.size() - 1);
    }

    /**
     * Adds each element in order through add, which sends one insertion notice per element.
     */
    public void addAll(List<Tareas> moveResults) {
        for (Tareas result : moveResults) {
            add(result);
        }
    }

    /**
     * The flag is set before the placeholder is added, so getItemViewType already reports the new
     * last position as LOADING when the RecyclerView handles the insertion.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new Tareas());
    }

    /**
     * Clears the flag and removes whatever occupies the last slot, on the expectation that it is
     * the placeholder from addLoadingFooter; on an empty list, getItem(-1) throws.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;
        int position = tareasList.size() - 1;
        Tareas result = getItem(position);
        // The placeholder added by addLoadingFooter is a real object and not null, so it passes
        // this check and gets removed.
        if (result != null) {
            tareasList.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Direct lookup in the backing list; a position out of range throws IndexOutOfBoundsException.
     */
    public Tareas getItem(int position) {
        return tareasList.get(position);
    }

    OnItemSelecteListenerTarea mListener;
    public interface OnItemSelecteListenerTarea{
        void onItemSelectedTarea(View view, int position);
    }

    /**
     * Looks up all card views once per holder and configures the WebView here, so the settings are
     * not reapplied on every bind.
     */
    class ItemTareasRevisaHolder extends RecyclerView.ViewHolder {

        public View view;
        public ImageView imgNext;
        public TextView txtTitulo;
        public TextView txtSubtitle;
        public TextView txtContenido;
        public TextView txtLimite;
        public WebView imgTareasRevisar;
        public ProgressBar pgbProgressTareasRevisar;
        public ImageView imgFile;

        public ItemTareasRevisaHolder(View itemView) {
            super(itemView);

            view = itemView;
            imgFile = (ImageView) itemView.findViewById(R.id.imgFileTareas);
            imgNext = (ImageView) itemView.findViewById(R.id.imgNextTareasRevisar);
            txtTitulo = (TextView) itemView.findViewById(R.id.txtTituloTareas);
            txtSubtitle = (TextView) itemView.findViewById(R.id.txtSubtitleTareas);
            txtContenido = (TextView) itemView.findViewById(R.id.txtContenidoTareas);
            txtLimite = (TextView) itemView.findViewById(R.id.txtLimiteTareas);
            imgTareasRevisar = (WebView) itemView.findViewById(R.id.imgTareasRevisar);
            pgbProgressTareasRevisar = (ProgressBar) itemView.findViewById(R.id.pgbProgressTareasRevisar);

            imgTareasRevisar.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
            // Together with overview mode on the next line, a wide viewport makes the WebView zoom
            // out until the whole page width fits the view.
            imgTareasRevisar.getSettings().setUseWideViewPort(true);
            imgTareasRevisar.getSettings().setLoadWithOverviewMode(true);
            imgTareasRevisar.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            imgTareasRevisar.getSettings().setAppCacheEnabled(true);
        }
    }

    /**
     * Holder for the footer row; it only finds the progress bar in the inflated loading layout.
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);

            progressBar = (ProgressBar) itemView.findViewById(R.id.pgbLoading);
        }
    }
}
