// Stand-in for the host IDE's oracle.ide.xml.XMLUtil.
package oracle.ide.xml;

public class XMLUtil {
    public static String toNamespaceURI(String name) {
        return "http://xmlns.oracle.com/ide/" + name;
    }
}
