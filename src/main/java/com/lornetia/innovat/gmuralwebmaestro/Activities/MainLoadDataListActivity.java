/*
 * One activity serves many screens. onCreate reads the "Activity" extra, inflates the matching
 * layout, gives the shared ModelsCtrl the context and the optional list views, and calls the
 * ViewsCtrl method for that screen. A value with no case only shows its layout. Results from child
 * activities come back through onActivityResult by request code 1 to 9: they are stored in
 * ModelsCtrl, written into fields, or passed on to the caller by finishing with a result. finish
 * is overridden so that the notice detail screen can report changes to the inbox.
 */
package com.lornetia.innovat.gmuralwebmaestro.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lornetia.innovat.gmuralwebmaestro.Models.Archivos;
import com.lornetia.innovat.gmuralwebmaestro.R;
import com.lornetia.innovat.gmuralwebmaestro.Utils.ModelsCtrl;
import com.lornetia.innovat.gmuralwebmaestro.Utils.Utils;
import com.lornetia.innovat.gmuralwebmaestro.Utils.ViewsCtrl;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * Pantalla generica: el extra "Activity" elige el layout (Utils.mtdGetLayoutActivity) y el metodo
 * de ViewsCtrl que la llena. Un solo ModelsCtrl vive lo que vive la pantalla, porque los listeners
 * de ViewsCtrl lo leen despues de onActivityResult.
 */
public class MainLoadDataListActivity extends AppCompatActivity {

    /**
     * The same instance goes to ViewsCtrl in its constructor, so values set here in
     * onActivityResult are seen by its listeners.
     */
    private ModelsCtrl objModelsCtrl = new ModelsCtrl();
    private ViewsCtrl objViewsCtrl;
    private String strActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This extra drives both the layout choice and the switch below, so every caller must set
        // it.
        strActivity = getIntent().getStringExtra("Activity");
        setContentView(Utils.mtdGetLayoutActivity(strActivity, this));

        // Context and views are set before ViewsCtrl is built, so they are already present when it
        // receives the model.
        objModelsCtrl.setFrgContext(this);
        // Solo existen en activity_main_load_data; en los demas layouts quedan null
        objModelsCtrl.setRcvDataMain(findViewById(R.id.rcvDataMain));
        objModelsCtrl.setPgbDataMain(findViewById(R.id.pgbLoadDataMain));
        objViewsCtrl = new ViewsCtrl(objModelsCtrl);

