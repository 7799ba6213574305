// Stand-in for the host IDE's oracle.ide.model.Observer.
package oracle.ide.model;

public interface Observer {
    void update(Object subject, UpdateMessage message);
}
