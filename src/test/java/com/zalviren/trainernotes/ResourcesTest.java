/*
 * Robolectric tests check the app's packaged Android resources: launcher label, icon and theme,
 * theme attribute values, splash screen settings, dev server settings, and every generated R id.
 * All tests share one Application and its Resources from the Robolectric runtime, and resolve()
 * reads a single theme attribute.
 */
package com.zalviren.trainernotes;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.res.Resources;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.widget.EditText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final Resources res = app.getResources();

  /**
   * Wraps the app in a themed context for the style and resolves attr, following references, to
   * its final resource id; the result stays 0 when the theme leaves attr undefined.
   */
  private int resolve(int style, int attr) {
    var value = new TypedValue();
    new ContextThemeWrapper(app, style).getTheme().resolveAttribute(attr, value, true);
    return value.resourceId;
  }

  @Test
  public void startsWithLauncherIdentity() {
    var info = app.getApplicationInfo();
    assertEquals("TrainerNotes", info.loadLabel(app.getPackageManager()).toString());
    assertEquals(R.mipmap.ic_launcher, info.icon);
    assertEquals(R.style.AppTheme, info.theme);
    AdaptiveIconDrawable round = (AdaptiveIconDrawable) app.getDrawable(R.mipmap.ic_launcher_round);
    // The round icon's background layer must be a ColorDrawable, or the cast fails, and its colour
    // must equal iconBackground.
    assertEquals(app.getColor(R.color.iconBackground), ((ColorDrawable) round.getBackground()).getColor());
  }

  @Test
  public void appThemeGivesColourAndTextFieldBackground() {
    assertEquals(R.color.colorPrimary, resolve(R.style.AppTheme, android.R.attr.colorPrimary));
    var field = new EditText(new ContextThemeWrapper(app, R.style.AppTheme));
    // The current state drawable of an enabled field must have a non-zero alpha; once the field is
    // disabled, it must be a fully transparent ColorDrawable.
    assertNotEquals(0, field.getBackground().getCurrent().getAlpha());
    field.setEnabled(false);
    assertEquals(0, ((ColorDrawable) field.getBackground().getCurrent()).getAlpha());
  }

  @Test
  public void splashScreenShowsBackgroundAndLogo() {
    int splash = R.style.Theme_App_SplashScreen;
    assertEquals(R.color.splashscreen_background, resolve(splash, android.R.attr.windowSplashScreenBackground));
    assertEquals(R.drawable.splashscreen_logo, resolve(splash, android.R.attr.windowSplashScreenAnimatedIcon));
    assertEquals("contain", res.getString(R.string.expo_splash_screen_resize_mode));
  }

  @Test
  public void devServerIsThisMachine() {
    assertEquals(8081, res.getInteger(R.integer.react_native_dev_server_port));
    assertEquals("localhost", res.getString(R.string.react_native_dev_server_ip));
  }

  @Test
  public void bundledPicturesLoad() throws Exception {
    // Reads each public static id with getInt(null) and uses the field name as the failure
    // message.
    for (var field : R.drawable.class.getFields()) {
      assertNotNull(field.getName(), app.getDrawable(field.getInt(null)));
    }
  }

  @Test
  public void fontsAreTrueTypeAndKeepIsReadable() throws Exception {
    for (var field : R.raw.class.getFields()) {
      byte[] bytes = res.openRawResource(field.getInt(null)).readAllBytes();
      // The raw entry named keep must begin like an XML resources file, and every other raw file
      // must begin with the four head bytes.
      String head = field.getName().equals("keep") ? "<resources" : "\0\1\0\0";
      // ISO-8859-1 maps each byte to one char, so zero bytes compare exactly.
      assertEquals(field.getName(), head, new String(bytes, 0, head.length(), "ISO-8859-1"));
    }
  }

  @Test
  public void everyIdNamesItsResource() throws Exception {
    for (var type : R.class.getDeclaredClasses()) {
      for (var field : type.getFields()) {
        // Style fields use underscores where resource names use dots, so Theme_App_SplashScreen
        // must map to Theme.App.SplashScreen; other types keep their names unchanged.
        String name = field.getName().replace('_', type == R.style.class ? '.' : '_');
        assertEquals("com.zalviren.trainernotes:" + type.getSimpleName() + "/" + name, res.getResourceName(field.getInt(null)));
      }
    }
  }
}
