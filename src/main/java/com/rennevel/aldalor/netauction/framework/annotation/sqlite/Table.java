/*
 * Names the table for an annotated class, kept for runtime reflection.
 */
package com.rennevel.aldalor.netauction.framework.annotation.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** FinalDb表名 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
    /**
     * Required, since it has no default value.
     */
    String name();
}
