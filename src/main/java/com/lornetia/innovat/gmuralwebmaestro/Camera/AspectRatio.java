package com.lornetia.innovat.gmuralwebmaestro.Camera;

/**
 * Relacion de aspecto ancho:alto de la camara (Constants.DEFAULT_ASPECT_RATIO es 4:3).
 */
public class AspectRatio {
    private final int intX;
    private final int intY;

    /**
     * Values are stored as given with no check. The private constructor makes of the only factory.
     */
    private AspectRatio(int intX, int intY) {
        this.intX = intX;
        this.intY = intY;
    }

    public static AspectRatio of(int intX, int intY) {
        return new AspectRatio(intX, intY);
    }
}
