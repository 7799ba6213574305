// Stand-in for the host IDE's oracle.dbtools.raptor.ddl.DDLFormat.
package oracle.dbtools.raptor.ddl;

import oracle.dbtools.raptor.config.DBConfig;

/** How DDL is written; the grant option is the preference DDL_GRANTS. */
public class DDLFormat {
    public boolean getGrant() {
        return DBConfig.getInstance().getBoolean("DDL_GRANTS");
    }
}
