/*
 * Maps one news story in table tbl_news_en onto public fields; nid is the required unique key,
 * while type, url, image and thumbnail_image may be empty.
 */
package com.bit.yangontime.objects;

import com.desandroid.framework.ada.Entity;
import com.desandroid.framework.ada.annotations.Table;
import com.desandroid.framework.ada.annotations.TableField;

@Table(name="tbl_news_en")
public class NewsENEntity extends Entity{

	@TableField(name="nid",required=true,unique=true,datatype=7)
	public String nid;
	
	@TableField(name="title",required=true,datatype=7)
	public String title;
	
	@TableField(name="author",required=true,datatype=7)
	public String author;
	
	/**
	 * DetailPage matches this column against its "type" extra.
	 */
	@TableField(name="type",required=false,datatype=7)
	public String type;
	
	/**
	 * DetailPage shares this value when it is non-null and non-empty.
	 */
	@TableField(name="url",required=false,datatype=7)
	public String url;
	
	@TableField(name="date",required=true,datatype=7)
	public String date;
	
	@TableField(name="summary_text",required=true,datatype=7)
	public String summary_text;
	
	@TableField(name="body_text",required=true,datatype=7)
	public String body_text;
	
	@TableField(name="image",required=false,datatype=7)
	public String image;

	@TableField(name="thumbnail_image",required=false,datatype=7)
	public String thumbnail_image;
	
	/**
	 * DetailPage keeps only rows with value 1 when its highlight extra is 1.
	 */
	@TableField(name="highlight",required=true,datatype=2)
	public int highlight;
	
	/**
	 * DetailPage lists stories by this column in descending order.
	 */
	@TableField(name="order_id",required=true,datatype=2)
	public int order_id;
}
