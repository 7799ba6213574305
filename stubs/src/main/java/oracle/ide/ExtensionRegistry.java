// Stand-in for the host IDE's oracle.ide.ExtensionRegistry.
package oracle.ide;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/** The loaded extensions; their system folder is the setting ide.system.dir. */
public class ExtensionRegistry {
    private static final ExtensionRegistry s_instance = new ExtensionRegistry();

    public static ExtensionRegistry getOracleRegistry() {
        return s_instance;
    }

    // every extension the plug-in asks for is part of this host
    public Object findExtension(String id) {
        return id;
    }

    public URL getSystemDirectory(String id) {
        File dir = new File(System.getProperty("ide.system.dir", System.getProperty("user.home") + "/.oviewer"), id);
        dir.mkdirs();
        try {
            return dir.toURI().toURL();
        } catch (MalformedURLException e) {
            return null;
        }
    }
}
