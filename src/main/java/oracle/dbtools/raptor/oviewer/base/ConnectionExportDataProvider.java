/*
 * Drives an export of one open database connection into a chosen directory and ends by opening
 * that directory's index.html. launch queues a task with no background work whose invokeLater step
 * calls launchReal. launchReal shows the options panel in a dialog; on confirmation with a
 * non-blank directory it queues a ConnectionExportTask configured from the panel's chosen types
 * and empty-type flag. The panel is built once and cached, so the dialog, getSelectedOutputDir and
 * getTask all read the same panel.
 */
package oracle.dbtools.raptor.oviewer.base;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutionException;

import javax.swing.JComponent;
import javax.swing.JDialog;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskAdapter;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskEvent;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskManager;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskUtils;
import oracle.dbtools.raptor.backgroundTask.TaskException;
import oracle.dbtools.raptor.backgroundTask.utils.DatabaseQueryTask;
import oracle.dbtools.raptor.backgroundTask.utils.DeferUIOperationTask;
import oracle.dbtools.raptor.dialogs.actions.AbstractMenuAction;
import oracle.dbtools.raptor.navigator.DatabaseConnection;
import oracle.dbtools.raptor.oviewer.Messages;
import oracle.dbtools.raptor.oviewer.OBResourcesArb;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.util.Logger;
import oracle.ide.Context;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.help.HelpSystem;
import oracle.ide.model.Element;

public class ConnectionExportDataProvider extends AbstractMenuAction {
	private JComponent _optionsPanel;

	/**
	 * Enabled only when exactly one element is selected and that element is a DatabaseConnection
	 * whose connection is open; a null selection or several selected elements disable it.
	 */
	public boolean isEnabled(Context context) {
		boolean ret = false;
		Element[] selection = context.getSelection();
		if( (selection != null) && (selection.length == 1) ) {
			ret = ( selection[0] instanceof DatabaseConnection ) && ( (DatabaseConnection)selection[0]).isConnectionOpen();
		}
		return ret;
	}

	public void launch() {
		DBObject dbObj = getDBObject();
		String connName = dbObj.getConnectionName();
		// Without a live connection nothing is queued.
		if (null == dbObj.getConnection() ){
			return;
		}
		DbDoc dbDoc = new DbDoc(Messages.getString("ConnectionExportDataProvider.1"),connName,getDBObject());
		RaptorTaskManager.getInstance().addTask(dbDoc);                                 
	}

	/**
	 * doWork returns null, so the task's whole effect is in invokeLater, which checks the
	 * connection again before opening the dialog.
	 */
	private class DbDoc extends DeferUIOperationTask{
		DBObject _dbObject = null;
		String _connectionName = null;
		public DbDoc(String title,String connectionName,DBObject dbObject) {
			super(title);
			_connectionName = connectionName;
			_dbObject = dbObject;
		}
		@Override
		protected Object doWork() throws TaskException {
			return null;
		}
		public String getConnectionName(){
			return _connectionName;
		}
		@Override
		protected void invokeLater() {
			try {
				if (_dbObject == null || _dbObject.getConnection() == null)
					return;
				
				launchReal(_dbObject);
			}catch(Exception e) {
				// Any failure in the dialog or task setup is logged as a warning and not rethrown.
				Logger.warn(this.getClass(), e);
			}
		}
	};
	
    public void setArgs(String args) {
    }
    
	protected JComponent getOptionsPanel( DBObject obj ) {
		// The panel is built on first use only; later calls return the cached panel whatever
		// object they pass, so it keeps the first object's schema.
		if( null == _optionsPanel ) {
			_optionsPanel = new ConnectionExportPanel( obj );
			HelpSystem.getHelpSystem().registerTopic( _optionsPanel, "f1_generatedbdoc_html");
		}
		return _optionsPanel;
	}
	
	protected File getSelectedOutputDir() {
		// Passes null because launchReal has already built the panel; if this ran first, it would
		// build a panel with no object.
		ConnectionExportPanel pnl = (ConnectionExportPanel)getOptionsPanel(null);
		return pnl.getSelectedOutputDir();
	}
	
	protected  DatabaseQueryTask< File > getTask( File destDir, DBObject dbObj ) {
	    ConnectionExportTask retTask = new ConnectionExportTask( OBResourcesArb.getString("DBDOC_PROGRESS_TITLE"), destDir, dbObj);
	    ConnectionExportPanel pnl = (ConnectionExportPanel)getOptionsPanel(dbObj);
	    Object[] typesFilter = pnl.getSelectedTypes();
	    // The filter holds the DBFolderInstance entries from the panel's chosen list, in their
	    // displayed order.
	    retTask.setFilter(typesFilter);
	    retTask.setGenerateEmptyTypes(pnl.isGenerateEmptySelected());
	 	return retTask;
	}
	
	public void launchReal(DBObject object) {
		boolean doBuild = true;
		JComponent pnl = getOptionsPanel(object);
		if( pnl != null ) {
			JEWTDialog dlg = OnePageWizardDialogFactory.createJEWTDialog(pnl, pnl, Messages.getString("ConnectionExportDataProvider.1"), 7);
			dlg.setSize( pnl.getPreferredSize().width + 30, pnl.getPreferredSize().height + 30);
			dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			// runDialog's result decides whether the export is queued; cancelling the dialog
			// leaves doBuild false.
			doBuild = dlg.runDialog();
		}		
		if( doBuild ) {
			File outputDir = getSelectedOutputDir();
			// A blank path, which the panel returns when no directory was typed or browsed, skips
			// the export silently.
			if( null != outputDir && outputDir.getPath().trim().length() > 0  ) {
				final DatabaseQueryTask< File > task = getTask(outputDir,object);
				task.getDescriptor().addListener(new RaptorTaskAdapter() {
				    @Override
				    public void taskFailed(RaptorTaskEvent e) {
				        Logger.severe(getClass(), Messages.getString("ConnectionExportDataProvider.2")); //$NON-NLS-1$
				        Logger.severe(getClass(), RaptorTaskUtils.getErrorMessage(e.getThrowable()));
				    }

				    @Override
				    public void taskCancelled(RaptorTaskEvent e) {
				        Logger.severe(getClass(), Messages.getString("ConnectionExportDataProvider.3")); //$NON-NLS-1$
				        Logger.severe(getClass(), RaptorTaskUtils.getErrorMessage(e.getThrowable()));
				    }

				    @Override
				    public void taskFinished(RaptorTaskEvent e) {
				        File destDir;
						try {
							// The finished task's result is the output directory; a null result
							// opens nothing.
							destDir = task.getResult();
							if( null != destDir){
								openFile(destDir);
							};
						} catch (InterruptedException e1) {
				            Logger.ignore(getClass(), e1);
						} catch (ExecutionException e1) {
				            Logger.warn(getClass(), e1);
						}
				    }
				});
				RaptorTaskManager.getInstance().addTask(task);                  
			}
		}
	}
	public void openFile(File destDir){
    	try {
			// Appends /index.html to the directory path, so /tmp/doc becomes /tmp/doc/index.html,
			// then opens that file's URI in the system's default browser.
			Desktop.getDesktop().browse(new File(destDir.getPath()+"/index.html").toURI());//$NON-NLS-1$
		} catch (IOException e) {
			Logger.warn(getClass(), e);
		}
	}
}
