// Stand-in for the host IDE's oracle.dbtools.raptor.insight.IdentifiersDb.
package oracle.dbtools.raptor.insight;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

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

    /** The declarations and table references of the tree, by token position. */
    public Map<Integer, ParseNode> collectIdentifiers(ParseNode root) {
        Map<Integer, ParseNode> idx = new TreeMap<Integer, ParseNode>();
        for (ParseNode n : root.descendants()) {
            if (n.contains(instance.decl) || n.contains(instance.from_table_reference_or_subquery)) {
                idx.put(n.from, n);
            }
        }
        return idx;
    }

    /** The table reference that holds the name, else the first declaration of its name, else null. */
    public static ParseNode getIdentifierDefinition(ParseNode id, List<LexerToken> src, Map<Integer, ParseNode> idx) {
        ParseNode ref = idx.get(id.from);
        if (ref != null && ref.contains(instance.from_table_reference_or_subquery)) {
            return ref;
        }
        for (ParseNode n : idx.values()) {
            if (n.contains(instance.decl) && src.get(n.from).content.equalsIgnoreCase(src.get(id.from).content)) {
                return n;
            }
        }
        return null;
    }
}
