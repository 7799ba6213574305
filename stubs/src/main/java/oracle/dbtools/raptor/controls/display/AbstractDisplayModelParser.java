// Stand-in for the host IDE's oracle.dbtools.raptor.controls.display.AbstractDisplayModelParser.
package oracle.dbtools.raptor.controls.display;

import java.io.InputStream;
import java.net.URL;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import oracle.xml.parser.v2.DOMParser;

/**
 * Reads display definition files: "display" elements with the attributes connType (none for
 * "Oracle"), objectType (one type, or several split by commas), name, class (an editor of its own)
 * and style ("table", "code"), and their "query" elements.
 */
public abstract class AbstractDisplayModelParser {
    protected abstract void registerEditor(String connectionType, String objectType, DisplayModel model, String className);

    public void processXML(InputStream in) throws Exception {
        processXML(in, null);
    }

    public void processXML(InputStream in, URL url) throws Exception {
        DOMParser parser = new DOMParser();
        parser.parse(in);
        NodeList displays = parser.getDocument().getElementsByTagName("display");
        for (int i = 0; i < displays.getLength(); i++) {
            Element e = (Element) displays.item(i);
            String connType = e.hasAttribute("connType") ? e.getAttribute("connType") : null;
            String className = e.hasAttribute("class") ? e.getAttribute("class") : null;
            for (String type : e.getAttribute("objectType").split(",")) {
                registerEditor(connType, type.trim(), DisplayModel.getDisplayModel(e, null, null), className);
            }
        }
    }

    /** The object types that a navigator node class shows, such as "TABLE" for "TableNode". */
    public static String[] getTypesForNode(String nodeName) {
        return new String[] { nodeName.replaceFirst("Node$", "").toUpperCase() };
    }
}
