package com.lornetia.innovat.gmuralwebmaestro.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lornetia.innovat.gmuralwebmaestro.Models.Alumnos;
import com.lornetia.innovat.gmuralwebmaestro.R;
import com.lornetia.innovat.gmuralwebmaestro.Retrofit.ApiClientResponse;
import com.lornetia.innovat.gmuralwebmaestro.Utils.ModelsCtrl;
import com.lornetia.innovat.gmuralwebmaestro.Utils.Utils;

import java.io.File;
import java.util.List;

/**
 * Toma la fotografia del alumno con la camara del dispositivo y la sube. El resultado
 * (AlumnoPosition, RutaImagenAlumno) lo pone ApiClientResponse.mtdPostAlumnoImagen al terminar.
 */
public class CapturarFotografiaActivity extends AppCompatActivity {

    private ModelsCtrl objModelsCtrl = new ModelsCtrl();
    private Alumnos objAlumno;
    private File fileFotografia;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capturar_fotografia);

        List<Alumnos> lstAlumnos = new Gson().fromJson(getIntent().getStringExtra("ListAlumnos"), new TypeToken<List<Alumnos>>() {
        }.getType());
        // PositionAlumno indexes the list decoded from ListAlumnos and defaults to 0, so that list
        // must not be empty.
        objAlumno = lstAlumnos.get(getIntent().getIntExtra("PositionAlumno", 0));
        // Mismo nombre si la actividad se recrea mientras la camara esta abierta
        fileFotografia = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Alumno_" + objAlumno.getLlave() + ".jpg");

        // The camera opens only on first creation. After a recreation its result still arrives in
        // onActivityResult, so launching again would open a second camera.
        if (savedInstanceState == null) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The authority must match a FileProvider declared for this app, or getUriForFile
            // throws IllegalArgumentException.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".provider", fileFotografia));
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed capture closes the screen without resizing or uploading. The file
        // may not even exist then.
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }

        // Reduce la imagen sobre el mismo archivo
        Utils.saveBitmapToFile(fileFotografia);

        objModelsCtrl.setFrgContext(this);
        objModelsCtrl.setIntLlaveAlumno(objAlumno.getLlave());
        objModelsCtrl.setStrRutaImg(fileFotografia.getAbsolutePath());
        // Vuelve como AlumnoPosition; la lista hace scrollToPosition con ella (ViewsCtrl.mtdViewListAluFotografias)
        objModelsCtrl.setIntPosition(getIntent().getIntExtra("PositionSrooll", 0));
        new ApiClientResponse(objModelsCtrl).mtdPostAlumnoImagen();
    }
}
