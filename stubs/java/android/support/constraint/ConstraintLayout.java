// Stand-in for the ConstraintLayout library: no constraint solving, it lays its children out as
// a plain RelativeLayout.
package android.support.constraint;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ConstraintLayout extends RelativeLayout {

    public ConstraintLayout(Context context) {
        super(context);
    }

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
