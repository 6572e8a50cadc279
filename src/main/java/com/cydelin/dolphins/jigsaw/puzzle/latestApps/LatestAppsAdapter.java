/*
 * Fills a grid with the apps listed by LatestAppsXmlParser, using three parallel lists indexed by
 * position: title maps, icon links and market links. Each row shows a title in the device language
 * and an icon loaded asynchronously through the ImageLoader singleton. Rows are recycled through a
 * ViewHolder stored as the view tag, and every first display of an icon fades in through
 * FadeInImageListener.
 */
package com.cydelin.dolphins.jigsaw.puzzle.latestApps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydelin.dolphins.jigsaw.puzzle.UIApplication;
import com.cydelin.mountains.jigsaw.puzzle.R;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LatestAppsAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	public ArrayList titles;
	public ArrayList iconUrls;
	public ArrayList marketLinks;

	DisplayImageOptions imageOptions;

	String iconBaseUrl = "assets://latest_icons/";
	ImageLoadingListener displayListener = new FadeInImageListener();


	public LatestAppsAdapter(Context context, ArrayList titles, ArrayList iconUrls, ArrayList marketLinks)
	{
		this.context = context;

		// Configures the shared ImageLoader singleton with a 1048576-byte LRU memory cache and
		// five loader threads before getView uses it.
		ImageLoaderConfiguration imgCfg = new ImageLoaderConfiguration.Builder(context)
				.memoryCache(new LruMemoryCache(1048576))
				.denyCacheImageMultipleSizesInMemory()
				.threadPoolSize(5)
				.build();
		ImageLoader imgLoader = ImageLoader.getInstance();
		imgLoader.init(imgCfg);

		this.titles = titles;
		this.iconUrls = iconUrls;
		this.marketLinks = marketLinks;

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}

	/**
	 * Returns the value whose key matches the device language code, ignoring case, and otherwise
	 * the "en" value. For example, with locale "de" and the map {en, fr}, it returns the en text;
	 * if "en" is also missing, it returns null. A null map gives "Loading...".
	 */
	String getLocalizedText(HashMap map){

		String retval = "Loading...";
		if(map != null){
			String curLocale = context.getResources().getConfiguration().locale.getLanguage();
			Iterator it = map.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				String key = (String) entry.getKey();
				String value = (String) entry.getValue();
				if(curLocale.equalsIgnoreCase(key))
					return value;

			}
			retval = (String)map.get("en");
		}
		return retval;
	}

	@Override
	public int getCount() {
		// The row count follows marketLinks alone, so titles and a non-null iconUrls need at least
		// as many entries.
		return marketLinks.size();
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {


			ViewHolder holder;
			if(view == null){
				view = inflater.inflate(R.layout.latest_apps_grid_item, null);
				holder = new ViewHolder(this);
				holder.icon = (ImageView)view.findViewById(R.id.latestAppImg);
				holder.title = (TextView)view.findViewById(R.id.latestAppTitle);
				view.setTag(holder);
			}else holder=(ViewHolder)view.getTag();
			android.widget.RelativeLayout.LayoutParams params;

			// The icon is a square scaled from screen width. A 480-wide screen under 800 tall gets
			// 480*90/515 = 83 px; a 720-wide screen of 800 or more gets 720*110/515 = 153 px.
			int pxsize = 0;
			if(UIApplication.screenHeight <800)
				pxsize = (UIApplication.screenWidth*90)/515;
			else
				pxsize = (UIApplication.screenWidth*110)/515;

			params = new android.widget.RelativeLayout.LayoutParams(pxsize, pxsize);
			params.addRule(android.widget.RelativeLayout.CENTER_IN_PARENT);
			holder.icon.setLayoutParams(params);

			holder.title.setText(getLocalizedText((HashMap)titles.get(position)));
			// Links containing "http" are loaded as they are; any other link is treated as a file
			// name under the bundled latest_icons assets. A null entry makes no image request.
			if(iconUrls != null && iconUrls.get(position) != null)
			if(((String)iconUrls.get(position)).contains("http")){
				ImageLoader.getInstance().displayImage((String)iconUrls.get(position), holder.icon, imageOptions, displayListener);
			}

			else{
				ImageLoader.getInstance().displayImage(iconBaseUrl + (String) iconUrls.get(position), holder.icon, imageOptions, displayListener);
			}


		return view;
	}
}
