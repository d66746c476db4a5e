/*
 * Plain holder of public fields with no behaviour; each field starts at its Java default.
 */
package com.bit.yangontime.objects;

public class ObjectMenu {

	public int icon; 
	public int select;
	public int id;
	public String name;
	public String mm_name;
	public Class<?> cls;
}
