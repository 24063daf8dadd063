/*
 * Locates and binds the native face analysis shared library for Linux 64-bit, building its
 * absolute path under the "pw" models directory. load() sets JNA's load-debug property, logs the
 * path and returns the JNA proxy for FaceAnalysisDll.
 */
package pl.edu.agh.biowiz.face.lib.pw;

import com.sun.jna.Native;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.agh.biowiz.common.PathUtil;

final class FaceAnalysisDllLoader {

    private static final Logger LOG = LoggerFactory.getLogger(FaceAnalysisDllLoader.class);

    private static final String PW_LIBRARY_DIR_PATH = "/bin/linux64/";
    private static final String JNA_LIB_NAME = "libface_analysis_lib.so";
    /**
     * Left empty, so the library is bound with JNA's default options.
     */
    private static final Map<String, Object> OPTIONS = new HashMap<>();

    private FaceAnalysisDllLoader() {
    }

    static FaceAnalysisDll load() {
        System.setProperty("jna.debug_load", "true");
        String libraryPath = new File(PathUtil.getDefaultModelsPath("pw") + PW_LIBRARY_DIR_PATH + JNA_LIB_NAME).getAbsolutePath();
        LOG.info("Loading PW library from path: " + libraryPath);
        return (FaceAnalysisDll) Native.loadLibrary(libraryPath, FaceAnalysisDll.class, OPTIONS);
    }
}
