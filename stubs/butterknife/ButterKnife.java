// Stand-in for ButterKnife: bind(activity) builds the generated <activity class>_ViewBinding with
// the activity and its window's decor view.
package butterknife;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.InvocationTargetException;

public class ButterKnife {

    public static Unbinder bind(Activity target) {
        String bindingName = target.getClass().getName() + "_ViewBinding";
        View source = target.getWindow().getDecorView();
        try {
            // Only this exact class is tried; the library also walks superclasses and returns an
            // empty Unbinder where this throws.
            return (Unbinder) Class.forName(bindingName, true, target.getClass().getClassLoader())
                    .getConstructor(target.getClass(), View.class)
                    .newInstance(target, source);
        } catch (InvocationTargetException ex) {
            // A missing view: the binding's own exception says which field.
            if (ex.getCause() instanceof RuntimeException) {
                throw (RuntimeException) ex.getCause();
            }
            throw new IllegalStateException("Cannot bind " + bindingName, ex.getCause());
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException("Cannot bind " + bindingName, ex);
        }
    }
}
