// Stand-in for the host IDE's oracle.dbtools.raptor.ddl.DDLGenerator.
package oracle.dbtools.raptor.ddl;

import oracle.dbtools.raptor.utils.DBObject;

public class DDLGenerator {
    private DDLFormat _format;

    public static DDLGenerator getInstance() {
        return new DDLGenerator();
    }

    public void setFormating(DDLFormat format) {
        _format = format;
    }

    public String getDDL(DBObject object) throws Exception {
        return "";
    }

    public String getGrants(DBObject object) throws Exception {
        return "";
    }
}
