package pl.edu.agh.biowiz.common;

import java.util.Enumeration;
import java.util.ResourceBundle;

/**
 * A bundle built from its location alone; every lookup goes to the bundle that
 * ResourceBundle.getBundle finds for the default locale.
 */
public class ResourceBundleWrapper extends ResourceBundle {

    private final ResourceBundle bundle;

    public ResourceBundleWrapper(String bundleLocation) {
        // The bundle is resolved once here; a location that cannot be found throws
        // MissingResourceException.
        bundle = ResourceBundle.getBundle(bundleLocation);
    }

    @Override
    protected Object handleGetObject(String key) {
        // An unknown key throws MissingResourceException from the wrapped bundle.
        return bundle.getObject(key);
    }

    @Override
    public Enumeration<String> getKeys() {
        return bundle.getKeys();
    }
}
