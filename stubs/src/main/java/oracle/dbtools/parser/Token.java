// Stand-in for the host IDE's oracle.dbtools.parser.Token.
package oracle.dbtools.parser;

public enum Token {
    WS, COMMENT, IDENTIFIER, QUOTED_STRING, DIGITS, OPERATION
}
