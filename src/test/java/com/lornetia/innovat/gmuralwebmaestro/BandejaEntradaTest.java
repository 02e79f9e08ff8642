/*
 * Checks BandejaEntrada.bandejaEntradaListSearc on three notices built by mtdAviso. A query
 * matches the title or the content regardless of case, and an empty query hands back the very list
 * it was given.
 */
package com.lornetia.innovat.gmuralwebmaestro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.lornetia.innovat.gmuralwebmaestro.Models.BandejaEntrada;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/**
 * La búsqueda de la bandeja (MainFragment.onQueryTextChange) filtra por título o contenido.
 */
public class BandejaEntradaTest {

    private static BandejaEntrada mtdAviso(String strTitulo, String strContenido) {
        BandejaEntrada objAviso = new BandejaEntrada();
        objAviso.setTitulo(strTitulo);
        objAviso.setContenido(strContenido);
        return objAviso;
    }

    @Test
    public void buscaPorTituloOContenidoSinMayusculas() {
        BandejaEntrada objJunta = mtdAviso("Junta de padres", "Viernes 10:00");
        BandejaEntrada objTarea = mtdAviso("Aviso", "Entregar la TAREA de mate");
        List<BandejaEntrada> lstAvisos = Arrays.asList(objJunta, objTarea, mtdAviso("Festival", "Traer disfraz"));

        // JUNTA only appears in a title and tarea only in a content, so each query exercises one
        // field, and each must return just the one matching notice.
        assertEquals(Arrays.asList(objJunta), new BandejaEntrada().bandejaEntradaListSearc(lstAvisos, "JUNTA"));
        assertEquals(Arrays.asList(objTarea), new BandejaEntrada().bandejaEntradaListSearc(lstAvisos, "tarea"));
        // assertSame, not assertEquals: an empty query must return the input list object itself.
        assertSame(lstAvisos, new BandejaEntrada().bandejaEntradaListSearc(lstAvisos, ""));
    }
}
