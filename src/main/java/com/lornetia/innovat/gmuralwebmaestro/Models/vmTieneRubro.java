/*
 * Wraps a single boolean read and written as BlnTieneRubro, though the field itself is named
 * blnTieneRubros.
 */
package com.lornetia.innovat.gmuralwebmaestro.Models;

public class vmTieneRubro {

    boolean blnTieneRubros;

    public boolean getBlnTieneRubro() {
        return blnTieneRubros;
    }

    public void setBlnTieneRubro(boolean _blnTieneRubro) {
        blnTieneRubros = _blnTieneRubro;
    }


}
