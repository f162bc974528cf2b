package com.aldalor.framework.database.impl.finaldb.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Field-level, runtime-retained; manyColumn has no default, so it must always be given.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OneToMany {

	/**
	 * The name of the field in the class with many () that contains the
	 * foreign key to the this class.
	 * 
	 * @return the field name of the foreign key.
	 */
	public String manyColumn();
}
