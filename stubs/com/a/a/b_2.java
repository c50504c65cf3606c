// Stand-in for the MVP helper's activity base: onCreate creates and stores the presenters that
// <activity class>$$PresentersBinder lists, onStart attaches the activity to them, onStop detaches it.
package com.a.a;

import android.os.Bundle;
import android.support.v7.app.c;

import com.a.a.a.a_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class b_2 extends c {

    private final List<e> presenters = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the rest of the subclass's onCreate, so its presenter fields are set by then.
        for (a_2<Object> field : presenterFields()) {
            e<?> presenter = field.b(this);
            field.a(this, presenter);
            presenters.add(presenter);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (e presenter : presenters) {
            presenter.a((g) this);
        }
    }

    @Override
    protected void onStop() {
        for (e presenter : presenters) {
            presenter.b((g) this);
        }
        super.onStop();
    }

    /**
     * An activity without a binder has no presenters.
     */
    private List<a_2<Object>> presenterFields() {
        String binderName = getClass().getName() + "$$PresentersBinder";
        Class<?> binderClass;
        try {
            binderClass = Class.forName(binderName, true, getClass().getClassLoader());
        } catch (ClassNotFoundException ex) {
            return Collections.emptyList();
        }
        try {
            h<Object> binder = (h<Object>) binderClass.getDeclaredConstructor().newInstance();
            return binder.a();
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException("Cannot create " + binderName, ex);
        }
    }
}
