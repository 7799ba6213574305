/*
 * Renders search-result URLs in a list as HTML labels and opens the matching database object when
 * a row is clicked. getListCellRendererComponent decodes the URL's catalog part, which holds an
 * offset, a type, an owner, the source text and the search term. It highlights the term inside the
 * source and adds the renderer's openOnClick listener to the list once. A click passes the row's
 * URL to goTo, which rebuilds a navigation URL and hands it to NavSelectionListener. Object icons
 * are kept in a static cache that every renderer shares.
 */
package oracle.dbtools.raptor.oviewer.extsearch;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;

import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.oviewer.Messages;
import oracle.dbtools.raptor.oviewer.base.NavSelectionListener;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.util.Util;
import oracle.javatools.icons.OracleIcons;

public class URLListRenderer extends DefaultListCellRenderer
{

    /**
     * A null URL is ignored. A URL with a catalog part is opened at a position, and one without is
     * opened as the object itself.
     */
    public static void goTo(URL url)
    {
        if (url == null)
            return;
        String cat = DBURLFormatHelper.getCatalog(url);
        if (cat != null)
        {
            // The number before the first comma is passed to Util.X and Util.Y, and their results
            // are used as the line and column given to open. A catalog without a comma or without
            // a leading integer makes substring or parseInt throw.
            int pOff = Integer.parseInt(cat.substring(0, cat.indexOf(',')));
            int line = Util.X(pOff);
            int col = Util.Y(pOff);
            // Rebuilds a sqldev.nav URL from the same connection, schema, base type and name, with
            // an empty catalog part, so the position travels as separate arguments to open.
            URL newURL = DBURLFormatHelper.getURL(DBURLFormatHelper.getURL("sqldev.nav", //$NON-NLS-1$
                    DBURLFormatHelper.getConnectionName(url), "", //$NON-NLS-1$
                    DBURLFormatHelper.getSchema(url), DBURLFormatHelper.getBaseType(url)), DBURLFormatHelper.getName(url));
            NavSelectionListener.getInstance().open(newURL, line, col);

        }
        else
        {
            //trim off the column name
            String name = DBURLFormatHelper.getName(url);
            // A dot in the name marks a column, so only the part before the first dot is kept; for
            // example EMP.SALARY becomes EMP and that object is opened.
            if (name.indexOf('.') >= 0)
            {
                name = name.substring(0, name.indexOf('.'));
                url = DBURLFormatHelper.getURL(DBURLFormatHelper.getURL("sqldev.nav", //$NON-NLS-1$
                        DBURLFormatHelper.getConnectionName(url), "", //$NON-NLS-1$
                        DBURLFormatHelper.getSchema(url), DBURLFormatHelper.getBaseType(url)), name);
            }

            NavSelectionListener.getInstance().open(url);
        }
    }

    /**
     * There is one listener per renderer instance. getListCellRendererComponent adds it only when
     * that exact object is not already registered on the list, so repainting does not stack
     * listeners.
     */
    final MouseListener openOnClick = new MouseAdapter()
    {
        @Override
        public void mouseClicked(MouseEvent e)
        {
            // Events whose click count is exactly two are skipped, as are buttons other than the
            // primary one. A point outside every row gives an index of -1 and is skipped too.
            if (e.getClickCount() == 2)
                return;
            if (e.getButton() != MouseEvent.BUTTON1)
                return;
            JList<?> list = (JList<?>) e.getSource();
            int index = list.locationToIndex(e.getPoint());
            if (index < 0)
                return;
            Object item = list.getModel().getElementAt(index);
            // The clicked row is selected before navigating; an item that is not a URL is selected
            // but not opened.
            list.setSelectedIndex(index);
            if (item instanceof URL)
            {
                goTo((URL) item);
            }
        }

    };

