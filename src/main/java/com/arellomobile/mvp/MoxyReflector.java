/*
 * Works as a fixed lookup table from classes to Moxy's generated objects: view state providers
 * keyed by presenter, presenter binder lists keyed by activity, and strategy instances keyed by
 * strategy class. All three maps are filled once in the static initializer and only read
 * afterwards. A presenter, activity or strategy that is not registered there gets null from its
 * lookup.
 */
package com.arellomobile.mvp;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import bellanix.com.boyorgirl.activity.methods.BloodGroupActivity;
import bellanix.com.boyorgirl.activity.methods.BloodGroupActivity$$PresentersBinder;
import bellanix.com.boyorgirl.presentation.AdmobPresenter;
import bellanix.com.boyorgirl.presentation.AdmobPresenter$$ViewStateProvider;
import bellanix.com.boyorgirl.presentation.BloodGroupPresenter;
import bellanix.com.boyorgirl.presentation.BloodGroupPresenter$$ViewStateProvider;

/**
 * Moxy looks up the app's generated classes here: each presenter's view state provider, each
 * activity's presenter binders and the state strategies the view states name.
 */
public final class MoxyReflector {

    /**
     * Values are held as Object, and getViewState casts them back to ViewStateProvider when it
     * reads them.
     */
    private static final Map<Class<?>, Object> VIEW_STATE_PROVIDERS = new HashMap<>();
    private static final Map<Class<?>, List<Object>> PRESENTER_BINDERS = new HashMap<>();
    private static final Map<Class<?>, Object> STRATEGIES = new HashMap<>();

    static {
        VIEW_STATE_PROVIDERS.put(AdmobPresenter.class, new AdmobPresenter$$ViewStateProvider());
        VIEW_STATE_PROVIDERS.put(BloodGroupPresenter.class, new BloodGroupPresenter$$ViewStateProvider());

        // The activity's list holds a single binder, and Arrays.asList makes that list fixed in
        // size.
        PRESENTER_BINDERS.put(BloodGroupActivity.class, Arrays.<Object>asList(new BloodGroupActivity$$PresentersBinder()));

        STRATEGIES.put(AddToEndSingleStrategy.class, new AddToEndSingleStrategy());
        STRATEGIES.put(SkipStrategy.class, new SkipStrategy());
    }

    /**
     * A new view state for each presenter, or null for a presenter without one.
     */
    public static Object getViewState(Class<?> presenterClass) {
        ViewStateProvider provider = (ViewStateProvider) VIEW_STATE_PROVIDERS.get(presenterClass);
        // A missing key gives null, which passes through the cast, so an unregistered presenter
        // reaches the null branch instead of throwing.
        return provider == null ? null : provider.getViewState();
    }

    public static List<Object> getPresenterBinders(Class<?> delegatedClass) {
        // An activity with no entry gets null here, not an empty list.
        return PRESENTER_BINDERS.get(delegatedClass);
    }

    public static Object getStrategy(Class<?> strategyClass) {
        // Each strategy class maps to one shared instance, so every view state that asks for
        // SkipStrategy receives the same object.
        return STRATEGIES.get(strategyClass);
    }
}
