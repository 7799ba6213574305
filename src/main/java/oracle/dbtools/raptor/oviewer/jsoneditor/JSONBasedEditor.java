/*
 * Shows the JSON-backed viewer tab of a cloud object in an IDE editor, with a refresh button on
 * its toolbar. createViewerUI has to run first, because it creates the panel and toolbar that
 * updateContent relies on. updateContent finds this tab's viewer detail through the add-in's tab
 * name. On its first call it builds a JSONComponent and puts its scroll pane in the panel; on
 * later calls it points the same component at the detail's current URI and style and reloads it.
 * The refresh command goes through handleEvent back into updateContent.
 */
package oracle.dbtools.raptor.oviewer.jsoneditor;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JPanel;

import oracle.dbtools.raptor.cloud.navigator.CloudObject;
import oracle.dbtools.raptor.oviewer.base.CloudViewerDetail;
import oracle.dbtools.raptor.oviewer.Messages;
import oracle.dbtools.raptor.oviewer.base.ViewerEditor;
import oracle.dbtools.raptor.oviewer.base.ViewerNode;
import oracle.dbtools.raptor.oviewer.cloud.BasicCloudEditorAddin;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.Toolbar;
import oracle.javatools.icons.OracleIcons;

public class JSONBasedEditor extends ViewerEditor implements Controller {
  /**
   * One command ID is shared by every instance; handleEvent compares refresh clicks against it.
   */
  public static final int REFRESH_EDITOR_CMD_ID = Ide.findOrCreateCmdID("Refresh_JSON_Editor");
  private JPanel           _panel;
  private JSONComponent    _comp;
  private CloudObject      _co;


  // Refresh action.
  private IdeAction       _refreshAction = IdeAction.get(REFRESH_EDITOR_CMD_ID, null,
                                                           Messages.getString("XMLBasedEditor.2"), null, null,
                                                           OracleIcons.getIcon("refresh.png"), null, true)
                                                        .newLocalAction(this);

  /**
   * Registers this editor as the action's controller, so refresh clicks reach handleEvent.
   */
  public JSONBasedEditor() {
    _refreshAction.addController(this);
  }

  @Override
  protected JComponent createViewerUI() {
    // The panel is built once, so the toolbar button is only added once however often this is
    // called.
    if (_panel == null) {
      _panel = new JPanel();
      _panel.setLayout(new GridBagLayout());
      buildToolbar();
    }

    return _panel;
  }

  @Override
  protected void updateContent(boolean ddl) {
    BasicCloudEditorAddin bcea = (BasicCloudEditorAddin)getEditorAddin() ;
    String tabName = bcea.getTabName();
    // The context node must be a ViewerNode whose DB object wraps a CloudObject, or these casts
    // fail.
    _co = (CloudObject)((ViewerNode)getContext().getNode()).getDBObject().getNode();
    CloudViewerDetail detail = _co.getViewers().get(tabName);   
    // The first call creates and loads the component and lets its scroll pane fill the panel's
    // single cell. Later calls keep that component in place and only change what it loads, so
    // nothing is added to the panel twice.
    if(_comp == null) {
	    _comp = new JSONComponent(detail.getUriString(), _co.getConnectionName(), detail.getStyle()); 
	    _comp.refresh();
	    _panel.add(_comp.getScrollableUI(), new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
	                                                                GridBagConstraints.BOTH,
	                                                                new Insets(5, 5, 0, 0), 0, 0));
    } else {
        _comp.setStyle(detail.getStyle());
        _comp.setUriString(detail.getUriString());    	
        _comp.refresh();    	
    }
  }

  @Override
  protected void cleanUp() {}
   
  /**
   * Adds the refresh button to the editor's top toolbar, naming it after the action's Name value,
   * and sets a string flag client property on that toolbar.
   */
  private void buildToolbar() {
    ((Toolbar)getFixedTopMargin()).add(_refreshAction).setName(_refreshAction.getValue("Name").toString());
    ((Toolbar)getFixedTopMargin()).putClientProperty("EditableGridControl.NO_REFRESH_CMD", Boolean.TRUE.toString());
  }

  @Override
  public boolean handleEvent(IdeAction action, Context context) {
    // Only the refresh command is handled here; every other command falls through to the base
    // editor.
    if (action.getCommandId() == REFRESH_EDITOR_CMD_ID) {
      updateContent(true);
      return true;
    } 

    return super.handleEvent(action, context);
  }
  
  /**
   * Printing uses the whole panel, not just the inner component.
   */
  @Override 
  public Object getPrintable(){
    return _panel;
  }
}
