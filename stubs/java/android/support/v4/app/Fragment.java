// Stand-in for the Android support library (support-fragment): the support Fragment is the
// platform android.app.Fragment, which does all the work.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
