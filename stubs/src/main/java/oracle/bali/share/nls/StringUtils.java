// Stand-in for the host IDE's oracle.bali.share.nls.StringUtils.
package oracle.bali.share.nls;

/** Labels with an "&" before their mnemonic letter. */
public class StringUtils {
    public static String stripMnemonic(String label) {
        int i = label == null ? -1 : label.indexOf('&');
        return i < 0 ? label : label.substring(0, i) + label.substring(i + 1);
    }

    public static int getMnemonicKeyCode(String label) {
        int i = label == null ? -1 : label.indexOf('&');
        return i < 0 || i + 1 >= label.length() ? 0 : Character.toUpperCase(label.charAt(i + 1));
    }
}
