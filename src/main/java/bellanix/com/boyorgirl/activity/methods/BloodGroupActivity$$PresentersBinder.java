/*
 * Tells the MVP library which presenters BloodGroupActivity holds and how to create and inject
 * them. getPresenterFields returns two field descriptors, one for the blood-group presenter and
 * one for the ad presenter. For each descriptor, providePresenter asks the activity's factory
 * method for a new instance, and bind writes that instance into the matching activity field, cast
 * to the concrete presenter class.
 */
package bellanix.com.boyorgirl.activity.methods;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

import bellanix.com.boyorgirl.presentation.AdmobPresenter;
import bellanix.com.boyorgirl.presentation.BloodGroupPresenter;

public class BloodGroupActivity$$PresentersBinder extends PresenterBinder<BloodGroupActivity> {
    @Override
    public List<PresenterField<BloodGroupActivity>> getPresenterFields() {
        // Capacity 2 matches the two descriptors added below.
        List<PresenterField<BloodGroupActivity>> presentersBinders = new ArrayList<>(2);

        presentersBinders.add(new BloodGroupPresenterBinder());

        presentersBinders.add(new AdmobPresenterBinder());

        return presentersBinders;
    }


    public class BloodGroupPresenterBinder extends PresenterField {
        public BloodGroupPresenterBinder() {
            // The field name and presenter class given here describe this presenter to the
            // library; the cast in setBloodGroupPresenter relies on the instance really being a
            // BloodGroupPresenter.
            super("bloodGroupPresenter", PresenterType.LOCAL, null, BloodGroupPresenter.class);
        }

        @Override
        public void bind(Object delegate, MvpPresenter presenter) {
            setBloodGroupPresenter((BloodGroupActivity) delegate, presenter);
        }

        @Override
        public MvpPresenter providePresenter(Object delegate) {
            return getBloodGroupPresenter((BloodGroupActivity) delegate);
        }

        public void setBloodGroupPresenter(BloodGroupActivity activity, MvpPresenter presenter) {
            // Direct package-private field access works because this binder sits in the activity's
            // package; a presenter of another class would throw ClassCastException here.
            activity.presenter = (BloodGroupPresenter) presenter;
        }

        public MvpPresenter<?> getBloodGroupPresenter(BloodGroupActivity activity) {
            // Creation goes through the activity so the presenter gets SharedPreferences and
            // analytics built from the activity context.
            return activity.createBloodGroupPresenter();
        }
    }


    public class AdmobPresenterBinder extends PresenterField {
        public AdmobPresenterBinder() {
            // Same pattern as the blood-group descriptor, under the name "admobPresenter".
            super("admobPresenter", PresenterType.LOCAL, null, AdmobPresenter.class);
        }

        @Override
        public void bind(Object delegate, MvpPresenter presenter) {
            setAdmobPresenter((BloodGroupActivity) delegate, presenter);
        }

        @Override
        public MvpPresenter providePresenter(Object delegate) {
            return getAdmobPresenter((BloodGroupActivity) delegate);
        }

        public void setAdmobPresenter(BloodGroupActivity activity, MvpPresenter presenter) {
            activity.admobPresenter = (AdmobPresenter) presenter;
        }

        public MvpPresenter<?> getAdmobPresenter(BloodGroupActivity activity) {
            // The AdmobPresenter comes from createAdmobPresenter.
            return activity.createAdmobPresenter();
        }
    }
}
