/* Stand-in for Forge's event bus: listeners by event type, each handed the posted events of its type. */
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;

public class EventBus {
  private record Listener(Class<?> eventType, Consumer<Event> handler) {}

  private final List<Listener> listeners = new ArrayList<>();

  /** As Forge does, the event type is read off the listener's own type. */
  @SuppressWarnings("unchecked")
  public <T extends Event> void addListener(Consumer<T> listener) {
    listeners.add(new Listener(TypeResolver.resolveRawArgument(Consumer.class, listener.getClass()), event -> listener.accept((T) event)));
  }

  /** Each public @SubscribeEvent method of the object handles the events of its parameter's type. */
  public void register(Object target) {
    for (Method method : target.getClass().getMethods()) {
      if (method.isAnnotationPresent(SubscribeEvent.class)) {
        // Forge rejects handlers lacking exactly one Event parameter; no check here.
        listeners.add(new Listener(method.getParameterTypes()[0], event -> {
          try {
            method.invoke(target, event);
          } catch (IllegalAccessException | InvocationTargetException e) {
            throw new IllegalStateException(e);
          }
        }));
      }
    }
  }

  /** Hands the event to each listener of its type; returns how many took it. */
  public int post(Event event) {
    int handled = 0;
    for (Listener listener : listeners) {
      if (listener.eventType().isInstance(event)) {
        listener.handler().accept(event);
        handled++;
      }
    }
    return handled;
  }
}
