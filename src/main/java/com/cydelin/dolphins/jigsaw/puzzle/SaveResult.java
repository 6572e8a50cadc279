/*
 * Mutable outcome of a save: a success flag and a user-facing message, along with the activity it
 * belongs to.
 */
package com.cydelin.dolphins.jigsaw.puzzle;

public class SaveResult
{
	public boolean success;
	public String message;
	
	final PuzzleSolvedActivity activity;
	
	public SaveResult(PuzzleSolvedActivity activity, boolean success, String message)
	{
		this.activity = activity;
		this.success = success;
		this.message = message;
	}

}
