/*
 * Maps one category row of table tbl_cate_mm onto public fields; idx is the required unique key
 * and every column is required.
 */
package com.bit.yangontime.objects;

import com.desandroid.framework.ada.Entity;
import com.desandroid.framework.ada.annotations.Table;
import com.desandroid.framework.ada.annotations.TableField;

@Table(name="tbl_cate_mm")
public class CategoryMMEntity extends Entity{

	@TableField(name="idx",required=true,unique=true,datatype=2)
	public int idx;
	
	@TableField(name="name",required=true,datatype=7)
	public String name;
	
	/**
	 * The category adapters send this value as the "type" extra when a row is tapped.
	 */
	@TableField(name="vocabulary_id",required=true,datatype=7)
	public String vocabulary_id;
	
	@TableField(name="icon",required=true,datatype=7)
	public String icon;
}
