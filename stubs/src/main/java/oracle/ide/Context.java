// Stand-in for the host IDE's oracle.ide.Context.
package oracle.ide;

import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.view.View;

/** What an action works on: view, node, selection, event and properties. */
public class Context {
    private View _view;
    private Node _node;
    private Element[] _selection = new Element[0];
    private EventObject _event;
    private Node _project;
    private final Map<String, Object> _properties = new HashMap<String, Object>();

    public Context() {
    }

    /** A new context of the active view, which the caller may change without changing the view's own. */
    public static Context newIdeContext() {
        View active = Ide.getActiveView();
        Context c = new Context();
        if (active != null && active.getContext() != null) {
            c._view = active.getContext()._view;
            c._node = active.getContext()._node;
            c._selection = active.getContext()._selection;
            c._properties.putAll(active.getContext()._properties);
        }
        return c;
    }

    public static Context newIdeContext(Element element) {
        Context c = new Context();
        if (element instanceof Node) {
            c._node = (Node) element;
        }
        if (element != null) {
            c._selection = new Element[] { element };
        }
        return c;
    }

    public View getView() {
        return _view;
    }

    public void setView(View view) {
        _view = view;
    }

    public Node getNode() {
        return _node;
    }

    public void setNode(Node node) {
        _node = node;
    }

    public Element[] getSelection() {
        return _selection;
    }

    public void setSelection(Element[] selection) {
        _selection = selection == null ? new Element[0] : selection;
    }

    public EventObject getEvent() {
        return _event;
    }

    public void setEvent(EventObject event) {
        _event = event;
    }

    public void setProject(Node project) {
        _project = project;
    }

    public Object getProperty(String name) {
        return _properties.get(name);
    }

    public void setProperty(String name, Object value) {
        _properties.put(name, value);
    }
}
