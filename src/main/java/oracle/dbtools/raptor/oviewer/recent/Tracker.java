/*
 * Keeps the set of recently opened database object URLs and broadcasts changes as add, remove and
 * change messages. It listens for ViewerNode and PlSqlNode openings by attaching itself to each
 * node, for object rename and drop actions, and for connection changes. Openings add URLs, renames
 * replace them, and drops or connection modifications, removals and renames remove them. Every
 * change and its notification run inside synchronized(this), the same lock the panel holds while
 * it snapshots and attaches. Observers live in an IdeSubject created on the first attach.
 */
package oracle.dbtools.raptor.oviewer.recent;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.dbtools.raptor.connections.ConnectionEvent;
import oracle.dbtools.raptor.connections.ConnectionListener;
import oracle.dbtools.raptor.controls.sqldialog.IObjectActionListener;
import oracle.dbtools.raptor.controls.sqldialog.ObjectAction;
import oracle.dbtools.raptor.controls.sqldialog.ObjectActionController;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.navigator.plsql.PlSqlNode;
import oracle.dbtools.raptor.oviewer.base.ViewerNode;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.util.Service;
import oracle.ide.model.IdeSubject;
import oracle.ide.model.Node;
import oracle.ide.model.NodeEvent;
import oracle.ide.model.NodeListener;
import oracle.ide.model.Observer;
import oracle.ide.model.Subject;
import oracle.ide.model.UpdateMessage;
import oracle.javatools.util.ModelUtil;
import oracle.javatools.util.Pair;

class Tracker extends NodeListener implements Subject, Observer, IObjectActionListener, ConnectionListener
{
  /**
   * Message ids that observers compare against to choose how to update; they are allocated once,
   * when the class loads.
   */
  static final int URL_ADDED_MESSAGE = UpdateMessage.newMessageID("URLAdded");
  static final int URL_REMOVED_MESSAGE = UpdateMessage.newMessageID("URLRemoved");
  static final int URL_CHANGED_MESSAGE = UpdateMessage.newMessageID("URLChanged");
  
  private Subject m_delegate;
  /**
   * A set, so reopening an object keeps one entry, although addURL still sends an add message each
   * time.
   */
  private Set<URL> m_recentURLs = new HashSet<URL>();

  Tracker()
  {
    // Registers with static registries; the instance stays registered for as long as those
    // registries hold it.
    Node.addNodeListenerForType(ViewerNode.class, this);
    Node.addNodeListenerForType(PlSqlNode.class, this);
    Connections.getInstance().addConnectionListener(this);
    ObjectActionController.addListener( this);
  }
  
  /**
   * Attaching to each node before it opens lets update receive that node's open and change
   * messages.
   */
  public void nodeWillOpen(NodeEvent e)
  {
    // Listen on the node so its open and change messages are tracked.
    e.getNode().attach(this);
  }
  
  public void attach(Observer observer)
  {
    synchronized (this)
    {
      // The observer holder is created lazily on the first attach.
      if (m_delegate == null)
        m_delegate = new IdeSubject();
      
      m_delegate.attach(observer);
    }
  }
  
  public void detach(Observer observer)
  {
    synchronized (this)
    {
      if (m_delegate != null)
        m_delegate.detach(observer);
    }
  }

  public void notifyObservers(Object source, UpdateMessage message)
  {
    synchronized (this)
    {
      // Before any observer has attached, messages are silently dropped.
      if (m_delegate != null)
        m_delegate.notifyObservers(source, message);
    }
  }

  /**
   * A PlSqlNode open counts only if the node has an OBJECT_ID property. A relation change message
   * assumes the source is a ViewerNode and records its object's URL.
   */
  public void update(Object source, UpdateMessage message)
  {
    int id = message.getMessageID();
    
    if (id == UpdateMessage.OBJECT_OPENED)
    {
      if (source instanceof PlSqlNode && ((PlSqlNode)source).getProperty("OBJECT_ID") != null)
        addURL(((PlSqlNode)source).getURL());
    }
    else if (id == ViewerNode.RELATION_NODE_CHANGED_MESSAGE_ID)
      addURL(((ViewerNode)source).getDBObject().getURL());
  }
  
  private void addURL(URL url)
  {
    // URLs that are not database URLs are never stored or announced.
    if (!DBURLFormatHelper.isDBURL(url))
      return;
    
    synchronized(this)
    {
      m_recentURLs.add(url);
      
      UpdateMessage message = new UpdateMessage(URL_ADDED_MESSAGE, this);
      
      message.getAddObjects().add(url);
      notifyObservers(this, message);
    }
  }
  
