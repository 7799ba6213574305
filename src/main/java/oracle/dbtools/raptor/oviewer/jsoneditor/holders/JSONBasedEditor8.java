/*
 * Declares an empty subclass of JSONBasedEditor that inherits everything unchanged.
 */
package oracle.dbtools.raptor.oviewer.jsoneditor.holders;

import oracle.dbtools.raptor.oviewer.jsoneditor.JSONBasedEditor;

public class JSONBasedEditor8 extends JSONBasedEditor {
}
