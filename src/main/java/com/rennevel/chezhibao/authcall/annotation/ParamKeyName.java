/*
 * Binds a field to the form parameter name() that RestRequestMapper emits; when param() equals
 * R.REQUIRE, a null value becomes an error.
 */
package com.rennevel.chezhibao.authcall.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注映射为Form Param的属性
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ParamKeyName {
	
	String name();
	R param();
}
