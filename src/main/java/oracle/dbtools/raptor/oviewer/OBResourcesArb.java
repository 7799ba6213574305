/*
 * Gives static access to one resource bundle through a single shared instance of a MessagesBase
 * subclass. Each public constant holds a key string identical to its own name, so callers pass the
 * constant instead of typing the literal key. Every static accessor forwards its key to the
 * matching lookup on the shared instance, which gets this bundle name and this class's loader when
 * the class is first initialized.
 */
package oracle.dbtools.raptor.oviewer;

import java.awt.Image;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

public class OBResourcesArb extends MessagesBase {
    /**
     * The lookup uses the constant's string value, not the field name, so renaming a field without
     * changing its string keeps the old key.
     */
    public final static String ERROR_FETCHING_DATA =
                                    "ERROR_FETCHING_DATA";

    public final static String DBDOC_SELECT_DIR =
                                    "DBDOC_SELECT_DIR";

    public final static String RDEP_DELETE =
                                    "RDEP_DELETE";

    public final static String SAVE_CHANGES_FAILED_MESSAGE =
                                    "SAVE_CHANGES_FAILED_MESSAGE";

    public final static String RDEP_ROLLBACK =
                                    "RDEP_ROLLBACK";

    public final static String DATAED_FILTER =
                                    "DATAED_FILTER";

    public final static String CLOSE_DATAEDITOR_MESSAGE =
                                    "CLOSE_DATAEDITOR_MESSAGE";

    public final static String RDEP_INSERT =
                                    "RDEP_INSERT";

    public final static String DATAED_SORT =
                                    "DATAED_SORT";

    public final static String INVALID_WHERE_CLAUSE =
                                    "INVALID_WHERE_CLAUSE";

    public final static String ROLLBACK_CHANGES_QUESTION =
                                    "ROLLBACK_CHANGES_QUESTION";

    public final static String DBDOC_GENERATE_OBJ_TYPE =
                                    "DBDOC_GENERATE_OBJ_TYPE";

    public final static String RDEP_COMMIT =
                                    "RDEP_COMMIT";

    public final static String DATAED_REFRESH =
                                    "DATAED_REFRESH";

    public final static String DBDOC_PROGRESS_TITLE =
                                    "DBDOC_PROGRESS_TITLE";

    public final static String COMMIT_UNSUCCESSFUL_MESSAGE =
                                    "COMMIT_UNSUCCESSFUL_MESSAGE";

    public final static String DATA_EDITOR_CATEGORY =
                                    "DATA_EDITOR_CATEGORY";

    public final static String NEW_ICON =
                                    "NEW_ICON";

    public final static String CONNECTION_CLOSED_MESSAGE =
                                    "CONNECTION_CLOSED_MESSAGE";

    public final static String DBDOC_GENERATE_COMPLETED =
                                    "DBDOC_GENERATE_COMPLETED";

    public final static String DBDOC_TYPE_NOTE =
                                    "DBDOC_TYPE_NOTE";

    /**
     * The bundle name equals this class's fully qualified name.
     */
    private static final String BUNDLE_NAME = "oracle.dbtools.raptor.oviewer.OBResourcesArb";
    /**
     * Created eagerly during class initialization, before any static accessor can run, so all
     * accessors share this one instance.
     */
    private static final OBResourcesArb INSTANCE = new OBResourcesArb();

    /**
     * Create a new instance of this class.
     */
    private OBResourcesArb() {
        // Hands the bundle name and this class's loader to the base class, which performs the
        // lookups for every accessor below.
        super(BUNDLE_NAME, OBResourcesArb.class.getClassLoader());
    }

    public static String getString(final String key) {
        return INSTANCE.getStringImpl(key);
    }

    /**
     * A shorter alias that returns exactly what getString returns for the same key.
     */
    public static String get(final String key) {
        return getString(key);
    }

    public static Image getImage(final String key) {
        return INSTANCE.getImageImpl(key);
    }

    /**
     * The varargs reach the instance as one array, so format(DBDOC_TYPE_NOTE, a, b) forwards that
     * key with a two-element array.
     */
    public static String format(final String key, final Object... args) {
        return INSTANCE.formatImpl(key, args);
    }

    public static Icon getIcon(final String key) {
        return INSTANCE.getIconImpl(key);
    }

    public static Integer getInteger(final String key) {
        return INSTANCE.getIntegerImpl(key);
    }
}
