// Stand-in for the host IDE's oracle.dbtools.raptor.plsql.PLSQLGrants.
package oracle.dbtools.raptor.plsql;

public class PLSQLGrants {
    public static String query(int version) {
        return "select grantee, privilege_type privilege, is_grantable grantable from information_schema.table_privileges where table_schema = :OBJECT_OWNER and table_name = :OBJECT_NAME";
    }
}
