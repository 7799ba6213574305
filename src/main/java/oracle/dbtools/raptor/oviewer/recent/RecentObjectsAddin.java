/*
 * Wires a dockable list of recently opened database objects into the IDE. initialize creates the
 * shared static Tracker, adds a View menu action in stand-alone mode, and registers this class as
 * the dockable factory for VIEW_TYPE. It also registers plugin factories that give every code
 * editor and worksheet an IdentifierDefinitionLookup plugin. install docks the window in
 * stand-alone mode. One lazily created window is shared by the menu action, getDockable and
 * install. initialize must run before any RecentObjectsPanel is built, because the panel reads the
 * tracker through getTracker.
 */
package oracle.dbtools.raptor.oviewer.recent;

import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.bali.share.nls.StringUtils;
import oracle.dbtools.raptor.oviewer.extsearch.IdentifierDefinitionLookup;
import oracle.dbtools.raptor.RaptorExtensionConstants;
import oracle.dbtools.raptor.editors.WorksheetEditorPluginRegistry;
import oracle.dbtools.raptor.editors.WorksheetEditorPluginsFactory;
import oracle.dbtools.raptor.images.RaptorImagesArb;
import oracle.dbtools.raptor.navigator.DatabaseNavigatorManager;
import oracle.dbtools.raptor.oviewer.Messages;
import oracle.ide.Addin;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.ceditor.EditorPluginsFactory;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuConstants;
import oracle.ide.controller.MenuManager;
import oracle.ide.controller.Menubar;
import oracle.ide.docking.DockStation;
import oracle.ide.docking.DockUtil;
import oracle.ide.docking.Dockable;
import oracle.ide.docking.DockableFactory;
import oracle.ide.docking.DockingParam;
import oracle.ide.explorer.ExplorerManager;
import oracle.ide.layout.ViewId;
import oracle.ide.navigator.NavigatorManager;
import oracle.javatools.editor.plugins.EditorPlugin;

/**
 * Addin to create Recent Objects Navigator (DockableWindow).
 * 
 */
public class RecentObjectsAddin implements DockableFactory, Addin {
  /**
   * Command id of the action that shows the Recent Objects window.
   */
  private int _viewActionId;

  // dockable specific ID.
  final static String VIEW_TYPE = "RECENT_OBJECTS_VIEW_TYPE";
  /**
   * Set by initialize and shared with every panel; null until initialize runs.
   */
  private static Tracker TRACKER;

  private RecentObjectsWindow _recentObjectsWindow;

  /**
   * 
   * @return the change tracker for this component.
   */
  static Tracker getTracker() {
    // Returns null if called before initialize.
    return TRACKER;
  }

  /* (non-Javadoc)
   * @see oracle.ide.Addin#initialize()
   */
  public void initialize() {
    // create the tracker of recently opened objects
    TRACKER = new Tracker();
    createActions();
    try {
      // A failed registration is only logged, using the top stack frame as the message, so the
      // editor plugin factories below are still registered.
      DockStation.getDockStation().registerDockableFactory(VIEW_TYPE, this);
    } catch (Exception ex) {
      Logger.getLogger(getClass().getName()).log(Level.WARNING, ex.getStackTrace()[0].toString(), ex);
    }

    // Code editor CTL-click identifier look up plugin
    CodeEditor.registerFactory(new EditorPluginsFactory()
    {
      // Each editor context gets its own new lookup plugin instance.
      public List createPlugins(Context context)
      {
        return Collections.singletonList(new IdentifierDefinitionLookup(context));
      }
    });

    WorksheetEditorPluginRegistry.registerFactory(new WorksheetEditorPluginsFactory()
    {
      public List<? extends EditorPlugin> createWorksheetPlugins(Context context)
      {
        return Collections.singletonList(new IdentifierDefinitionLookup(context));
      }
    });
  }

  /*
   * Create actions necessary for the navigator, add to menus (for stand-alone only)
   */
  private void createActions() {
    // Outside stand-alone mode no action or menu item exists and _viewActionId stays 0.
    if (!RaptorExtensionConstants.isStandAlone())
      return;

    _viewActionId = Ide.findOrCreateCmdID("RecentObjects");
    String title = Messages.getString("_Recent_Objects");
    // The mnemonic marker is stripped from the label, and its key code is passed separately as the
    // action's mnemonic.
    IdeAction act = IdeAction.get(_viewActionId, null, StringUtils.stripMnemonic(title), IdeMainWindow.ACTION_CATEGORY_VIEW,
        new Integer(StringUtils.getMnemonicKeyCode(title)), RaptorImagesArb.getIcon("TELESCOPE"), null, true);
    act.addController(new SController());

    Menubar bar = Ide.getMenubar();
    // The small weight offset places the item just after the component palette entry in the View
    // menu.
    bar.add(bar.createMenuItem(act, MenuConstants.WEIGHT_VIEW_COMPONENT_PALETTE + 0.001f), MenuManager.getJMenu("View"));
  }

  /*
   * Controller to trigger showing dockable window
   */
  private class SController implements Controller {

    public boolean update(IdeAction action, Context context) {
      // Always returns false; this controller never reports handling updates for the action.
      return false;
    }

    public boolean handleEvent(IdeAction action, Context context) {
      // Reacts only to the command id created in createActions; any other command falls through so
      // other controllers can handle it.
      if (action.getCommandId() == _viewActionId) {
        DockUtil.showDockableWindow(getRecentObjectsWindow());
        return true;
      } else
        return false;
    }
  }

  /* (non-Javadoc)
   * @see oracle.ide.docking.DockableFactory#getDockable(oracle.ide.layout.ViewId)
   */
  public Dockable getDockable(ViewId viewId) {
   // Every view id yields the same single window instance.
   return getRecentObjectsWindow();
  }

  /* (non-Javadoc)
   * @see oracle.ide.Addin#install()
   */
  public void install() {
    // Docking happens only in stand-alone mode; otherwise the window appears only when the dock
    // station asks this factory for it.
    if (RaptorExtensionConstants.isStandAlone()) {
      DockingParam param=new DockingParam();
      NavigatorManager oNavigatorManager=DatabaseNavigatorManager.getInstance();
      if (oNavigatorManager.getNavigatorWindow()!=null) {
        param.setPosition(oNavigatorManager.getNavigatorWindow(), 3, 0);
      } else {
        // With no navigator window, the explorer's default view is the anchor; nd stays null if
        // there is no explorer manager.
        ExplorerManager exManager = ExplorerManager.getExplorerManager();
        Dockable nd = null;
        if (exManager != null) {
          ViewId viewId = exManager.getDefaultViewId();
          nd = DockStation.getDockStation().findDockable(viewId);
        }
        param.setPosition(nd, 4, 0);
      }
  
      DockStation.getDockStation().dock(getRecentObjectsWindow(), param );
    }
  }

  /**
   * Creates the window on first use and returns the same instance afterwards; this is not
   * synchronized.
   */
  private RecentObjectsWindow getRecentObjectsWindow() {
    if (_recentObjectsWindow == null) {
      _recentObjectsWindow = new RecentObjectsWindow();
    }
    return _recentObjectsWindow;
  }
}
