/*
 * Runtime field annotation that maps a field to a database column, with an optional column name
 * and a string default value.
 */
package com.aldalor.framework.database.impl.finaldb.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Property {

	/**数据库字段名称*/
	public String column() default "";
	/**存储到数据库字段的默认值*/
	public String defaultValue() default "";
	
}
