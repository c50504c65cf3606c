// Stand-in for the MVP helper's view state: a generated <view>$$State extends it. Field a is the
// command queue, field b the attached views; a view that attaches gets the queued commands it has
// not had yet.
package com.a.a.b;

import com.a.a.g;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public abstract class a_2<V extends g> {

    protected final d<V> a = new d<>();
    protected final Set<V> b = new LinkedHashSet<>();

    /**
     * The queued commands each detached view had already received, so attaching again replays only
     * the ones it missed.
     */
    private final Map<V, Set<b<V>>> received = new HashMap<>();

    public void c(V view) {
        if (!b.add(view)) {
            return;
        }
        Set<b<V>> had = received.remove(view);
        for (b<V> command : a.c()) {
            if (had == null || !had.contains(command)) {
                command.a(view);
            }
        }
    }

    public void d(V view) {
        if (b.remove(view)) {
            received.put(view, new HashSet<>(a.c()));
        }
    }
}
