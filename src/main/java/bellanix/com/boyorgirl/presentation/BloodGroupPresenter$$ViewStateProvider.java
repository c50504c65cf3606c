package bellanix.com.boyorgirl.presentation;

import com.a.a.b.a_2;
import com.a.a.g;
import com.a.a.k;

import bellanix.com.boyorgirl.presentation.view.BloodGroupView$$State;

/**
 * Supplies a new BloodGroupView$$State on each call.
 */
public class BloodGroupPresenter$$ViewStateProvider extends k {

    @Override
    public a_2<? extends g> a() {
        return new BloodGroupView$$State();
    }
}
