package com.lornetia.innovat.gmuralwebmaestro.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.lornetia.innovat.gmuralwebmaestro.R;
import com.lornetia.innovat.gmuralwebmaestro.Retrofit.ApiClientResponse;
import com.lornetia.innovat.gmuralwebmaestro.Utils.ModelsCtrl;
import com.lornetia.innovat.gmuralwebmaestro.Utils.Utils;

import pl.droidsonroids.gif.GifImageView;

/**
 * Pantalla de inicio de sesion (launcher y destino de los alias por escuela). Con una sesion
 * guardada no muestra el formulario: abre el inicio, o la lista de ciclos si aun no se eligio
 * uno, y encima el aviso o evento cuando la abrio una notificacion.
 */
public class LoginActivity extends AppCompatActivity {

    private LinearLayout lytLogin;
    private EditText txtEditEscuela, txtEditUsuario, txtEditPassword;
    private Button btnIngresar;
    private GifImageView givLogin;
    private ModelsCtrl objModelsCtrl = new ModelsCtrl();
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = Utils.spPreferences(this);

        // mtdPostAccesToken guarda "si" al iniciar sesion; el cierre de sesion borra las preferencias
        if (prefs.getString("guardado", "").equals("si")) {
            // Returning before setContentView leaves every view field null on this path.
            mtdSesionGuardada();
            return;
        }

        setContentView(R.layout.activity_login);
        lytLogin = findViewById(R.id.lytLogin);
        txtEditEscuela = findViewById(R.id.txtEditEscuela);
        txtEditUsuario = findViewById(R.id.txtEditUsuario);
        txtEditPassword = findViewById(R.id.txtEditPassword);
        btnIngresar = findViewById(R.id.btnIngresar);
        givLogin = findViewById(R.id.givLogin);

        btnIngresar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mtdIngresar();
            }
        });
    }

    private void mtdIngresar() {
        // Si falla, ApiClientResponse oculta el gif y vuelve a mostrar el formulario
        lytLogin.setVisibility(View.GONE);
        givLogin.setVisibility(View.VISIBLE);

        objModelsCtrl.setFrgContext(this);
        // School and user are trimmed but the password is not, so its spaces count.
        objModelsCtrl.setStrEscuela(txtEditEscuela.getText().toString().trim());
        objModelsCtrl.setStrUsuario(txtEditUsuario.getText().toString().trim());
        objModelsCtrl.setStrPassword(txtEditPassword.getText().toString());
        // The gif and the form go along so the response can restore the form on failure.
        objModelsCtrl.setGivImageView(givLogin);
        objModelsCtrl.setLytLayout(lytLogin);
        new ApiClientResponse(objModelsCtrl).mtdPostAccesToken();
    }

    private void mtdSesionGuardada() {
        Intent intent;
        // ListGrupos se guarda al elegir un ciclo (ViewsCtrl.mtdSaveGrupos)
        if (prefs.getString("ListGrupos", "").equals("")) {
            intent = new Intent(this, MainLoadDataListActivity.class);
            intent.putExtra("Activity", "Ciclos");
        } else {
            intent = new Intent(this, InicioActivity.class);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        // Extras que pone MyFirebaseMessagingService al tocar la notificacion
        int intTipo = getIntent().getIntExtra("tipo", -1);
        Intent intentNotificacion = null;
        if (getIntent().getBooleanExtra("Notificacion", false)) {
            // For types 0 and 10, AviLlave arrives as a string. It must parse as an int, or
            // parseInt throws NumberFormatException.
            if (intTipo == 0 || intTipo == 10) {
                intentNotificacion = new Intent(this, MainLoadDataListActivity.class);
                intentNotificacion.putExtra("Activity", "AvisoDetalle");
                intentNotificacion.putExtra("LlaveAviso", Integer.parseInt(getIntent().getStringExtra("AviLlave")));
            }
            if (intTipo == 1) {
                // La notificacion solo trae la llave; el color es obligatorio en el detalle, que toma
                // titulo, color, hora y fecha del evento al cargarlo
                intentNotificacion = new Intent(this, MainLoadDataListActivity.class);
                intentNotificacion.putExtra("Activity", "CalendarioDetalle");
                intentNotificacion.putExtra("Llave_evento", getIntent().getStringExtra("EveLlave"));
                intentNotificacion.putExtra("Titulo_evento", "");
                intentNotificacion.putExtra("Hora_evento", "");
                intentNotificacion.putExtra("FechaDetalle_evento", "");
                intentNotificacion.putExtra("Color_evento", prefs.getString("MainColor", "#FF3F51B4"));
            }
        }

        if (intentNotificacion == null) {
            startActivity(intent);
        } else {
            // startActivities stacks the detail on top of intent, so back from the detail lands on
            // the inicio or ciclos screen.
            startActivities(new Intent[]{intent, intentNotificacion});
        }
        // finish keeps the login out of the back stack.
        finish();
    }
}
