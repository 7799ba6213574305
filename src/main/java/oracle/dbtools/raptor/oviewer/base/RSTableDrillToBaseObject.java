/*
 * Adds a context-menu item to result-set tables that drills from the clicked row to the database
 * object linked to that row, then opens it through the navigator selection listener. menuWillShow
 * finds the row under the mouse and looks up that row's DrillObject in the model's drill list. It
 * labels the item with the object's name and stores the DrillObject on the shared action.
 * handleEvent later reads the stored value back, so it acts on the row from the last menu that
 * showed the item.
 */
package oracle.dbtools.raptor.oviewer.base;

import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JTable;

import oracle.bali.share.nls.StringUtils;
import oracle.dbtools.raptor.controls.display.DrillObject;
import oracle.dbtools.raptor.models.ResultSetTableModel;
import oracle.dbtools.raptor.navigator.impl.DatabaseNavigatorElementFactory;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.oviewer.Messages;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.Toolbar;

public class RSTableDrillToBaseObject implements ContextMenuListener, Controller
{
  private static String _drillCmdName = "TABLE_DRILL_TO"; //$NON-NLS-1$
  private static int _drillCmdId = Ide.findOrCreateCmdID(_drillCmdName);
  private IdeAction _action = null;
  private static RSTableDrillToBaseObject _instance;
  private final static Object LOCK = new Object();
  /**
   * Key under which the selected DrillObject stays on the action between menuWillShow and
   * handleEvent.
   */
  private static final String URL = "DRILL_RO_URL";

  private RSTableDrillToBaseObject()
  {
    super();
    _action = createAction(_drillCmdId, Messages.getString("RSTableDrillToBaseObject.2"), null, null);  //$NON-NLS-1$  
  }

  public static RSTableDrillToBaseObject getInstance()
  {
    // Creation is synchronized on LOCK, so concurrent first calls build only one instance.
    synchronized (LOCK)
    {
      if (_instance == null)
      {
        _instance = new RSTableDrillToBaseObject();
      }
    }
    return _instance; 
  }

  private IdeAction createAction(int cmdID, String name,
      String shortdesc, Toolbar toolbar) { 
    IdeAction action = IdeAction.get(
        cmdID,
        null,
        name,
        null,
        new Integer(StringUtils.getMnemonicKeyCode(name)),
        null,
        null, true);

    action.addController(this);
    return action;
  }
  @Override
  public boolean handleDefaultAction(Context context)
  {
    return false;
  }

  @Override
  public void menuWillHide(ContextMenu menu)
  {
  }

  @Override
  public void menuWillShow(ContextMenu context)
  {
    if (context.getContext().getEvent().getSource() instanceof JTable )
    {
      JTable table = (JTable) context.getContext().getEvent().getSource();
      // The cast assumes a mouse event opened the menu; rowAtPoint returns -1 when the point lies
      // outside every row.
      int selRowAt= table.rowAtPoint(((MouseEvent)(context.getContext().getEvent())).getPoint());
      if (table.getModel() instanceof ResultSetTableModel )
      {
        List<DrillObject> drillObjects = (List<DrillObject>) ((ResultSetTableModel)table.getModel()).getDrillUrls();
        // Drill entries match rows by index. Clicking row 2 with three drill entries uses entry 2,
        // while with only two entries no item is added.
        if (selRowAt >= 0 && drillObjects.size() > selRowAt)
        {
          JMenuItem item = context.createMenuItem(_action);
          item.setText(Messages.getString("RSTableDrillToBaseObject.3") + DBURLFormatHelper.getName(drillObjects.get(selRowAt).getUrl()));  //$NON-NLS-1$
          _action.putValue(URL, drillObjects.get(selRowAt));
          context.add(item);
        }
      }
    }
  }

  @Override
  public boolean handleEvent(IdeAction ideAction, Context context)
  {
    if (ideAction.getCommandId() == _drillCmdId) {
      // The stored DrillObject's URL is resolved to a navigator node, and its row is passed on to
      // performDrill.
      NavSelectionListener.getInstance().performDrill(DatabaseNavigatorElementFactory.
        getObjectNode(((DrillObject)ideAction.getValue(URL)).getUrl()), 
          ((DrillObject)ideAction.getValue(URL)).getRow());
      return true;
    }
    return false;
  }

  @Override
  public boolean update(IdeAction action, Context context)
  {
    return false;
  }
  
}
