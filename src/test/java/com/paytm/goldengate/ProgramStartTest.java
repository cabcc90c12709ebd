package com.paytm.goldengate;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.paytm.goldengate.auth.activities.LoginActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Starts the program as the launcher does: the splash screen, then the login screen for an agent
 * who is not logged in. Writes a screenshot of the first screen to target/screenshots and prints
 * its visible texts (scripts/start.sh runs this).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramStartTest extends AppTestBase {

    @Test
    public void launcherOpensTheLoginScreen() throws Exception {
        LoginActivity login = startProgram(LoginActivity.class);

        View screen = login.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/first-screen.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        List<String> texts = texts(screen);
        System.out.println("First screen (" + out + "): " + String.join(" | ", texts));
        assertTrue(texts.toString(), login.findViewById(R.id.button_login).isShown());
    }
}
