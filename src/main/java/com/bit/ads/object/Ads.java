/*
 * A plain mutable holder for one tbl_ads row, filled and read by AdsDAO.
 */
package com.bit.ads.object;

public class Ads {

	public String id;
	public String photo_url;
	public String link_url;
	public int isActive;
	public int shown;
	public int isDownloaded;
	public int priority;

	public Ads() {
	}
}
