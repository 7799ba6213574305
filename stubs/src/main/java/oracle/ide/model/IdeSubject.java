// Stand-in for the host IDE's oracle.ide.model.IdeSubject.
package oracle.ide.model;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IdeSubject implements Subject {
    private final List<Observer> _observers = new CopyOnWriteArrayList<Observer>();

    public void attach(Observer observer) {
        if (!_observers.contains(observer)) {
            _observers.add(observer);
        }
    }

    public void detach(Observer observer) {
        _observers.remove(observer);
    }

    public void notifyObservers(Object source, UpdateMessage message) {
        for (Observer o : _observers) {
            o.update(source, message);
        }
    }
}
