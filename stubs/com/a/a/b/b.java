// Stand-in for the MVP helper's view command: built from a tag and the class of the strategy that
// decides what the queue keeps of it; a(view) applies it to a view.
package com.a.a.b;

import com.a.a.g;

public abstract class b<V extends g> {

    private final String tag;
    private final Class<? extends com.a.a.b.a.c> strategy;

    public b(String tag, Class<? extends com.a.a.b.a.c> strategy) {
        this.tag = tag;
        this.strategy = strategy;
    }

    public abstract void a(V view);

    public String b() {
        return tag;
    }

    Class<? extends com.a.a.b.a.c> c() {
        return strategy;
    }
}
