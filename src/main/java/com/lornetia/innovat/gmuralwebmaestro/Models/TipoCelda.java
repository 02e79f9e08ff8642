/*
 * Groups the int codes used as TipoCelda values; they are compile-time constants 1 through 8 and
 * 10, with no constant for 9.
 */
package com.lornetia.innovat.gmuralwebmaestro.Models;

public class TipoCelda {

    public static final int decimal_10_0 = 1;
    public static final int decimal_10_1 = 2;
    public static final int decimal_10_2 = 3;
    public static final int decimal_100_0 = 4;
    public static final int decimal_100_1 = 5;
    public static final int decimal_100_2 = 6;
    public static final int Letra = 7;
    public static final int Observaciones = 8;
    public static final int Numerico = 10;
}
