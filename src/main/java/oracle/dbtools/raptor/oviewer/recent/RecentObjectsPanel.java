/*
 * Shows the tracker's recent database object URLs as a list, with the newest entry on top. On
 * construction it snapshots the tracker's URLs and attaches an observer under the tracker's lock,
 * so no change is lost between the snapshot and the attach. The tracker's add, remove and change
 * messages are then mirrored into the list model. A click first selects the row under the pointer.
 * A right or middle click opens a context menu for the selected object. A left click queues a
 * background task that navigates to it on the UI thread.
 */
package oracle.dbtools.raptor.oviewer.recent;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;
import java.util.Collection;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import oracle.dbtools.raptor.backgroundTask.IRaptorTaskRunMode;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskManager;
import oracle.dbtools.raptor.backgroundTask.TaskException;
import oracle.dbtools.raptor.backgroundTask.utils.DatabaseQueryTask;
import oracle.dbtools.raptor.controls.ControlsArb;
import oracle.dbtools.raptor.controls.search.BaseSearchPanel;
import oracle.dbtools.raptor.oviewer.search.URLListRenderer;
import oracle.dbtools.raptor.dialogs.BasicObjectModifier;
import oracle.dbtools.raptor.format.ui.ExportContextMenuListener;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.Context;
import oracle.ide.controller.ContextMenu;
import oracle.ide.help.HelpSystem;
import oracle.ide.model.Observer;
import oracle.ide.model.UpdateMessage;
import oracle.javatools.util.Pair;

/**
 * The gui component for the Recent Objects Navigator
 *
 */
public class RecentObjectsPanel extends BaseSearchPanel {

  private static final long serialVersionUID = 1L;
  
  /**
   * Holds URL elements only; index 0 is the most recently added URL.
   */
  private DefaultListModel _model;
  private JList _list; 

  /**
   * Creates new instance
   */
  public RecentObjectsPanel()
  {
    super(new GridBagLayout());
    init();
  }
  
  public URL getSelectedURL()
  {
    // An index of -1 means nothing is selected, and null is returned.
    if (_list.getSelectedIndex() > -1)
      return (URL)((DefaultListModel)_list.getModel()).getElementAt(_list.getSelectedIndex());
    else
      return null;
  }
  
  private void init()
  {
    _model = new DefaultListModel();
    _list = new JList(_model);
    _list.setCellRenderer(new URLListRenderer());
    attachOnClick(_list);
    add(
      new JScrollPane(_list), 
      new GridBagConstraints(
        0, 
        0, 
        1, 
        1, 
        1, 
        1, 
        GridBagConstraints.NORTHWEST, 
        GridBagConstraints.BOTH, 
        new Insets(1, 1, 0, 0), 
        0, 
        0
      )
    );
    HelpSystem.getHelpSystem().registerTopic(this, "f1_finddbrecent_html");
		
    /* Take the current URLs and attach under the tracker lock, fill the list outside it */
    Tracker tracker = RecentObjectsAddin.getTracker();
    Collection<URL> recentURLs = null;
    
    synchronized (tracker)
    {
      recentURLs = tracker.getRecentURLs();
      tracker.attach(
        new Observer() {
          public void update(Object source, UpdateMessage message) {
            int id = message.getMessageID();
            if (id == Tracker.URL_ADDED_MESSAGE)
              addURLs(message.getAddObjects());
            else if (id == Tracker.URL_REMOVED_MESSAGE)
              removeURLs(message.getRemoveObjects());
            else if (id == Tracker.URL_CHANGED_MESSAGE)
              updateURLs(message.getModifyObjects());
          }
        }
      );
    }
    // If a message arrives between the attach and this call, the duplicate check in addURLs keeps
    // the URL from appearing twice.
    addURLs(recentURLs);
  }
  
