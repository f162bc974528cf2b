/*
 * Field annotation kept at runtime so reflection can find many-to-one fields; column can name the
 * database column used.
 */
package com.aldalor.framework.database.impl.finaldb.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**使用ManyToOne来实现外键*/
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ManyToOne {

	public String column() default "";//默认为空
	
}
