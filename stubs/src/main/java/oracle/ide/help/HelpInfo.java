// Stand-in for the host IDE's oracle.ide.help.HelpInfo.
package oracle.ide.help;

public class HelpInfo {
    private final String _topic;

    public HelpInfo(String topic) {
        _topic = topic;
    }

}
