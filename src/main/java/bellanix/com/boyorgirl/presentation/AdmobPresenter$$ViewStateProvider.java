/*
 * Supplies the view state for the ad presenter: each call builds a new AdmobView$$State, through
 * which the presenter's view commands pass.
 */
package bellanix.com.boyorgirl.presentation;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

import bellanix.com.boyorgirl.presentation.view.AdmobView$$State;

public class AdmobPresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new AdmobView$$State();
    }
}
