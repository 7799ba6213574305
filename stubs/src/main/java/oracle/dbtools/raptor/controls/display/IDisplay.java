// Stand-in for the host IDE's oracle.dbtools.raptor.controls.display.IDisplay.
package oracle.dbtools.raptor.controls.display;

import java.awt.Component;

import javax.swing.JComponent;

import oracle.ide.view.View;

public interface IDisplay {
    JComponent getUI();

    void setView(View view);

    boolean isUpdatable();

    Component getScrollableLeftMargin();
}
