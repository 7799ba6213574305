/*
 * Adds a code-template item to editor context menus and, when that command runs, inserts a
 * template into the editor pane that has focus. One instance, created lazily by getInstance,
 * registers the keyboard accelerator file and creates a single IdeAction with itself as the
 * controller. menuWillShow offers that action, and handleEvent carries it out.
 */
package oracle.dbtools.raptor.oviewer.base;

import javax.swing.text.JTextComponent;

import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.oviewer.Messages;
import oracle.dbtools.raptor.templates.CodeTemplateUtil;
import oracle.dbtools.raptor.utils.Translate;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.ceditor.find.FindableEditor;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;

public class CodeTemplatesMenu implements ContextMenuListener, Controller
{
  static final String ACCELERATOR_FILE = "oracle/dbtools/raptor/oviewer/accelerators.xml"; //$NON-NLS-1$

  public static int CODE_TEMPLATE = Ide.findOrCreateCmdID("code_template"); //$NON-NLS-1$


  private IdeAction codeTemplate;

  private static CodeTemplatesMenu _instance; 

  private CodeTemplatesMenu() {
    super();
    // Accelerators are registered in the constructor, so they are loaded once per instance through
    // this class's class loader.
    Ide.getKeyStrokeContextRegistry().addAcceleratorDefinitionFile(getClass().getClassLoader(), ACCELERATOR_FILE);
    createAction();
  }

  @Override
  public boolean handleDefaultAction(Context context)
  {
    return false;
  }

  @Override
  public void menuWillHide(ContextMenu contextMenu) {}

  @Override
  public void menuWillShow(ContextMenu contextMenu) {
    Context context = contextMenu.getContext();

    // The item appears only for views that implement FindableEditor, and only when the menu was
    // opened from a text component.
    if (!canShow(context) || !(context.getEvent().getSource() instanceof JTextComponent)) {
      return;
    }
    
    if (codeTemplate == null) {
      createAction();
    }
    contextMenu.add(contextMenu.createMenuItem(codeTemplate));
  }

  public boolean handleEvent(IdeAction ideAction, Context context)
  {
    // Returns true for this command even when the view is not a FindableEditor, so the command is
    // consumed without inserting anything.
    if (ideAction.getCommandId() == CODE_TEMPLATE)
    {
      if (canShow(context))
      {
        // The value stored under the TEMPLATES configuration key becomes the first argument to
        // insertTemplate.
        String connName = DBConfig.getInstance().getString("TEMPLATES"); //$NON-NLS-1$
        CodeTemplateUtil
            .insertTemplate(connName, 
                ((FindableEditor)context.getView()).getFocusedEditorPane());
      }
      return true;
    }
    return false;
  }

  private boolean canShow(Context context)
  {
    return context.getView() instanceof FindableEditor;
  }

  @Override
  public boolean update(IdeAction ideAction, Context context)
  {
    return false;
  }

  public static ContextMenuListener getInstance() {
    if (_instance == null) {
      _instance = new CodeTemplatesMenu();
    }
    return _instance;
  }
  
  private void createAction() {
    // The guard stops repeated calls from menuWillShow from building a second action.
    if (codeTemplate == null) {
      codeTemplate =
          IdeAction.get(CODE_TEMPLATE,
              null,
              Translate.translate(Messages.getString("CodeTemplatesMenu.2")), null, //$NON-NLS-1$
              null,
              null, null, true);

      codeTemplate.addController(this);
    }
  }
}
