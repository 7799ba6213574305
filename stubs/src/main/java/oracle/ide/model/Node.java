// Stand-in for the host IDE's oracle.ide.model.Node.
package oracle.ide.model;

import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Icon;

/** A document of the IDE: URL, open and dirty state, listeners and observers. */
public class Node implements Element, Subject {
    private static final Map<Class<?>, List<NodeListener>> s_typeListeners = new java.util.concurrent.ConcurrentHashMap<Class<?>, List<NodeListener>>();

    private URL _url;
    private boolean _open;
    private boolean _dirty;
    private final ElementAttributes _attributes = new ElementAttributes();
    private final IdeSubject _subject = new IdeSubject();
    private final List<NodeListener> _listeners = new CopyOnWriteArrayList<NodeListener>();

    public Node() {
    }

    public Node(URL url) {
        setURL(url);
    }

    public static void addNodeListenerForType(Class<? extends Node> type, NodeListener l) {
        s_typeListeners.computeIfAbsent(type, k -> new CopyOnWriteArrayList<NodeListener>()).add(l);
    }

    public URL getURL() {
        return _url;
    }

    public void setURL(URL url) {
        if (_url != null && NodeFactory.s_nodes.get(_url.toExternalForm()) == this) {
            NodeFactory.s_nodes.remove(_url.toExternalForm());
        }
        _url = url;
        if (url != null) {
            NodeFactory.s_nodes.put(url.toExternalForm(), this);
        }
    }

    public String getShortLabel() {
        String path = _url == null ? "" : _url.getPath();
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public String getLongLabel() {
        return _url == null ? getShortLabel() : _url.toExternalForm();
    }

    public Icon getIcon() {
        return null;
    }

    public String toString() {
        return getShortLabel();
    }

    public ElementAttributes getAttributes() {
        return _attributes;
    }

    public void addNodeListener(NodeListener l) {
        _listeners.add(l);
    }

    public void removeNodeListener(NodeListener l) {
        _listeners.remove(l);
    }

    private List<NodeListener> allListeners() {
        List<NodeListener> all = new java.util.ArrayList<NodeListener>(_listeners);
        for (Map.Entry<Class<?>, List<NodeListener>> e : s_typeListeners.entrySet()) {
            if (e.getKey().isInstance(this)) {
                all.addAll(e.getValue());
            }
        }
        return all;
    }

    public boolean isOpen() {
        return _open;
    }

    public void setOpen(boolean open) {
        _open = open;
    }

    public void ensureOpen() {
        if (_open) {
            return;
        }
        for (NodeListener l : allListeners()) {
            l.nodeWillOpen(new NodeEvent(this));
        }
        try {
            openImpl();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        _open = true;
        notifyObservers(this, new UpdateMessage(UpdateMessage.OBJECT_OPENED, this));
    }

    public void close() throws IOException {
        for (NodeListener l : allListeners()) {
            l.nodeWillClose(new NodeEvent(this));
        }
        closeImpl();
        _open = false;
    }

    public boolean isDirty() {
        return _dirty;
    }

    public void markDirty(boolean dirty) {
        _dirty = dirty;
    }

    public void save() throws IOException {
        saveImpl();
        markDirty(false);
    }

    public void revert() throws IOException {
        revertImpl();
        markDirty(false);
    }

    protected void openImpl() throws IOException {
    }

    protected void closeImpl() throws IOException {
    }

    protected void saveImpl() throws IOException {
    }

    protected void revertImpl() throws IOException {
    }

    public void attach(Observer observer) {
        _subject.attach(observer);
    }

    public void detach(Observer observer) {
        _subject.detach(observer);
    }

    public void notifyObservers(Object source, UpdateMessage message) {
        _subject.notifyObservers(source, message);
    }
}
