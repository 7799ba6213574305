// Stand-in for the host IDE's oracle.ide.util.ArrayResourceBundle.
package oracle.ide.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.Enumeration;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

/** A bundle whose keys are the names of its int constants, each the index of its value. */
public abstract class ArrayResourceBundle extends ResourceBundle {
    protected abstract Object[] getContents();

    protected Object handleGetObject(String key) {
        try {
            Field f = getClass().getField(key);
            if (Modifier.isStatic(f.getModifiers()) && f.getType() == int.class) {
                return getContents()[f.getInt(null)];
            }
        } catch (ReflectiveOperationException e) {
            // not one of this bundle's keys
        }
        return null;
    }

    public Enumeration<String> getKeys() {
        List<String> keys = new ArrayList<String>();
        for (Field f : getClass().getFields()) {
            if (Modifier.isStatic(f.getModifiers()) && f.getType() == int.class) {
                keys.add(f.getName());
            }
        }
        return Collections.enumeration(keys);
    }
}
