/*
 * Fetches an XML list of apps, SAX-parses it into the parallel lists titleMaps, iconLinks and
 * marketLinks, and leaves out the entry whose market link names this app. The sources are tried in
 * order: the network, then a file under the app's files directory, then a list bundled in assets.
 * loadLatestApps reports the source it used as 1, 2 or 3. When the root element carries
 * firstInterstitial attributes, configureInterstitial picks an image name and stores the
 * advertised package in preferences. loadInterstitialBitmap then loads, caches and scales the
 * image into the static interstitialBitmap that IntertitialActivity displays, and notifies the
 * InterstitialReadyListener.
 */
package com.cydelin.dolphins.jigsaw.puzzle.latestApps;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cydelin.dolphins.jigsaw.puzzle.UIApplication;
import com.cydelin.dolphins.jigsaw.puzzle.bitmap.BitmapScaler;
import com.cydelin.mountains.jigsaw.puzzle.R;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.util.ByteArrayBuffer;
import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.Parser;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.ParserAdapter;

public class LatestAppsXmlParser extends DefaultHandler {
	public static String latestAppXmlUrl="";
	final String baseUrl = "http://content.example/content/LiveWallpapersAndBackgrounds/";
	private InterstitialReadyListener readyListener;

	String iconBaseUrl = "";

	Context context;
	public int appCount = 0;
	public ArrayList titleMaps = new ArrayList();
	public ArrayList iconLinks = new ArrayList();
	public ArrayList marketLinks = new ArrayList();
	HashMap interstitialAttrs;
	HashMap appTitles;

	/**
	 * Static, so IntertitialActivity can read it without a parser reference; it holds whatever the
	 * last successful load produced.
	 */
	public static Bitmap interstitialBitmap;
	public static File interstitialFile;

	String appIconLink;
	String appMarketLink;

	public String onExitInterstitial;
	public String onStartInterstitial;

	boolean ownAppFound = false;
	boolean hasInterstitial = false;
	boolean interstitialFailed = false;

	/**
	 * Sets the static latestAppXmlUrl, so every new parser overwrites the URL for all users. The
	 * interstitial ids default to UIApplication values until the root element overrides them.
	 */
	public LatestAppsXmlParser(Context context,InterstitialReadyListener listener){
		this.context = context;
		this.readyListener = listener;

		latestAppXmlUrl = baseUrl + context.getString(R.string.latestAppXMLLoc);
		iconBaseUrl = baseUrl + "icons/";

		this.onStartInterstitial = UIApplication.interstitialOnStartId;
		this.onExitInterstitial = UIApplication.interstitialOnExitId;
	}


	/**
	 * Reads from url one byte at a time into a growing buffer and closes the input stream once it
	 * returns -1.
	 */
	public static void downloadFile(Context ctx, String url, File outputFile) throws IOException {

		URL u = new URL(url);
		InputStream is = u.openStream();

		BufferedInputStream instream = new BufferedInputStream(is);

		ByteArrayBuffer baf = new ByteArrayBuffer(5000);
		int current = 0;
		while ((current = instream.read()) != -1) {
			baf.append((byte) current);

			// the file is rewritten with everything read so far
			FileOutputStream fos = new FileOutputStream(outputFile);
			fos.write(baf.toByteArray());
			fos.flush();
			fos.close();
		}
		instream.close();
	}


