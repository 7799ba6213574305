// Stand-in for the host IDE's oracle.dbtools.raptor.cloud.connection.CConnection.
package oracle.dbtools.raptor.cloud.connection;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import oracle.dbtools.rt.json.JSONArray;
import oracle.dbtools.rt.json.JSONEvent;
import oracle.dbtools.rt.json.JSONNode;
import oracle.dbtools.rt.json.JSONObject;
import oracle.dbtools.rt.json.JSONValue;

/** A cloud connection: reads JSON documents at URIs relative to its base URL. */
public class CConnection {
    private static final JsonFactory FACTORY = new JsonFactory();
    private final String _name;
    private final URL _base;

    public CConnection(String name, URL base) {
        _name = name;
        _base = base;
    }

    public String getName() {
        return _name;
    }

    private JsonParser open(String uri) throws CConnectionException {
        try {
            InputStream in = new URL(_base, uri).openStream();
            JsonParser p = FACTORY.createParser(in);
            if (p.nextToken() != JsonToken.START_OBJECT) {
                p.close();
                throw new CConnectionException(uri + ": not a JSON object", null);
            }
            return p;
        } catch (IOException e) {
            throw new CConnectionException(uri + ": " + e.getMessage(), e);
        }
    }

    /** Streams the document's events, from its first START_OBJECT, to the handler. */
    public <T> T executeQuery(String uri, JSONHandler<T> handler) throws CConnectionException {
        try (JsonParser p = open(uri)) {
            return handler.handle(new Events(p));
        } catch (IOException e) {
            throw new CConnectionException(uri + ": " + e.getMessage(), e);
        }
    }

    public <T> T executeQuery(URI uri, JSONHandler<T> handler) throws CConnectionException {
        return executeQuery(uri.toString(), handler);
    }

    /** Reads the document into a tree and hands it to the handler. */
    public <T> T executeQuery(URI uri, JSONNodeHandler<T> handler) throws CConnectionException {
        try (JsonParser p = open(uri.toString())) {
            return handler.handle((JSONNode) read(p));
        } catch (IOException e) {
            throw new CConnectionException(uri + ": " + e.getMessage(), e);
        }
    }

    private static Object read(JsonParser p) throws IOException {
        switch (p.currentToken()) {
        case START_OBJECT:
            JSONObject o = new JSONObject();
            while (p.nextToken() == JsonToken.FIELD_NAME) {
                String name = p.currentName();
                p.nextToken();
                o.properties().put(name, read(p));
            }
            return o;
        case START_ARRAY:
            JSONArray a = new JSONArray();
            while (p.nextToken() != JsonToken.END_ARRAY) {
                a.values().add(new JSONValue(read(p)));
            }
            return a;
        case VALUE_STRING:
            return p.getText();
        case VALUE_NUMBER_INT:
        case VALUE_NUMBER_FLOAT:
            return p.getDecimalValue();
        case VALUE_TRUE:
        case VALUE_FALSE:
            return p.getBooleanValue();
        default:
            return null;
        }
    }

    /** The parser's tokens as events; the first START_OBJECT was already read. */
    private static class Events implements Iterator<JSONEvent> {
        private final JsonParser _p;
        private JSONEvent _next = new JSONEvent(JSONEvent.Type.START_OBJECT, null);

        Events(JsonParser p) {
            _p = p;
        }

        public boolean hasNext() {
            if (_next == null) {
                try {
                    JsonToken t = _p.nextToken();
                    _next = t == null ? null : event(t);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
            return _next != null;
        }

        private JSONEvent event(JsonToken t) throws IOException {
            switch (t) {
            case START_OBJECT: return new JSONEvent(JSONEvent.Type.START_OBJECT, null);
            case END_OBJECT: return new JSONEvent(JSONEvent.Type.END_OBJECT, null);
            case START_ARRAY: return new JSONEvent(JSONEvent.Type.START_ARRAY, null);
            case END_ARRAY: return new JSONEvent(JSONEvent.Type.END_ARRAY, null);
            case FIELD_NAME: return new JSONEvent(JSONEvent.Type.PROPERTY_NAME, _p.currentName());
            case VALUE_STRING: return new JSONEvent(JSONEvent.Type.STRING_VALUE, _p.getText());
            case VALUE_NUMBER_INT:
            case VALUE_NUMBER_FLOAT: return new JSONEvent(JSONEvent.Type.NUMERIC_VALUE, _p.getDecimalValue());
            case VALUE_TRUE:
            case VALUE_FALSE: return new JSONEvent(JSONEvent.Type.BOOLEAN_VALUE, _p.getBooleanValue());
            default: return new JSONEvent(JSONEvent.Type.NULL_VALUE, null);
            }
        }

        public JSONEvent next() {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            JSONEvent e = _next;
            _next = null;
            return e;
        }
    }
}
