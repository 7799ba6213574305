/*
 * Dockable window whose content is a RecentObjectsPanel built by createGUI. Its id is the addin's
 * VIEW_TYPE plus a fixed suffix. Tab and title share the localized Recent_Objects name and the
 * telescope icon, and its help id matches the topic the panel registers for itself.
 */
package oracle.dbtools.raptor.oviewer.recent;

import javax.swing.Icon;

import oracle.dbtools.raptor.controls.search.BaseSearchPanel;
import oracle.dbtools.raptor.images.RaptorImagesArb;
import oracle.dbtools.raptor.oviewer.Messages;
import oracle.dbtools.raptor.oviewer.search.BaseSearchWindow;

public class RecentObjectsWindow extends BaseSearchWindow {
  private static final String GUI_HELP_TOPIC = "f1_finddbrecent_html";

  public RecentObjectsWindow() {
    super(RecentObjectsAddin.VIEW_TYPE + ".oracle-dbtools-raptor-recent-objects-Window");
  }

  @Override
  public String getTitleName() {
    return getTabName();
  }

  @Override
  public String getTabName() {
    return Messages.getString("Recent_Objects");
  }

  @Override
  public Icon getTabIcon() {
    return RaptorImagesArb.getIcon("TELESCOPE");
  }

  @Override
  protected BaseSearchPanel createGUI() {
    return new RecentObjectsPanel();
  }

  @Override
  protected String getGUIHelpID() {
    return GUI_HELP_TOPIC;
  }

}
