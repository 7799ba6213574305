// Stand-in for the host IDE's oracle.dbtools.raptor.utils.MessagesBase.
package oracle.dbtools.raptor.utils;

import java.io.IOException;
import java.io.InputStream;
import java.awt.Image;
import java.text.MessageFormat;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import oracle.javatools.icons.OracleIcons;

/**
 * A resource bundle by name: the properties file of that name, and where the default locale has
 * one, the ResourceBundle class of that name and locale.
 */
public class MessagesBase {
    private static final ResourceBundle.Control CONTROL = new ResourceBundle.Control() {
        public ResourceBundle newBundle(String baseName, Locale locale, String format, ClassLoader loader, boolean reload)
                throws IllegalAccessException, InstantiationException, IOException {
            if (FORMAT_CLASS.contains(format)) {
                try {
                    Class<?> c = loader.loadClass(toBundleName(baseName, locale));
                    if (!ResourceBundle.class.isAssignableFrom(c)) {
                        return null;
                    }
                } catch (ClassNotFoundException e) {
                    return null;
                }
            }
            return super.newBundle(baseName, locale, format, loader, reload);
        }
    };
    private static final List<String> FORMAT_CLASS = ResourceBundle.Control.FORMAT_CLASS;

    private final String _bundleName;
    private final ClassLoader _loader;

    protected MessagesBase(String bundleName, ClassLoader loader) {
        _bundleName = bundleName;
        _loader = loader;
    }

    protected String getStringImpl(String key) {
        try {
            Object o = ResourceBundle.getBundle(_bundleName, Locale.getDefault(), _loader, CONTROL).getObject(key);
            return String.valueOf(o);
        } catch (MissingResourceException e) {
            return '!' + key + '!';
        }
    }

    protected String formatImpl(String key, Object... args) {
        return MessageFormat.format(getStringImpl(key), args);
    }

    protected Integer getIntegerImpl(String key) {
        try {
            return Integer.valueOf(getStringImpl(key).trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    protected Icon getIconImpl(String key) {
        String path = getStringImpl(key);
        java.net.URL url = path.startsWith("!") ? null : _loader.getResource(path.startsWith("/") ? path.substring(1) : path);
        return url != null ? new ImageIcon(url) : OracleIcons.getIcon(path);
    }

    protected Image getImageImpl(String key) {
        Icon icon = getIconImpl(key);
        return icon instanceof ImageIcon ? ((ImageIcon) icon).getImage() : null;
    }
}
