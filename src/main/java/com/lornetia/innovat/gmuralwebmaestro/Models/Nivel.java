package com.lornetia.innovat.gmuralwebmaestro.Models;

/**
 * Nivel escolar de un grupo. El cliente no lee ninguno de sus datos, asi que no tiene campos;
 * Gson ignora las llaves que el servidor mande.
 */
public class Nivel {
}
