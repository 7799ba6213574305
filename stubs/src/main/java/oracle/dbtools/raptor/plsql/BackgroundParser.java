// Stand-in for the host IDE's oracle.dbtools.raptor.plsql.BackgroundParser.
package oracle.dbtools.raptor.plsql;

import java.util.List;

import oracle.dbtools.parser.LexerToken;
import oracle.dbtools.parser.ParseNode;

/** The tokens of PL/SQL text and its parse tree. */
public class BackgroundParser {
    public List<LexerToken> src;
    public ParseNode output;

    public BackgroundParser(String text) {
        src = LexerToken.parse(text, false);
        output = new ParseNode(0, src.size());
    }
}
