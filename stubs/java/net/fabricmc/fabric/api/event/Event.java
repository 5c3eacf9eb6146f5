// Stand-in for Fabric API's Event: listeners are kept and called in the order they registered.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;

public class Event<T> {
    public final List<T> handlers = new ArrayList<>();

    public void register(T listener) { handlers.add(listener); }
}
