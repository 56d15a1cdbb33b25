package zalravo.zenscale.zenorder.utility;

import android.app.Application;

/** The application: hands utils the application context before any screen runs. */
public class app_context extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before any activity, so static utils calls have a context, but only if the
        // manifest's application names this class.
        utils.context = this;
    }
}
