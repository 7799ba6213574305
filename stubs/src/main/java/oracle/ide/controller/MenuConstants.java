// Stand-in for the host IDE's oracle.ide.controller.MenuConstants.
package oracle.ide.controller;

public class MenuConstants {
    public static final float SECTION_EDIT_CTXT_MENU = 2.0f;
    public static final float SECTION_VIEW_NAVIGATOR = 1.0f;
    public static final float WEIGHT_VIEW_CONNECTION_NAVIGATOR = 1.0f;
    public static final float WEIGHT_VIEW_COMPONENT_PALETTE = 3.0f;

    public static float increment(float weight) {
        return weight + 0.001f;
    }
}
