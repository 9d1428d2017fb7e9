package com.solranor.applink;

import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * Speech on the phone while the head unit shows the app in full: AppLinkService starts it on
 * HMI_FULL and stops it when the head unit leaves the app, the proxy closes or the service ends.
 */
public class SpeechManager {
    private static TextToSpeech textToSpeech;

    public static void start() {
        AppLinkApplication application = AppLinkApplication.getInstance();
        if (application == null || textToSpeech != null) {
            return;
        }

        textToSpeech = new TextToSpeech(application, status -> {
            if (status == TextToSpeech.SUCCESS && textToSpeech != null) {
                textToSpeech.setLanguage(new Locale("pt", "BR"));
            }
        });
    }

    public static void stop() {
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
            textToSpeech = null;
        }
    }

    public static boolean isRunning() {
        return textToSpeech != null;
    }
}
