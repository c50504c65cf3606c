// Stand-in for the MVP helper's command queue (a view state's field a): a(command) runs before a
// command goes to the views and lets its strategy change the queue, b(command) runs after.
package com.a.a.b;

import com.a.a.g;

import java.util.ArrayList;
import java.util.List;

public class d<V extends g> {

    private final List<b<V>> commands = new ArrayList<>();

    public void a(b<V> command) {
        try {
            command.c().getDeclaredConstructor().newInstance().a(commands, command);
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException("Cannot create strategy " + command.c().getName(), ex);
        }
    }

    /**
     * Neither strategy changes the queue once the views have the command.
     */
    public void b(b<V> command) {
    }

    List<b<V>> c() {
        return new ArrayList<>(commands);
    }
}
