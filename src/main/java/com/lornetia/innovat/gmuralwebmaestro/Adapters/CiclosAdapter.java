/*
 * Lists school cycles by code and description, and makes each row a selector for that cycle. A tap
 * stores the cycle's key in SharedPreferences under "LlaveCicloInicio" and records it on the
 * shared ModelsCtrl. It then sets the API name to "ListGrupos" and starts
 * ApiClientResponse.mtdGetApis with that same controller.
 */
package com.lornetia.innovat.gmuralwebmaestro.Adapters;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lornetia.innovat.gmuralwebmaestro.Models.Ciclos;
import com.lornetia.innovat.gmuralwebmaestro.R;
import com.lornetia.innovat.gmuralwebmaestro.Retrofit.ApiClientResponse;
import com.lornetia.innovat.gmuralwebmaestro.Utils.ModelsCtrl;
import com.lornetia.innovat.gmuralwebmaestro.Utils.Utils;

import java.util.List;

public class CiclosAdapter extends RecyclerView.Adapter<CiclosAdapter.CiclosViewHolder>{

    private List<Ciclos> ciclosList;
    private FragmentActivity frgContext;
    private SharedPreferences prefs;
    /**
     * One controller shared by all rows, so each tap overwrites the cycle and API name left by the
     * previous one.
     */
    private ModelsCtrl modelsCtrl;

    //Constructor
    public CiclosAdapter(List<Ciclos> ciclosList, FragmentActivity activity, ModelsCtrl mdlCtrl) {
        this.ciclosList = ciclosList;
        this.frgContext = activity;
        modelsCtrl=mdlCtrl;
    }

    @Override
    public CiclosAdapter.CiclosViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.item_list_ciclos, viewGroup, false);

        return new CiclosViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CiclosViewHolder ciclosViewHolder, int i) {
        Utils objUtils = new Utils();
        // Declared final so that the anonymous click listener can capture this row's cycle.
        final  Ciclos objCiclos=ciclosList.get(i);

        ciclosViewHolder.txtCodigo.setText(objUtils.strValue(objCiclos.getCodigo()));
        ciclosViewHolder.txtDescripcion.setText(objUtils.strValue(objCiclos.getDescripcion()));

        ciclosViewHolder.viewRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Guarda el ciclo seleccionado en las preferencias
                prefs = Utils.spPreferences(modelsCtrl.getFrgContext());
                SharedPreferences.Editor prefsEditor = prefs.edit();
                prefsEditor.putInt("LlaveCicloInicio", objCiclos.getLlave());
                // commit writes synchronously, so the saved key is on disk before the request is
                // started.
                prefsEditor.commit();
                // The cycle and API name are set on the controller before mtdGetApis is called
                // with it.
                modelsCtrl.setIntCicloActual(objCiclos.getLlave());
                modelsCtrl.setStrnNombreApi("ListGrupos");
                new ApiClientResponse(modelsCtrl).mtdGetApis();
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so no rows are shown instead of throwing.
        return (null != ciclosList ? ciclosList.size() : 0);
    }

    //Clase ViewHolder del adapter de ciclos
    class CiclosViewHolder extends RecyclerView.ViewHolder{
        TextView txtCodigo, txtDescripcion;
        View viewRoot;

        public CiclosViewHolder(View itemView) {
            super(itemView);
            viewRoot = itemView;
            txtCodigo = (TextView)itemView.findViewById(R.id.txtCiclosCodigo);
            txtDescripcion = (TextView)itemView.findViewById(R.id.txtCicloDescripcion);

        }
    }
}
