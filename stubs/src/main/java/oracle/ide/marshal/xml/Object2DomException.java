// Stand-in for the host IDE's oracle.ide.marshal.xml.Object2DomException.
package oracle.ide.marshal.xml;

public class Object2DomException extends Exception {
    public Object2DomException(String message, Throwable cause) {
        super(message, cause);
    }
}
