/*
 * Fills BloodGroupActivity's view fields from the inflated layout and clears them again. The
 * constructor looks up each id in source and casts the view to the field's type;
 * findRequiredViewAsType throws with the field name in the message when a view is missing. unbind
 * nulls every field and can succeed only once.
 */
package bellanix.com.boyorgirl.activity.methods;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import bellanix.com.boyorgirl.R;

public class BloodGroupActivity_ViewBinding implements Unbinder {
  private BloodGroupActivity target;

  public BloodGroupActivity_ViewBinding(BloodGroupActivity target, View source) {
    this.target = target;

    target.tvCounter = Utils.findRequiredViewAsType(source, R.id.tvCounter, "field 'tvCounter'", TextView.class);
    target.tvTimer = Utils.findRequiredViewAsType(source, R.id.tvTimer, "field 'tvTimer'", TextView.class);
    target.llCounterBack = Utils.findRequiredViewAsType(source, R.id.llCounterBack, "field 'llCounterBack'", LinearLayout.class);
    // Layout ids and field names differ here: imageView3 fills imageAist and textView6 fills
    // textViewGender.
    target.imageAist = Utils.findRequiredViewAsType(source, R.id.imageView3, "field 'imageAist'", ImageView.class);
    target.textViewGender = Utils.findRequiredViewAsType(source, R.id.textView6, "field 'textViewGender'", TextView.class);
    target.buttonMan = Utils.findRequiredViewAsType(source, R.id.button2, "field 'buttonMan'", Button.class);
    target.buttonWoman = Utils.findRequiredViewAsType(source, R.id.button3, "field 'buttonWoman'", Button.class);
    target.resultImageButton = Utils.findRequiredViewAsType(source, R.id.imageView4, "field 'resultImageButton'", ImageView.class);
  }

  @Override
  public void unbind() {
    BloodGroupActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any repeat call fail at the check above.
    this.target = null;

    target.tvCounter = null;
    target.tvTimer = null;
    target.llCounterBack = null;
    target.imageAist = null;
    target.textViewGender = null;
    target.buttonMan = null;
    target.buttonWoman = null;
    target.resultImageButton = null;
  }
}
