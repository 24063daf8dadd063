/*
 * Gives access to the model's message bundle through a fresh ResourceBundleWrapper on each call.
 */
package pl.edu.agh.biowiz.model.nls;

import java.util.ResourceBundle;

import pl.edu.agh.biowiz.common.ResourceBundleWrapper;

public final class Nls {

    private static final String BUNDLE_LOCATION = "pl.edu.agh.biowiz.model.messages";

    private Nls() {
    }

    public static ResourceBundle fetchResourceBundle() {
        return new ResourceBundleWrapper(BUNDLE_LOCATION);
    }

}
