/*
 * Declares a subclass of XMLBasedEditor that adds no members of its own.
 */
package oracle.dbtools.raptor.oviewer.xmleditor.holders;

import oracle.dbtools.raptor.oviewer.xmleditor.XMLBasedEditor;

public class XMLBasedEditor7 extends XMLBasedEditor {
}
