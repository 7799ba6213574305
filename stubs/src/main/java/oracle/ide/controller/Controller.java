// Stand-in for the host IDE's oracle.ide.controller.Controller.
package oracle.ide.controller;

import oracle.ide.Context;

public interface Controller {
    boolean handleEvent(IdeAction action, Context context);

    boolean update(IdeAction action, Context context);
}
