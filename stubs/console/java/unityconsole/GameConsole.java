/*
 * Stand-in for the Unity engine's side of the start: launches UnityPlayerActivity under
 * Robolectric (the Android host here) with the SDK's server stand-in running, then, as the game's
 * scripts would, calls the activity's public method named on each line of standard input with
 * its arguments (`doChainePay p1 coins_60 Coins 60 600`). What Unity is sent is printed by the
 * UnityPlayer stand-in; toasts and return values are printed here. `quit` or the end of input
 * pauses, stops and destroys the activity.
 */
package unityconsole;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.dordevo.bubbleelfsaga.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URI;

import sdkserver.SdkServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameConsole {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(GameConsole.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // the activity's watcher thread never ends by itself
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String url = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString("ARES_SERVER_URL");
        SdkServer server = new SdkServer(URI.create(url).getPort());
        server.start();
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        settle(1000);
        System.out.println("> ready: type a method of UnityPlayerActivity and its arguments, or quit");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            if (!line.trim().isEmpty()) {
                System.out.println("> " + line.trim());
                int toasts = ShadowToast.shownToastCount();
                call(controller.get(), line.trim().split("\\s+"));
                settle(500);
                if (ShadowToast.shownToastCount() > toasts) {
                    System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
                }
            }
        }
        controller.pause().stop().destroy();
        server.stop();
    }

    private static void call(UnityPlayerActivity activity, String[] words) {
        for (Method method : UnityPlayerActivity.class.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (method.getName().equals(words[0]) && types.length == words.length - 1) {
                try {
                    Object[] args = new Object[types.length];
                    for (int i = 0; i < types.length; i++) {
                        args[i] = convert(types[i], words[i + 1]);
                    }
                    Object value = method.invoke(activity, args);
                    if (method.getReturnType() != void.class) {
                        System.out.println("returned " + value);
                    }
                } catch (Exception e) {
                    System.out.println("wrong arguments for " + words[0] + ": " + e);
                }
                return;
            }
        }
        System.out.println("no public method " + words[0] + " with " + (words.length - 1) + " arguments");
    }

    private static Object convert(Class<?> type, String word) {
        if (type == int.class) {
            return Integer.parseInt(word);
        }
        if (type == boolean.class) {
            return Boolean.parseBoolean(word);
        }
        if (type == String.class) {
            return word;
        }
        throw new IllegalArgumentException("can't type a " + type.getSimpleName());
    }

    /** Runs the main looper, where network answers and posted work arrive. */
    private static void settle(long millis) throws InterruptedException {
        long deadline = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
