/*
 * LatestAppsXmlParser calls this once the interstitial bitmap is loaded and scaled.
 */
package com.cydelin.dolphins.jigsaw.puzzle.latestApps;

public interface InterstitialReadyListener
{
	void onBitmapReady();
}
