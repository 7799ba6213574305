// Stand-in for the host IDE's oracle.dbtools.raptor.ddl.DDLGenerator.
package oracle.dbtools.raptor.ddl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.dbtools.raptor.utils.DBObject;

/** The DDL of an object: the CREATE and ALTER statements of H2's SCRIPT that name it, and its grants. */
public class DDLGenerator {
    private DDLFormat _format;

    public static DDLGenerator getInstance() {
        return new DDLGenerator();
    }

    public void setFormating(DDLFormat format) {
        _format = format;
    }

    private static String name(DBObject object) {
        return "\"" + object.getSchemaName().replace("\"", "\"\"") + "\".\"" + object.getObjectName().replace("\"", "\"\"") + "\"";
    }

    public String getDDL(DBObject object) throws SQLException {
        Connection c = object.getConnection();
        StringBuilder ddl = new StringBuilder();
        try (PreparedStatement ps = c.prepareStatement("SCRIPT NODATA TABLE " + name(object)); ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                String s = rs.getString(1);
                if ((s.startsWith("CREATE ") || s.startsWith("ALTER ")) && s.contains(name(object))) {
                    ddl.append(s).append('\n');
                }
            }
        }
        return ddl.toString();
    }

    public String getGrants(DBObject object) throws SQLException {
        StringBuilder grants = new StringBuilder();
        try (PreparedStatement ps = object.getConnection().prepareStatement(
                "SELECT PRIVILEGE_TYPE, GRANTEE FROM INFORMATION_SCHEMA.TABLE_PRIVILEGES WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ? ORDER BY 2, 1")) {
            ps.setString(1, object.getSchemaName());
            ps.setString(2, object.getObjectName());
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    grants.append("GRANT ").append(rs.getString(1)).append(" ON ").append(name(object)).append(" TO \"").append(rs.getString(2)).append("\";\n");
                }
            }
        }
        return grants.toString();
    }
}
