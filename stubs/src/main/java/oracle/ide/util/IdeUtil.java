// Stand-in for the host IDE's oracle.ide.util.IdeUtil.
package oracle.ide.util;

public class IdeUtil {
    public static String getIdeEncoding() {
        return System.getProperty("ide.encoding", "UTF-8");
    }
}
