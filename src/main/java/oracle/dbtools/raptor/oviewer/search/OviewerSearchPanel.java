/*
 * Makes the search panel's result list react to clicks and open selected database object URLs in
 * the navigator. A right or middle click selects the row under the pointer and shows a context
 * menu for the node built from the panel's context. A left click queues a background task whose
 * work hands the selected URL to goTo on the Swing event thread. goTo rewrites the URL into a
 * navigator URL and opens it, with a row and column when the catalog part yields them.
 */
package oracle.dbtools.raptor.oviewer.search;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;

import javax.swing.JList;
import javax.swing.SwingUtilities;

import oracle.dbtools.raptor.backgroundTask.IRaptorTaskRunMode;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskManager;
import oracle.dbtools.raptor.backgroundTask.TaskException;
import oracle.dbtools.raptor.backgroundTask.utils.DatabaseQueryTask;
import oracle.dbtools.raptor.controls.ControlsArb;
import oracle.dbtools.raptor.dialogs.BasicObjectModifier;
import oracle.dbtools.raptor.format.ui.ExportContextMenuListener;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.oviewer.base.NavSelectionListener;
import oracle.dbtools.util.Service;
import oracle.ide.Context;
import oracle.ide.controller.ContextMenu;

public class OviewerSearchPanel extends SearchPanel {
	
	@Override
	protected boolean isAddSchema() {
		return true;
	}
	
	@Override
	protected void attachOnClick(JList _processedResult) {
		_processedResult.addMouseListener(onClick);
	}
	
	protected MouseListener onClick = new MouseAdapter() {
		public void mouseClicked(final MouseEvent e) {
			// Double clicks are ignored, because the first click of the pair has already been
			// handled as a single click.
			if (e.getClickCount() == 2) {
				return;
			}

			JList jlist = (JList) e.getSource();
			// Selecting the row under the pointer first makes the clicked row, not the earlier
			// selection, the subject of updateContext and getSelectedURL.
			jlist.setSelectedIndex(jlist.locationToIndex(e.getPoint()));
			if (e.getButton() == MouseEvent.BUTTON3 || e.getButton() == MouseEvent.BUTTON2) {
				Context c = Context.newIdeContext();
				c.setEvent(e);
				updateContext(c);
				// With no node in the context there is nothing for the menu to act on, so none is
				// shown.
				if (c.getNode() == null) {
					return;
				}
				ContextMenu cm = new ContextMenu();
				cm.addContextMenuListener(new BasicObjectModifier());
				cm.addContextMenuListener(ExportContextMenuListener.getInstance());
				cm.show(c);
			} else if (e.getButton() == MouseEvent.BUTTON1) {
				final URL url = getSelectedURL();
				if (url == null) {
					return;
				}
				// The task title is a label plus the object name from the URL, and its connection
				// is the URL's connection. getQuery returns an empty string because the work only
				// schedules navigation.
				DatabaseQueryTask task = new DatabaseQueryTask<Void>(
						ControlsArb.getString("URLListRenderer.0") + DBURLFormatHelper.getName(url), IRaptorTaskRunMode.TASKVIEWER, false, false) {
					@Override
					protected Void doWork() throws TaskException {
						// doWork runs off the event thread, so goTo, which opens UI, is posted
						// back to the event thread.
						SwingUtilities.invokeLater(new Runnable() {

							@Override
							public void run() {
								goTo(url);
							}
						});
						return null;
					}
					@Override
					public String getQuery() {
						return "";
					}
					@Override
					public String getConnectionName() {
						return DBURLFormatHelper.getConnectionName(url);
					}
				};
				RaptorTaskManager.getInstance().addTask(task);
			}

		};
	};	
	/**
	 * Static, so it can be used without a panel instance; a null URL is ignored.
	 */
	public static void goTo(URL url) {
		if (url == null) {
			return;
		}
		// find Rxxyy of url
		String path = DBURLFormatHelper.getCatalog(url);
		// A non-null result means the catalog carries a position to open at.
		String rx = Service.from2chars(path);
		if (rx != null ) {
			// The integer before the first comma of rx is split by Service into the row and column
			// that are passed to open.
			int nRowCol = Integer.parseInt(rx.substring(0, rx.indexOf(',')));
			int row = Service.X(nRowCol);
			int col = Service.Y(nRowCol);
			String name = DBURLFormatHelper.getName(url);
			// Rebuilt as a sqldev.nav URL with the same connection, schema and base type, an empty
			// catalog and the original name.
			url = DBURLFormatHelper.getURL(
					DBURLFormatHelper.getURL("sqldev.nav",
							DBURLFormatHelper.getConnectionName(url),
							"",
							DBURLFormatHelper.getSchema(url),
							DBURLFormatHelper.getBaseType(url)),
							name);
			NavSelectionListener.getInstance().open(url, row, col);
		} else {
			// try to trim off the package members if any
			String name = DBURLFormatHelper.getName(url);
			// For example, a name "PKG.PROC" is cut to "PKG", so the enclosing object is opened
			// instead of the member.
			if (name.indexOf('.') >= 0) {
				String coreName = name.substring(0, name.indexOf('.'));
				url = DBURLFormatHelper.getURL(
						DBURLFormatHelper.getURL("sqldev.nav",
								DBURLFormatHelper.getConnectionName(url),
								"",
								DBURLFormatHelper.getSchema(url),
								DBURLFormatHelper.getBaseType(url)),
								coreName);
			}
			// no Rxxyy found, open without a position
			NavSelectionListener.getInstance().open(url);
		}
	}	
	
}
