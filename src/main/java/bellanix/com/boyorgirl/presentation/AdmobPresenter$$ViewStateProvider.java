package bellanix.com.boyorgirl.presentation;

import com.a.a.b.a_2;
import com.a.a.g;
import com.a.a.k;

import bellanix.com.boyorgirl.presentation.view.AdmobView$$State;

/**
 * Supplies a new AdmobView$$State on each call.
 */
public class AdmobPresenter$$ViewStateProvider extends k {

    @Override
    public a_2<? extends g> a() {
        return new AdmobView$$State();
    }
}
