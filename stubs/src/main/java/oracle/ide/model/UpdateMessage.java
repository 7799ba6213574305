// Stand-in for the host IDE's oracle.ide.model.UpdateMessage.
package oracle.ide.model;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class UpdateMessage {
    private static final AtomicInteger s_ids = new AtomicInteger(1);

    public static final int OBJECT_OPENED = newMessageID("OBJECT_OPENED");
    public static final int OBJECT_RELOADED = newMessageID("OBJECT_RELOADED");
    public static final int OBJECT_RENAMED = newMessageID("OBJECT_RENAMED");
    public static final int CONTENT_MODIFIED = newMessageID("CONTENT_MODIFIED");

    private final int _id;
    private final Object _source;
    private final List _added = new ArrayList();
    private final List _removed = new ArrayList();
    private final List _modified = new ArrayList();

    public UpdateMessage(int id, Object source) {
        _id = id;
        _source = source;
    }

    public static int newMessageID(String name) {
        return s_ids.getAndIncrement();
    }

    public int getMessageID() {
        return _id;
    }

    public List getAddObjects() {
        return _added;
    }

    public List getRemoveObjects() {
        return _removed;
    }

    public List getModifyObjects() {
        return _modified;
    }
}
