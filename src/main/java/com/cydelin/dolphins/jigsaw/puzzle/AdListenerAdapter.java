package com.cydelin.dolphins.jigsaw.puzzle;

/**
 * Both callbacks are overridden with empty bodies, so those events are ignored.
 */
class AdListenerAdapter extends com.google.android.gms.ads.a_2
{
	@Override 
	public void a() 
	{
	}

	@Override 
	public void a(int code)
	{
	}

}
