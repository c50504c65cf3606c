// Stand-in for ButterKnife's internal Utils, which the generated _ViewBinding classes call.
package butterknife.internal;

import android.view.View;

public class Utils {

    /**
     * The view with that id under source, as that type; who names the field in the error.
     */
    public static <T> T findRequiredViewAsType(View source, int id, String who, Class<T> type) {
        View view = source.findViewById(id);
        if (view == null) {
            throw new IllegalStateException("No view with ID " + id + " for " + who);
        }
        // A wrong type throws a ClassCastException here, where the library throws an
        // IllegalStateException that names the field.
        return type.cast(view);
    }
}
