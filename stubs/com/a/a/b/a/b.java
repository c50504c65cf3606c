// Stand-in for the MVP helper's "skip" strategy: the queue keeps none of the command, so it reaches
// only the views attached when it is issued.
package com.a.a.b.a;

import com.a.a.g;

import java.util.List;

public class b implements c {

    @Override
    public <V extends g> void a(List<com.a.a.b.b<V>> queue, com.a.a.b.b<V> command) {
    }
}
