// Stand-in for Forge 1.12.2's EventBus: post calls each registered object's @SubscribeEvent methods that take the event.
package net.minecraftforge.fml.common.eventhandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventBus {
    private final List<Object> listeners = new ArrayList<>();

    public void register(Object target) {
        listeners.add(target);
    }

    public boolean post(Object event) {
        for (Object target : listeners) for (Method method : target.getClass().getMethods()) {
            if (!method.isAnnotationPresent(SubscribeEvent.class) || method.getParameterCount() != 1
                    || !method.getParameterTypes()[0].isInstance(event)) continue;
            try {
                method.invoke(target, event);
            } catch (IllegalAccessException | InvocationTargetException failure) {
                throw new IllegalStateException(failure);
            }
        }
        // Always false here; Forge returns whether a cancellable event was cancelled.
        return false;
    }
}
