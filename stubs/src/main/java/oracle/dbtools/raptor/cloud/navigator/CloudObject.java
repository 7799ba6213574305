// Stand-in for the host IDE's oracle.dbtools.raptor.cloud.navigator.CloudObject.
package oracle.dbtools.raptor.cloud.navigator;

import java.net.URI;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import oracle.dbtools.raptor.navigator.impl.DatabaseNode;
import oracle.dbtools.raptor.oviewer.base.CloudViewerDetail;

/** An object of a cloud connection, with the tabs it is viewed in (label to style and URI). */
public class CloudObject extends DatabaseNode {
    private final URI _remote;
    private final LinkedHashMap<String, CloudViewerDetail> _viewers;

    public CloudObject(URL url, String connectionName, Map<String, Object> properties, URI remote, LinkedHashMap<String, CloudViewerDetail> viewers) {
        super(url, connectionName, properties);
        _remote = remote;
        _viewers = viewers;
    }

    public String getObjectType() {
        return (String) getProperty("TYPE");
    }

    public URI getRemoteURI() {
        return _remote;
    }

    public LinkedHashMap<String, CloudViewerDetail> getViewers() {
        return _viewers;
    }
}
