package com.evtatec.project.http;

/**
 * What a request gave: the response body when it succeeded, else the error.
 */
public class Result {
	private boolean success;
	/**
	 * obj is the response String when success is true, else the Exception that ended the request.
	 */
	private Object obj;

	public Result(boolean success, Object obj) {
		this.success = success;
		this.obj = obj;
	}

	public boolean isSuccess() {
		return success;
	}

	public Object getObj() {
		return obj;
	}
}
