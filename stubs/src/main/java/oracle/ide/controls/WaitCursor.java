// Stand-in for the host IDE's oracle.ide.controls.WaitCursor.
package oracle.ide.controls;

import java.awt.Cursor;

import oracle.ide.Ide;

public class WaitCursor {
    public void show() {
        if (Ide.getMainWindow() != null) {
            Ide.getMainWindow().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
    }

    public void hide() {
        if (Ide.getMainWindow() != null) {
            Ide.getMainWindow().setCursor(Cursor.getDefaultCursor());
        }
    }
}
