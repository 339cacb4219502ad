package com.renvovia.quench.waterpoint;

/**
 * Callback after asynchronous service communication has finished.
 */
public interface ResultCallback
{
	// ---------------------------------------------------------------------------
	// Instance methods

	/**
	 * The implementor receives the outcome of its requests to the server through
	 * here.
	 * 
	 * @param result      the ServiceResult object holding the information.
	 */
	void onServiceResponse( ServiceResult result);

}
