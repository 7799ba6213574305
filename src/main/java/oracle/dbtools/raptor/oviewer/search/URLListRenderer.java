/*
 * Renders list cells that hold database-object URLs as a name label with an icon, and opens or
 * offers actions on those objects when they are clicked. For a URL whose connection is known, the
 * label shows the object name, prefixed with the schema when it differs from the connection's
 * user. Icons come from a static cache shared by all renderers and keyed by URL. Rendering also
 * attaches one shared mouse listener to the list: a left click opens the URL, and a middle or
 * right click shows a context menu for the object. A URL with an unknown connection gets empty
 * text.
 */
package oracle.dbtools.raptor.oviewer.search;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListModel;

import oracle.dbtools.raptor.dialogs.BasicObjectModifier;
import oracle.dbtools.raptor.format.ui.ExportContextMenuListener;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.oviewer.base.NavSelectionListener;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.Context;
import oracle.ide.controller.ContextMenu;

public class URLListRenderer extends DefaultListCellRenderer {
  private Logger logger = Logger.getLogger(URLListRenderer.class.getName());
  
  public URLListRenderer() {
    super();
  }

  /**
   * Held in one field so that rendering can check by identity whether this listener is already
   * registered on a list.
   */
  final MouseListener openOnClick = new MouseAdapter() {
    public void mouseClicked(MouseEvent e) {
      JList list = (JList) e.getSource();
      // A result of -1 means no cell, for example on an empty list, and the click is ignored.
      int index = list.locationToIndex(e.getPoint());
      if (index < 0)
        return;
      ListModel dlm = list.getModel();
      Object item = dlm.getElementAt(index);
      // Selects the clicked row first, so the selection matches the item that is opened or acted
      // on.
      list.setSelectedIndex(index);

      if (item instanceof URL) {
        URL url = (URL) item;
        if (e.getButton() == MouseEvent.BUTTON1) {
          NavSelectionListener.getInstance().open(url);
        } else if (e.getButton() == MouseEvent.BUTTON3
            || e.getButton() == MouseEvent.BUTTON2) {
          DBObject dbo = new DBObject(url);
          ContextMenu cm = new ContextMenu();
          cm.addContextMenuListener(BasicObjectModifier.getInstance());
          cm.addContextMenuListener(ExportContextMenuListener
              .getInstance());
          // The context carries the mouse event, the object's node and the object itself under a
          // property key, for the two menu listeners added above.
          Context context = new Context();
          context.setEvent(e);
          context.setNode(dbo.getNode());
          context.setProperty("ObjectAction.DBOBJECT", dbo);
          cm.show(context);
        }
      }
    }
  };
  
  public Component getListCellRendererComponent(JList list, Object value, int index,
      boolean isSelected, boolean cellHasFocus) {

    JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected,
                                                              cellHasFocus);
    // Values that are not URLs keep the text and icon the superclass set.
    if (value != null &&  value instanceof URL) {
      URL url = (URL) value;
      //check if the connection exists
      
      String conname = DBURLFormatHelper.getConnectionName(url);
      Object connprop = null;
      
      if(Connections.getInstance().getConnectionInfo(conname)!=null)
      {
        
        String user = conname == null? null:Connections.getInstance().getConnectionInfo(conname).getProperty("user");
        // A user of SCOTT and a schema of SCOTT give "EMP"; a schema of HR gives "HR.EMP"; the
        // comparison is case-sensitive.
        if (user==null || user.equals(DBURLFormatHelper.getSchema(url))) {
          label.setText(DBURLFormatHelper.getName(url));
        } else {
          label.setText(DBURLFormatHelper.getSchema(url) + "." + DBURLFormatHelper.getName(url));
        }
        label.putClientProperty("URL", url);
        label.setIcon(getIcon(url));  
        // register the click listener only once per list
        boolean b = true;
        MouseListener[] mouseL = list.getMouseListeners();
        for(MouseListener t:mouseL)
        {
          if (t==openOnClick)
          {
            b=false;
            
          }
        }
        if (b) list.addMouseListener(openOnClick);
        
      }
      else{
        //connection not found
        label.setText("");
      }
      
    }
    return label;
  }

  private static Icon getIcon(URL dbURL) {

    Icon icon = s_iconCache.get(dbURL);
    // A null icon from the helper is stored, but it reads back as null, so that URL is looked up
    // again on each render.
    if (icon == null) {

      icon = DBURLFormatHelper.getIcon(dbURL);
      s_iconCache.put(dbURL, icon);
    }

    return icon;
  }

  /**
   * Remove icon from the cache.
   * @param dbURL the URL whose cached icon is dropped
   */

  public static void removeIcon(URL dbURL) {

    // The next render of this URL asks the helper for its icon again.
    s_iconCache.remove(dbURL);
  }

  // map of dbURL to Icon
  private static Map<URL, Icon> s_iconCache = new HashMap<URL, Icon>();
}
