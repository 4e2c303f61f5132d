/*
 * Starts from the screen that Host.start leaves and checks the headphones notice, the aviso, the
 * group selector and its lock, the footer's group steps, full screen and exit, pause, resume and
 * destroy, and when ads are shown. Groups are chosen through the selector's child at group + 1 or
 * through the footer. Each test idles through the transitions and the two-second lock before it
 * taps again. Ad state lives in Selector's static fields, which can still hold objects from an
 * earlier test, so the test of the first choice clears them.
 */
package com.prirerex.realcarssounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer.State;

/** The screen's jobs: start, headphones notice, car groups, footer, exit, pause and resume, ads. */
public class ScreenTest extends AppTest {

    @Test
    public void startShowsTheScreenUnderTheHeadphonesNotice() {
        // Child 0 shows selector0, and groups 1 to 8 are the children at group + 1.
        assertEquals(10, ((ViewGroup) view(R.id.selector)).getChildCount());
        assertEquals(R.mipmap.selector0, image((ImageView) ((ViewGroup) view(R.id.selector)).getChildAt(0)));
        assertEquals(6, ((ViewGroup) view(R.id.footer)).getChildCount());
        assertEquals(View.VISIBLE, view(R.id.okheadphones).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.aviso).getVisibility());
        assertEquals("YOUR RINGTONE -> Over the Horizon", actualText());
        assertEquals(R.mipmap.mensaje0, message());
        assertEquals(R.mipmap.music1, image(view(R.id.base_music)));
        // The music waits for the headphones notice to be confirmed.
        assertFalse(sound("music").isPlaying());
    }

    @Test
    public void okHeadphonesStartsTheMusicAndRemovesTheNotice() {
        ViewGroup root = view(R.id.rootcontainer);
        int children = root.getChildCount();
        view(R.id.okheadphones).performClick();
        assertTrue(sound("music").isPlaying());
        view(R.id.okheadphones).performClick();
        idle(1400);
        // After the second tap and 1400 ms, both headphones views are removed from the root, but
        // the aviso stays until its own tap.
        assertEquals(children - 2, root.getChildCount());
        assertNull(view(R.id.okheadphones));
        assertNull(view(R.id.headphones));
        assertNotNull(view(R.id.aviso));
    }

    @Test
    public void choosingAGroupShowsItsFourCars() {
        for (int group = 1; group <= 8; group++) {
            // Each choice shows the group's cover and the tapa at once.
            tap(R.id.selector, group + 1);
            assertEquals(View.VISIBLE, view(R.id.portada).getVisibility());
            assertEquals(mipmap("portada" + group), image(view(R.id.base_portada)));
            assertEquals(View.VISIBLE, view(R.id.tapa).getVisibility());
            idle(700);
            // After 700 ms the tapa is gone and the new cars are in place.
            assertEquals(View.GONE, view(R.id.tapa).getVisibility());
            ViewGroup container = view(R.id.container);
            assertEquals(5, container.getChildCount());
            for (int i = 0; i < 4; i++) {
                // Zocalo ids number the cars across groups as 4 * (group - 1) + i + 1, so group 3
                // holds cars 9 to 12.
                assertEquals(4 * (group - 1) + i + 1, zocalo(i).getId());
                assertEquals(mipmap("car" + (4 * (group - 1) + i + 1)), imageIn(i, 0));
            }
            // The fifth child is the footer padding image.
            assertEquals(R.mipmap.padding_footer, image((ImageView) container.getChildAt(4)));
            // 1400 ms more, 2100 ms in all, removes the cover and waits out the lock before the
            // next group.
            idle(1400);
            assertEquals(View.GONE, view(R.id.portada).getVisibility());
            assertEquals(R.mipmap.mensaje1, message());
        }
    }

    @Test
    public void firstChoiceRemovesTheAvisoAndStartsTheAdCounters() {
        // Cleared so that the tap on the aviso is the one that creates them.
        Selector.publicidad = null;
        Selector.tappx = null;
        view(R.id.aviso).performClick();
        idle(400);
        // Tapping the aviso removes it, opens group 1 (first car 1) and creates both ad counters.
        assertNull(view(R.id.aviso));
        assertNotNull(Selector.publicidad);
        assertNotNull(Selector.tappx);
        assertEquals(1, zocalo(0).getId());
        Publicidad publicidad = Selector.publicidad;
        // 1700 ms more makes 2100 ms since the choice, the end of the lock.
        idle(1700);
        chooseGroup(2);
        // A later choice keeps the same counter.
        assertSame(publicidad, Selector.publicidad);
        assertEquals(5, zocalo(0).getId());
        assertEquals(5, ((ViewGroup) view(R.id.container)).getChildCount());
    }

    @Test
    public void selectorIsLockedForTwoSecondsAfterAChoice() {
        tap(R.id.selector, 3);
        idle(500);
        // Tap 3 chose group 2 (cars 5 to 8). 500 ms later, tap 6 for group 5 is refused with
        // PLEASE WAIT.
        tap(R.id.selector, 6);
        assertEquals("PLEASE WAIT", actualText());
        idle(1000);
        assertEquals(5, zocalo(0).getId());
        assertEquals(5, ((ViewGroup) view(R.id.container)).getChildCount());
        idle(600);
        // 2100 ms after the first choice the lock is over, and group 5 opens with first car 17 = 4
        // * 4 + 1.
        tap(R.id.selector, 6);
        idle(400);
        assertEquals(17, zocalo(0).getId());
    }

    @Test
    public void footerStepsTheGroupAndWraps() {
        chooseGroup(1);
        // Footer child 3 steps back and wraps from group 1 to group 8, whose first car is 29.
        tap(R.id.footer, 3);
        idle(2100);
        assertEquals(29, zocalo(0).getId());
        // Footer child 4 steps forward, wrapping from group 8 to group 1 and then going on to
        // group 2, whose first car is 5.
        tap(R.id.footer, 4);
        idle(2100);
        assertEquals(1, zocalo(0).getId());
        tap(R.id.footer, 4);
        idle(2100);
        assertEquals(5, zocalo(0).getId());
    }

    @Test
    public void footerFullScreenTogglesTheHeader() {
        // Footer child 2 hides the header and swaps the footer image; a second tap shows the
        // header again.
        tap(R.id.footer, 2);
        assertEquals(View.GONE, view(R.id.header).getVisibility());
        assertEquals(R.mipmap.footer_full_screen, image(view(R.id.base_footer)));
        tap(R.id.footer, 2);
        assertEquals(View.VISIBLE, view(R.id.header).getVisibility());
        assertEquals(R.mipmap.footer, image(view(R.id.base_footer)));
    }

    void assertExitDialog() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's title view has no public id constant, so it is looked up by name.
        TextView title = dialog.findViewById(activity.getResources().getIdentifier("android:id/alertTitle", null, null));
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals("RCS - EXIT", title.getText().toString());
        assertEquals(Color.parseColor("#FF868686"), title.getCurrentTextColor());
        assertEquals(Gravity.CENTER, title.getGravity());
        // The title is set in a font other than the default.
        assertNotSame(Typeface.DEFAULT, title.getTypeface());
        assertEquals("Are you sure you want to leave?", message.getText().toString());
        assertEquals(Gravity.CENTER_HORIZONTAL, message.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        // The negative button closes the dialog without finishing the activity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void exitFromTheFooterAndFromTheBackKey() {
        tap(R.id.footer, 1);
        assertExitDialog();
        back();
        assertExitDialog();
    }

    @Test
    public void pauseStopsTheSoundsAndResumeRestartsTheMusicOnlyWithAGroupAndNoCar() {
        controller.pause();
        controller.resume();
        // Resuming with no group chosen leaves the music off.
        assertFalse(sound("music").isPlaying());
        chooseGroup(1);
        assertTrue(sound("music").isPlaying());
        controller.pause();
        // Pause only pauses the music, so resume can go on playing it.
        assertEquals(State.PAUSED, state(sound("music")));
        controller.resume();
        assertTrue(sound("music").isPlaying());

        tapCar(1);
        zocalo(1).getChildAt(4).performClick();
        MediaPlayer carSound = MainActivity.selector.container.coche.ringTone.ringTone;
        assertTrue(carSound.isPlaying());
        controller.pause();
        // A playing car sound is stopped, not paused, and with the car still open resume leaves
        // the music off.
        assertEquals(State.STOPPED, state(carSound));
        controller.resume();
        assertFalse(sound("music").isPlaying());
    }

    @Test
    public void pauseStopsTheCurrentSoundPlayer() {
        // Child 3 of the app bar is RINGTONE, so a current-sound player is playing.
        tap(R.id.app, 3);
        MediaPlayer current = MainActivity.actual.ringToneActual;
        assertTrue(current.isPlaying());
        controller.pause();
        assertEquals(State.STOPPED, state(current));
    }

    @Test
    public void destroyReleasesTheSoundsAndTheVumetro() {
        Vumetro vumetro = MainActivity.player.vumetro;
        controller.pause().stop().destroy();
        for (String name : new String[] {"music", "openzocalo", "okringtone", "error", "garage", "bep"}) {
            // All six of Sonido's players are released.
            assertEquals(name, State.END, state(sound(name)));
        }
        // The vumetro's Visualizer is released, so reading its state throws.
        assertThrows(IllegalStateException.class, () -> vumetro.audioOutput.getEnabled());
        bar().setScaleX(0.5f);
        idle(100);
        // A scale set by hand is still there after 100 ms, so nothing moves the bar after destroy.
        assertEquals(0.5f, bar().getScaleX(), 0.001f);
    }

    @Test
    public void adsAreOfferedAtTheFourthCarThenEveryEighthAndTappxAtTheEighth() {
        chooseGroup(1);
        // The interstitial inside the tappx holder is read by reflection.
        PublisherInterstitialAd tappx = (PublisherInterstitialAd) field(Selector.tappx, "tappx");
        for (int opened = 1; opened <= 12; opened++) {
            // opened % 2 switches between positions 1 and 0, so every tap opens a car.
            tapCar(opened % 2);
            boolean interstitialShown = opened == 4 || opened == 12;
            // A shown interstitial is no longer loaded. It is shown at the fourth car and again
            // eight cars later, at the twelfth.
            assertEquals("car " + opened, !interstitialShown, Selector.publicidad.mInterstitialAd.isLoaded());
            // The other ad stays loaded only before the eighth car.
            assertEquals("car " + opened, opened < 8, tappx.isLoaded());
        }
    }
}
