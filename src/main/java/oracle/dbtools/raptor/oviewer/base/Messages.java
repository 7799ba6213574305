/*
 * Looks up localized strings for this package from one resource bundle loaded when the class
 * initializes; a missing key returns the key wrapped in "!", e.g. "!ConnectionExportTask.4!",
 * rather than throwing.
 */
package oracle.dbtools.raptor.oviewer.base;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {

    private static final String BUNDLE_NAME = "oracle.dbtools.raptor.oviewer.base.messages"; //$NON-NLS-1$

    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

    private Messages() {
    }

    public static String getString(String key) {
        try {
            return RESOURCE_BUNDLE.getString(key);
        } catch (MissingResourceException e) {
            return '!' + key + '!';
        }
    }
}
