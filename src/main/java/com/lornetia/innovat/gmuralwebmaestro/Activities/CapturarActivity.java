/*
 * Shows a student's name and surnames taken from the launching intent, and lets the user pick an
 * observation from a list screen to fill in the grade field. Tapping the field starts
 * MainLoadDataListActivity for a result under SHRT_DLG, and onActivityResult copies the returned
 * number and name into the field and a label. The toolbar and system bars are tinted from the
 * "MainColor" preference, with a fixed fallback color.
 */
package com.lornetia.innovat.gmuralwebmaestro.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;
import com.lornetia.innovat.gmuralwebmaestro.R;
import com.lornetia.innovat.gmuralwebmaestro.Utils.OnSwipeTouchListener;
import com.lornetia.innovat.gmuralwebmaestro.Utils.Utils;

public class CapturarActivity extends AppCompatActivity {


    private Toolbar tlbCapturarCalificacion;
    private TextInputEditText tieTraerCalificacion;
    private TextView txtObservacion, txtGuardarCapturar, txtNombreAlumno, txtApellidosAlumno;
    /**
     * Request code that ties the list screen's result back to the SHRT_DLG case in
     * onActivityResult.
     */
    private static final int SHRT_DLG = 1;
    private LinearLayout lytDeslizar;
    private float firstTouchX, firstTouchY;
    private SharedPreferences preferences;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Loaded first because the bar and toolbar colors below read "MainColor" from it.
        preferences = Utils.spPreferences(this);

        // setStatusBarColor and setNavigationBarColor exist only from API 21, so older devices
        // keep their default bar colors.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The bars get a darkened shade of the same color that the toolbar uses unchanged.
            getWindow().setStatusBarColor(Utils.darkenColor(Color.parseColor(preferences.getString("MainColor", "#FF3F51B4"))));
            getWindow().setNavigationBarColor(Utils.darkenColor(Color.parseColor(preferences.getString("MainColor", "#FF3F51B4"))));
        }
        // The layout must be set before the findViewById calls, which would otherwise return null.
        setContentView(R.layout.activity_capturar);
        tlbCapturarCalificacion = findViewById(R.id.id_toolbarCamara);

        tieTraerCalificacion = findViewById(R.id.tieTraerCalificacion);
        txtObservacion = findViewById(R.id.txtObservacion);
        txtGuardarCapturar = findViewById(R.id.txtGuardarCapturar);
        txtNombreAlumno = findViewById(R.id.txtNombreAlumno);
        txtApellidosAlumno = findViewById(R.id.txtApellidosAlumno);
        tlbCapturarCalificacion = findViewById(R.id.id_toolbarCamara);

        lytDeslizar = findViewById(R.id.lytDeslizar);

        // Both swipe directions only show a short toast after the base handling.
        lytDeslizar.setOnTouchListener(new OnSwipeTouchListener(CapturarActivity.this.getApplication()){
            public void onSwipeLeft() {
                super.onSwipeLeft();
                Toast.makeText(CapturarActivity.this, "Lef", Toast.LENGTH_SHORT).show();
            }
            public void onSwipeRight() {
                super.onSwipeRight();
                Toast.makeText(CapturarActivity.this, "Right", Toast.LENGTH_SHORT).show();
            }

        });
        tlbCapturarCalificacion.setBackgroundColor(Color.parseColor(preferences.getString("MainColor", "#FF3F51B4")));
        tieTraerCalificacion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("Activity", "ListaObservaciones");
                // Passed through from this activity's own launch intent, so it is null here if the
                // launcher did not set it.
                bundle.putString("ListLetras", getIntent().getStringExtra("ListLetras"));
                Intent mainDataLoadDataListActivity = new Intent(getApplicationContext(), MainLoadDataListActivity.class);
                mainDataLoadDataListActivity.putExtras(bundle);

                startActivityForResult(mainDataLoadDataListActivity, SHRT_DLG);
            }
        });

        txtGuardarCapturar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving stores nothing here and leaves the screen the same way the back button
                // does.
                onBackPressed();
            }
        });

        txtNombreAlumno.setText(getIntent().getStringExtra("Nombre"));
        txtApellidosAlumno.setText(getIntent().getStringExtra("Apellidos"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            case SHRT_DLG:
                // A cancelled or failed pick leaves the field and label as they were.
                if (resultCode == RESULT_OK) {
                    // The number goes into the input field and the observation's name into the
                    // label beside it.
                    tieTraerCalificacion.setText(data.getStringExtra("ObservacionNum"));
                    txtObservacion.setText(data.getStringExtra("ObservacionNombre"));
                }
                break;
        }
    }
}
