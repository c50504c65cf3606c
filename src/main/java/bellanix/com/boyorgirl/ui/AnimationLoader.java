/*
 * Hands an animation resource and a context straight to AnimationUtils, so callers have one static
 * place to load animations.
 */
package bellanix.com.boyorgirl.ui;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class AnimationLoader {

    public static Animation loadAnimation(Context context, int animationRes) {
        return AnimationUtils.loadAnimation(context, animationRes);
    }
}
