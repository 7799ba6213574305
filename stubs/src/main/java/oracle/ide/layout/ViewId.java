// Stand-in for the host IDE's oracle.ide.layout.ViewId.
package oracle.ide.layout;

public class ViewId {
    private final String _id;

    public ViewId(String id) {
        _id = id;
    }

    public String getId() {
        return _id;
    }

    /** The id after the view type and its dot. */
    public String getName() {
        return _id.substring(_id.indexOf('.') + 1);
    }
}
