// Stand-in for the host IDE's oracle.javatools.editor.language.NumberRange.
package oracle.javatools.editor.language;

public class NumberRange {
    public final int start;
    public final int end;

    public NumberRange(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
