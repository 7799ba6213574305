// Stand-in for the host IDE's oracle.ide.editor.EditorAddin.
package oracle.ide.editor;

import oracle.ide.model.Element;
import oracle.ide.util.MenuSpec;

/** Offers one kind of editor; a weight that is a number means it can edit the element. */
public abstract class EditorAddin {
    public void initialize() {
    }

    public abstract Class getEditorClass();

    public abstract float getEditorWeight(Element element);

    public abstract MenuSpec getMenuSpecification();
}
