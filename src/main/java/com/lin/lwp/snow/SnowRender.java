/*
 * Renders the live wallpaper each frame: a scrolling slice of a background image, with waves of
 * particle snowflakes drawn over it through a libGDX SpriteBatch. The constructor reads per-type
 * flake settings from SettingsStore. create then loads the background, builds ten particle pools
 * that share one effect file but use different flake images, and works out the scrollable slice.
 * Each render spawns a wave at most about once a second, configures every obtained emitter from
 * three per-type setting arrays, and draws the effects over the background. resume reads the
 * static flags settingsChanged and needsReload to reload settings or the background, and
 * offsetChange feeds the horizontal scroll.
 */
package com.lin.lwp.snow;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.util.Log;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidWallpaperListener;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FileTextureData;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class SnowRender
  implements SensorEventListener, ApplicationListener, AndroidWallpaperListener
{
  /**
   * Set outside this class; when resume sees it true, it reloads the background, recomputes the
   * visible slice and clears the flag.
   */
  public static boolean needsReload = false;
  /**
   * Set by SnowSettingActivity on every item tap; resume reloads all flake settings when it is
   * true.
   */
  public static boolean settingsChanged = false;
  /**
   * Static, so it is shared by every instance. loadSettings replaces it with the stored value
   * (default 4). Both spawn methods turn a zero into 1 when the starting speed is also zero, and
   * that change lasts until the next loadSettings.
   */
  private static float acceleration = 10.0F;
  private Texture background;
  /**
   * Live effects obtained from the pools; render adds each spawned flake here and draws the
   * entries it keeps.
   */
  private ArrayList<ParticleEffect> snowList;
  private ParticleEffect currentEffect;
  private ParticleEffect baseEffect;
  private ParticleEffect secondEffect;
  /**
   * Reassigned for each of the later pools in create, so afterwards it refers to the snow10
   * template.
   */
  private ParticleEffect tempEffect;
  private SpriteBatch batch;
  /**
   * Width of one spawn column; render recomputes it per flake type as the screen width divided by
   * that type's count.
   */
  private int columnWidth;
  /**
   * Width in background pixels of a slice with the screen's aspect ratio at the background's full
   * height; scrollRange is the rest of the background width, the span the wallpaper offset scrolls
   * across.
   */
  private int visibleWidth;
  private int scrollRange;
  /**
   * Wallpaper scroll offset from offsetChange; render multiplies it by scrollRange to get the
   * slice's left edge.
   */
  private float offsetX;
  private float sensorX;
  /**
   * Time in ms of the last wave; starting at 0 makes the first render spawn at once.
   */
  private long lastSpawnTime = 0L;
  /**
   * Per-type settings indexed 0 to 2 for the keys ending snow1, snow2 and snow3; mountCounts is
   * how many flakes of that type each wave spawns.
   */
  private int[] mountCounts = new int[3];
  private int[] transparencies = new int[3];
  private int[] sizes = new int[3];
  private int[] velocities = new int[3];
  private int[] rotations = new int[3];

  /**
   * 1 draws flakes with normal blending, any other value with additive blending; loadSettings
   * overwrites it.
   */
  private int displayMode = 0;

  /**
   * 0 spawns from the bottom, 1 from the top, 2 picks one of the two per flake; loadSettings
   * overwrites it.
   */
  private int orientation = 0;
  /**
   * One pool per flake image, filled in create; render picks an index with nextInt(10), so all ten
   * slots must be set before the first frame.
   */
  private ParticleEffectPool[] pools = new ParticleEffectPool[10];
  private Random random = new Random();

  private SettingsStore settings;

  /**
   * Settings are read here, before create, so the very first wave already uses stored values;
   * StorageDirs' folders are also set up here.
   */
  public SnowRender(Context context)
  {
    this.settings = SettingsStore.getInstance(context);
    loadSettings();
    StorageDirs.initStorageDirs(context);
  }

  public void create()
  {
    Log.e("lin", "create");
    // Allows background images whose sides are not powers of two.
    Texture.setEnforcePotImages(false);

    // The background must load first because its size drives visibleWidth and scrollRange below.
    loadBackground();

    this.batch = new SpriteBatch();

    int height = this.background.getHeight();
    // Example: a 1920x1280 background on a 720x1280 screen gives 1280 * 720 / 1280 = 720, and
    // scrollRange 1920 - 720 = 1200.
    this.visibleWidth = (height * Gdx.graphics.getWidth() / Gdx.graphics.getHeight());
    int width = this.background.getWidth();

    // Zero when the background exactly matches the screen's aspect, in which case the scroll
    // offset has no visible effect.
    this.scrollRange = (width - this.visibleWidth);

    this.baseEffect = new ParticleEffect();
    loadByPath(this.baseEffect,
      Gdx.files.internal("snow/snow.p"), 
      Gdx.files.internal("snow/snow1.png"));
    // Each pool starts with capacity 5 and keeps at most 10 freed effects, copying the template
    // effect whenever it needs a new one.
    ParticleEffectPool pool0 = new ParticleEffectPool(this.baseEffect, 5, 10);

    this.secondEffect = new ParticleEffect();
    loadByPath(this.secondEffect,
      Gdx.files.internal("snow/snow.p"), 
      Gdx.files.internal("snow/snow2.png"));
    ParticleEffectPool pool1 = new ParticleEffectPool(this.secondEffect, 5, 10);

    this.tempEffect = new ParticleEffect();
    loadByPath(this.tempEffect,
      Gdx.files.internal("snow/snow.p"), 
      Gdx.files.internal("snow/snow3.png"));
    ParticleEffectPool pool2 = new ParticleEffectPool(this.tempEffect, 5, 10);

    this.tempEffect = new ParticleEffect();
    loadByPath(this.tempEffect,
      Gdx.files.internal("snow/snow.p"), 
      Gdx.files.internal("snow/snow4.png"));
    ParticleEffectPool pool3 = new ParticleEffectPool(this.tempEffect, 5, 10);
    this.pools[3] = pool3;
    this.tempEffect = new ParticleEffect();
    loadByPath(this.tempEffect,
      Gdx.files.internal("snow/snow.p"), 
      Gdx.files.internal("snow/snow5.png"));
    ParticleEffectPool pool4 = new ParticleEffectPool(this.tempEffect, 5, 10);
    this.pools[4] = pool4;
    this.tempEffect = new ParticleEffect();
    loadByPath(this.tempEffect,
      Gdx.files.internal("snow/snow.p"), 
      Gdx.files.internal("snow/snow6.png"));
    ParticleEffectPool pool5 = new ParticleEffectPool(this.tempEffect, 5, 10);
    this.pools[5] = pool5;
    this.tempEffect = new ParticleEffect();
    loadByPath(this.tempEffect,
      Gdx.files.internal("snow/snow.p"), 
      Gdx.files.internal("snow/snow7.png"));
    ParticleEffectPool pool6 = new ParticleEffectPool(this.tempEffect, 5, 10);
    this.pools[6] = pool6;
    this.tempEffect = new ParticleEffect();
    loadByPath(this.tempEffect,
      Gdx.files.internal("snow/snow.p"), 
      Gdx.files.internal("snow/snow8.png"));
    ParticleEffectPool pool7 = new ParticleEffectPool(this.tempEffect, 5, 10);
    this.pools[7] = pool7;
    this.tempEffect = new ParticleEffect();
    loadByPath(this.tempEffect,
      Gdx.files.internal("snow/snow.p"), 
      Gdx.files.internal("snow/snow9.png"));
    ParticleEffectPool pool8 = new ParticleEffectPool(this.tempEffect, 5, 10);
    this.pools[8] = pool8;
    this.tempEffect = new ParticleEffect();
    loadByPath(this.tempEffect,
      Gdx.files.internal("snow/snow.p"), 
      Gdx.files.internal("snow/snow10.png"));
    ParticleEffectPool pool9 = new ParticleEffectPool(this.tempEffect, 5, 10);
    this.pools[9] = pool9;


    // Slots 0 to 2 receive the pools built from the first three templates.
    this.pools[0] = pool0;

    this.pools[1] = pool1;
    this.pools[2] = pool2;

    this.snowList = new ArrayList<ParticleEffect>();
    // Initial column width only; render overwrites it per flake type before using it.
    this.columnWidth = (Gdx.graphics.getWidth() / 6);
  }

  /**
   * Loads the emitters of effectFile into effect and gives each of them a sprite of imageFile.
   */
  private void loadByPath(ParticleEffect effect, FileHandle effectFile, FileHandle imageFile)
  {
    effect.loadEmitters(effectFile);
    // One texture per call, shared by every emitter of this effect.
    Texture texture = new Texture(imageFile);
    for (int n = 0; n < effect.getEmitters().size; n++) {
      effect.getEmitters().get(n).setSprite(new Sprite(texture));
    }
  }

  /**
   * Nothing is recomputed here; the slice geometry comes only from create and resume.
   */
  public void resize(int width, int height)
  {
  }

  /**
   * Copies stored values into the per-type arrays and mode fields. The defaults match the numbers
   * SnowSettingActivity passes with the same keys, so an unset key reads the same on both sides.
   */
  private void loadSettings()
  {
    this.mountCounts[0] = this.settings.getInt("setting_mount_snow1", 1);

    this.mountCounts[1] = this.settings.getInt("setting_mount_snow2", 1);

    this.mountCounts[2] = this.settings.getInt("setting_mount_snow3", 1);

    this.sizes[0] = this.settings.getInt("setting_size_snow1", 60);

    this.sizes[1] = this.settings.getInt("setting_size_snow2", 60);

    this.sizes[2] = this.settings.getInt("setting_size_snow3", 60);

    this.velocities[0] = this.settings.getInt("setting_velocity_snow1", 30);

    this.velocities[1] = this.settings.getInt("setting_velocity_snow2", 30);

    this.velocities[2] = this.settings.getInt("setting_velocity_snow3", 30);

    this.transparencies[0] = this.settings.getInt("setting_transprancy_snow1", 100);

    this.transparencies[1] = this.settings.getInt("setting_transprancy_snow2", 100);

    this.transparencies[2] = this.settings.getInt("setting_transprancy_snow3", 100);

    this.rotations[0] = this.settings.getInt("setting_rotation_snow1", 180);

    this.rotations[1] = this.settings.getInt("setting_rotation_snow2", 180);

    this.rotations[2] = this.settings.getInt("setting_rotation_snow3", 180);

    this.displayMode = this.settings.getInt("setting_display_mode", 1);

    // Writes the static field, so the value applies to every renderer instance.
    acceleration = this.settings.getInt("setting_acceleration", 4);

    this.orientation = this.settings.getInt("setting_orientation", 2);
  }

  /**
   * Disposes the current texture and loads a new one. It uses the custom image at custome_path
   * when backcustom is set, the path is non-empty and the file exists; otherwise it uses the
   * built-in bg<N>.jpg asset.
   */
  private void loadBackground()
  {
    // Stored index 0 selects bg1.jpg, and index 2 selects bg3.jpg.
    int bgPosition = this.settings.prefs.getInt("setting_background", 0) + 1;
    String customPath = this.settings.prefs.getString("custome_path", "");

    // Disposed before being replaced, so repeated reloads from resume free the old GPU texture.
    if (this.background != null) {
      this.background.dispose();
    }

    if ((this.settings.prefs.getBoolean("backcustom", false)) && (customPath != null) && (!customPath.equals("")))
    {
      File f = new File(customPath);
      if (f.exists())
      {
        try {
          // Loaded without mipmaps; a decode failure falls back to the built-in asset for the same
          // index and prints the stack trace.
          this.background = new Texture(
            new FileTextureData(Gdx.files.absolute(customPath), 
            null, 
            null, 
            false));
        }
        catch (Exception e)
        {
          this.background = new Texture(
            new FileTextureData(
            Gdx.files.internal("bg" + bgPosition + ".jpg"), 
            null, 
            null, 
            false));

          e.printStackTrace();
        }
      }
      else {
        // The file is missing, so the built-in image for the stored index is used instead.
        this.background = new Texture(
          new FileTextureData(
          Gdx.files.internal("bg" + bgPosition + ".jpg"), 
          null, 
          null, 
          false));
      }
    }
    else
    {
      this.background = new Texture(
        new FileTextureData(
        Gdx.files.internal("bg" + bgPosition + ".jpg"), 
        null, 
        null, 
        false));
    }
  }

  /**
   * Runs every frame in the order spawn, draw, prune, so a flake spawned this frame is already
   * drawn in it.
   */
  public void render()
  {
    if (Gdx.gl != null)
    {
      Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
    }

    // A zero-sized surface skips the rest of the frame after the clear, so no wave is spawned
    // either.
    if ((Gdx.graphics.getHeight() == 0) || (Gdx.graphics.getWidth() == 0)) {
      return;
    }
    long time = System.currentTimeMillis();
    // spawn a new wave of flakes at most once per second
    if (time - this.lastSpawnTime > 1000L) {
      // Flake types are handled in turn; a count of 0 or less disables that type.
      for (int t = 0; t < this.mountCounts.length; t++) {
        if (this.mountCounts[t] <= 0) {
          continue;
        }

        // Gives each flake of the wave its own column; for example, width 720 and count 3 give
        // columns of 240 px.
        this.columnWidth = (Gdx.graphics.getWidth() / this.mountCounts[t]);
        for (int i = 0; i < this.mountCounts[t]; i++) {
          // Picks one of the ten flake images at random, independent of the type t whose settings
          // are applied.
          int number = this.random.nextInt(10);
          this.currentEffect = this.pools[number].obtain();
          // Only the effect's first emitter is configured here and tested when drawing.
          ParticleEmitter emitter = this.currentEffect.getEmitters().get(0);
          if (this.orientation == 0) {
            spawnFromBottom(emitter, t, i);
          } else if (this.orientation == 1) {
            spawnFromTop(emitter, t, i);
          }
          else if (this.orientation == 2) {
            // Orientation 2 flips a coin for each flake.
            int r = this.random.nextInt(2);
            if (r == 0) {
              spawnFromBottom(emitter, t, i);
            } else {
              spawnFromTop(emitter, t, i);
            }
          }

          ParticleEmitter.ScaledNumericValue scale = emitter.getScale();

          // The scale ends up between 1 and 2 times the size setting. With size 60, f starts at
          // 120, and a random 0.5 gives 120 - 30 = 90, so high is 90 and low is 0.6 * 90 = 54.
          float f = this.sizes[t] << 1;
          f -= f * this.random.nextFloat() / 2.0F;
          scale.setHigh(f, f);
          scale.setLow(0.6F * f, 0.6F * f);

          // Both of the first two transparency scaling points get the same value, for example 100
          // gives 1.0 and 40 gives 0.4.
          float[] scales = emitter.getTransparency().getScaling();
          scales[1] = (scales[0] = this.transparencies[t] / 100.0F);

          ParticleEmitter.ScaledNumericValue rotation = emitter.getRotation();
          // The low rotation range spans minus to plus the setting, for example -180 to 180 with
          // the default.
          rotation.setLow(-this.rotations[t], this.rotations[t]);

          if (this.displayMode == 1) {
            emitter.setAdditive(false);
          }
          else {
            emitter.setAdditive(true);
          }
          // With wind and gravity off, motion comes only from the velocity and life set by the
          // spawn method.
          emitter.getWind().setActive(false);

          emitter.getGravity().setActive(false);

          // Started before it joins snowList, so it emits from its first draw.
          emitter.start();
          this.snowList.add(this.currentEffect);
        }

      }

      // Uses the time read before the wave, so wave spacing does not depend on how long spawning
      // took.
      this.lastSpawnTime = time;
    }

    this.batch.begin();
    this.batch.draw(this.background, 300.0F, 300.0F);
    // Draws the slice starting at offsetX * scrollRange, stretched to fill the screen; for
    // example, offset 0.5 with scrollRange 1200 reads from x 600, visibleWidth pixels wide.
    this.batch.draw(this.background, 0.0F, 0.0F, 
      Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), 
      (int)(this.offsetX * this.scrollRange), 0, 
      this.visibleWidth, this.background.getHeight(), false, false);

    for (int n = 0; n < this.snowList.size(); n++) {
      ParticleEffect effect = this.snowList.get(n);
      ParticleEmitter emitter = effect.getEmitters().get(0);

      // draw both advances the effect by the frame's delta and renders it, so an effect that fails
      // every test here is neither moved nor shown this frame.
      if ((emitter.getY() > -100.0F) || (emitter.getX() < -100.0F) || 
        (emitter.getX() > Gdx.graphics.getWidth() + 20) || 
        (emitter.getY() > Gdx.graphics.getHeight() + 20))
      {
        effect.draw(this.batch, Gdx.graphics.getDeltaTime());
      }
    }
    this.batch.end();

    // Pruning runs after batch.end, once drawing is finished.
    for (int n = 0; n < this.snowList.size(); n++) {
      if (this.snowList.get(n).isComplete()) {
        this.snowList.remove(n);
      }
    }
  }

  /**
   * Places the effect 90 px below the origin at a random x inside column i, then sets its speed
   * and life from the type's velocity and the shared acceleration. The starting speed is 2v plus
   * up to 2v more, so v = 30 gives 60 to 120. Velocities here are negative, the opposite sign to
   * spawnFromTop.
   */
  private void spawnFromBottom(ParticleEmitter emitter, int t, int i)
  {
    ParticleEmitter.ScaledNumericValue velocity = emitter.getVelocity();
    // x = (i + random) * columnWidth; for example, i = 1, random 0.25 and a 240 px column give
    // 300.
    this.currentEffect.setPosition((i + this.random.nextFloat()) * this.columnWidth, -90.0F);

    float startVelocity = this.velocities[t] << 1;
    startVelocity += this.random.nextFloat() * this.velocities[t] * 2.0F;
    // Constant speed: life is the time in ms to cover the screen height plus 140 px, for example
    // height 1280 and speed 100 give 1420 * 1000 / 100 = 14200.
    if ((acceleration == 0.0F) && (startVelocity != 0.0F)) {
      velocity.setHigh(-startVelocity, -startVelocity);
      velocity.setLow(-startVelocity, -startVelocity);

      ParticleEmitter.ScaledNumericValue lifeTime = emitter.getLife();
      int time = (int)((Gdx.graphics.getHeight() + 140) * 1000 / startVelocity);
      lifeTime.setHigh(time, time);
    } else {
      // Reached with zero acceleration only when the starting speed is also 0; acceleration
      // becomes 1 for this and all later spawns.
      if (acceleration == 0.0F) {
        acceleration = 1.0F;
      }

      // End speed after accelerating over height + 140 px from v0, from v² = v0² + 2ad; for
      // example, a = 4, height 1280 and v0 = 60 give sqrt(11360 + 3600) ≈ 122.3.
      float endVelocity = (float)Math.sqrt(acceleration * 2.0F * (Gdx.graphics.getHeight() + 140) + startVelocity * startVelocity);
      velocity.setHigh(-startVelocity, -startVelocity);
      velocity.setLow(-endVelocity, -endVelocity);

      ParticleEmitter.ScaledNumericValue lifeTime = emitter.getLife();
      // Life in ms is the time to go from start to end speed: (122.3 - 60) * 1000 / 4 ≈ 15577 with
      // the numbers above.
      int time = (int)((endVelocity - startVelocity) * 1000.0F / acceleration);
      lifeTime.setHigh(time, time);
    }
  }

  /**
   * Same speed and life math as spawnFromBottom, but the effect starts 50 px above the top edge
   * and the velocity values stay positive.
   */
  private void spawnFromTop(ParticleEmitter emitter, int t, int i) {
    ParticleEmitter.ScaledNumericValue velocity = emitter.getVelocity();
    this.currentEffect.setPosition((i + this.random.nextFloat()) * this.columnWidth, Gdx.graphics.getHeight() + 50);

    float startVelocity = this.velocities[t] << 1;
    startVelocity += this.random.nextFloat() * this.velocities[t] * 2.0F;
    if ((acceleration == 0.0F) && (startVelocity != 0.0F)) {
      velocity.setHigh(startVelocity, startVelocity);
      velocity.setLow(startVelocity, startVelocity);
      ParticleEmitter.ScaledNumericValue lifeTime = emitter.getLife();
      int time = (int)((Gdx.graphics.getHeight() + 140) * 1000 / startVelocity);
      lifeTime.setHigh(time, time);
    } else {
      if (acceleration == 0.0F) {
        acceleration = 1.0F;
      }

      float endVelocity = (float)Math.sqrt(acceleration * 2.0F * (Gdx.graphics.getHeight() + 140) + startVelocity * startVelocity);
      velocity.setHigh(startVelocity, startVelocity);
      velocity.setLow(endVelocity, endVelocity);

      ParticleEmitter.ScaledNumericValue lifeTime = emitter.getLife();
      int time = (int)((endVelocity - startVelocity) * 1000.0F / acceleration);
      lifeTime.setHigh(time, time);
    }
  }

  public void pause()
  {
    Log.e("lin", "pause");
  }

  /**
   * Applies changes flagged while the wallpaper was not showing; each flag is cleared so its
   * reload runs once per change.
   */
  public void resume() {
    Log.e("lin", "resume");
    if (settingsChanged) {
      loadSettings();
      settingsChanged = false;
    }
    if (needsReload) {
      needsReload = false;
      loadBackground();
      // The new background may differ in size, so the slice and its scroll range follow it.
      this.visibleWidth = (this.background.getHeight() * Gdx.graphics.getWidth() / Gdx.graphics.getHeight());
      this.scrollRange = (this.background.getWidth() - this.visibleWidth);
    }
  }

  /**
   * Frees the template fields, the effect last obtained, the background and the batch. It must
   * follow create, because secondEffect, tempEffect, background and batch are used without null
   * checks.
   */
  public void dispose()
  {
    if (this.baseEffect != null) {
      this.baseEffect.dispose();
    }
    this.secondEffect.dispose();
    this.tempEffect.dispose();
    if (this.currentEffect != null) {
      this.currentEffect.dispose();
    }
    this.background.dispose();
    this.batch.dispose();
  }

  /**
   * x is the launcher's horizontal wallpaper offset, from 0 on the first page to 1 on the last,
   * which render turns into the slice's left edge.
   */
  public void offsetChange(float x, float y, float xs, float ys, int xpix, int ypix)
  {
    this.offsetX = x;
  }

  public void previewStateChange(boolean isPreviewState)
  {
  }

  /**
   * Only accelerometer events are used; the x-axis reading is stored negated and tripled, so 2.0
   * becomes -6.0.
   */
  public void onSensorChanged(SensorEvent event) {
    if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
      this.sensorX = event.values[0];
      this.sensorX = (-3.0F * this.sensorX);
    }
  }

  public void onAccuracyChanged(Sensor sensor, int accuracy)
  {
  }
}
