/*
 * Editor addin that registers itself with the editor manager and offers its tab only for viewer
 * nodes showing a valid DBObject whose element is a CloudObject of the configured type. For those
 * it returns the given weight and otherwise Float.NaN. The tab label goes into the menu spec, and
 * the uri and style are kept for callers to read.
 */
package oracle.dbtools.raptor.oviewer.cloud;

import oracle.dbtools.raptor.cloud.navigator.CloudObject;
import oracle.dbtools.raptor.oviewer.base.ViewerNode;
import oracle.dbtools.raptor.oviewer.jsoneditor.JSONBasedEditor;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.editor.EditorAddin;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Element;
import oracle.ide.util.MenuSpec;

/**
 * Editor addin that contributes a tab for cloud objects of a given object type. When no editor class is given,
 * {@link JSONBasedEditor} is used.
 */
public class BasicCloudEditorAddin extends EditorAddin {

    public static float INIT_WEIGHT = 0.5f;// initial weight
    public static float DELTA_WEIGHT = 0.001f;

    private String _tabName;
    private String _type;
    private Class<?> _class;
    private Float _customWeight;
    private String _uri;
    private String _style;

    /**
     * A null editor class falls back to JSONBasedEditor, and editorWeight is returned unchanged
     * for matching objects.
     */
    public BasicCloudEditorAddin(String labelForTab, String objectTypeKey, Class<?> editor,
            Float editorWeight, String uri, String style) {
        this._uri = uri;
        this._tabName = labelForTab;
        this._type = objectTypeKey;
        this._class = editor;
        this._customWeight = editorWeight;
        this._style = style;
    }

    @Override
    public void initialize() {
        EditorManager.getEditorManager().registerDynamic(this);
    }

    @Override
    public float getEditorWeight(Element element) {
        // Every case other than a matching CloudObject returns Float.NaN instead of a weight.
        if (element instanceof ViewerNode) {
            // Weigh by the element the viewer node shows rather than the ViewerNode itself
            DBObject dbObj = ((ViewerNode) element).getDBObject();
            if (dbObj != null && dbObj.isValid()) {
                element = dbObj.getElement();
                if (element instanceof CloudObject) {
                    String type = ((CloudObject) element).getObjectType();
                    if (_type.equals(type)) {
                        // For example, an addin built for type "bucket" with weight 0.6 returns
                        // 0.6 for a bucket object and NaN for any other type.
                        return _customWeight;
                    } else {
                        return Float.NaN;
                    }
                } else {
                    return Float.NaN;
                }
            } else {
                return Float.NaN;
            }
        } else {
            return Float.NaN;
        }
    }

    @Override
    public Class<?> getEditorClass() {
        return _class == null ? JSONBasedEditor.class : _class;
    }

    @Override
    public MenuSpec getMenuSpecification() {
        return new MenuSpec(_tabName, null, null);
    }

    public String getTabName() {
        return _tabName;
    }

    /**
     * @return the style
     */
    public String getStyle() {
        return _style;
    }
    
    /**
     * @return the uri
     */
    public String getUriString() {
        return _uri;
    }
}