  /**
   * Copies without taking the lock; callers that need a consistent view hold the tracker's lock,
   * as the panel does.
   */
  public Collection<URL> getRecentURLs()
  {
    // return a copy to avoid concurrent modification exceptions
    return new ArrayList<URL>(m_recentURLs);
  }

  @Override
  public void notify(String string, ObjectAction action, Map<String, Object> map, List<String> list, DBObject dbObject) {}

  @Override
  public void reload(String string, ObjectAction action, Map<String, Object> map, List<String> list, DBObject dbObject) {}

  @Override
  public void reloadParent(String string, ObjectAction action, Map<String, Object> map, List<String> list, DBObject dbObject)
  {
    // Only rename actions are handled; any other action is ignored here.
    if (!action.isRenameAction())
      return;
        
    URL oldURL = dbObject.getURL();
    
    synchronized(this)
    {
      if (!m_recentURLs.contains(oldURL))
        return;
      
      // An empty name list means the new name is unknown, so the old URL is dropped and announced
      // as removed.
      if (list.size() <= 0)
      {
        m_recentURLs.remove(oldURL);
        UpdateMessage message = new UpdateMessage(URL_REMOVED_MESSAGE, this);
        
        message.getRemoveObjects().add(oldURL);
        notifyObservers(this, message);
      
        return;
      }
      
      // The last list element is the new name. The new URL is built from the object's navigator
      // folder URL, formed from connection, catalog, schema and object type, plus the
      // case-adjusted new name.
      String newName = list.get(list.size() - 1);
      String parentURL = DBURLFormatHelper.getURL("sqldev.nav", dbObject.getConnectionName(), dbObject.getCatalog(), dbObject.getSchemaName(), dbObject.getObjectType());
      URL newURL = DBURLFormatHelper.getURL(parentURL, Service.handleMixedCase(newName));
      m_recentURLs.remove(oldURL);
      m_recentURLs.add(newURL);
      
      UpdateMessage message = new UpdateMessage(URL_CHANGED_MESSAGE, this);
      
      // The pair carries the old URL first and the new one second, matching how the panel replaces
      // entries in place.
      message.getModifyObjects().add(new Pair<URL, URL>(oldURL, newURL));
      notifyObservers(this, message);
    }    
  }
 
  @Override
  public void removedFromParent(String string, ObjectAction action, Map<String, Object> map, List<String> list, DBObject dbObject)
  {
    // Any removal action drops the URL; a message is sent only if the URL was actually tracked.
    URL oldURL = dbObject.getURL();
    
    synchronized(this)
    {
      if (m_recentURLs.remove(oldURL))
      {
        UpdateMessage message = new UpdateMessage(URL_REMOVED_MESSAGE, Tracker.this);
        message.getRemoveObjects().add(oldURL);
        notifyObservers(Tracker.this, message);
      }
    }
  }

  @Override
  public void connectionAdded(ConnectionEvent evt) {}

  @Override
  public void connectionClosed(ConnectionEvent evt) {}

  @Override
  public void connectionModified(ConnectionEvent evt)
  {
    // A modified, removed or renamed connection drops every tracked URL on that connection name.
    processConnectionModification(evt);
  }

  @Override
  public void connectionOpened(ConnectionEvent evt) {}

  @Override
  public void connectionRemoved(ConnectionEvent evt)
  {
    processConnectionModification(evt);
  }

  @Override
  public void connectionRenamed(ConnectionEvent evt)
  {
    processConnectionModification(evt);
  }

  private void processConnectionModification(ConnectionEvent evt)
  {
    // Matches are collected first and removed after the loop, so the set is not changed while it
    // is being iterated; a single message carries all removed URLs.
    List<URL> removal = null;
    String connectionName = evt.getConnectionName();
    
    synchronized(this)
    {
      for (URL recentURL : m_recentURLs)
      {
        if (ModelUtil.areEqual(connectionName, DBURLFormatHelper.getConnectionName(recentURL)))
        {
          if (removal == null)
            removal = new ArrayList<URL>();
          
          removal.add(recentURL);
        }
      }

      if (removal != null)
      {
        m_recentURLs.removeAll(removal);
        UpdateMessage message = new UpdateMessage(URL_REMOVED_MESSAGE, Tracker.this);
        message.getRemoveObjects().addAll(removal);
        notifyObservers(Tracker.this, message);
      }
    }    
  }
}
