/*
 * A static accessor that returns the binder of a JobIntentService job engine worker.
 */
package unnamed;

import android.os.IBinder;

import androidx.core.app.JobIntentService;

public abstract class JobIntentServiceHelper {
    public static IBinder getBinder(JobIntentService.JobServiceEngineImpl worker) {
        return worker.getBinder();
    }
}
