/*
 * EventListener is one listener object that serves click, long-click, item and selection events.
 * Each event calls a method named on a handler object. The fluent setters record the method names,
 * and each callback passes its arguments through invoke. invoke looks the method up by exact
 * parameter types, including inherited ones, and calls it reflectively.
 */
package com.rennevel.aldalor.netauction.framework.annotation.view;

import android.view.View;
import android.widget.AdapterView;

import java.lang.reflect.Method;

/**
 * 把控件事件转给持有者（Activity等）中按名字指定的方法
 */
public class EventListener implements View.OnClickListener, View.OnLongClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemSelectedListener {

    private final Object handler;
    private String clickMethod;
    private String longClickMethod;
    private String itemClickMethod;
    private String itemLongClickMethod;
    private String itemSelectMethod;
    private String nothingSelectedMethod;

    /**
     * The handler is the object whose methods are called, typically the Activity that owns the
     * views.
     */
    public EventListener(Object handler) {
        this.handler = handler;
    }

    /**
     * Each name setter returns this, so several events can be bound in one chained expression.
     */
    public EventListener click(String method) {
        this.clickMethod = method;
        return this;
    }

    public EventListener longClick(String method) {
        this.longClickMethod = method;
        return this;
    }

    public EventListener itemClick(String method) {
        this.itemClickMethod = method;
        return this;
    }

    public EventListener itemLongClick(String method) {
        this.itemLongClickMethod = method;
        return this;
    }

    public EventListener select(String method) {
        this.itemSelectMethod = method;
        return this;
    }

    public EventListener noSelect(String method) {
        this.nothingSelectedMethod = method;
        return this;
    }

    @Override
    public void onClick(View v) {
        invoke(clickMethod, new Class[]{View.class}, v);
    }

    @Override
    public boolean onLongClick(View v) {
        Object result = invoke(longClickMethod, new Class[]{View.class}, v);
        // The event counts as consumed only when the handler returns Boolean true. A void handler
        // returns null here and yields false.
        return result instanceof Boolean && (Boolean) result;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The handler must declare exactly (AdapterView, View, int, long), with primitive int and
        // long. A version taking Integer or Long is not found.
        invoke(itemClickMethod, new Class[]{AdapterView.class, View.class, int.class, long.class},
                parent, view, position, id);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Object result = invoke(itemLongClickMethod, new Class[]{AdapterView.class, View.class, int.class, long.class},
                parent, view, position, id);
        return result instanceof Boolean && (Boolean) result;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        invoke(itemSelectMethod, new Class[]{AdapterView.class, View.class, int.class, long.class},
                parent, view, position, id);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        invoke(nothingSelectedMethod, new Class[]{AdapterView.class}, parent);
    }

    private Object invoke(String methodName, Class<?>[] types, Object... args) {
        // A missing or empty method name makes the event a no-op. The callback returns null, so
        // the boolean callbacks report false.
        if (handler == null || methodName == null || methodName.length() == 0) {
            return null;
        }
        try {
            Method method = findMethod(handler.getClass(), methodName, types);
            // Allows private handler methods to be called.
            method.setAccessible(true);
            return method.invoke(handler, args);
        } catch (Exception e) {
            // Lookup failures and exceptions thrown inside the handler both surface here as a
            // RuntimeException, at event time rather than at binding time.
            throw new RuntimeException("no method " + methodName + " on " + handler.getClass().getName(), e);
        }
    }

    private static Method findMethod(Class<?> clazz, String name, Class<?>[] types) throws NoSuchMethodException {
        // getDeclaredMethod sees only one class's own methods. Walking up the superclass chain
        // finds methods declared in a base class, including private ones.
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod(name, types);
            } catch (NoSuchMethodException ignored) {
            }
        }
        throw new NoSuchMethodException(name);
    }
}
