/*
 * Dockable IDE window for extended search. It registers under a view type string built from
 * VIEW_ID. It builds its SearchPanel on the first getGUI call and keeps returning that panel
 * afterwards. It also supplies its tab and title text from message resources, a tab icon, a
 * default visibility and a help topic.
 */
package oracle.dbtools.raptor.oviewer.extsearch;

import java.awt.Component;
import java.util.logging.Logger;

import javax.swing.Icon;

import oracle.dbtools.raptor.images.RaptorImagesArb;
import oracle.dbtools.raptor.oviewer.Messages;
import oracle.ide.docking.DockableWindow;
import oracle.ide.help.HelpInfo;
import oracle.ide.layout.Layout;

/**
 * Extended Search Window
 */
public class SearchWindow extends DockableWindow
{
    private Logger logger = Logger.getLogger(getClass().getName());

    /**
     * Appended to the view type prefix in the constructor, giving the id
     * EXTENDED_SEARCH_VIEW_TYPE.EXTENDED_SEARCH_VIEW_ID.
     */
    final static String VIEW_ID = "EXTENDED_SEARCH_VIEW_ID";

    private SearchPanel _gui;

    public SearchWindow()
    {
        super("EXTENDED_SEARCH_VIEW_TYPE." + VIEW_ID);
    }

    @Override
    public Component getGUI()
    {
        // The panel is created only on the first request, so later calls hand the same panel and
        // its state back to the docking layout.
        if (_gui == null)
        {
            _gui = new SearchPanel();
        }
        return _gui;
    }

    /**
     * The default visibility
     * 
     * @see oracle.ide.docking.DockableWindow#getDefaultVisibility(oracle.ide.layout.Layout)
     */
    public int getDefaultVisibility(Layout layout)
    {
        return 3;
    }

    /**
     * The tab name
     * 
     * @see oracle.ide.docking.DockableWindow#getTabName()
     */
    public String getTabName()
    {
        return Messages.getString("SearchWindow.2"); //$NON-NLS-1$
    }

    /**
     * The Title name
     * 
     * @see oracle.ide.docking.DockableWindow#getTitleName()
     */
    public String getTitleName()
    {
        return Messages.getString("SearchWindow.3"); //$NON-NLS-1$
    }

    /**
     * The icon on the window
     * 
     * @see oracle.ide.docking.DockableWindow#getTabIcon()
     */
    @Override
    public Icon getTabIcon()
    {
        return RaptorImagesArb.getIcon(57);
    }

    /**
     * The help info
     * 
     * @see oracle.ide.docking.DockableWindow#getHelpInfo()
     */
    public HelpInfo getHelpInfo()
    {
        return new HelpInfo("f1_extendedsearch_html"); //$NON-NLS-1$
    }
}