        // Each case calls one ViewsCtrl method; a few set extra model state before that call.
        switch (strActivity) {
            case "Ciclos":
                objViewsCtrl.mtdViewListCiclosAct();
                break;
            case "AvisoDetalle":
                objViewsCtrl.mtdViewBandejaEntraDetalleAct(null, 0);
                break;
            case "CalendarioDetalle":
                objViewsCtrl.mtdViewCalendarioDetalleAct(null, 0);
                break;
            case "CalendarioTraerFecha":
                objViewsCtrl.mtdViewCalendarioTraerFechaAct();
                break;
            case "UtilsEditCreateTares":
                objViewsCtrl.mtdViewUtilsEditCreateTareaAct();
                break;
            case "FiltarMateriaCrearTarea":
                // intTipo picks the variant of the shared materia list: 0 for creating a task, 1
                // for tasks to review, 4 for reusing tasks.
                objModelsCtrl.setIntTipo(0);
                objViewsCtrl.mtdViewListFiltrarMateriaCrearMateriaAct(null, 0);
                break;
            case "FiltarmateriaTareasRevisar":
                objModelsCtrl.setIntTipo(1);
                objViewsCtrl.mtdViewListFiltrarMateriaCrearMateriaAct(null, 0);
                break;
            case "ReutilizarTareas":
                objModelsCtrl.setIntTipo(4);
                objViewsCtrl.mtdViewListFiltrarMateriaCrearMateriaAct(null, 0);
                break;
            case "SubirTareas":
                objViewsCtrl.mtdViewSubirTareaAct();
                break;
            case "EditarTareas":
                objViewsCtrl.mtdViewEditarRubro(null, 0);
                break;
            case "TareasRevisarFiltrada":
                objViewsCtrl.mtdViewListTareasRevisarFiltrarAct();
                break;
            case "ListaPeriodo":
                // mtdViewListPeriodoAct no pone titulo ni el regreso de la barra
                objViewsCtrl.mtdInicioMainAct("Periodo");
                objViewsCtrl.mtdViewListPeriodoAct(null, 0);
                break;
            case "ListaSeccion":
                objViewsCtrl.mtdViewListSectionAct(null, 0);
                break;
            case "mtdGetSeeccionRubros":
                objViewsCtrl.mtdTieneRubros();
                break;
            case "Grupos":
                objViewsCtrl.mtdViewListGruposAct();
                break;
            case "TareaDetalleReutilizar":
                objViewsCtrl.mtdViewTareaDetalleReutiliza(null, 0);
                break;
            case "InstruccionesAlumnos":
                objViewsCtrl.mtdViewTabsInstruccionesAluAct();
                // Editar (rc 8) y eliminar la tarea; TareasRevisarFragment (rc 2) actua con resultCode 2
                findViewById(R.id.imgEditarTarea).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Copies the incoming intent so the editor gets the same extras, such as
                        // LlaveTarea and LlaveCiclo, with only "Activity" changed.
                        Intent intent = new Intent(getIntent());
                        intent.putExtra("Activity", "EditarTareas");
                        startActivityForResult(intent, 8);
                    }
                });
                findViewById(R.id.imgEliminarTarea).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This screen does not delete anything itself; it returns the keys it was
                        // opened with, each 0 if missing.
                        Intent intent = new Intent();
                        intent.putExtra("EliminarTarea", "Activo");
                        intent.putExtra("LlaveCiclo", getIntent().getIntExtra("LlaveCiclo", 0));
                        intent.putExtra("LlaveTarea", getIntent().getIntExtra("LlaveTarea", 0));
                        // The result is set before finish. The overridden finish changes the
                        // result only for AvisoDetalle, so this result is kept.
                        setResult(2, intent);
                        finish();
                    }
                });
                break;
            case "ListAlumnoGrupo":
                // Case 9 of onActivityResult calls this again to reload the list.
                objViewsCtrl.mtdViewListAluFotografias(null, 0);
                break;
            case "ListaObservaciones":
                objViewsCtrl.mtdViewListLetrasCapturarAct();
                break;
            case "GruposTitular":
                // Opcion del menu lateral (InicioActivity)
                objViewsCtrl.mtdViewListGruposTitularAct();
                break;
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Boton de cerrar de la barra en CalendarioDetalle e InstruccionesAlumnos
        onBackPressed();
        return true;
    }

    @Override
    public void finish() {
        // La bandeja (MainFragment, rc 1) se recarga si se marco favorito o se respondio la circular
        if ("AvisoDetalle".equals(strActivity) && (objModelsCtrl.isBlnPostDeleteFavorito() || objModelsCtrl.getRespuestaCircular() != null)) {
            Intent intent = new Intent();
            intent.putExtra("actBandejaDetalle", "Activo");
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Entrega los resultados de los fragmentos (TareasRevisarFragment, pestañas de MainFragment)
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks and empty data are dropped here. A child result with resultCode 2 is not
        // RESULT_OK, so it is dropped as well.
        if (resultCode != RESULT_OK || data == null) return;

        switch (requestCode) {
            case 1: //Periodo
                // 0 when the picker sends no LlavePeriodo.
                objModelsCtrl.setIntLlavePeriodo(data.getIntExtra("LlavePeriodo", 0));
                ((TextView) findViewById(R.id.txtPeriodo)).setText(data.getStringExtra("NombrePeriodo"));
                break;
            case 2: //Seccion
                objModelsCtrl.setIntLlaveSeccion(data.getIntExtra("LlaveSeccion", 0));
                ((TextView) findViewById(R.id.txtSeccion)).setText(data.getStringExtra("NombreSeccion"));
                break;
            case 3: //Imagen de la tarea
                // The file path is kept for the upload, while Picasso shows the image straight
                // from the Uri, so the preview does not depend on the path.
                objModelsCtrl.setStrRutaImg(new Utils().mtdGetRealPathFromUri(data.getData(), this));
                ImageView imgData = findViewById(R.id.imgData);
                // Removes any color filter on imgData so the loaded photo is not tinted.
                imgData.clearColorFilter();
                Picasso.get().load(data.getData()).into(imgData);
                break;
            case 4: //Fecha fin
                ((EditText) findViewById(R.id.txtEditFechaLimite)).setText(data.getStringExtra("FechaLimite"));
                break;
            case 5: //Fecha inicio
                ((EditText) findViewById(R.id.txtEdiFechaInicio)).setText(data.getStringExtra("FechaLimite"));
                break;
            case 6: //Archivo de la tarea
                String strRuta = new Utils().mtdGetRealPathFromUri(data.getData(), this);
                Archivos objArchivo = new Archivos();
                objArchivo.setStrArchivo(new File(strRuta).getName());
                objArchivo.setRuta(strRuta);
                // The list is created on the first picked file. Each pick appends, so the same
                // file picked twice is added twice.
                if (objModelsCtrl.getArchivosListUploadfiles() == null) {
                    objModelsCtrl.setArchivosListUploadfiles(new ArrayList<Archivos>());
                }
                objModelsCtrl.getArchivosListUploadfiles().add(objArchivo);
                Toast.makeText(this, "Archivo agregado: " + objArchivo.getStrArchivo(), Toast.LENGTH_SHORT).show();
                break;
            case 7: //SubirTareas creo la tarea: la lista de materias tambien termina
                // Passes the child's data to the caller unchanged, ending this screen too.
                setResult(RESULT_OK, data);
                finish();
                break;
            case 8: //UtilsEditCreateTares o la edicion desde InstruccionesAlumnos: TareasRevisarFragment recarga con resultCode 2
                Intent intent = new Intent();
                intent.putExtra("RevisarTarea", "Activo");
                setResult(2, intent);
                finish();
                break;
            case 9: //Fotografia guardada: recarga la lista en la posicion que devolvio
                // Falls back to 0, the top of the list, when AlumnoPosition is missing.
                objModelsCtrl.setIntPosition(data.getIntExtra("AlumnoPosition", 0));
                objViewsCtrl.mtdViewListAluFotografias(null, 0);
                break;
        }
    }
}
