/*
 * Prints a viewer editor by building a pageable for the editor's printable object in the given
 * context and installing it in the shared print manager.
 */
package oracle.dbtools.raptor.oviewer.base;

import oracle.dbtools.raptor.controls.display.DisplayPanel;
import oracle.ide.Context;
import oracle.ide.print.DocumentPrintFactory;
import oracle.ide.print.PrintManager;

public class ViewerPrintFactory extends DocumentPrintFactory {

	public void create(Context sqlCtx) {
		ViewerEditor view = (ViewerEditor) sqlCtx.getView();

		Object printable = view.getPrintable();
		if (printable instanceof DisplayPanel) {
			// A display panel prints its inner main UI component instead of the panel itself.
			printable = ((DisplayPanel) printable).getMainUI().getUI();
		}

		_pageable = _printManager.createPageableForObject(sqlCtx, printable);

		PrintManager.getPrintManager().setPageable(_pageable);
	}
}
