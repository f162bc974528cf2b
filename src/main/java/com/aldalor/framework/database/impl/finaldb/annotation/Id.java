/*
 * Field annotation, kept at runtime for reflection, that marks the identifier field and can name
 * its database column.
 */
package com.aldalor.framework.database.impl.finaldb.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Id {
	
	/**数据库字段名称*/
	public String column() default "";
}
