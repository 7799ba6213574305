// Stand-in for the host IDE's oracle.dbtools.parser.ParseNode.
package oracle.dbtools.parser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** A node of a parse tree over the token positions from (inclusive) to (exclusive), with its grammar symbols. */
public class ParseNode {
    public final int from;
    public final int to;
    private final Set<Integer> _symbols = new HashSet<Integer>();
    private final List<ParseNode> _children = new ArrayList<ParseNode>();
    private ParseNode _parent;

    public ParseNode(int from, int to, int... symbols) {
        this.from = from;
        this.to = to;
        for (int s : symbols) {
            _symbols.add(s);
        }
    }

    public void addSymbol(int symbol) {
        _symbols.add(symbol);
    }

    public boolean contains(int symbol) {
        return _symbols.contains(symbol);
    }

    public void addChild(ParseNode child) {
        child._parent = this;
        _children.add(child);
    }

    public List<ParseNode> children() {
        return _children;
    }

    /** The deepest node spanning exactly from..to. */
    public ParseNode find(int f, int t) {
        if (f < from || t > to) {
            return null;
        }
        for (ParseNode c : _children) {
            ParseNode n = c.find(f, t);
            if (n != null) {
                return n;
            }
        }
        return from == f && to == t ? this : null;
    }

    /** The node above the deepest node spanning exactly from..to. */
    public ParseNode parent(int f, int t) {
        ParseNode n = find(f, t);
        return n == null || n._parent == null ? this : n._parent;
    }

    public ParseNode leafAtPos(int pos) {
        return find(pos, pos + 1);
    }

    public List<ParseNode> descendants() {
        List<ParseNode> all = new ArrayList<ParseNode>();
        for (ParseNode c : _children) {
            all.add(c);
            all.addAll(c.descendants());
        }
        return all;
    }
}
