package com.lornetia.innovat.gmuralwebmaestro.Utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Acepta un cambio solo si el texto que resulta tiene a lo mas intDigitosEnteros digitos, y
 * opcionalmente un punto seguido de a lo mas intDigitosDecimales digitos (con 0 decimales no se
 * acepta el punto). Cualquier otro caracter se rechaza; el texto vacio y "9." se aceptan mientras
 * se escribe. El rango (0-10, 0-100) lo revisa el watcher del adaptador, no este filtro.
 */
public class DecimalDigitsInputFilter implements InputFilter {

    private final Pattern patPermitido;

    public DecimalDigitsInputFilter(int intDigitosEnteros, int intDigitosDecimales) {
        // Example with (2, 1): pattern [0-9]{0,2}(\.[0-9]{0,1})? accepts "", "10", "9." and "9.5"
        // but rejects "100" and "9.55".
        patPermitido = Pattern.compile(intDigitosDecimales > 0
                ? "[0-9]{0," + intDigitosEnteros + "}(\\.[0-9]{0," + intDigitosDecimales + "})?"
                : "[0-9]{0," + intDigitosEnteros + "}");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The text is built as it would look after the edit, so pastes, middle inserts and
        // deletions are all checked.
        String strResultado = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        // null deja el cambio como viene; "" lo descarta.
        return patPermitido.matcher(strResultado).matches() ? null : "";
    }
}
