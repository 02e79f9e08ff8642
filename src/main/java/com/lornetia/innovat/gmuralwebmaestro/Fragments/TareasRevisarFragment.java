/*
 * Lists the tasks to review for one subject, cycle and group taken from the fragment arguments. It
 * fills a new ModelsCtrl and asks ApiClientResponse for "ListTareasRevisar". The add button opens
 * the task editor. Results with code 2 can reload the list, start a delayed delete, or both. The
 * delete is shown first as a snackbar with an undo action, and a timer sends the request only if
 * undo was not pressed.
 */
package com.lornetia.innovat.gmuralwebmaestro.Fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.lornetia.innovat.gmuralwebmaestro.Activities.MainLoadDataListActivity;
import com.lornetia.innovat.gmuralwebmaestro.R;
import com.lornetia.innovat.gmuralwebmaestro.Retrofit.ApiClientResponse;
import com.lornetia.innovat.gmuralwebmaestro.Utils.ModelsCtrl;
import com.lornetia.innovat.gmuralwebmaestro.Utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class TareasRevisarFragment extends Fragment {

    RecyclerView rcvTareasRevisar;

    FloatingActionButton fabAdd;

    ProgressBar pgbTareasRevisar;

    ModelsCtrl objModels;

    SharedPreferences spReferences;

    boolean click = false;

    String strPeriodo = "Periodo: ";
    String strMateria = "";

    int intMatreria;
    /**
     * The request sends this value plus one, so the default 1 goes out as avance 2.
     */
    int intPositionAvance = 1;
    int intPeriodo = 0;

    boolean blnRevisarTareasFiltras = false;
    boolean blnRevisarTareasFiltrasMatera = false;

    /**
     * The root view, kept for the snackbar and for ModelsCtrl.
     */
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        spReferences = Utils.spPreferences(getActivity());

        view = inflater.inflate(R.layout.fragment_tareas_revisar, container, false);

        rcvTareasRevisar = view.findViewById(R.id.rcvTareasRevisar);
        pgbTareasRevisar = view.findViewById(R.id.pgbTareasRevisar);
        fabAdd = view.findViewById(R.id.fabAdd);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            pgbTareasRevisar.setIndeterminateTintList(ColorStateList.valueOf(Color.parseColor(spReferences.getString("AccentColor", "#FF3F51B4"))));
        }
        // The button is tinted on every API level, but the progress bar only from Lollipop on.
        fabAdd.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(spReferences.getString("AccentColor", "#FF3F51B4"))));

        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MainLoadDataListActivity.class);
                intent.putExtra("Activity", "UtilsEditCreateTares");
                intent.putExtra("LlaveCiclo", getArguments().getInt("LlaveCiclo", 0));
                intent.putExtra("LlaveGrupo", getArguments().getInt("LlaveGrupo", 0));
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // onActivityResult does not check request code 9; it filters on result code 2
                // only.
                startActivityForResult(intent, 9);
            }
        });
        mtdLoadTareasRevisar();

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (data == null) return;
        if (resultCode != 2) return;
        if (data.getExtras() == null) return;

        String strAux = data.getExtras().getString("RevisarTarea", "");

        if (strAux.equals("Activo")) {
            mtdLoadTareasRevisar();
        }

        // Both extras are checked separately, so one result can both reload the list and schedule
        // a delete.
        strAux = data.getExtras().getString("EliminarTarea", "");

        if (strAux.equals("Activo")) {

            // A one-element array lets the undo listener change a flag that the timer task reads
            // later.
            final boolean[] blnAuxElimnar = {true};

            Snackbar.make(view, "Tarea Eliminada", Snackbar.LENGTH_LONG)
                    .setDuration(3000)
                    .setActionTextColor(Color.parseColor(spReferences.getString("MainColor", "#FF3F51B4")))
                    .setAction("DESHACER", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            blnAuxElimnar[0] = false;
                        }
                    }).show();

            // Delete only if the undo action was not pressed before the snackbar ends
            Timer t = new Timer();

            // The 3003 ms delay ends just after the 3000 ms snackbar, so undo is still possible
            // right up until the delete runs; the task runs on the Timer's own thread.
            t.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (blnAuxElimnar[0]) {
                        objModels = new ModelsCtrl();
                        objModels.setFrgContext(getActivity());
                        objModels.setIntCicloActual(data.getIntExtra("LlaveCiclo", 0));
                        objModels.setIntLlaveTarea(data.getIntExtra("LlaveTarea", 0));
                        // mtdDeleteTarea recarga la lista cuando el servidor confirma el borrado
                        objModels.setFragmentAux(TareasRevisarFragment.this);
                        new ApiClientResponse(objModels).mtdDeleteTarea();

                    }
                    // Cancelling the timer after its single run ends its background thread.
                    t.cancel();
                }
            }, 3000 + 3);

        }
    }

    /**
     * Builds a new ModelsCtrl on each call so settings from a delete request do not carry over; it
     * runs on view creation and when the editor reports a change.
     */
    public void mtdLoadTareasRevisar() {
        objModels = new ModelsCtrl();

        objModels.setRcvDataMain(rcvTareasRevisar);
        objModels.setPgbDataMain(pgbTareasRevisar);

        objModels.setFrgContext(getActivity());
        objModels.setFragmentAux(this);
        objModels.setViewAux(view);

        objModels.setIntLlaveMateria(getArguments().getInt("LlaveMateria", 0));
        objModels.setIntCicloActual(getArguments().getInt("LlaveCiclo", 0));
        objModels.setIntLlaveGrupo(getArguments().getInt("LlaveGrupo", 0));
        objModels.setIntAvance(intPositionAvance + 1);
        objModels.setStrnNombreApi("ListTareasRevisar");
        new ApiClientResponse(objModels).mtdGetApis();

    }
}
