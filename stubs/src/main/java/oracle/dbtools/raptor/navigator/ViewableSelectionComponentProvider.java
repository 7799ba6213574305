// Stand-in for the host IDE's oracle.dbtools.raptor.navigator.ViewableSelectionComponentProvider.
package oracle.dbtools.raptor.navigator;

import java.awt.Component;

public interface ViewableSelectionComponentProvider {
    Component getViewableSelectionComponent();
}
