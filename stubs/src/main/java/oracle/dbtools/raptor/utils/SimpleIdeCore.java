// Stand-in for the host IDE's oracle.dbtools.raptor.utils.SimpleIdeCore.
package oracle.dbtools.raptor.utils;

/** The IDE core outside the IDE: this stand-in host needs no setting up. */
public class SimpleIdeCore {
    public static void initIde() {
    }
}
