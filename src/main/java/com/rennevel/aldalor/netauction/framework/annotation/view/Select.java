/*
 * Runtime field annotation naming the handler methods for an item being selected and for nothing
 * being selected.
 */
package com.rennevel.aldalor.netauction.framework.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * AdapterView选中/未选中时调用的方法名
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Select {
    String selected();

    /**
     * Defaults to an empty string, meaning no handler is given.
     */
    String noSelected() default "";
}
