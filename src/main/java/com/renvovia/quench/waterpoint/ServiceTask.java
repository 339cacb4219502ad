/*
 * Runs one GET or POST request through ApiClient on a background thread and hands the resulting
 * ServiceResult to a ResultCallback on the main thread. start picks the executor. onPreExecute can
 * show a cancellable progress dialog. doInBackground fills the shared result field, and
 * onPostExecute passes that field, not the String it receives, to the callback. The result field
 * is the only state the background and main-thread steps share.
 */
package com.renvovia.quench.waterpoint;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.renvovia.quench.R;

import java.util.List;

/**
 * This Async Task sends a request to the service in the background and passes the result to a callback.
 * 
 */
public final class ServiceTask extends AsyncTask
{
	// ---------------------------------------------------------------------------
	// Instance variables
	private Context context = null;
	public ProgressDialog progressDialog = null;
	public ServiceResult result = null;
	public boolean showProgress = true;
	private ResultCallback callback;
	
	// ---------------------------------------------------------------------------
	// Constructor
	public ServiceTask( Context context, ResultCallback callback, boolean showProgress)
	{
		this.context=context;
		this.callback = callback;
		this.showProgress = showProgress;
	}
	
	/**
	 * Executes a 'background' task.
	 * 
	 */
	private String doRequest( Object... requestArgs)
	{
	    // Created before the try so the catch block has an object to mark with 9001, even when
	    // reading the arguments fails before any request is sent.
	    result = new ServiceResult();
	    result.requestCode = 1000;
	    try
	    {
	        new ApiClient();
	        result.secondaryStatus = 1000;
		    // Arguments by index: 0 selects the method, and only the exact, case-sensitive "post"
		    // takes the POST branch. POST reads 1 and 2 as strings, parses 3 and 4 as ints, and
		    // casts 5 to a List. Any other value sends a GET, reading 1 as a string and parsing 2
		    // as an int. A missing index or a non-numeric value throws and lands in the catch.
		    if(requestArgs[0].toString().compareTo("post") == 0)
		    {
		        // Replaces the preliminary object entirely, so the 1000 codes set above remain
		        // only if the call throws.
		        result = ApiClient.sendPost(requestArgs[1].toString(), requestArgs[2].toString(), Integer.parseInt(requestArgs[3].toString()), Integer.parseInt(requestArgs[4].toString()), (List) requestArgs[5], context);
		    }
		    else
		    {
		        result = ApiClient.sendGet(requestArgs[1].toString(), Integer.parseInt(requestArgs[2].toString()), context);
		    }
	    }
	    catch(Exception e)
	    {
	        result.statusCode = 9001;
            result.message = "Servis Hatas\u0131!";
	    }
	    // The return value is ignored; callers get the outcome through the result field.
	    return "";
	};

	public final void start( Object... requestArgs)
	{
		// From Honeycomb on, plain execute() runs tasks one at a time, so the thread pool executor
		// is used to let several requests run in parallel.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requestArgs);
		}
		else
		{
			execute(requestArgs);
		}
	};
    
	// ---------------------------------------------------------------------------
	// OVERRIDES
	@Override protected final Object doInBackground( Object... requestArgs){
		return this.doRequest( requestArgs);
	};

	@Override protected final void onPostExecute(Object result){
		super.onPostExecute(result);
		try{
			callback.onServiceResponse( this.result);
		}
		catch( Exception e){
			e.printStackTrace();
		};
	}

	@Override protected final void onPreExecute(){
		super.onPreExecute();
		try{
			if(this.showProgress){
				progressDialog = new ProgressDialog(context);
				progressDialog.setMessage( context.getResources().getString(R.string.loading));
				progressDialog.setCancelable(true);
				progressDialog.setCanceledOnTouchOutside(false);
				// Cancelling the dialog, for example with the back key, makes CancelListener call
				// cancel(true). AsyncTask then skips onPostExecute, so the callback is not invoked
				// for that request.
				progressDialog.setOnCancelListener( new CancelListener( this, this));
				progressDialog.show();
			}
		}
		catch( Exception e){};
	};

}
