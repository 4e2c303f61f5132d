/*
 * Drives the app bar, the music bar and the vumetro through AppTest's taps and checks what each
 * shows, plays and changes. The current-sound buttons are checked against Host's default sounds in
 * the media store and Settings.System. The volume and mute buttons are checked against
 * AudioManager's music stream, Sonido's players and the notice image over the music bar. The
 * vumetro is checked by feeding waveforms to MainActivity.player's Visualizer through
 * Robolectric's shadow and reading the bar's scale after the looper has run for a set time.
 */
package com.prirerex.realcarssounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.provider.Settings;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

/** The bars' jobs: the app bar's current sounds and links, the music bar and the vumetro. */
public class BarsTest extends AppTest {

    // Children of the app bar and the music bar after their buttons are built.
    static final int STUDIO = 2, RINGTONE = 3, ALARM = 4, NOTIFICATION = 5, SHARE_APP = 6;
    static final int VOLUME_DOWN = 2, MUTE = 3, VOLUME_UP = 4;

    /**
     * Only usable while a current sound is loaded, since ringToneActual is null after a second tap
     * on its button or a failed load.
     */
    DataSource playing() {
        return shadowOf(MainActivity.actual.ringToneActual).getDataSource();
    }

    /**
     * The volume notice over the music bar, which is a different view from the strip that
     * message() reads.
     */
    int notice() {
        return image(view(R.id.mensajeMusic));
    }

    /** Taps an app bar button and checks the current sound it shows, highlights and plays. */
    void assertShowsAndPlays(int button, String text, int highlight, int sound) {
        tap(R.id.app, button);
        // The media store title is dash-joined, such as Over-the-Horizon, but the bar shows it
        // with spaces.
        assertEquals(text, actualText());
        assertEquals(highlight, image(view(R.id.selector_actual)));
        assertTrue(MainActivity.actual.ringToneActual.isPlaying());
        // The index picks a row of Host.DEFAULT_SOUNDS, whose third entry is the file path stored
        // in the media store row, so the player must have been given that file: index 0 gives
        // Over_the_Horizon.ogg.
        assertEquals(DataSource.toDataSource(Host.DEFAULT_SOUNDS[sound][2]), playing());
    }

    @Test
    public void appBarShowsAndPlaysTheCurrentSounds() {
        assertShowsAndPlays(RINGTONE, "YOUR RINGTONE -> Over the Horizon", R.mipmap.app1, 0);
        // A second tap on the same button stops the sound and drops its player instead of
        // restarting it.
        tap(R.id.app, RINGTONE);
        assertNull(MainActivity.actual.ringToneActual);

        assertShowsAndPlays(ALARM, "YOUR ALARM -> Morning Glory", R.mipmap.app2, 1);
        // NOTIFICATION right after ALARM takes over without first tapping ALARM again.
        assertShowsAndPlays(NOTIFICATION, "YOUR NOTIFICATION -> Beep Once", R.mipmap.app3, 2);
        tap(R.id.app, NOTIFICATION);
        assertNull(MainActivity.actual.ringToneActual);
    }

    @Test
    public void aCurrentSoundThatCannotPlayLeavesNoPlayer() {
        // Silent: no default ringtone.
        Settings.System.putString(activity.getContentResolver(), Settings.System.RINGTONE, null);
        tap(R.id.app, RINGTONE);
        // With no setting, the label stays with an empty title and no player is kept.
        assertEquals("YOUR RINGTONE -> ", actualText());
        assertNull(MainActivity.actual.ringToneActual);
        // An alarm that the media store no longer holds.
        Settings.System.putString(activity.getContentResolver(), Settings.System.ALARM_ALERT, "content://media/internal/audio/media/99");
        tap(R.id.app, ALARM);
        assertNull(MainActivity.actual.ringToneActual);
        // A notification sound whose file can't be read.
        ShadowMediaPlayer.addException(DataSource.toDataSource(Host.DEFAULT_SOUNDS[2][2]), new IOException("unreadable"));
        // addException makes setDataSource throw for that path, so loading fails after the media
        // store lookup has succeeded.
        tap(R.id.app, NOTIFICATION);
        assertNull(MainActivity.actual.ringToneActual);
    }

    @Test
    public void playingACurrentSoundSilencesTheCarAndTheMusic() {
        chooseGroup(1);
        zocalo(1).performClick();
        // Child 4 of the open zocalo is START, so a car sound is playing before ALARM is tapped.
        zocalo(1).getChildAt(4).performClick();
        // Read before the tap, so the assertions check the player that was playing.
        MediaPlayer carSound = MainActivity.selector.container.coche.ringTone.ringTone;
        tap(R.id.app, ALARM);
        assertFalse(carSound.isPlaying());
        assertFalse(sound("music").isPlaying());
        // music3 is the music bar's image while the music is held off.
        assertEquals(R.mipmap.music3, image(view(R.id.base_music)));
        assertTrue(MainActivity.actual.ringToneActual.isPlaying());
    }

    @Test
    public void studioLinkAndShareApp() {
        tap(R.id.app, STUDIO);
        Intent studio = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, studio.getAction());
        assertEquals("http", studio.getData().getScheme());
        // Following the studio link also plays Sonido's bep.
        assertTrue(sound("bep").isPlaying());

