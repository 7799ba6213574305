// Stand-in for the host IDE's oracle.javatools.editor.BasicDocument.
package oracle.javatools.editor;

import javax.swing.text.PlainDocument;

public class BasicDocument extends PlainDocument {
    public BasicDocument() {
    }

    public BasicDocument(String fileName) {
    }

    public void setLanguageSupport(Object support) {
    }
}
