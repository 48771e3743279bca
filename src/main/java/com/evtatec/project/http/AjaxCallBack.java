/*
 * Receives the Result of an ApiAsyncTask request, called on the main thread from onPostExecute.
 */
package com.evtatec.project.http;

public interface AjaxCallBack {
	void receive(Result result);
}
