/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.cydelin.dolphins.jigsaw.puzzle.latestApps;

class LatestAppsPlaceholder
{
}
