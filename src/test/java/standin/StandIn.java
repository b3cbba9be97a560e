package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.brimevia.gameservice.api.ActionCallback;
import com.brimevia.gameservice.api.ServiceFactory;
import com.brimevia.gameservice.common.app.AppInfo;
import com.brimevia.gameservice.network.ActionException;
import com.brimevia.gameservice.service.user.UserService;
import com.brimevia.gameservice.service.user.request.SignInRequest;
import com.brimevia.gameservice.service.user.response.SignInResponse;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

/** Test support: the app's settings and the stand-in server they point at, and the main looper. */
public class StandIn {

    /** Starts the stand-in server where the settings point, as the given device. */
    public static Application start(String deviceId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
        AppInfo.init(app);
        StandInServer.start(Uri.parse(AppInfo.getInstance().getBaseUrl()).getPort());
        return app;
    }

    /** Signs the device in as the app does at its start. */
    public static SignInResponse signIn() throws InterruptedException {
        final AtomicReference<SignInResponse> response = new AtomicReference<>();
        ServiceFactory.getService(UserService.class).signIn(() -> "ad-id", new SignInRequest(), new ActionCallback<SignInResponse>() {
            @Override
            public void onSuccess(SignInResponse result) {
                response.set(result);
            }

            @Override
            public void onFailure(ActionException e) {
                throw new AssertionError(e.getErrorMessage());
            }
        });
        return await(response);
    }

    /** Runs the main looper until the value arrives, for at most 20 seconds. */
    public static <T> T await(AtomicReference<T> value) throws InterruptedException {
        return poll(value::get);
    }

    /** Runs the main looper, without moving the app's clock, until the value comes, for at most 20 seconds. */
    public static <T> T poll(Supplier<T> value) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(5)) {
            shadowOf(Looper.getMainLooper()).idle();
            T result = value.get();
            if (result != null) {
                return result;
            }
        }
        throw new AssertionError("timed out");
    }

    /** Runs the app, 100 ms of its clock at a time, until the value comes, for at most 20 seconds. */
    public static <T> T await(Supplier<T> value) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            T result = value.get();
            if (result != null) {
                return result;
            }
        }
        throw new AssertionError("timed out");
    }
}
