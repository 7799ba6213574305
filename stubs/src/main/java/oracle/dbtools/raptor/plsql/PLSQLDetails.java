// Stand-in for the host IDE's oracle.dbtools.raptor.plsql.PLSQLDetails.
package oracle.dbtools.raptor.plsql;

public class PLSQLDetails {
    public static String query(int version) {
        return "select owner, object_name, object_type, object_id, status from sys.all_objects where owner = :OBJECT_OWNER and object_name = :OBJECT_NAME and object_type = :OBJECT_TYPE";
    }
}
