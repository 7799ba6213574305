// Stand-in for the host IDE's oracle.ide.model.Subject.
package oracle.ide.model;

public interface Subject {
    void attach(Observer observer);

    void detach(Observer observer);

    void notifyObservers(Object source, UpdateMessage message);
}
