// Stand-in for the host IDE's oracle.javatools.util.ModelUtil.
package oracle.javatools.util;

import java.util.Objects;

public class ModelUtil {
    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean areDifferent(Object a, Object b) {
        return !Objects.equals(a, b);
    }
}
