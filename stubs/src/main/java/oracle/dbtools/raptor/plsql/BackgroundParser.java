// Stand-in for the host IDE's oracle.dbtools.raptor.plsql.BackgroundParser.
package oracle.dbtools.raptor.plsql;

import java.util.Arrays;
import java.util.List;

import oracle.dbtools.parser.LexerToken;
import oracle.dbtools.parser.ParseNode;
import oracle.dbtools.parser.Token;
import oracle.dbtools.raptor.insight.IdentifiersDb;

/**
 * The tokens of PL/SQL text and its parse tree: under the root one node per name (identifiers
 * joined by dots, one leaf each), marked as a call when "(" follows it or it stands alone as a
 * statement, held by a table reference right after FROM, JOIN or a comma of a FROM list, or by a
 * declaration when it starts a declaration (after DECLARE, or IS/AS of a header, up to BEGIN) or
 * a parameter of a PROCEDURE or FUNCTION header, and a type name follows it.
 */
public class BackgroundParser {
    public List<LexerToken> src;
    public ParseNode output;

    public BackgroundParser(String text) {
        src = LexerToken.parse(text, false);
        output = new ParseNode(0, src.size());
        IdentifiersDb db = IdentifiersDb.instance;
        boolean declaring = false, header = false, fromList = false, table = false;
        int aliases = 0;
        String prev = ";";
        for (int i = next(0); i < src.size(); i = next(i + 1)) {
            String w = src.get(i).content.toUpperCase();
            int j = i;
            if (src.get(i).type == Token.IDENTIFIER) {
                while (j + 2 < src.size() && ".".equals(src.get(j + 1).content) && src.get(j + 2).type == Token.IDENTIFIER) {
                    j += 2;
                }
                ParseNode node = new ParseNode(i, j + 1, db.name);
                for (int k = i; k <= j; k += 2) {
                    node.addChild(new ParseNode(k, k + 1));
                }
                int n = next(j + 1);
                String after = n < src.size() ? src.get(n).content : "";
                if ("(".equals(after) || ";".equals(after) && (";".equals(prev) || "BEGIN".equals(prev))) {
                    node.addSymbol(db.procedure_call);
                }
                boolean typed = n < src.size() && src.get(n).type == Token.IDENTIFIER;
                int symbol = table ? db.from_table_reference_or_subquery
                        : typed && (declaring && Arrays.asList(";", "DECLARE", "IS", "AS").contains(prev) || header && ("(".equals(prev) || ",".equals(prev))) ? db.decl : 0;
                if (symbol != 0) {
                    ParseNode holder = new ParseNode(i, j + 1, symbol);
                    holder.addChild(node);
                    node = holder;
                }
                output.addChild(node);
            }
            if ("FROM".equals(w) || "JOIN".equals(w)) {
                fromList = table = true;
                aliases = 0;
            } else if (",".equals(w) && fromList) {
                table = true;
                aliases = 0;
            } else if (src.get(i).type == Token.IDENTIFIER && fromList && (table || ++aliases < 2)) {
                table = false;
            } else {
                fromList = table = false;
            }
            if ("DECLARE".equals(w) || header && ("IS".equals(w) || "AS".equals(w))) {
                declaring = true;
            } else if ("BEGIN".equals(w)) {
                declaring = false;
            }
            header = "PROCEDURE".equals(w) || "FUNCTION".equals(w) || "PACKAGE".equals(w) || header && !"IS".equals(w) && !"AS".equals(w) && !";".equals(w) && !"BEGIN".equals(w);
            prev = w;
            i = j;
        }
    }

    /** The first token from i on that is not whitespace or a comment. */
    private int next(int i) {
        while (i < src.size() && (src.get(i).type == Token.WS || src.get(i).type == Token.COMMENT)) {
            i++;
        }
        return i;
    }
}
