// Stand-in for the host IDE's oracle.dbtools.parser.LexerToken.
package oracle.dbtools.parser;

import java.util.ArrayList;
import java.util.List;

/** A token of SQL or PL/SQL text, from begin (inclusive) to end (exclusive). */
public class LexerToken {
    public final String content;
    public final int begin;
    public final int end;
    public final Token type;

    public LexerToken(String content, int begin, int end, Token type) {
        this.content = content;
        this.begin = begin;
        this.end = end;
        this.type = type;
    }

    public String toString() {
        return content;
    }

    /** Splits the text into tokens, whitespace and comments included. */
    public static List<LexerToken> parse(String text, boolean keepComments) {
        List<LexerToken> list = new ArrayList<LexerToken>();
        int i = 0;
        int n = text.length();
        while (i < n) {
            char c = text.charAt(i);
            int j = i + 1;
            Token type;
            if (Character.isWhitespace(c)) {
                while (j < n && Character.isWhitespace(text.charAt(j))) {
                    j++;
                }
                type = Token.WS;
            } else if (text.startsWith("--", i)) {
                j = text.indexOf('\n', i);
                j = j < 0 ? n : j;
                type = Token.COMMENT;
            } else if (text.startsWith("/*", i)) {
                j = text.indexOf("*/", i + 2);
                j = j < 0 ? n : j + 2;
                type = Token.COMMENT;
            } else if (Character.isLetter(c)) {
                while (j < n && (Character.isLetterOrDigit(text.charAt(j)) || "_$#".indexOf(text.charAt(j)) >= 0)) {
                    j++;
                }
                type = Token.IDENTIFIER;
            } else if (c == '"') {
                j = text.indexOf('"', i + 1);
                j = j < 0 ? n : j + 1;
                type = Token.IDENTIFIER;
            } else if (c == '\'') {
                j = i + 1;
                while (j < n && !(text.charAt(j) == '\'' && (j + 1 >= n || text.charAt(j + 1) != '\''))) {
                    j += text.charAt(j) == '\'' ? 2 : 1;
                }
                j = Math.min(n, j + 1);
                type = Token.QUOTED_STRING;
            } else if (Character.isDigit(c)) {
                while (j < n && (Character.isDigit(text.charAt(j)) || text.charAt(j) == '.')) {
                    j++;
                }
                type = Token.DIGITS;
            } else {
                if (text.startsWith(":=", i) || text.startsWith("||", i)) {
                    j = i + 2;
                }
                type = Token.OPERATION;
            }
            list.add(new LexerToken(text.substring(i, j), i, j, type));
            i = j;
        }
        return list;
    }
}
