/*
 * Supplies the view state for the blood-group presenter: each call builds a new
 * BloodGroupView$$State, through which the presenter's view commands pass.
 */
package bellanix.com.boyorgirl.presentation;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

import bellanix.com.boyorgirl.presentation.view.BloodGroupView$$State;

public class BloodGroupPresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new BloodGroupView$$State();
    }
}
