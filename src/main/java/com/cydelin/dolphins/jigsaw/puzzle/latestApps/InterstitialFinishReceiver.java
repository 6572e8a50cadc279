/*
 * Finishes the IntertitialActivity passed to its constructor when it receives a broadcast whose
 * action is finish_interstitial_activity; that activity registers it with LocalBroadcastManager.
 */
package com.cydelin.dolphins.jigsaw.puzzle.latestApps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class InterstitialFinishReceiver extends BroadcastReceiver
{
	final IntertitialActivity activity;
	InterstitialFinishReceiver(IntertitialActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (intent.getAction().equals("finish_interstitial_activity"))
		{
			this.activity.finish();
		}

	}
}
