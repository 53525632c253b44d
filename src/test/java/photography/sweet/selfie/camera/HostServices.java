package photography.sweet.selfie.camera;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.ServiceConnection;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * The host's service binding: the app's services are created and bound for real (Robolectric's
 * bound services, turned on by {@link TestDevice#install()}); as on the platform, a connection that
 * is bound already is not told of the service again when it binds once more.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class HostServices extends ShadowContextImpl {

    @Implementation
    @Override
    protected boolean bindService(Intent service, ServiceConnection connection, int flags) {
        if (shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().contains(connection)) {
            return true;
        }
        return super.bindService(service, connection, flags);
    }
}
