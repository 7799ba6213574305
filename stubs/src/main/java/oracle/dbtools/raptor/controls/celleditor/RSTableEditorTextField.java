// Stand-in for the host IDE's oracle.dbtools.raptor.controls.celleditor.RSTableEditorTextField.
package oracle.dbtools.raptor.controls.celleditor;

import javax.swing.JTextField;

public class RSTableEditorTextField extends JTextField {
}
