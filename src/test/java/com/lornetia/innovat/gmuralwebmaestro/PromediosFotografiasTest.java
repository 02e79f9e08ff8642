package com.lornetia.innovat.gmuralwebmaestro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lornetia.innovat.gmuralwebmaestro.Activities.CapturarFotografiaActivity;
import com.lornetia.innovat.gmuralwebmaestro.Activities.GruposCalcularPromediosActivity;
import com.lornetia.innovat.gmuralwebmaestro.Activities.InicioActivity;
import com.lornetia.innovat.gmuralwebmaestro.Activities.MainLoadDataListActivity;
import com.lornetia.innovat.gmuralwebmaestro.Utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Promedios de los grupos y fotografias de los alumnos desde el menu lateral de la pantalla de inicio.
 */
public class PromediosFotografiasTest extends PruebaApp {

    @Test
    public void calcularPromediosDeLosGruposMarcados() {
        InicioActivity objInicio = mtdInicio();
        Intent intent = mtdAbrirDesdeMenu(objInicio, "Calcular promedios");
        // The calculation screen receives the start screen's cycle, 21.
        assertEquals(21, intent.getIntExtra("LlaveCicloInicio", 0));
        GruposCalcularPromediosActivity objCalcular = mtdCalcular(intent);
        RecyclerView rcvGrupos = objCalcular.findViewById(R.id.rv_gruposCalProm);
        // Pendientes: 1° A y 3° A; se marcan los dos y se calcula, una llamada por grupo
        mtdFila(rcvGrupos, 0).findViewById(R.id.checkCalcularPromedio).performClick();
        mtdFila(rcvGrupos, 1).findViewById(R.id.checkCalcularPromedio).performClick();
        objCalcular.findViewById(R.id.imgBotonCalProm).performClick();

        // 3° A is the second group marked, so this toast comes last.
        mtdEsperar(() -> "Promedios de 3° A calculado correctamente.".equals(ShadowToast.getTextOfLatestToast()));
        // Three toasts: the warning that it may take minutes, plus one per group. The progress
        // dialog must be closed by then.
        mtdEsperar(() -> ShadowToast.shownToastCount() == 3 && !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowToast.showedToast("Promedios de 1° A calculado correctamente."));
        // Al volver a entrar ya no hay grupos pendientes
        GruposCalcularPromediosActivity objOtraVez = mtdCalcular(intent);
        mtdEsperar(() -> mtdVisible(objOtraVez, R.id.txtSinGruposCalProm));
    }

    @Test
    public void calcularPromediosDesdeElAvisoDelGrupo() {
        InicioActivity objInicio = mtdInicio();
        mtdTocar(objInicio.findViewById(R.id.rcvDrawer), "1° A");
        mtdEsperar(() -> mtdVisible(objInicio, R.id.rlCalcularProm));
        // Con el token vencido el calculo se repite tras renovarlo
        mtdVencerToken();
        objInicio.findViewById(R.id.txtCalcularPromedios).performClick();
        // The notice hides as soon as it is tapped, before the calculation finishes.
        assertFalse(mtdVisible(objInicio, R.id.rlCalcularProm));

        // From this path the toast names the group by its key 41, not by its label.
        mtdEsperar(() -> "Promedios de  Grupo (41) calculado correctamente.".equals(ShadowToast.getTextOfLatestToast()));
        // El grupo deja de estar pendiente: solo queda 3° A
        GruposCalcularPromediosActivity objCalcular = mtdCalcular(mtdAbrirDesdeMenu(objInicio, "Calcular promedios"));
        assertEquals(1, ((RecyclerView) objCalcular.findViewById(R.id.rv_gruposCalProm)).getAdapter().getItemCount());
    }

    @Test
    public void sinGrupoMarcadoNoCalculaYElCalculoFallidoAvisa() {
        InicioActivity objInicio = mtdInicio();
        Intent intent = mtdAbrirDesdeMenu(objInicio, "Calcular promedios");
        GruposCalcularPromediosActivity objSinMarcar = mtdCalcular(intent);
        objSinMarcar.findViewById(R.id.imgBotonCalProm).performClick();
        assertEquals("El cálculo puede durar algunos minutos..", ShadowToast.getTextOfLatestToast());

        // Dos pantallas con los mismos pendientes: en la primera se calcula 1° A; la segunda, ya
        // desactualizada, lo intenta de nuevo y el servidor no lo calcula
        GruposCalcularPromediosActivity objPrimera = mtdCalcular(intent);
        GruposCalcularPromediosActivity objSegunda = mtdCalcular(intent);
        assertEquals(2, ((RecyclerView) objPrimera.findViewById(R.id.rv_gruposCalProm)).getAdapter().getItemCount());
        mtdFila(objPrimera.findViewById(R.id.rv_gruposCalProm), 0).findViewById(R.id.checkCalcularPromedio).performClick();
        objPrimera.findViewById(R.id.imgBotonCalProm).performClick();
        mtdEsperar(() -> "Promedios de 1° A calculado correctamente.".equals(ShadowToast.getTextOfLatestToast()));
        mtdFila(objSegunda.findViewById(R.id.rv_gruposCalProm), 0).findViewById(R.id.checkCalcularPromedio).performClick();
        objSegunda.findViewById(R.id.imgBotonCalProm).performClick();
        // The server refuses the group already calculated, and the toast names it.
        mtdEsperar(() -> ShadowToast.getTextOfLatestToast().startsWith("No fue posible realizar el cálculo de promedios de: 1° A."));
        mtdEsperar(() -> !ShadowDialog.getLatestDialog().isShowing());

        // Sin red la lista no llega: calcular no hace nada y el boton queda
        objServidor.setSinRed(true);
        GruposCalcularPromediosActivity objSinRed = Robolectric.buildActivity(GruposCalcularPromediosActivity.class, intent).setup().get();
        mtdEsperar(() -> "No se obtuvo datos de los grupos.".equals(ShadowToast.getTextOfLatestToast()));
        objSinRed.findViewById(R.id.imgBotonCalProm).performClick();
        // With no list loaded the button stays visible and nothing is sent.
        assertTrue(mtdVisible(objSinRed, R.id.imgBotonCalProm));
        objServidor.setSinRed(false);
    }

