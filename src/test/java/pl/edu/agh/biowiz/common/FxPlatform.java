package pl.edu.agh.biowiz.common;

import javafx.application.Platform;

/**
 * Starts the JavaFX platform once for the whole test run.
 */
public final class FxPlatform {

    private static boolean started;

    private FxPlatform() {
    }

    public static synchronized void start() {
        // Platform.startup throws if called a second time, so the flag guards repeat calls from
        // other test classes.
        if (!started) {
            Platform.startup(() -> { });
            Platform.setImplicitExit(false);
            started = true;
        }
    }
}
