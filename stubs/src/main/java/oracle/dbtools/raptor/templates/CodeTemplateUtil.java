// Stand-in for the host IDE's oracle.dbtools.raptor.templates.CodeTemplateUtil.
package oracle.dbtools.raptor.templates;

import oracle.javatools.editor.BasicEditorPane;

public class CodeTemplateUtil {
    public static void insertTemplate(String templates, BasicEditorPane pane) {
    }
}
