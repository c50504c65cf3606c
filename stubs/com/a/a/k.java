// Stand-in for the MVP helper's view state provider: a generated <presenter>$$ViewStateProvider
// extends it and hands each presenter a new view state.
package com.a.a;

import com.a.a.b.a_2;

public abstract class k {

    public abstract a_2<? extends g> a();
}
