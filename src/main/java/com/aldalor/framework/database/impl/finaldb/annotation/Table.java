/*
 * Runtime class annotation giving the database table name; name has no default, so every use must
 * supply it.
 */
package com.aldalor.framework.database.impl.finaldb.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
	
	/**表名称*/
	public String name();
	
}
