// Stand-in for AndroidEventBus: delivers posted objects by tag to @Subscriber methods on the main thread.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {

    private static final EventBus DEFAULT = new EventBus();

    private final List<Object> subscribers = new CopyOnWriteArrayList<>();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        if (!containsSame(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        subscribers.removeIf(o -> o == subscriber);
    }

    /** Calls every registered method tagged {@code tag} whose parameter accepts {@code event}. */
    public void post(final Object event, final String tag) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event, tag);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> deliver(event, tag));
        }
    }

    private boolean containsSame(Object subscriber) {
        for (Object o : subscribers) {
            if (o == subscriber) {
                return true;
            }
        }
        return false;
    }

    private void deliver(Object event, String tag) {
        for (Object subscriber : subscribers) {
            // A subscriber unregistered by an earlier one in this round gets nothing more.
            if (!containsSame(subscriber)) {
                continue;
            }
            for (Method method : methodsFor(subscriber.getClass(), tag)) {
                if (box(method.getParameterTypes()[0]).isInstance(event)) {
                    invoke(method, subscriber, event);
                }
            }
        }
    }

    private static List<Method> methodsFor(Class<?> type, String tag) {
        List<Method> found = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        // The walk stops at the platform's classes, which hold no subscribers.
        for (Class<?> c = type; c != null && !isPlatform(c); c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                Subscriber annotation = method.getAnnotation(Subscriber.class);
                if (annotation == null || !annotation.tag().equals(tag)
                        || method.getParameterTypes().length != 1) {
                    continue;
                }
                // An overriding method is called once, not once per class that declares it.
                if (seen.add(method.getName() + method.getParameterTypes()[0].getName())) {
                    method.setAccessible(true);
                    found.add(method);
                }
            }
        }
        return found;
    }

    private static boolean isPlatform(Class<?> c) {
        String name = c.getName();
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.");
    }

    private static void invoke(Method method, Object subscriber, Object event) {
        try {
            method.invoke(subscriber, event);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        }
    }

    private static Class<?> box(Class<?> type) {
        // An int parameter takes a posted Integer: read the boxed class off a one-element array.
        return type.isPrimitive() ? Array.get(Array.newInstance(type, 1), 0).getClass() : type;
    }
}
