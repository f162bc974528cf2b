/*
 * Inclusive bounds that RequestChecker compares against a number's value or a string's length; for
 * example min 2 and max 4 accept "abc" and reject "abcde".
 */
package com.rennevel.chezhibao.authcall.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段长度或取值范围限制
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface RangeRestrict {
	
    long minLength() default Long.MIN_VALUE;
    long maxLength() default Long.MAX_VALUE;
}
