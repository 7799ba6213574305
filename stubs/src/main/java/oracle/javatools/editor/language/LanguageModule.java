// Stand-in for the host IDE's oracle.javatools.editor.language.LanguageModule.
package oracle.javatools.editor.language;

public class LanguageModule {
    public static Object createSupportForFileType(String extension) {
        return null;
    }
}
