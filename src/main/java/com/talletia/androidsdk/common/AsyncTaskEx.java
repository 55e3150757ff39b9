/*
 * Runs a task through a callback object. On the background thread the listener computes a result
 * for the task id, and on completion that result goes back to the listener with the same id.
 * Without a listener, the task yields 0 and reports nothing.
 */
package com.talletia.androidsdk.common;

import android.os.AsyncTask;

public class AsyncTaskEx extends AsyncTask
{
  private IAsyncTaskEx listener;
  
  private int taskId;
  
  public AsyncTaskEx()
  {
  }
  
  public AsyncTaskEx(IAsyncTaskEx listener, int taskId)
  {
    this.listener = listener;
    this.taskId = taskId;
  }
  
  protected Object doInBackground(Object[] params)
  {
    return runInBackground((Integer[])params);
  }
  
  protected void onPostExecute(Object result)
  {
    handleResult((Integer)result);
  }
  
  protected void onProgressUpdate(Object[] values)
  {
    updateProgress((Integer[])values);
  }
  
  protected Integer runInBackground(Integer... values)
  {
    // Stays 0 when no listener is set, so handleResult always gets a non-null Integer to unbox.
    int i = 0;
    if (listener != null) {
      i = listener.resolveResult(taskId);
    }
    
    return Integer.valueOf(i);
  }
  
  protected void updateProgress(Integer... values)
  {
    super.onProgressUpdate(values);
  }
  
  protected void handleResult(Integer result)
  {
    if (listener != null) {
      // The int returned by resolveProgress is ignored.
      listener.resolveProgress(taskId, result.intValue());
    }
    super.onPostExecute(result);
  }
  
  public static abstract interface IAsyncTaskEx
  {
    public abstract int resolveProgress(int taskId, int result);
    
    public abstract int resolveResult(int taskId);
  }
}
