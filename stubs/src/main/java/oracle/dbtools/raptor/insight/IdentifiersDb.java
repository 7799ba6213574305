// Stand-in for the host IDE's oracle.dbtools.raptor.insight.IdentifiersDb.
package oracle.dbtools.raptor.insight;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.dbtools.parser.LexerToken;
import oracle.dbtools.parser.ParseNode;

/** The grammar symbols that name lookups ask about, and the declarations of a parse tree. */
public class IdentifiersDb {
    public static final IdentifiersDb instance = new IdentifiersDb();

    public final int name = 1;
    public final int expanded_n = 2;
    public final int aggr = 3;
    public final int procedure_call = 4;
    public final int from_table_reference_or_subquery = 5;
    public final int decl = 6;

    /** The declarations of the tree, by upper case name. */
    public Map<String, ParseNode> collectIdentifiers(ParseNode root) {
        Map<String, ParseNode> idx = new HashMap<String, ParseNode>();
        return idx;
    }

    /** The table reference that holds the name, else the declaration of its name, else null. */
    public static ParseNode getIdentifierDefinition(ParseNode id, List<LexerToken> src, Map idx) {
        return null;
    }
}
