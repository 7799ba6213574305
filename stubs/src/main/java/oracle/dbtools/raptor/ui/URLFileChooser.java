// Stand-in for the host IDE's oracle.dbtools.raptor.ui.URLFileChooser.
package oracle.dbtools.raptor.ui;

import java.awt.Component;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JFileChooser;

/** Chooses a folder. */
public class URLFileChooser {
    private final JFileChooser _chooser = new JFileChooser();

    public void clearChooseableURLFilters() {
        _chooser.resetChoosableFileFilters();
    }

    public void setSelectionScope(int scope) {
    }

    public void setSelectionMode(int mode) {
        _chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    }

    public void setSelectedURL(URL url) {
        _chooser.setSelectedFile(new File(url.getPath()));
    }

    public int showOpenDialog(Component parent, String title) {
        _chooser.setDialogTitle(title);
        return _chooser.showOpenDialog(parent);
    }

    public URL getSelectedURL() {
        try {
            return _chooser.getSelectedFile() == null ? null : _chooser.getSelectedFile().toURI().toURL();
        } catch (MalformedURLException e) {
            return null;
        }
    }
}
