// Stand-in for the MVP helper's presenter field: b(target) creates the presenter, a(target,
// presenter) stores it in the target.
package com.a.a.a;

import com.a.a.e;

public abstract class a_2<T> {

    /**
     * The tag, type, id and class only name the field: each LOCAL field here gets a presenter of
     * its own, so the stand-in needs none of them.
     */
    public a_2(String tag, b type, String presenterId, Class<? extends e<?>> presenterClass) {
    }

    public abstract void a(T target, e<?> presenter);

    public abstract e<?> b(T target);
}
