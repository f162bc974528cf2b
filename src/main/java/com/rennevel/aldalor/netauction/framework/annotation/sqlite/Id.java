/*
 * Marks a field as a table's primary key, readable by reflection at runtime.
 */
package com.rennevel.aldalor.netauction.framework.annotation.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** FinalDb主键字段 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Id {
    /**
     * Optional column name for that key field.
     */
    String column() default "";
}
