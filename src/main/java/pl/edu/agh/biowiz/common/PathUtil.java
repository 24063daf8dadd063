package pl.edu.agh.biowiz.common;

import java.nio.file.Paths;

public final class PathUtil {

    /**
     * System property naming the models root; without it the root is "models" in the working
     * directory.
     */
    private static final String MODELS_PROPERTY = "biowiz.models";
    private static final String DEFAULT_MODELS_ROOT = "models";

    private PathUtil() {
    }

    /**
     * The folder of one library's models under the models root, with no trailing separator.
     */
    public static String getDefaultModelsPath(String name) {
        // With no property and name "pw" this gives "models/pw" on Unix-like systems, relative to
        // the working directory.
        return Paths.get(System.getProperty(MODELS_PROPERTY, DEFAULT_MODELS_ROOT), name).toString();
    }
}
