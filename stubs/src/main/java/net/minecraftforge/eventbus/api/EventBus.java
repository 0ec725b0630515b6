// Stand-in for Forge's event bus: @SubscribeEvent methods by event type, in priority order, skipping canceled events.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

public class EventBus implements IEventBus {
    private record Listener(Class<?> type, EventPriority priority, boolean receiveCanceled, Consumer<Event> handler) {}
    private final List<Listener> listeners = new ArrayList<>();

    private void add(Listener listener) { listeners.add(listener); listeners.sort(Comparator.comparing(Listener::priority)); }
    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        for (Method method : (statics ? (Class<?>) target : target.getClass()).getDeclaredMethods()) {
            SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
            if (subscribe == null || Modifier.isStatic(method.getModifiers()) != statics) continue;
            if (method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0]))
                throw new IllegalArgumentException("Listener " + method + " must take one Event");
            method.setAccessible(true);
            add(new Listener(method.getParameterTypes()[0], subscribe.priority(), subscribe.receiveCanceled(), event -> {
                try { method.invoke(statics ? null : target, event); }
                catch (InvocationTargetException e) { throw e.getCause() instanceof RuntimeException r ? r : new RuntimeException(e.getCause()); }
                catch (IllegalAccessException e) { throw new IllegalStateException(e); }
            }));
        }
    }
    /** The event type of a listener given without one is learned by offering it each event: a refused cast means another type. */
    @SuppressWarnings("unchecked") public <T extends Event> void addListener(Consumer<T> listener) {
        // A listener added this way is called for every posted event here. Forge instead resolves
        // the event type from the lambda when the listener is added, and calls it only for events
        // of that type.
        add(new Listener(null, EventPriority.NORMAL, false, event -> {
            try { ((Consumer<Event>) listener).accept(event); }
            catch (ClassCastException e) { if (e.getStackTrace().length > 0 && !e.getStackTrace()[0].getClassName().equals(EventBus.class.getName())) throw e; }
        }));
    }
    @SuppressWarnings("unchecked") public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> type, Consumer<T> listener) {
        add(new Listener(type, priority, receiveCanceled, (Consumer<Event>) listener));
    }
    public boolean post(Event event) {
        for (Listener l : new ArrayList<>(listeners))
            if ((l.type == null || l.type.isInstance(event)) && (!event.isCanceled() || l.receiveCanceled)) l.handler.accept(event);
        return event.isCanceled();
    }
}
