// Stand-in for the host IDE's oracle.dbtools.raptor.RaptorExtensionConstants.
package oracle.dbtools.raptor;

/** This host runs the plug-in on its own, not inside another IDE. */
public class RaptorExtensionConstants {
    public static boolean isStandAlone() {
        return true;
    }
}
