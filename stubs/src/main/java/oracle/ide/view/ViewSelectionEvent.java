// Stand-in for the host IDE's oracle.ide.view.ViewSelectionEvent.
package oracle.ide.view;

import java.util.EventObject;

import oracle.ide.model.Element;

public class ViewSelectionEvent extends EventObject {
    private final Element[] _selection;

    public ViewSelectionEvent(View source, Element[] selection) {
        super(source);
        _selection = selection;
    }

    public Element[] getSelection() {
        return _selection;
    }
}