	/**
	 * Synchronized because the parse callbacks fill this instance's lists and flags, so two loads
	 * on the same parser must not interleave.
	 */
	public synchronized Integer loadLatestApps(Context ctx) throws Exception {
		Integer xmlMode = 1;

		SAXParserFactory saxPF = SAXParserFactory.newInstance();
		SAXParser saxP = saxPF.newSAXParser();
		Parser xmlR = saxP.getParser();
		ParserAdapter pa = new ParserAdapter(xmlR);
		pa.setContentHandler(this);
		// external entities resolve to nothing
		pa.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});

		File rootPath = ctx.getFilesDir();
		File appDir = new File(rootPath.getAbsolutePath() + File.separator + ctx.getPackageName());

		if(!appDir.exists()){
			appDir.mkdirs();
		}

		File f = new File(appDir,ctx.getString(R.string.latestAppXMLLoc));
		LatestAppsXmlParser.interstitialFile = f;


		try{
			InputSource is = new InputSource(new URL(latestAppXmlUrl).openStream());
			is.setEncoding("UTF-8");

			pa.parse(is);

			if(hasInterstitial){
				String imgName = configureInterstitial(ctx,interstitialAttrs);
				loadInterstitialBitmap(ctx,imgName);
			}

		}catch(Exception e){
			// Reached when the network open, the parse or the interstitial setup throws. If the
			// network list parsed but the image download failed, interstitialFailed is set and
			// hasInterstitial cleared. The file is then left unparsed, so the network entries
			// remain and the result is 2.
			try {
				InputSource is = new InputSource(new FileInputStream(f));
				is.setEncoding("UTF-8");
					xmlMode = 2;
					// Returns 2 here, but 3 after the asset branch.
					if(!interstitialFailed)
						pa.parse(is);
					// parsing closes the stream; one left unparsed is closed here
					is.getByteStream().close();

				if (hasInterstitial){
					String imgName = configureInterstitial(ctx,interstitialAttrs);
					loadInterstitialBitmap(ctx,imgName);
				}
			} catch (Exception e1) {
				// last resort: the list bundled in the assets
				AssetManager assets = ctx.getAssets();
				InputStream stream;
				try {
					stream = assets.open(ctx.getString(R.string.defaultLatestAppXMLLoc));
				} catch (IOException e2) {
					e2.printStackTrace();
					stream = null;
				}
				InputSource is = new InputSource(stream);
				is.setEncoding("UTF-8");
				if(!interstitialFailed)
					pa.parse(is);
				stream.close();
				xmlMode = 3;
			}

		}

		// An empty result from whichever source was used is reported by throwing, not by a return
		// value.
		if (appCount == 0) {
			xmlMode = -1;
			throw new Exception();
		}
		return xmlMode;
	}

	/**
	 * Takes the package as the text after the last '=' of a market link, and the image name as the
	 * text after the last '/' of an icon link. If the primary ad's package is this app's own, the
	 * Alt icon and market link are used instead. A missing attribute throws NullPointerException,
	 * which loadLatestApps treats as a failed source; null attrs return "" without touching
	 * preferences.
	 */
	String configureInterstitial(Context ctx, HashMap attrs){
		String imgName = "";
		if(attrs != null){
			if(ctx.getPackageName().equalsIgnoreCase(((String)attrs.get("firstInterstitialMarketLink")).substring(((String)attrs.get("firstInterstitialMarketLink")).lastIndexOf("=")+1))){
				imgName = ((String)attrs.get("firstInterstitialAltIconLink")).substring(((String)attrs.get("firstInterstitialAltIconLink")).lastIndexOf("/")+1);
				UIApplication.prefsEditor.putString("interstitialAdPackageName",((String)attrs.get("firstInterstitialAltMarketLink")).substring(((String)attrs.get("firstInterstitialAltMarketLink")).lastIndexOf("=")+1));
			}

			else{
				imgName = ((String)attrs.get("firstInterstitialIconLink")).substring(((String)attrs.get("firstInterstitialIconLink")).lastIndexOf("/")+1);
				UIApplication.prefsEditor.putString("interstitialAdPackageName",((String)attrs.get("firstInterstitialMarketLink")).substring(((String)attrs.get("firstInterstitialMarketLink")).lastIndexOf("=")+1));
			}
			UIApplication.prefsEditor.commit();
		}
		return imgName;
	}
	/**
	 * Encodes bmp as PNG into memory first, then writes all of the bytes to f in one go.
	 */
	void saveBitmap(Context ctx,Bitmap bmp, File f) throws IOException{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, bytes);
		f.createNewFile();
		FileOutputStream fo = new FileOutputStream(f);
		fo.write(bytes.toByteArray());
		fo.flush();
		fo.close();
	}

	/**
	 * Images are cached as files/<package>/interstitial/<imgName>, so a name already on disk is
	 * never downloaded again. A download IOException clears hasInterstitial, sets
	 * interstitialFailed and rethrows. A decode that returns null skips scaling and the listener
	 * without an error.
	 */
	void loadInterstitialBitmap(Context ctx, String imgName) throws IOException{
		File rootPath = ctx.getFilesDir();
		File appDir = new File(rootPath.getAbsolutePath() + File.separator + ctx.getPackageName() + File.separator + "interstitial");

		if(!appDir.exists()){
			appDir.mkdirs();
		}

		File f = new File(appDir,imgName);

		if(f.exists()){
			interstitialBitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
		}
		else{
			try {
				InputStream content = (InputStream)new URL(iconBaseUrl + imgName).getContent();
				interstitialBitmap = BitmapFactory.decodeStream(content);
				content.close();
			} catch (IOException e) {
				interstitialFailed = true;
				hasInterstitial = false;
				throw new IOException(); 
			}
			// Only freshly downloaded images are shrunk and saved; on screens narrower than 288 px
			// the target is 4/5 of the width, e.g. 240 gives 192x192.
			if(interstitialBitmap != null) {
				if(UIApplication.screenWidth < 288){
					interstitialBitmap = BitmapScaler.scaleBitmap(ctx,interstitialBitmap,(4*UIApplication.screenWidth/5),(4*UIApplication.screenWidth/5));
				}
				saveBitmap(ctx,interstitialBitmap,f);
			}

		}

		if(interstitialBitmap != null) {
			// The final target is a square of the shorter screen side minus diff times density,
			// where diff grows with the diagonal: 10, 50 from 5, and 200 from 8. For example, a
			// 1080-wide portrait screen with density 3 and diagonal 5.5 gives 1080-150 = 930.
			int diff = 10;
			if(UIApplication.screenDiagonal >= 5 && UIApplication.screenDiagonal < 8)
				diff = 50;
			if(UIApplication.screenDiagonal >= 8)
				diff = 200;
			if(UIApplication.screenHeight  >= UIApplication.screenWidth)
				interstitialBitmap = BitmapScaler.scaleBitmap(ctx, interstitialBitmap,UIApplication.screenWidth-(int)(diff * UIApplication.screenDensity), UIApplication.screenWidth-(int)(diff * UIApplication.screenDensity));
			else
				interstitialBitmap = BitmapScaler.scaleBitmap(ctx, interstitialBitmap,UIApplication.screenHeight-(int)(diff * UIApplication.screenDensity), UIApplication.screenHeight-(int)(diff * UIApplication.screenDensity));
			// The listener fires only after scaling, so a listener reading interstitialBitmap gets
			// the final size.
			if (readyListener != null) readyListener.onBitmapReady();
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {

		// Element names match ignoring case. hasInterstitial is not reset here, so it keeps any
		// value set earlier.
		if (qName.equalsIgnoreCase("latestApps")) {
			interstitialAttrs = new HashMap();
			// a list parsed after a failed one starts afresh
			titleMaps.clear();
			iconLinks.clear();
			marketLinks.clear();
			appCount = 0;
			ownAppFound = false;
			if(attributes.getValue("fbInterstitialOnStart") != null)
				this.onStartInterstitial = attributes.getValue("fbInterstitialOnStart");
			if(attributes.getValue("fbInterstitialOnExit") != null)
				this.onExitInterstitial = attributes.getValue("fbInterstitialOnExit");
			for (int i = 0; i < attributes.getLength(); i++) {
				if ((attributes.getQName(i)).startsWith("firstInterstitial")) {
					interstitialAttrs.put(attributes.getQName(i), attributes.getValue(attributes.getQName(i)));
					hasInterstitial = true;
					// Set after the fbInterstitialOnStart override, so a firstInterstitial
					// attribute always wins over it.
					onStartInterstitial = "no";
				}
			}

		} else if (qName.equalsIgnoreCase("latestApp")) {
			String iconLink = "";
			String marketLink = "";

			if (attributes.getValue("appIconLink") != null) iconLink = attributes.getValue("appIconLink");
			if (attributes.getValue("marketLink") != null) marketLink = attributes.getValue("marketLink");

			this.appIconLink = iconLink;
			this.appMarketLink = marketLink;

		} else if (qName.equalsIgnoreCase("appTitle")) {
			// Maps each attribute name to its value, with an empty value replaced by the "en"
			// attribute. The map is replaced only when a new appTitle starts, so a latestApp
			// without one is stored with the previous map.
			appTitles = new HashMap();
			int attrLen = attributes.getLength();
			for (int i = 0; i < attrLen; i++) {
				String qn = attributes.getQName(i);
				String val = "";
				if (attributes.getValue(qn) != null && !attributes.getValue(qn).equalsIgnoreCase(""))
					val = attributes.getValue(qn);
				else val = attributes.getValue("en");
				appTitles.put(qn, val);
			}
		}
	}

	/**
	 * Text content is ignored; every value comes from attributes.
	 */
	@Override
	public void characters(char[] ch, int start, int length) {

	}

	@Override
	public void endElement(String uri, String localName, String qName) {

		if (qName.equalsIgnoreCase("latestApp")) {
			// The package is the text after the last '='. For example, a link ending "?id=" plus
			// this app's package only sets ownAppFound and adds nothing.
			if (!appMarketLink.substring(appMarketLink.lastIndexOf("=") + 1).equals(context.getPackageName())) {
				titleMaps.add(this.appTitles);
				iconLinks.add(this.appIconLink);
				marketLinks.add(this.appMarketLink);
				appCount++;
			} else {
				ownAppFound = true;
			}

		} else if (qName.equalsIgnoreCase("latestApps")) {
			// when this app is not in the list, the last entry is dropped
			if (!ownAppFound) {
				titleMaps.remove(titleMaps.size() - 1);
				iconLinks.remove(iconLinks.size() - 1);
				marketLinks.remove(marketLinks.size() - 1);
				appCount--;
			}
		}
	}
}
