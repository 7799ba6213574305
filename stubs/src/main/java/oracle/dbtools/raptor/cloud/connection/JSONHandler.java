// Stand-in for the host IDE's oracle.dbtools.raptor.cloud.connection.JSONHandler.
package oracle.dbtools.raptor.cloud.connection;

import java.io.IOException;
import java.util.Iterator;

import oracle.dbtools.rt.json.JSONEvent;

/** Builds a result from the events of a JSON document. */
public abstract class JSONHandler<T> {
    protected abstract T build(Iterator<JSONEvent> events) throws IOException;

    public T handle(Iterator<JSONEvent> events) throws IOException {
        return build(events);
    }
}
