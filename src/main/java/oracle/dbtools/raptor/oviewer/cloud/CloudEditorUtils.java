/*
 * Singleton registry of cloud editor tabs by object type. When no editor class is given, addTab
 * binds each new tab name of a type to the next numbered JSONBasedEditor holder class. It then
 * registers a BasicCloudEditorAddin with the editor manager when the IDE is running. skipNested
 * lets JSON parsers step past a nested value.
 */
package oracle.dbtools.raptor.oviewer.cloud;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import oracle.dbtools.rt.json.JSONEvent;
import oracle.ide.Ide;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;

public class CloudEditorUtils {
    private static CloudEditorUtils _INSTANCE;
    // tab names by object type
    HashMap<String,ArrayList<String>> _editors = new HashMap<String, ArrayList<String>>();


    private CloudEditorUtils(){        
    }
    
    public synchronized static CloudEditorUtils getInstance(){
        if(_INSTANCE == null){
            _INSTANCE = new CloudEditorUtils();
        }
        return _INSTANCE;
    }
    
    // each new tab of a type uses the next numbered JSONBasedEditor holder class
    public void addTab(String tabName, String type, Class<? extends Editor> clazz2, Float customWeight, String uri, String style) throws ClassNotFoundException {
        if(clazz2 == null){
            Class<Editor> newClazz = null;
            if(_editors.get(type) == null){
                _editors.put(type, new ArrayList<String>());
            }
            ArrayList<String> editors = _editors.get(type);
            if(!editors.contains(tabName)){
                // The size is read before the name is added, so numbering starts at 0.
                Integer size = editors.size();
                Class<? extends Editor> newClazz2 = this.getClass().getClassLoader()
                .loadClass("oracle.dbtools.raptor.oviewer.jsoneditor.holders.JSONBasedEditor" + size)
                .asSubclass(Editor.class);
                _editors.get(type).add(tabName);
                BasicCloudEditorAddin adin2 = new BasicCloudEditorAddin(tabName, type, newClazz2, customWeight, uri, style);
                // The tab name is recorded even when the IDE is not running or has no editor
                // manager, in which case no addin is registered.
                if(Ide.isRunning()){
                    if( EditorManager.getEditorManager() != null){
                        EditorManager.getEditorManager().registerDynamic(adin2);
                    }
                }
            }
        }
    }
    
    /**
     * Returns null for a type that has no tabs.
     */
    public ArrayList<String> getEditors(String type){
        return _editors.get(type);
    }

    // reads the rest of a nested object or array, whose start event was read
    public static void skipNested(Iterator<JSONEvent> events){
        // Depth starts at 1 for the opening event already read. For example, after "[" the events
        // "{", "}", "]" take the depth to 2, 1 and then 0, where the loop stops. It also stops
        // when the events run out.
        for(int depth = 1; depth > 0 && events.hasNext();){
            switch(events.next().type()){
            case START_OBJECT:
            case START_ARRAY:
                depth++;
                break;
            case END_OBJECT:
            case END_ARRAY:
                depth--;
                break;
            default:
                break;
            }
        }
    }
}