    @SuppressWarnings("unchecked")
    @Override
    public Component getListCellRendererComponent(@SuppressWarnings("rawtypes") JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus)
    {
        JLabel renderer = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value != null && value instanceof URL)
        {
            URL url = (URL) value;

            String user = null;
            String connectionName = DBURLFormatHelper.getConnectionName(url);
            if (connectionName != null)
            {
                // The connection's user is read so the label can leave out the schema prefix when
                // the object belongs to that user.
                user = Connections.getInstance().getConnectionInfo(connectionName).getProperty("user"); //$NON-NLS-1$
            }
            String catStr = DBURLFormatHelper.getCatalog(url);

            String name = DBURLFormatHelper.getName(url);
            String schema = DBURLFormatHelper.getSchema(url);
            String text = "";//$NON-NLS-1$
            int line = -1;
            int col = -1;
            if (catStr != null)
            {
                int pOff;
                int idx = catStr.indexOf(',');
                // Parses the catalog in the order offset, type, owner, then source text and search
                // term split by the character 0xFFFF. For example, 1234,PROCEDURE,HR,select * from
                // emp followed by 0xFFFF and %EMP% yields type PROCEDURE, owner HR, source select
                // * from emp and term %EMP%.
                pOff = Integer.parseInt(catStr.substring(0, idx));

                line = Util.X(pOff);
                col = Util.Y(pOff);
                idx++;

                catStr = catStr.substring(idx);
                String type = catStr.substring(0, idx = catStr.indexOf(','));
                idx++;

                String owner = (catStr = catStr.substring(idx)).substring(0, idx = catStr.indexOf(','));
                idx++;
                catStr = catStr.substring(idx);

                // source text and searched term are separated by \uffff
                String source = catStr.substring(0, idx = catStr.indexOf((char) 0xffff)).trim();
                idx++;
                String sought = catStr.substring(idx);
                // One leading and one trailing % wildcard are stripped, so %EMP% becomes EMP for
                // the highlight search.
                if (sought.endsWith("%")) //$NON-NLS-1$
                {
                    sought = sought.substring(0, sought.length() - 1);
                }
                if (sought.startsWith("%")) //$NON-NLS-1$
                {
                    sought = sought.substring(1);
                }
                // The match ignores case. In the example, EMP is found at position 14 of select *
                // from emp. That span is replaced by the term as typed on a green background, and
                // the text around it is shown on grey.
                int position = source.toUpperCase().indexOf(sought.toUpperCase());

                if (position >= 0)
                {
                    source = "<font bgcolor=#dddddd>" + source.substring(0, position) + "</font>" + "<font bgcolor=#bbffbb>"
                            + sought + "</font>" + "<font bgcolor=#dddddd>" + source.substring(position + sought.length())
                            + "</font>"; //$NON-NLS-1$
                }

                // When the type was the literal text null, a different message layout is used that
                // is built around the owner only.
                if ("null".equals(type)) //$NON-NLS-1$
                    text += source + Messages.getString("URLListRenderer.0") + owner + " ";
                else
                    text += source + " " + owner + " " + type + Messages.getString("URLListRenderer.1"); //$NON-NLS-1$

            }
            // The schema is prefixed only when a connection user is known and differs from the
            // schema, ignoring case.
            if (user == null || user.equalsIgnoreCase(schema))
            {
                text += "<b>" + name + "</b>"; //$NON-NLS-1$ //$NON-NLS-2$
            }
            else
            {
                text += "<b>" + schema + "." + name + "</b>";//$NON-NLS-1$ //$NON-NLS-2$
            }
            // catStr was reassigned during parsing but stays non-null, so this still means the URL
            // carried a catalog and that line and col hold parsed values.
            if (catStr != null)
            {
                text += Messages.getString("URLListRenderer.2") + line + ", col " + col; //$NON-NLS-1$ //$NON-NLS-2$
            }

            renderer.setText("<html>" + text + "</html>");
            renderer.putClientProperty("URL", url); //$NON-NLS-1$
            // A dotted name is treated as a column and gets the column icon; any other name gets
            // its icon through the cache.
            if (name.indexOf('.') >= 0)
            {
                //column
                renderer.setIcon(OracleIcons.getIcon("column.png")); //$NON-NLS-1$
            }
            else
            {
                renderer.setIcon(getIcon((URL) value));
            }
            boolean install = true;
            for (MouseListener mouseListener : list.getMouseListeners())
            {
                if (mouseListener == openOnClick)
                {
                    install = false;
                }
            }
            if (install)
                list.addMouseListener(openOnClick);
        }
        return renderer;
    }

    /**
     * Looks the URL up in the static cache; on a miss it asks DBURLFormatHelper for the icon and
     * stores the result.
     */
    private static Icon getIcon(URL url)
    {
        Icon icon = s_iconCache.get(url);
        if (icon == null)
        {
            icon = DBURLFormatHelper.getIcon(url);
            s_iconCache.put(url, icon);
        }
        return icon;
    }

    /**
     * Empties the icon cache shared by all renderers, not only this one, so later rows fetch their
     * icons again.
     */
    void cleanCache()
    {
        s_iconCache.clear();
    }

    private static Map<URL, Icon> s_iconCache = new HashMap<URL, Icon>();

}
