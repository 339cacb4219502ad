package com.renvovia.quench.waterpoint;

import android.content.DialogInterface;

	/**
	 * Cancels the service task when its progress dialog is cancelled.
	 *
	 * @see DialogInterface.OnCancelListener
	 * @see ServiceTask
	 */
	final class CancelListener implements DialogInterface.OnCancelListener
	{
		final ServiceTask owner;
		
		// ---------------------------------------------------------------------------
		// Instance variables
		private final ServiceTask res;

		// ---------------------------------------------------------------------------
		// Constructor
		CancelListener( ServiceTask owner, ServiceTask res)
		{
			this.owner = owner;
			this.res = res;
		}

		// ---------------------------------------------------------------------------
		// OVERRIDES
		@Override
		public final void onCancel( DialogInterface dialog){
			// cancel(true) may interrupt the background thread. AsyncTask then skips
			// onPostExecute, so the callback never receives a result.
			try{res.cancel( true);}catch( Exception e){e.printStackTrace();};
		}

	}
