/*
 * Runs AssetChecker.check on a background thread for the first Context passed to execute, then
 * hands the Boolean result to the callback on the main thread.
 */
package com.cydelin.dolphins.jigsaw.puzzle.bitmap;

import android.content.Context;
import android.os.AsyncTask;

public class AssetCheckTask extends AsyncTask<Context, Void, Boolean>
{
  private AssetCheckCallback listener;

  public AssetCheckTask(AssetCheckCallback callback)
  {
    this.listener = callback;
  }

  protected Boolean checkAssets(Context... contexts)
  {
    boolean result = false;
    try
    {
      // With no Context passed, contexts[0] throws, and the catch turns that into false.
      result = AssetChecker.check(contexts[0]);
    }
    catch (Exception exception)
    {
      // a failed check is reported as false
    }
    return result;
  }

  protected void notifyResult(Boolean result)
  {
    // A null callback simply drops the result.
    if (this.listener != null)
      this.listener.onResult(result);
  }

  @Override
  protected Boolean doInBackground(Context... contexts)
  {
    return checkAssets(contexts);
  }

  @Override
  protected void onPostExecute(Boolean result)
  {
    notifyResult(result);
  }
}