    @Test
    public void tomarFotografiaDeUnAlumno() throws Exception {
        Intent intent = mtdAbrirDesdeMenu(mtdInicio(), "Fotografías");
        // The "Activity" extra makes the list show the titular teacher's groups.
        assertEquals("GruposTitular", intent.getStringExtra("Activity"));
        MainLoadDataListActivity objAlumnos = mtdAlumnosDelGrupo(intent);
        RecyclerView rcvAlumnos = objAlumnos.findViewById(R.id.rcvFotografiaAlumnoData);
        CapturarFotografiaActivity objFoto = mtdAbrirCamara(objAlumnos, 1);
        // La camara escribe una foto de 400x300 en el archivo que se le dio
        Bitmap objFotoCamara = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        mtdResponderCamara(objFoto, objSalida -> objFotoCamara.compress(Bitmap.CompressFormat.JPEG, 100, objSalida));

        mtdEsperar(objFoto::isFinishing);
        assertEquals("Se guardó correctamente", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Intent intResultado = shadowOf(objFoto).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(objFoto).getResultCode());
        assertTrue(new File(intResultado.getStringExtra("RutaImagenAlumno")).exists());
        // The result is forwarded by hand, because the two screens are built separately.
        shadowOf(objAlumnos).receiveResult(new Intent(objAlumnos, CapturarFotografiaActivity.class), Activity.RESULT_OK, intResultado);

        // La lista se vuelve a pedir y el renglon de Bruno muestra la foto subida (4:3 en el cuadro de 64 px)
        mtdEsperar(() -> {
            Drawable objImagen = ((ImageView) mtdFila(rcvAlumnos, 1).findViewById(R.id.iconalumnos)).getDrawable();
            // A 4:3 photo scaled to fit the 64 px box is 64x48.
            return objImagen != null && objImagen.getIntrinsicWidth() == 64 && objImagen.getIntrinsicHeight() == 48;
        });
    }

