// Stand-in for the host IDE's oracle.dbtools.raptor.plsql.PLSQLReferences.
package oracle.dbtools.raptor.plsql;

public class PLSQLReferences {
    public static String query(int version) {
        return "select distinct owner, name object_name, type object_type from sys.all_source where upper(text) like '%' || :OBJECT_NAME || '%' and not (owner = :OBJECT_OWNER and name = :OBJECT_NAME)";
    }
}
