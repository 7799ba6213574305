// Stand-in for the host IDE's oracle.ide.marshal.xml.Object2Dom.
package oracle.ide.marshal.xml;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** Writes a list of strings as an XML document and reads it back. */
public class Object2Dom {
    private String _namespace;

    public static Object2Dom newInstance() {
        return new Object2Dom();
    }

    public void setNamespaceURI(String uri) {
        _namespace = uri;
    }

    /**
     * Unlike the host IDE's marshaller, which maps an object's properties to elements, this stub
     * writes only String.valueOf of each list entry as an item element, so toObject gives back a
     * list of strings.
     */
    public void toDocument(List<?> list, String rootTag, URL url) throws Object2DomException {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = doc.createElementNS(_namespace, rootTag);
            doc.appendChild(root);
            for (Object o : list) {
                Element item = doc.createElementNS(_namespace, "item");
                item.setTextContent(String.valueOf(o));
                root.appendChild(item);
            }
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            t.transform(new DOMSource(doc), new StreamResult(new File(url.toURI())));
        } catch (Exception e) {
            throw new Object2DomException(url.toExternalForm(), e);
        }
    }

    public Object toObject(URL url) throws FileNotFoundException, Object2DomException {
        File file;
        try {
            file = new File(url.toURI());
        } catch (URISyntaxException e) {
            throw new Object2DomException(url.toExternalForm(), e);
        }
        if (!file.exists()) {
            throw new FileNotFoundException(file.getPath());
        }
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
            ArrayList<String> list = new ArrayList<String>();
            NodeList items = doc.getDocumentElement().getElementsByTagName("item");
            for (int i = 0; i < items.getLength(); i++) {
                list.add(items.item(i).getTextContent());
            }
            return list;
        } catch (Exception e) {
            throw new Object2DomException(url.toExternalForm(), e);
        }
    }
}