    /**
     * Con graficos nativos BitmapFactory no decodifica lo que no es imagen, como en un telefono. La
     * pantalla de inicio no se crea: su encabezado usa BitmapFactory.decodeFile, que en modo nativo
     * necesita --add-opens java.base/java.io; la lista se abre con el Intent de su opcion del menu.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fotoQueNoEsImagenNoSeGuardaYCierraElAviso() throws Exception {
        MainLoadDataListActivity objCiclos = mtdCiclos("Colegio Prueba", "maestra", "clave123");
        mtdTocarFila(objCiclos.findViewById(R.id.rcvDataMain), 0);
        // Only the target class is checked, so the start screen is never created in native mode.
        assertEquals(InicioActivity.class.getName(), mtdSiguiente(objCiclos).getComponent().getClassName());
        MainLoadDataListActivity objAlumnos = mtdAlumnosDelGrupo(new Intent(ctx, MainLoadDataListActivity.class).putExtra("Activity", "GruposTitular"));
        CapturarFotografiaActivity objFoto = mtdAbrirCamara(objAlumnos, 1);
        // The bytes are text, so decoding fails as it would on a phone.
        mtdResponderCamara(objFoto, objSalida -> objSalida.write("sin imagen".getBytes("UTF-8")));

        mtdEsperar(() -> "No se pudo guardar Correctamente".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A failed save keeps the screen open, so the photo can be taken again.
        assertFalse(objFoto.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void reducirFotografia() throws Exception {
        // Las medidas se leen ya reducidas a 1/6 (inSampleSize 6): 266x200; se divide entre 2 mientras
        // ambos lados de esas medidas queden en 40 px o mas (escala 4) y el archivo queda en JPEG
        File fileGrande = mtdImagen("grande.png", 1600, 1200);
        // The same File is returned, because the reduced JPEG overwrites the original.
        assertSame(fileGrande, Utils.saveBitmapToFile(fileGrande));
        mtdMedidas(fileGrande, 400, 300, "image/jpeg");
        // 60x50 read at 1/6 is 10x8, below 40 px, so the scale stays 1. Only the format changes,
        // from PNG to JPEG.
        File fileChica = mtdImagen("chica.png", 60, 50);
        Utils.saveBitmapToFile(fileChica);
        mtdMedidas(fileChica, 60, 50, "image/jpeg");
    }

    // ------------------------------------------------------------------ pasos

    private interface Escritura {
        /**
         * Throwing Exception lets the lambdas call compress or write without their own try.
         */
        void mtdEscribir(OutputStream objSalida) throws Exception;
    }

    private File mtdImagen(String strNombre, int intAncho, int intAlto) throws Exception {
        File file = new File(ctx.getCacheDir(), strNombre);
        try (FileOutputStream objSalida = new FileOutputStream(file)) {
            // The source is written as PNG, so an image/jpeg MIME type later shows the file was
            // re-encoded.
            Bitmap.createBitmap(intAncho, intAlto, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, objSalida);
        }
        return file;
    }

    private static void mtdMedidas(File file, int intAncho, int intAlto, String strTipo) throws Exception {
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Only the size and MIME type are read; no pixels are decoded.
        o.inJustDecodeBounds = true;
        try (FileInputStream objEntrada = new FileInputStream(file)) {
            BitmapFactory.decodeStream(objEntrada, null, o);
        }
        assertEquals(intAncho, o.outWidth);
        assertEquals(intAlto, o.outHeight);
        assertEquals(strTipo, o.outMimeType);
    }

    /** Grupos del titular, grupo 1° A: la lista de sus alumnos ya cargada. */
    private static MainLoadDataListActivity mtdAlumnosDelGrupo(Intent intent) {
        MainLoadDataListActivity objGrupos = Robolectric.buildActivity(MainLoadDataListActivity.class, intent).setup().get();
        // Row 0 is group 41, 1° A, whose eight students the wait below expects.
        mtdTocarFila(objGrupos.findViewById(R.id.rcvDataMain), 0);
        intent = mtdSiguiente(objGrupos);
        assertEquals("ListAlumnoGrupo", intent.getStringExtra("Activity"));
        assertEquals(41, intent.getIntExtra("LlaveGrupo", 0));
        MainLoadDataListActivity objAlumnos = Robolectric.buildActivity(MainLoadDataListActivity.class, intent).setup().get();
        RecyclerView rcvAlumnos = objAlumnos.findViewById(R.id.rcvFotografiaAlumnoData);
        mtdEsperar(() -> rcvAlumnos.getAdapter() != null && rcvAlumnos.getAdapter().getItemCount() == 8);
        return objAlumnos;
    }

    /** Toca al alumno: la lista abre la pantalla de la foto (codigo 9) y esta abre la camara. */
    private static CapturarFotografiaActivity mtdAbrirCamara(MainLoadDataListActivity objAlumnos, int intPos) {
        mtdTocarFila(objAlumnos.findViewById(R.id.rcvFotografiaAlumnoData), intPos);
        ShadowActivity.IntentForResult objInicio = shadowOf(objAlumnos).getNextStartedActivityForResult();
        // The list opens the photo screen with request code 9.
        assertEquals(9, objInicio.requestCode);
        return Robolectric.buildActivity(CapturarFotografiaActivity.class, objInicio.intent).setup().get();
    }

    /** Hace de app de camara: escribe en el archivo que se le pidio y responde RESULT_OK. */
    private void mtdResponderCamara(CapturarFotografiaActivity objFoto, Escritura objEscritura) throws Exception {
        ShadowActivity.IntentForResult objCamara = shadowOf(objFoto).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, objCamara.intent.getAction());
        Uri uriFoto = objCamara.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output Uri must come from the app's own FileProvider.
        assertEquals(ctx.getPackageName() + ".provider", uriFoto.getAuthority());
        // The file is found again by the Uri's last segment inside the Pictures folder where the
        // photo screen keeps its files.
        File fileFoto = new File(objFoto.getExternalFilesDir(Environment.DIRECTORY_PICTURES), uriFoto.getLastPathSegment());
        try (OutputStream objSalida = new FileOutputStream(fileFoto)) {
            objEscritura.mtdEscribir(objSalida);
        }
        // A camera given EXTRA_OUTPUT writes to the file and returns no data, so the Intent is
        // null.
        shadowOf(objFoto).receiveResult(objCamara.intent, Activity.RESULT_OK, null);
    }

    private static GruposCalcularPromediosActivity mtdCalcular(Intent intent) {
        GruposCalcularPromediosActivity objCalcular = Robolectric.buildActivity(GruposCalcularPromediosActivity.class, intent).setup().get();
        // The progress bar hides once the group list has loaded or failed.
        mtdEsperar(() -> !mtdVisible(objCalcular, R.id.pgbGruposCalProm));
        return objCalcular;
    }

    private static Intent mtdAbrirDesdeMenu(InicioActivity objInicio, String strTitulo) {
        mtdTocar(objInicio.findViewById(R.id.rcvDrawer), strTitulo);
        return mtdSiguiente(objInicio);
    }
}
