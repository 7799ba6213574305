/*
 * Maps one connection type and object type pair to an editor class, and tells the IDE how strongly
 * that editor claims a given node. getEditorWeight(Element) returns this addin's fixed weight only
 * when the node's DBObject has the same key and passes every check on its display model; otherwise
 * it returns NaN. The model must be set through setModel before weights are asked for, since those
 * checks read it without a null test.
 */
package oracle.dbtools.raptor.oviewer.base;

import java.sql.Connection;
import java.util.logging.Logger;

import oracle.dbtools.raptor.controls.display.DisplayModel;
import oracle.dbtools.raptor.navigator.plsql.PlSqlNode;
import oracle.dbtools.raptor.oviewer.xmleditor.XMLBasedEditor;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.editor.EditorAddin;
import oracle.ide.model.Element;
import oracle.ide.util.MenuSpec;
import oracle.javatools.util.ModelUtil;

/**
 * ViewerEditorAddin is a class used to map Editors and Nodes 
 */
class ViewerEditorAddin extends EditorAddin {
	
    private Logger logger = Logger.getLogger(ViewerEditorAddin.class.getName());

    public static float INIT_WEIGHT = 0.5f;
    public static float DELTA_WEIGHT = 0.001f;

    /**
     * Shared by every instance: each constructor takes the current value and then lowers it by
     * DELTA_WEIGHT.
     */
    private static float _weight = INIT_WEIGHT;
	private final String m_label;

	private String m_connType;
	private String m_objType;
	private final Class m_editorClass;

	private float m_myWeight;
	
	private DisplayModel _model;

	public String toString()
	{
	  return DBObject.getKey(m_connType, m_objType);
	}

	public ViewerEditorAddin(String label, String connType, String objType, Class editorClass)
	{
		m_label = label;
        m_connType = connType;
        m_objType = objType;
		m_editorClass = editorClass;
        // Addins built earlier weigh slightly more: the first gets 0.5, the second 0.499, the
        // third 0.498.
        m_myWeight = _weight;
        _weight -= DELTA_WEIGHT;
	}

	public MenuSpec getMenuSpecification()
	{
		return new MenuSpec(m_label, null, null);
	}
	
	@SuppressWarnings("unchecked")
	public Class getEditorClass()
	{
		return m_editorClass;
	}

	public boolean restoreAtStartup()
	{
		return false;
	}

    public float getEditorWeight()
    {
        return m_myWeight;
    }

    public float getEditorWeight(Element element)
    {
        // NaN is the result for any element that is not a matching ViewerNode.
        float myWeight = Float.NaN;

        if (element instanceof ViewerNode) {
            DBObject dbobj = ((ViewerNode) element).getDBObject();
            // The key built from this addin's connection type and object type must equal the
            // object's own key, and an invalid or missing DBObject never matches.
            if (dbobj != null && dbobj.isValid() && ModelUtil.areEqual(DBObject.getKey(m_connType, m_objType), dbobj.getKey())) {
                if (dbobj.getNode() instanceof PlSqlNode) {
                    // unsupported object type 
                    return Float.NaN;
                }

                DisplayModel model = getModel();

                // Handle XMLBasedEditors query preliminary load
                if (XMLBasedEditor.class.isAssignableFrom(m_editorClass)) { // handle XMLBasedEditor
                    Connection c = dbobj.getConnection();
                    // The first query lookup passes true as its third argument. Only if that gives
                    // null is the connection locked and a second lookup made with false. A null
                    // from that second lookup rejects the editor, and the finally block always
                    // releases the lock.
                    if (model.getQuery(c, true, true) == null && c != null && Connections.getInstance().lock(c, true)) {
                        try{
                            if (model.getQuery(c, true, false) == null) {
                                return Float.NaN;
                            }
                        }finally{
                            Connections.getInstance().unlock(c);
                        }
                    }
                }

                // An optional "requiredProp" extension value of the form NAME:VALUE limits the
                // editor to objects whose dictionary entry matches.
                String extra = (String) model.getExtValues().get("requiredProp"); //$NON-NLS-1$
                if (extra != null) {
                    String sep = ":"; //$NON-NLS-1$
                    // Both halves are upper-cased. For "prop:yes", key "PROP" is read and compared
                    // to "YES" ignoring case. An absent dictionary value does not exclude the
                    // editor.
                    String propName = extra.split(sep)[0].toUpperCase();
                    String propValue = extra.split(sep)[1].toUpperCase();
                    String value = (String) dbobj.getDictionary().get(propName);
                    if (value != null && !value.equalsIgnoreCase(propValue)) return Float.NaN;
                }

                // generated tables get no Data or SQL editor
                if ("TABLE".equals(m_objType) && ("Data".equals(model.getName()) || "SQL".equals(model.getName())) ){
                    // Tables whose dictionary marks GENERATED as Y are excluded from the models
                    // named Data and SQL.
                    String gen = (String) dbobj.getDictionary().get("GENERATED");
                    if (gen != null && gen.equalsIgnoreCase("Y")) {
                        return Float.NaN;
                    }
                }
                return m_myWeight;
            }
        }

        return myWeight;
    }

	public DisplayModel getModel() {
		return _model;
	}

	public void setModel(DisplayModel model) {
		this._model = model;
	}

}
