// Stand-in for Forge's EventBus (eventbus 6): @SubscribeEvent methods and lambda listeners by priority, cancellation and generic filters.
package net.minecraftforge.eventbus;

import java.lang.reflect.*;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import net.minecraftforge.eventbus.api.*;

public class EventBus implements IEventBus {
    private record L(EventPriority priority, boolean receiveCanceled, Class<?> type, Type generic, Consumer<Event> call, Set<Class<?>> rejected) {}
    private final List<L> listeners = new CopyOnWriteArrayList<>();
    private void add(L l) {
        int i = 0;
        while (i < listeners.size() && listeners.get(i).priority.ordinal() <= l.priority.ordinal()) i++;
        listeners.add(i, l);
    }
    public void register(Object target) {
        boolean isClass = target instanceof Class;
        for (Method m : (isClass ? (Class<?>) target : target.getClass()).getMethods()) {
            SubscribeEvent s = m.getAnnotation(SubscribeEvent.class);
            // Methods that don't fit are skipped silently here, while Forge throws for a
            // @SubscribeEvent method that does not take exactly one parameter.
            if (s == null || Modifier.isStatic(m.getModifiers()) != isClass || m.getParameterCount() != 1) continue;
            Type g = m.getGenericParameterTypes()[0] instanceof ParameterizedType p && GenericEvent.class.isAssignableFrom(m.getParameterTypes()[0]) ? p.getActualTypeArguments()[0] : null;
            if (g instanceof ParameterizedType p) g = p.getRawType();
            m.setAccessible(true);
            Object o = isClass ? null : target;
            add(new L(s.priority(), s.receiveCanceled(), m.getParameterTypes()[0], g instanceof Class ? g : null, e -> invoke(m, o, e), null));
        }
    }
    private static void invoke(Method m, Object o, Event e) {
        try { m.invoke(o, e); } catch (InvocationTargetException x) { throw EventBus.<RuntimeException>sneaky(x.getCause()); } catch (IllegalAccessException x) { throw new RuntimeException(x); }
    }
    @SuppressWarnings("unchecked") private static <X extends Throwable> X sneaky(Throwable t) throws X { throw (X) t; }
    public <T extends Event> void addListener(Consumer<T> consumer) { addListener(EventPriority.NORMAL, consumer); }
    /**
     * Forge resolves the lambda's event type here, when the listener is added; this stub only
     * learns it from failed casts while posting.
     */
    @SuppressWarnings("unchecked") public <T extends Event> void addListener(EventPriority priority, Consumer<T> consumer) { add(new L(priority, false, null, null, (Consumer<Event>) consumer, new HashSet<>())); }
    @SuppressWarnings("unchecked") public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> consumer) { add(new L(priority, receiveCanceled, eventType, null, (Consumer<Event>) consumer, null)); }
    private static void call(Consumer<Event> c, Event e) { c.accept(e); }
    public boolean post(Event event) {
        for (L l : listeners) {
            if (event.isCanceled() && !l.receiveCanceled) continue;
            if (l.type != null ? !l.type.isInstance(event) : l.rejected.contains(event.getClass())) continue;
            if (l.generic != null && !(event instanceof GenericEvent<?> ge && l.generic.equals(ge.getGenericType()))) continue;
            if (l.type != null) { l.call.accept(event); continue; }
            // a lambda's event type can't be read: a ClassCastException at its own checkcast (top frame hidden, so ours) means "not my type"
            try { call(l.call, event); } catch (ClassCastException x) {
                StackTraceElement[] st = x.getStackTrace();
                if (st.length > 0 && !(st[0].getClassName().equals(EventBus.class.getName()) && st[0].getMethodName().equals("call")) && !st[0].getClassName().contains("$$Lambda")) throw x;
                l.rejected.add(event.getClass());
            }
        }
        return event.isCanceled();
    }
}
