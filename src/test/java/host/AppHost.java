package host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * The start command's host (not a test: surefire doesn't pick it up). It does what the phone would do: creates the
 * Application from the manifest, launches the launcher activity, lets the main looper run, hands an optional link
 * to the app, and writes a PNG of the screen and the app's log into a folder that it prints.
 * Run through `./start [link]`; it starts the backend replacement on loopback first and points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h800dp-xxhdpi") // a common phone screen, 1080 x 2400 pixels
@org.robolectric.annotation.experimental.LazyApplication(org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON) // created below, after the device is set up
public class AppHost {
    public static void main(String[] args) throws Exception {
        // The test below runs in Robolectric's sandbox, which loads this class again: it reads these as properties.
        System.setProperty("start.link", args.length > 0 ? args[0] : "");
        File out = new File("target/start-" + System.currentTimeMillis()).getAbsoluteFile();
        out.mkdirs();
        System.setProperty("start.out", out.getPath());
        System.setProperty("http.agent", "Valrovel (Robolectric host)"); // Android sets it; the app sends it as User-Agent
        System.setProperty("robolectric.logging", new File(out, "robolectric.log").getPath());
        backend.BackendServer server = backend.BackendServer.start(0);
        // The server by a host name, as a phone knows it: the app resolves it through the DNS-over-HTTPS server below.
        System.setProperty("valrovel.server", server.baseUrl().replace("127.0.0.1", "localhost"));
        String dns = server.startDns(); // the app's DNS-over-HTTPS servers: the backend replacement's, host:port
        System.setProperty("valrovel.dns.primary", dns);
        System.setProperty("valrovel.dns.secondary", dns);
        // The phone trusts the DNS server's certificate as it trusts the real one's.
        System.setProperty("javax.net.ssl.trustStore", server.dnsTrustStore());
        System.setProperty("javax.net.ssl.trustStorePassword", "backend");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.out.println("start: backend replacement at " + System.getProperty("valrovel.server"));
        Result result = new JUnitCore().run(AppHost.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.out.println("start: screen and log in " + out.getPath());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        File out = new File(System.getProperty("start.out"));
        String link = System.getProperty("start.link").isEmpty() ? null : System.getProperty("start.link");
        ShadowLog.stream = new PrintStream(new FileOutputStream(new File(out, "app.log")), true);
        // A phone's storage, before the app starts: shared storage mounted, about 2 GB free (Robolectric has none).
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        org.robolectric.shadows.ShadowStatFs.registerStats("/", 1_000_000, 500_000, 500_000);
        // A phone's settings: its ANDROID_ID and a manual screen brightness (Robolectric's settings have neither).
        android.provider.Settings.Secure.putString(null, android.provider.Settings.Secure.ANDROID_ID, "8f3c2a91d04b6e57");
        android.provider.Settings.System.putString(null, android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE, "0");
        android.provider.Settings.System.putString(null, android.provider.Settings.System.SCREEN_BRIGHTNESS, "128");
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // The phone's own accounts, one of each kind the app signs in with, as a phone has (Robolectric has none).
        org.robolectric.shadows.ShadowAccountManager accounts = org.robolectric.Shadows.shadowOf(android.accounts.AccountManager.get(app));
        accounts.addAccount(new android.accounts.Account("reader@gmail.com", "com.google"));
        accounts.addAccount(new android.accounts.Account("reader@facebook.example", "com.facebook.auth.login"));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                        .setup();
        settle();
        Activity activity = controller.get();
        if (link != null) {
            // The app's own router takes the link; only when no handler of it takes the link is it
            // delivered the way the system would, as a VIEW intent.
            if (!navigation.Navigator.INSTANCE.dispatch(link)) {
                System.out.println("start: the app's router took no handler for " + link + "; sent as a VIEW intent");
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.getPackageName()));
            }
            settle();
            Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                next = org.robolectric.Shadows.shadowOf((android.app.Application) app).getNextStartedActivity();
            }
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(activity.getClass().getName())
                    && (next.getFlags() & (Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP)) != 0) {
                controller.newIntent(next); // as Android does: the running instance takes it in onNewIntent
                settle();
            } else if (next != null && next.getComponent() != null) {
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().get();
                settle();
            }
        }
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(new File(out, "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }

    /** Lets the main looper and the app's background work run for a few seconds of the app's time. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(100);
        }
    }
}
