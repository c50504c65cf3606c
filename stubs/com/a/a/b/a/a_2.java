// Stand-in for the MVP helper's "add to end single" strategy: the queue keeps only the newest
// command of each tag, so a view that attaches later gets it.
package com.a.a.b.a;

import com.a.a.g;

import java.util.List;

public class a_2 implements c {

    @Override
    public <V extends g> void a(List<com.a.a.b.b<V>> queue, com.a.a.b.b<V> command) {
        queue.removeIf(queued -> queued.b().equals(command.b()));
        queue.add(command);
    }
}
