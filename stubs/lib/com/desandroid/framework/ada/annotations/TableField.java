/*
 * Stand-in for the ADA framework's @TableField (com.desandroid.framework.ada), which no registry
 * serves. datatype 2 is an INTEGER column, 7 a TEXT column.
 */
package com.desandroid.framework.ada.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface TableField {
	String name();

	boolean required() default false;

	boolean unique() default false;

	int datatype();
}
