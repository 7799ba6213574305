// Stand-in for the host IDE's oracle.ide.ceditor.AbstractBrowseClickPlugin.
package oracle.ide.ceditor;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.language.NumberRange;
import oracle.javatools.editor.plugins.EditorPlugin;

/** Ctrl+click on a name in a code pane: the plug-in finds the name and goes to its declaration. */
public abstract class AbstractBrowseClickPlugin implements EditorPlugin {
    public void install(final BasicEditorPane pane) {
        pane.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.isControlDown() && e.getButton() == MouseEvent.BUTTON1) {
                    int offset = pane.viewToModel2D(e.getPoint());
                    if (getIdentifierAtOffset(offset) != null) {
                        performDeclarationClick(e.getPoint());
                    }
                }
            }
        });
    }

    protected abstract NumberRange getIdentifierAtOffset(int offset);

    protected abstract void performDeclarationClick(Point clickPoint);
}
