// Stand-in for the host IDE's oracle.dbtools.raptor.navigator.impl.DatabaseNode.
package oracle.dbtools.raptor.navigator.impl;

import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.Icon;

import oracle.ide.model.TextNode;
import oracle.javatools.icons.OracleIcons;

/** A database object in the navigator; its properties are its dictionary row (NAME, OWNER, TYPE, ...). */
public class DatabaseNode extends TextNode implements ViewableElement {
    private final String _connectionName;
    private final Map<String, Object> _properties = new LinkedHashMap<String, Object>();

    public DatabaseNode(URL url, String connectionName, Map<String, Object> properties) {
        super(url);
        _connectionName = connectionName;
        _properties.putAll(properties);
    }

    public String getConnectionName() {
        return _connectionName;
    }

    public Object getProperty(String name) {
        return _properties.get(name);
    }

    public Map<String, Object> getProperties() {
        return _properties;
    }

    public String getShortLabel() {
        return (String) _properties.get("NAME");
    }

    public String getLongLabel() {
        return _properties.get("OWNER") + "." + _properties.get("NAME");
    }

    public Icon getIcon() {
        return OracleIcons.getIcon(String.valueOf(_properties.get("TYPE")).toLowerCase() + ".png");
    }
}
