package com.lornetia.innovat.gmuralwebmaestro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.lornetia.innovat.gmuralwebmaestro.Activities.LoginActivity;
import com.lornetia.innovat.gmuralwebmaestro.Activities.MainLoadDataListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Trabajos de sesion desde el lanzador.
 */
public class SesionTest extends PruebaApp {

    @Test
    public void ingresarLlegaALaListaDeCiclos() {
        LoginActivity objLogin = mtdIngresar("Colegio Prueba", "maestra", "clave123");
        Intent intent = mtdSiguiente(objLogin);
        assertEquals("Ciclos", intent.getStringExtra("Activity"));
        assertTrue(objLogin.isFinishing());

        MainLoadDataListActivity objCiclos = Robolectric.buildActivity(MainLoadDataListActivity.class, intent).setup().get();
        RecyclerView rcvCiclos = objCiclos.findViewById(R.id.rcvDataMain);
        mtdEsperar(() -> rcvCiclos.getAdapter() != null && rcvCiclos.getAdapter().getItemCount() == 2);
    }
}
