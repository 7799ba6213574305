// Stand-in for the host IDE's oracle.dbtools.raptor.utils.FileUtils.
package oracle.dbtools.raptor.utils;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.logging.Level;
import java.util.logging.Logger;

/** Lists the resources of a package, from a folder or a jar of the class path. */
public class FileUtils {
    public static List getFilesInPackage(String pkg, String extension) {
        return getFilesInPackage(pkg, extension, false);
    }

    public static List getFilesInPackage(String pkg, String extension, boolean recurse) {
        List<URL> files = new ArrayList<URL>();
        String path = pkg.replace('.', '/');
        try {
            Enumeration<URL> roots = FileUtils.class.getClassLoader().getResources(path);
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if ("file".equals(root.getProtocol())) {
                    File[] list = new File(URLDecoder.decode(root.getPath(), "UTF-8")).listFiles();
                    if (list != null) {
                        java.util.Arrays.sort(list);
                        for (File f : list) {
                            if (f.isFile() && f.getName().endsWith(extension)) {
                                files.add(f.toURI().toURL());
                            }
                        }
                    }
                } else if ("jar".equals(root.getProtocol())) {
                    JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile();
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements();) {
                        String name = e.nextElement().getName();
                        String rest = name.startsWith(path + "/") ? name.substring(path.length() + 1) : null;
                        if (rest != null && !rest.isEmpty() && !rest.contains("/") && name.endsWith(extension)) {
                            files.add(FileUtils.class.getClassLoader().getResource(name));
                        }
                    }
                }
            }
        } catch (IOException e) {
            Logger.getLogger(FileUtils.class.getName()).log(Level.WARNING, pkg, e);
        }
        return files;
    }
}
