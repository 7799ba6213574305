/*
 * Holds the settings of one viewer: titles, node and editor classes loaded by name, a display
 * string, a vertical flag, a sub-query type and three lists of queries. getQuery, getSubQuery and
 * getBottomQuery each pick from their list the first query whose version range accepts the given
 * database version. List order therefore decides between ranges that overlap.
 */
package oracle.dbtools.raptor.oviewer.xmleditor;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.query.Query;

public class XMLEditor {

    private String _title;
    private String _subTitle;
    private Class        _nodeClass;
    private Class        _editorClass;
    private ArrayList<Query> _queries;
    private ArrayList<Query> _subQueries;
    private String     _type;
    private boolean      _vertical;
    private String       _display;
    private ArrayList<Query> _bottomQueries;

    public void setTitle(String t)
    {
      _title=t;
    }
    public void setNode(String n) throws ClassNotFoundException
    {
        // The name is resolved inside a fixed package through this class's loader; an unknown name
        // throws ClassNotFoundException to the caller.
        _nodeClass=this.getClass().getClassLoader().loadClass("oracle.jdeveloper.cm.dt.browser.jdbc."+n);
    }
    public void setQueries(ArrayList<Query> q)
    {
      _queries=q;
    }
    public Query getQuery(String ver)
    {
        return getQuery(ver, _queries);
    }
    public Query getSubQuery(String ver)
    {
        return getQuery(ver, _subQueries);
    }
    public Query getBottomQuery(String ver)
    {
        return getQuery(ver, this._bottomQueries);
    }
    // first query whose version range matches the given version
    private static Query getQuery(String ver, List<Query> q)
    {
        // Returns null when the list is empty or no range matches; a list that was never set makes
        // the loop throw NullPointerException.
        Query ret=null;
        for(Query qq: q)
        {
           if(DBUtil.checkVersion(ver, qq.getMaxversion(), qq.getMinversion()))
           {
               ret=qq;
               break;
           }
        }
        return ret;
    }
    public ArrayList<Query> getQueries()
    {
        return _queries;
    }
    public ArrayList<Query> getSubQueries()
    {
        return this._subQueries;
    }
    public void setSubQueries(ArrayList<Query> q)
    {
        this._subQueries=q;
    }
    public Class getNodeClass()
    {
        return _nodeClass;
    }
    public String getTitle()
    {
      return _title;
    }


    public void setEditorClass(String v)
    {
        try
        {
          // A null name leaves the current class untouched, and a name that can't be loaded is
          // logged as a warning and also leaves it unchanged.
          if(v!=null)
          {
              _editorClass = this.getClass().getClassLoader().loadClass(v);

          }
        }catch(ClassNotFoundException e)
        {
            Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
        }
    }
    public Class getEditorClass()
    {
        return this._editorClass;
    }
    public void setSubQueryType(String ty)
    {
        this._type=ty;
    }
    public String getSubQueryType()
    {
        return this._type;
    }
    public void setVertical(String v)
    {
        // Only "true", in any letter case, gives true; null or any other text gives false.
        this._vertical=Boolean.parseBoolean(v);
    }
    public boolean getVertical()
    {
        return this._vertical;
    }
    public void setDisplay(String v)
    {
        this._display=v;
    }
    public String getDisplay()
    {
        return this._display;
    }
    public void setBottomQueries(ArrayList<Query> bq)
    {
        this._bottomQueries=bq;
    }
    public ArrayList<Query> getBottomQueries()
    {
        return this._bottomQueries;
    }
    public void setSubTitle(String t)
    {
        this._subTitle=t;
    }
    public String getSubTitle()
    {
        return this._subTitle;
    }


}
