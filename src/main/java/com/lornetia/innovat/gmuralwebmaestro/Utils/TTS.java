package com.lornetia.innovat.gmuralwebmaestro.Utils;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * Motor de voz compartido de las pantallas de dictado para versiones anteriores a Lollipop; desde
 * Lollipop esas pantallas usan su propio TextToSpeech.
 */
public class TTS {
    private static TextToSpeech objTextToSpeech;

    /**
     * Each call builds a new engine and replaces the shared one.
     */
    public static void init(Context context) {
        objTextToSpeech = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // Only a successful init sets Spanish (Mexico). On failure the engine keeps its
                // default language.
                if (status == TextToSpeech.SUCCESS) {
                    objTextToSpeech.setLanguage(new Locale("es", "MX"));
                }
            }
        });
    }

    /**
     * QUEUE_FLUSH corta la frase que se este diciendo, igual que el motor de las pantallas.
     */
    public static void speak(String strTexto) {
        objTextToSpeech.speak(strTexto, TextToSpeech.QUEUE_FLUSH, null);
    }
}
