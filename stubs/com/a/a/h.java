// Stand-in for the MVP helper's presenter binder: a generated <activity>$$PresentersBinder extends
// it and lists the activity's presenter fields.
package com.a.a;

import com.a.a.a.a_2;

import java.util.List;

public abstract class h<T> {

    public abstract List<a_2<T>> a();
}
