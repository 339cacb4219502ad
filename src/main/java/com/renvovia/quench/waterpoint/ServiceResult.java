package com.renvovia.quench.waterpoint;

/**
 * Results from an Async background task.
 * @see ServiceTask
 */
public final class ServiceResult
{
	// ---------------------------------------------------------------------------
	// Instance variables
	/** The request code the caller passed, which tells the callback what was asked. */
	public int requestCode;
	
	/** The secondary Result, if any. */
	public int secondaryStatus;
	
	/** The Result. */
	public int statusCode;
	
	/**
	 * Optional human-readable message, useful for passing error messages from
	 * API requests.
	 */
	public String message;

	/** The handler for the result, if any. */
	public WaterPointLoader handler;
	
	// ---------------------------------------------------------------------------
	// Constructor
	public ServiceResult(){};
}
