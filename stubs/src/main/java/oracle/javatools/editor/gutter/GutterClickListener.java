// Stand-in for the host IDE's oracle.javatools.editor.gutter.GutterClickListener.
package oracle.javatools.editor.gutter;

import java.awt.event.MouseEvent;

public interface GutterClickListener {
    void lineClicked(Gutter gutter, int line, MouseEvent e);
}
