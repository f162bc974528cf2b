/*
 * Holds a pattern that RequestChecker applies with Pattern.matches, so it must match the whole
 * string and not only part of it.
 */
package com.rennevel.chezhibao.authcall.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字符字段验证
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface RegexRestrict {
	
    String regex();
}
