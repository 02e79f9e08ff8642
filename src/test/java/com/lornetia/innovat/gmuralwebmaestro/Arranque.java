/*
 * Launches LoginActivity under Robolectric with native graphics and draws its window's decor view
 * into a bitmap of the same size. The bitmap is written as target/arranque.png, then the port of
 * the inherited objServidor and the image's absolute path are printed.
 */
package com.lornetia.innovat.gmuralwebmaestro;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lornetia.innovat.gmuralwebmaestro.Activities.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * El arranque de la app (README): el servidor sustituto y la actividad del lanzador en Robolectric,
 * con una imagen de su pantalla en target/arranque.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Arranque extends PruebaApp {

    @Test
    public void arrancar() throws Exception {
        LoginActivity objLogin = Robolectric.buildActivity(LoginActivity.class).setup().visible().get();
        View objPantalla = objLogin.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a zero width or height, so the activity must be made visible
        // and laid out by setup().visible() first.
        Bitmap objImagen = Bitmap.createBitmap(objPantalla.getWidth(), objPantalla.getHeight(), Bitmap.Config.ARGB_8888);
        objPantalla.draw(new Canvas(objImagen));
        File objArchivo = new File("target/arranque.png");
        try (FileOutputStream objSalida = new FileOutputStream(objArchivo)) {
            // PNG is lossless, so the quality value 100 has no effect.
            objImagen.compress(Bitmap.CompressFormat.PNG, 100, objSalida);
        }
        System.out.println("Servidor en el puerto " + objServidor.getPuerto() + "; pantalla en " + objArchivo.getAbsolutePath());
    }
}
