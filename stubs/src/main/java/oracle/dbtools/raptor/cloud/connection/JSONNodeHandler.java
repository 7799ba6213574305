// Stand-in for the host IDE's oracle.dbtools.raptor.cloud.connection.JSONNodeHandler.
package oracle.dbtools.raptor.cloud.connection;

import java.io.IOException;

import oracle.dbtools.rt.json.JSONNode;

/** Builds a result from the tree of a JSON document. */
public abstract class JSONNodeHandler<T> {
    protected abstract T build(JSONNode node) throws IOException;

    public T handle(JSONNode node) throws IOException {
        return build(node);
    }
}
