package com.prirerex.realcarssounds;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/** Starts the app as the README's start does, and taps its views as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void startApp() {
        // Left over from the previous test's activity, as after a restart of the screen.
        MainActivity.player = null;
        controller = Host.start();
        activity = controller.get();
    }

    static void idle(long millis) {
        Host.idle(Duration.ofMillis(millis));
    }

    <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    /** Taps child {@code index} of the view group {@code id}. */
    void tap(int id, int index) {
        ((ViewGroup) view(id)).getChildAt(index).performClick();
    }

    /** Presses and releases the back key. */
    void back() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    static int image(ImageView view) {
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    int mipmap(String name) {
        return activity.getResources().getIdentifier(name, "mipmap", activity.getPackageName());
    }

    /** Chooses group 1-8 on the selector and waits out its transition and lock. */
    void chooseGroup(int group) {
        tap(R.id.selector, group + 1);
        idle(2100);
    }

    /** Zocalo 0-3 of the open group. */
    RelativeLayout zocalo(int position) {
        return (RelativeLayout) ((ViewGroup) view(R.id.container)).getChildAt(position);
    }

    void tapCar(int position) {
        zocalo(position).performClick();
        idle(100);
    }

    /** The image that a zocalo's child shows. */
    int imageIn(int position, int child) {
        return image((ImageView) zocalo(position).getChildAt(child));
    }

    /** One of Sonido's players: music, error, bep ... */
    static MediaPlayer sound(String name) {
        return (MediaPlayer) field(MainActivity.sonido, name);
    }

    /** The message on the strip. */
    static int message() {
        return image(MainActivity.mensajero.mensaje);
    }

    /** The vumetro's bar. */
    View bar() {
        return ((ViewGroup) view(R.id.vumetro)).getChildAt(0);
    }

    /** The app bar's text about the current sound. */
    String actualText() {
        return ((TextView) ((ViewGroup) view(R.id.baseNotificationsActual)).getChildAt(0)).getText().toString();
    }

    static ShadowMediaPlayer.State state(MediaPlayer player) {
        return shadowOf(player).getState();
    }

    static Object field(Object owner, String name) {
        try {
            java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