  private void addURLs(Collection<URL> urls)
  {
    for (URL url : urls)
    {
      // Skips non-database URLs, URLs without an object name, and, in the next check, URLs whose
      // connection is not Oracle.
      if (!DBURLFormatHelper.isDBURL(url) || DBURLFormatHelper.getName(url) == null)
        continue;

      String connectionName = DBURLFormatHelper.getConnectionName(url);
      
      if(!Connections.getInstance().isOracle(connectionName))
      {
        continue;
      }
      
      boolean addURL = true;
      // Linear scan over the whole model for each incoming URL, so the cost grows with list
      // length. An existing entry is left where it is rather than moved to the top.
      for (int bc = 0; bc < _model.getSize(); bc++)
      {
        URL item = (URL)_model.get(bc);
        
        // if recent list already contains the url do not add it again.
        if( item.equals(url)){
          // flag not to add since already have it
          addURL =  false;
        }
      }
      
      if(addURL) {
            // New URLs go to the top and become selected. Example: with a model of [B, A], adding
            // C gives [C, B, A] and selects C, while adding A again leaves the model unchanged.
            _model.add(0, url);
         // set selected to latest
            _list.setSelectedIndex( 0);
      }
    }
  }
  
  private void removeURLs(Collection<URL> urls)
  {
    for (URL url : urls)
    {
      // removeElement drops the first equal entry, if any. The renderer's cached icon for that URL
      // is also discarded.
      _model.removeElement(url);
      URLListRenderer.removeIcon(url);
    }
  }
  
  /**
   * Each pair holds the old URL first and the new URL second. The entry is replaced at the same
   * position, so a rename of B to B2 turns [C, B, A] into [C, B2, A]. Old URLs not in the list are
   * ignored.
   */
  private void updateURLs(Collection<Pair<URL, URL>> urls)
  {
    for (Pair<URL, URL> urlPair : urls)
    {
      int index = _model.indexOf(urlPair.first);
      
      if (index == -1)
        continue;
      
      _model.remove(index);
      _model.add(index, urlPair.second);
    }
  }
  
  protected void attachOnClick(final JList list)
  {
    list.addMouseListener(onClick);
  }
  
  /**
   * Attached to the list through attachOnClick; subclasses may override either.
   */
  protected MouseListener onClick = new MouseAdapter() 
  {
    @Override		
    public void mouseClicked(MouseEvent e) 
    {
      // The second click of a double click is ignored, because the first click already scheduled
      // navigation.
      if (e.getClickCount() == 2) 
        return;
      
      JList list = (JList)e.getSource();
      // The selection moves to the clicked row before any action, so getSelectedURL and
      // updateContext see the clicked object.
      list.setSelectedIndex(list.locationToIndex(e.getPoint()));
    
      if (e.getButton() == MouseEvent.BUTTON3 || e.getButton() == MouseEvent.BUTTON2)
      {					
        // The context is built from the mouse event and filled by updateContext; without a node,
        // no menu is shown.
        Context context = Context.newIdeContext();
        context.setEvent(e);
        updateContext(context);

        if (context.getNode() == null)
          return;
        
        ContextMenu menu = new ContextMenu();
        menu.addContextMenuListener(new BasicObjectModifier());
        menu.addContextMenuListener(ExportContextMenuListener.getInstance());
        menu.show(context);
      } 
      else if (e.getButton() == MouseEvent.BUTTON1)
      {
    	  final URL url = getSelectedURL();
      if (url == null)
        return;
        
       // The task title is a resource string followed by the object name, and its progress is
       // shown in the task viewer.
       DatabaseQueryTask<Void> task = new DatabaseQueryTask<Void>( ControlsArb.getString("URLListRenderer.0")+DBURLFormatHelper.getName(url), IRaptorTaskRunMode.TASKVIEWER, false, false) {

                  @Override
                protected Void doWork() throws TaskException {
             // must be invoked on the UI thread, dialogs can not be handled elsewhere
                    SwingUtilities.invokeLater(
                         new Runnable(){

                          @Override
                          public void run() {
                            goTo(url);
                          }
                        });
                    return null;
                }

                @Override
                public String getQuery() {
                    // No SQL is run; the query is empty.
                    return "";
                }

                @Override
                public String getConnectionName() {
                    // Ties the task to the connection named in the URL.
                    return DBURLFormatHelper.getConnectionName(url);
                }

            };

            RaptorTaskManager.getInstance().addTask(task);
 
      }        
    }
  };
}
