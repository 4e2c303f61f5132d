package com.prirerex.realcarssounds;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import device.MediaStoreProvider;

/**
 * The phone's part that Robolectric lacks, shared by the start and the tests: media info for every
 * sound that MediaPlayer is given, the media store (stubs/device) with the phone's default
 * ringtone, alarm and notification sounds, and those defaults in Settings.System.
 */
final class Host {

    /** Settings name, title and file of each default sound, as a phone has them. */
    static final String[][] DEFAULT_SOUNDS = {
            {Settings.System.RINGTONE, "Over-the-Horizon", "/system/media/audio/ringtones/Over_the_Horizon.ogg"},
            {Settings.System.ALARM_ALERT, "Morning-Glory", "/system/media/audio/alarms/Morning_Glory.ogg"},
            {Settings.System.NOTIFICATION_SOUND, "Beep-Once", "/system/media/audio/notifications/Beep_Once.ogg"},
    };

    /** Start-up delays of MainActivity's parts, with the vumetro's own 500 ms, and some room. */
    static final Duration START_UP = Duration.ofMillis(3000);

    private Host() {
    }

    static void prepare() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        for (String[] sound : DEFAULT_SOUNDS) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.TITLE, sound[1]);
            values.put(MediaStore.MediaColumns.DATA, sound[2]);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/ogg");
            Uri uri = resolver.insert(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, values);
            Settings.System.putString(resolver, sound[0], uri.toString());
        }
    }

    /** The start: MainActivity built from the manifest and run through its start-up delays. */
    static ActivityController<MainActivity> start() {
        prepare();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle(START_UP);
        return controller;
    }

    static void idle(Duration duration) {
        shadowOf(getMainLooper()).idleFor(duration);
    }
}
