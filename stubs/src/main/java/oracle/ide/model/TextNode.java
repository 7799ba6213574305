// Stand-in for the host IDE's oracle.ide.model.TextNode.
package oracle.ide.model;

import java.net.URL;


/** A node holding text, read through its text buffer. */
public class TextNode extends Node {
    private String _text = "";

    public TextNode() {
    }

    public TextNode(URL url) {
        super(url);
    }

    public String getText() {
        return _text;
    }

    public void setText(String text) {
        _text = text == null ? "" : text;
    }

    public TextBuffer acquireTextBuffer() {
        ensureOpen();
        return new TextBuffer(getText());
    }

    public void releaseTextBuffer() {
    }

    /** The node's text with its line map; lines are counted from 1. */
    public static class TextBuffer {
        private final String _text;

        TextBuffer(String text) {
            _text = text;
        }

        public TextBuffer getLineMap() {
            return this;
        }

        public int getLineStartOffset(int line) {
            int offset = 0;
            for (int l = 1; l < line; l++) {
                int nl = _text.indexOf('\n', offset);
                if (nl < 0) {
                    return _text.length();
                }
                offset = nl + 1;
            }
            return offset;
        }
    }
}
