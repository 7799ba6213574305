// Stand-in for the host IDE's oracle.dbtools.raptor.backgroundTask.internal.ObjectMutexRule.
package oracle.dbtools.raptor.backgroundTask.internal;

import oracle.dbtools.raptor.backgroundTask.ISchedulingRule;

/** Tasks with rules on the same object run one at a time. */
public class ObjectMutexRule implements ISchedulingRule {
    private final Object _object;

    public ObjectMutexRule(Object object) {
        _object = object;
    }

    public Object getObject() {
        return _object;
    }
}
