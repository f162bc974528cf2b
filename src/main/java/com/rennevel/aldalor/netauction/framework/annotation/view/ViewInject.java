/*
 * Runtime field annotation giving a view id plus optional handler-method names for click,
 * long-click, item and selection events.
 */
package com.rennevel.aldalor.netauction.framework.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注入View：id为控件id，其余为绑定到持有者方法名的事件
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
    /**
     * The only required member. Every handler name defaults to empty.
     */
    int id();

    String click() default "";

    String longClick() default "";

    String itemClick() default "";

    String itemLongClick() default "";

    /**
     * The default is a Select whose selected name is empty, so no selection handler is set.
     */
    Select select() default @Select(selected = "");
}
