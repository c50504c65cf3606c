// Stand-in for the MVP helper's presenter base: each presenter gets its view state from
// <presenter class>$$ViewStateProvider, and views attach to and detach from it through that state.
package com.a.a;

import com.a.a.b.a_2;

public abstract class e<V extends g> {

    private final a_2<V> viewState;

    @SuppressWarnings("unchecked")
    public e() {
        String providerName = getClass().getName() + "$$ViewStateProvider";
        try {
            k provider = (k) Class.forName(providerName, true, getClass().getClassLoader())
                    .getDeclaredConstructor().newInstance();
            viewState = (a_2<V>) provider.a();
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException("Cannot create " + providerName, ex);
        }
    }

    /**
     * The view state, which passes each command to the attached views and queues it for later ones.
     */
    @SuppressWarnings("unchecked")
    public V c() {
        return (V) viewState;
    }

    public void a(V view) {
        viewState.c(view);
    }

    public void b(V view) {
        viewState.d(view);
    }
}
