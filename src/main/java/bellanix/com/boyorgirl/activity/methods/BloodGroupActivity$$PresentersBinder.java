package bellanix.com.boyorgirl.activity.methods;

import com.a.a.e;
import com.a.a.h;
import com.a.a.a.a_2;
import com.a.a.a.b;

import java.util.ArrayList;
import java.util.List;

import bellanix.com.boyorgirl.presentation.AdmobPresenter;
import bellanix.com.boyorgirl.presentation.BloodGroupPresenter;

/**
 * The list order sets the order of the binders: the blood group presenter first, then the ad
 * presenter.
 */
public class BloodGroupActivity$$PresentersBinder extends h<BloodGroupActivity> {
    @Override
    public List<a_2<BloodGroupActivity>> a() {
        List<a_2<BloodGroupActivity>> presentersBinders = new ArrayList<>(2);

        presentersBinders.add(new BloodGroupPresenterBinder());

        presentersBinders.add(new AdmobPresenterBinder());

        return presentersBinders;
    }


    public class BloodGroupPresenterBinder extends a_2 {
        public BloodGroupPresenterBinder() {
            // "bloodGroupPresenter" names this binding. Its value must be a BloodGroupPresenter,
            // or the cast in setBloodGroupPresenter throws.
            super("bloodGroupPresenter", b.LOCAL, null, BloodGroupPresenter.class);
        }

        @Override
        public void a(Object delegate, e presenter) {
            setBloodGroupPresenter((BloodGroupActivity) delegate, presenter);
        }

        @Override
        public e b(Object delegate) {
            return getBloodGroupPresenter((BloodGroupActivity) delegate);
        }

        public void setBloodGroupPresenter(BloodGroupActivity activity, e presenter) {
            activity.presenter = (BloodGroupPresenter) presenter;
        }

        public e<?> getBloodGroupPresenter(BloodGroupActivity activity) {
            // Creation is left to the activity's factory method, which must stay reachable from
            // this package.
            return activity.createBloodGroupPresenter();
        }
    }


    public class AdmobPresenterBinder extends a_2 {
        public AdmobPresenterBinder() {
            super("admobPresenter", b.LOCAL, null, AdmobPresenter.class);
        }

        @Override
        public void a(Object delegate, e presenter) {
            setAdmobPresenter((BloodGroupActivity) delegate, presenter);
        }

        @Override
        public e b(Object delegate) {
            return getAdmobPresenter((BloodGroupActivity) delegate);
        }

        public void setAdmobPresenter(BloodGroupActivity activity, e presenter) {
            // Writes the activity's package-private field directly, without going through a
            // setter.
            activity.admobPresenter = (AdmobPresenter) presenter;
        }

        public e<?> getAdmobPresenter(BloodGroupActivity activity) {
            // The AdmobPresenter comes from initRemoteConfig.
            return activity.initRemoteConfig();
        }
    }
}
