/*
 * Holds the settings as plain fields with getters only. SaxBookParser writes them by reflection,
 * matching an XML element name exactly to a field name and ignoring unknown names. Renaming a
 * field therefore quietly stops its element from being read.
 */
package com.evtatec.project.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's settings, read from assets/argument.xml by SaxBookParser.
 */
public class Data {
	private String pushKey, pushMerchantId, pgyKey;
	/**
	 * Only int and String fields are filled; an int element whose text isn't a number fails the
	 * whole parse. A value missing from the XML stays 0.
	 */
	private int left, adapter, trefresh, bar, title, share, push, splashNum, tongJi, bottom, showPic, showFlag;
	/**
	 * Created here because the parser appends to it through getItems, which returns this same
	 * list.
	 */
	private List<LeftItem> items = new ArrayList<LeftItem>();

	public String getPushKey() {
		return pushKey;
	}

	public String getPushMerchantId() {
		return pushMerchantId;
	}

	public String getPgyKey() {
		return pgyKey;
	}

	public int getLeft() {
		return left;
	}

	public int getAdapter() {
		return adapter;
	}

	public int getTrefresh() {
		return trefresh;
	}

	public int getBar() {
		return bar;
	}

	public int getTitle() {
		return title;
	}

	public int getShare() {
		return share;
	}

	public int getPush() {
		return push;
	}

	public int getSplashNum() {
		return splashNum;
	}

	public int getTongJi() {
		return tongJi;
	}

	public int getBottom() {
		return bottom;
	}

	public int getShowPic() {
		return showPic;
	}

	public int getShowFlag() {
		return showFlag;
	}

	public List<LeftItem> getItems() {
		return items;
	}
}
