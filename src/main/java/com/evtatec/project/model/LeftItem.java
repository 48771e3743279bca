package com.evtatec.project.model;

/**
 * One row of the drawer, an <item> of argument.xml.
 */
public class LeftItem {
	/**
	 * These fields are set by reflection from same-named elements inside an <item>.
	 */
	private int type;
	private String name;
	private String url;

	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}
}
