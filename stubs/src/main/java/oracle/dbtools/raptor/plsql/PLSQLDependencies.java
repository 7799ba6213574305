// Stand-in for the host IDE's oracle.dbtools.raptor.plsql.PLSQLDependencies.
package oracle.dbtools.raptor.plsql;

public class PLSQLDependencies {
    public static String query(int version) {
        return "select distinct o.owner, o.object_name, o.object_type from sys.all_objects o, sys.all_source s where s.owner = :OBJECT_OWNER and s.name = :OBJECT_NAME and o.owner = s.owner and o.object_name <> s.name and upper(s.text) like '%' || o.object_name || '%'";
    }
}
