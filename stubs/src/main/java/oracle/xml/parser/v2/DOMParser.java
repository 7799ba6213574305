// Stand-in for the host IDE's oracle.xml.parser.v2.DOMParser.
package oracle.xml.parser.v2;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/** Parses an XML document into a DOM, optionally without whitespace-only text. */
public class DOMParser {
    private boolean _preserveWhitespace = true;
    private Document _document;

    public void setPreserveWhitespace(boolean preserve) {
        _preserveWhitespace = preserve;
    }

    public void parse(InputStream in) throws XMLParseException, SAXException, IOException {
        if (in == null) {
            throw new XMLParseException("no document");
        }
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setIgnoringComments(true);
            _document = f.newDocumentBuilder().parse(in);
        } catch (ParserConfigurationException e) {
            throw new XMLParseException(e.getMessage());
        }
        if (!_preserveWhitespace) {
            strip(_document.getDocumentElement());
        }
    }

    private static void strip(org.w3c.dom.Node n) {
        for (org.w3c.dom.Node c = n.getFirstChild(); c != null;) {
            org.w3c.dom.Node next = c.getNextSibling();
            if (c.getNodeType() == org.w3c.dom.Node.TEXT_NODE && c.getNodeValue().trim().isEmpty()) {
                n.removeChild(c);
            } else {
                strip(c);
            }
            c = next;
        }
    }

    public Document getDocument() {
        return _document;
    }
}
