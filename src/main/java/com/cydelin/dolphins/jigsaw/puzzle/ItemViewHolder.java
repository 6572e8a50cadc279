/*
 * Holder for one grid cell's container, thumbnail, two icon views and title, plus the adapter it
 * belongs to.
 */
package com.cydelin.dolphins.jigsaw.puzzle;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ItemViewHolder 
{
	RelativeLayout container;
	ImageView thumbnail, primaryIcon, secondaryIcon;
	TextView title;
	final PuzzleGridAdapter adapter;
	
	public ItemViewHolder(PuzzleGridAdapter adapter)
	{
		this.adapter = adapter;
	}

}
