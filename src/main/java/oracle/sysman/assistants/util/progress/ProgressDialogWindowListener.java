/*
 * Starts the dialog's worker thread when the window opens, and passes close requests from the
 * window to cancelOrClose only once the close button is enabled.
 */
package oracle.sysman.assistants.util.progress;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ProgressDialogWindowListener extends WindowAdapter
{
	ProgressDialogWindowListener ( ProgressDialog progressDialog){
		super();
		dialog = progressDialog;
	}
	private final ProgressDialog dialog;
		public void windowClosing(WindowEvent evt)
		{
			if (dialog.m_buttonClose.isEnabled()) // only once the close button is available
				dialog.cancelOrClose();
		}

		public void windowOpened(WindowEvent evt)
		{
			// The null check keeps a repeated open event from starting a second worker while one
			// runs; run() clears this field when it ends.
			if (dialog.m_threadProgress == null){
				dialog.setFinished(false);
				dialog.m_threadProgress = new CancellableThread(dialog);
				dialog.m_threadProgress.setName("Progress Worker Thread " + ProgressDialog.getWorkerThreadNumber());
				dialog.m_threadProgress.start();
			}
		}
	}
