/*
 * Runs as one Robolectric test in a fixed 360 by 640 dp xhdpi configuration. settle follows both
 * the sign-in and the activity build, so background replies are applied before texts are printed
 * and the screen is drawn.
 */
package standin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.game.App;
import com.tencent.game.service.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): starts the backend stand-in, points the app at it, signs in
 * the member given by -Dmember (default "demo", empty for nobody), opens the launcher activity or
 * the one named by -Dactivity with the extras given as -Dextra.NAME=VALUE (VALUE is "int:1",
 * "bool:true", "CLASS:JSON" for a Serializable, else a string), lets the screen settle, prints
 * its texts and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        Backend backend = Backend.start();
        App.setBaseUrl(backend.url());
        App.setSwitchUrl(backend.url());
        String member = System.getProperty("member", "demo");
        if (!member.isEmpty()) {
            UserManager.getInstance().updateCookie(backend.signIn(member));
            // The callback is empty, so the call runs only for what getUserInfo does itself.
            UserManager.getInstance().getUserInfo(null, null, info -> { });
            settle();
        }
        App app = App.getApp();
        String name = System.getProperty("activity", "");
        Intent intent = name.isEmpty() ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, name);
        for (Map.Entry<Object, Object> property : System.getProperties().entrySet()) {
            String key = property.getKey().toString();
            // Example: -Dextra.id=int:3 gives the key extra.id, cut after its six-character prefix
            // to id, and the value int:3.
            if (key.startsWith("extra.")) putExtra(intent, key.substring(6), property.getValue().toString());
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start, resume and becoming visible, so its
        // views exist before settle runs the work they posted.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();

        View root = activity.getWindow().getDecorView();
        System.out.println("== " + type.getName());
        printTexts(root);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            printTexts(dialog.getWindow().getDecorView());
        }
        // createBitmap rejects a zero width or height, so the decor view must have been laid out
        // by now; FileOutputStream does not create the target directory.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: target/screen.png");
        backend.stop();
    }

    private static void putExtra(Intent intent, String name, String value) throws ClassNotFoundException {
        // Traces: int:1 gives kind int and rest 1; hello has no colon, so kind is empty and rest,
        // taken from index zero, is the whole string.
        int colon = value.indexOf(':');
        String kind = colon < 0 ? "" : value.substring(0, colon);
        String rest = value.substring(colon + 1);
        if (kind.equals("int")) intent.putExtra(name, Integer.parseInt(rest));
        else if (kind.equals("bool")) intent.putExtra(name, Boolean.parseBoolean(rest));
        else if (kind.contains(".")) intent.putExtra(name, (Serializable) new Gson().fromJson(rest, Class.forName(kind)));
        else intent.putExtra(name, value);
    }

    /**
     * Runs the main looper while the app's background requests come back.
     */
    private static void settle() throws InterruptedException {
        // Twenty rounds of idling and sleeping 100 ms give background threads about two seconds,
        // and each idle runs what they posted to the main looper.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }

    private static void printTexts(View view) {
        // A view that is not visible prunes its whole subtree; the walk is depth-first in child
        // order and prints only non-empty texts.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