        tap(R.id.app, SHARE_APP);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The shared text ends with the app's own package id as a query parameter.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.prirerex.realcarssounds"));
    }

    @Test
    public void volumeStepsWithinItsRangeWithNotices() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Starting at 2, three VOLUME_DOWN taps give 2 -> 1 -> 0 -> 0, so the last tap tests the
        // floor.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        tap(R.id.music, VOLUME_DOWN);
        assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.mipmap.mensaje_music1, notice());
        assertEquals(View.VISIBLE, view(R.id.mensajeMusic).getVisibility());
        // The notice lasts 500 ms, and then the strip shows its message again.
        idle(500);
        assertEquals(View.GONE, view(R.id.mensajeMusic).getVisibility());
        assertEquals(R.mipmap.mensaje0, message());
        tap(R.id.music, VOLUME_DOWN);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // music0 is shown both when a step reaches 0 and when a tap is refused at 0.
        assertEquals(R.mipmap.mensaje_music0, notice());
        tap(R.id.music, VOLUME_DOWN);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.mipmap.mensaje_music0, notice());

        // From max - 1 the first VOLUME_UP reaches max with notice music2, and the second, refused
        // at the ceiling, shows music3.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max - 1, 0);
        tap(R.id.music, VOLUME_UP);
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.mipmap.mensaje_music2, notice());
        tap(R.id.music, VOLUME_UP);
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.mipmap.mensaje_music3, notice());
    }

    @Test
    public void noticeGivesBackTheMessageThatWasShowing() {
        chooseGroup(1);
        zocalo(0).performClick();
        assertEquals(R.mipmap.mensaje2, message());
        tap(R.id.music, VOLUME_UP);
        idle(500);
        // The strip gets back the car's mensaje2 and not a fixed message such as the mensaje0 seen
        // in the volume test.
        assertEquals(R.mipmap.mensaje2, message());
        assertEquals(View.VISIBLE, MainActivity.mensajero.mensaje.getVisibility());
    }

    @Test
    public void muteAndUnmute() {
        // The headphones OK starts the music first, so mute has something to stop.
        view(R.id.okheadphones).performClick();
        tap(R.id.music, MUTE);
        assertTrue(Sonido.mute);
        assertFalse(sound("music").isPlaying());
        assertEquals(R.mipmap.music2, image(view(R.id.base_music)));
        assertEquals(R.mipmap.mensaje_music5, notice());
        tap(R.id.music, MUTE);
        assertFalse(Sonido.mute);
        assertTrue(sound("music").isPlaying());
        assertEquals(R.mipmap.music1, image(view(R.id.base_music)));
        assertEquals(R.mipmap.mensaje_music4, notice());
    }

    @Test
    public void unmuteWithACarOpenLeavesTheMusicPaused() {
        chooseGroup(1);
        tap(R.id.music, MUTE);
        // Muting first and then opening car 3 leaves the music bar at music2, the muted image.
        zocalo(2).performClick();
        assertEquals(R.mipmap.music2, image(view(R.id.base_music)));
        tap(R.id.music, MUTE);
        assertFalse(sound("music").isPlaying());
        assertEquals(R.mipmap.music3, image(view(R.id.base_music)));
        assertEquals(R.mipmap.mensaje_music6, notice());
        // Only closing the car, by a second tap on its zocalo, starts the music that unmuting held
        // back.
        zocalo(2).performClick();
        assertTrue(sound("music").isPlaying());
    }

    /** Feeds the output mix's waveform, whose first sample is the level, to the vumetro. */
    void level(byte sample, long millis) {
        // The output-mix Visualizer that the vumetro reads.
        Visualizer output = MainActivity.player.vumetro.audioOutput;
        // A phone's output mix captures a waveform of some samples; Robolectric's starts with none.
        output.setEnabled(false);
        output.setCaptureSize(128);
        output.setEnabled(true);
        ShadowVisualizer shadow = shadowOf(output);
        shadow.setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getWaveForm(byte[] waveform) {
                // Every sample gets the same value, so the first sample, which is the level the
                // vumetro reads, equals sample.
                java.util.Arrays.fill(waveform, sample);
                return Visualizer.SUCCESS;
            }
        });
        // Delivers the waveform to the Visualizer's capture listener, and idle then lets the bar's
        // ticks run for millis.
        shadow.triggerDataCapture();
        idle(millis);
    }

    @Test
    public void vumetroFollowsTheOutputLevel() {
        View base = view(R.id.base_music);
        assertEquals(base.getWidth(), bar().getWidth());
        assertEquals(base.getHeight(), bar().getHeight());
        // At rest the bar matches base_music's size but is scaled to 0.05 of its width, its floor.
        assertEquals(0.05f, bar().getScaleX(), 0.001f);
        // Samples are unsigned, silence is 128 ((byte) -128), and 0 is the loudest.
        level((byte) 0, 400);
        // The loudest level held for 400 ms brings the bar to full width.
        assertEquals(1f, bar().getScaleX(), 0.001f);
        level((byte) -128, 50);
        float falling = bar().getScaleX();
        // 50 ms after silence the bar is still on its way down, between full width and the floor.
        assertTrue(falling < 1f && falling > 0.05f);
        idle(1000);
        assertEquals(0.05f, bar().getScaleX(), 0.001f);
    }

    @Test
    public void vumetroStaysLowNearSilenceAndRisesBySmallStepsJustOverTheLimit() {
        level((byte) 127, 100);
        // 127 is one step from silence's 128, well under the limit, so the bar stays at its floor.
        assertEquals(0.05f, bar().getScaleX(), 0.001f);
        // 186 is 0.45 from silence, just over the limit of 0.4: from the third tick on, each
        // tick adds the smallest step, 0.08.
        level((byte) 186, 80);
        float rising = bar().getScaleX();
        // After 80 ms the bar has risen but is still below half width.
        assertTrue(String.valueOf(rising), rising > 0.05f && rising < 0.5f);
    }
}
