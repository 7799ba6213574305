// Stand-in for the host IDE's oracle.dbtools.raptor.navigator.impl.ViewableElement.
package oracle.dbtools.raptor.navigator.impl;

import oracle.ide.model.Element;

/** A navigator element that the object viewer can show. */
public interface ViewableElement extends Element {
}
