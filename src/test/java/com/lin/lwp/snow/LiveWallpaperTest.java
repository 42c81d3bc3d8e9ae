/*
 * Checks the wallpaper's packaging and start-up without a device. The manifest must declare one
 * wallpaper service, bound with BIND_WALLPAPER, whose metadata names LiveWallpaper and
 * SnowSettingActivity, and the service must create an engine. The snow particle file and the
 * bundled images must load. SnowRender must apply stored settings on resume only after
 * settingsChanged is raised, which the test reads through reflection on the private orientation
 * field.
 */
package com.lin.lwp.snow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.WallpaperInfo;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.service.wallpaper.WallpaperService;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.utils.GdxNativesLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperTest
{
    @Test
    public void hostFindsAndCreatesTheWallpaperService() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        // Asks for services the way a wallpaper picker does, with metadata included so
        // WallpaperInfo can read the wallpaper XML.
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(
            new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA);
        assertEquals(1, services.size());
        assertEquals(android.Manifest.permission.BIND_WALLPAPER, services.get(0).serviceInfo.permission);
        // The WallpaperInfo constructor parses that metadata and throws when it is missing or
        // malformed, so building it is itself a check.
        WallpaperInfo info = new WallpaperInfo(app, services.get(0));
        assertEquals(LiveWallpaper.class.getName(), info.getServiceName());
        assertEquals(SnowSettingActivity.class.getName(), info.getSettingsActivity());

        // libgdx has no natives for this JVM; the drawing needs a device's GL.
        GdxNativesLoader.disableNativesLoading = true;
        // Only engine creation is checked; no surface is attached and nothing is drawn.
        LiveWallpaper service = Robolectric.buildService(LiveWallpaper.class).create().get();
        assertNotNull(service.onCreateEngine());
    }

    @Test
    public void snowEffectHasWhatRenderSets() throws Exception
    {
        ParticleEffect effect = new ParticleEffect();
        // Read from the source tree path relative to the working directory, not through Android
        // assets.
        effect.loadEmitters(new FileHandle(new File("src/main/assets/snow/snow.p")));
        assertEquals(1, effect.getEmitters().size);
        ParticleEmitter emitter = effect.getEmitters().get(0);
        assertEquals(1, emitter.getMaxParticleCount());
        assertEquals(270, emitter.getAngle().getLowMin(), 0);
        assertTrue(emitter.getTransparency().getScaling().length >= 2);
        for (ParticleEmitter.ParticleValue value : new ParticleEmitter.ParticleValue[] {emitter.getVelocity(),
            emitter.getRotation(), emitter.getWind(), emitter.getGravity()})
        {
            assertTrue(value.isActive());
        }
        // Opening and closing each asset proves it exists: snow1.png to snow10.png, then bg1.jpg
        // to bg3.jpg, matching ImageList's three entries.
        for (int n = 1; n <= 10; n++)
        {
            RuntimeEnvironment.getApplication().getAssets().open("snow/snow" + n + ".png").close();
        }
        for (int n = 1; n <= 3; n++)
        {
            RuntimeEnvironment.getApplication().getAssets().open("bg" + n + ".jpg").close();
        }
    }

    @Test
    public void resumeReloadsChangedSettingsOnce() throws Exception
    {
        SettingsStore settings = SettingsStore.getInstance(RuntimeEnvironment.getApplication());
        settings.prefs.edit().clear().commit();
        SnowRender renderer = new SnowRender(RuntimeEnvironment.getApplication());
        // With cleared preferences the constructor loads orientation 2.
        assertEquals(2, field(renderer, "orientation"));

        settings.putInt("setting_orientation", 0);
        // Changing the stored value alone isn't enough; without settingsChanged, resume keeps the
        // orientation it already loaded.
        renderer.resume();
        assertEquals(2, field(renderer, "orientation"));

        SnowRender.settingsChanged = true;
        // With the flag raised, resume rereads the settings, picks up 0 and clears the flag.
        renderer.resume();
        assertFalse(SnowRender.settingsChanged);
        assertEquals(0, field(renderer, "orientation"));
    }

    /**
     * Reads a private field by name; it throws NoSuchFieldException if SnowRender has no such
     * field.
     */
    private static Object field(SnowRender renderer, String name) throws Exception
    {
        Field field = SnowRender.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(renderer);
    }
}
