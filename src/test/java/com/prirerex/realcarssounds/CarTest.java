/*
 * Opens cars of group 1 and works their START and EXHAUST buttons, the ringtone menu and its six
 * options. The tests check the zocalo's children, the strip message, the vumetro bar's colour,
 * Sonido's players, Settings.System, the media store, and the files copied under the storage root
 * that RingTone holds in SDPATH. An open zocalo holds sixteen children addressed by the constants
 * below, and a closed one holds only the car image. Before each test the copy folders are removed
 * and group 1 is chosen with its lock waited out. After an option has copied a sound, its
 * confirmation lasts about 1.6 s and the menu is closed, so a second option needs MENU tapped
 * again.
 */
package com.prirerex.realcarssounds;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

/** A car's jobs: open it, START and EXHAUST, the ringtone menu, set, share and download a sound. */
public class CarTest extends AppTest {

    // Children of an open zocalo, in the order Coche.abrir adds them.
    static final int DATOS = 1, BOTONERA = 2, LED = 3, START = 4, EXHAUST = 5, MENU = 6, PANEL = 7,
            RINGTONE = 8, ALARM = 9, NOTIFICATION = 10, ALL = 11, SHARE = 12, DOWNLOAD = 13, OK = 14, ERROR = 15;

    @Before
    public void chooseFirstGroup() {
        for (String folder : new String[] {"RingTones", "Download"}) {
            // Copies stay on disk between tests. A folder is emptied so that delete can remove it.
            // When a test left a plain file in the folder's place, listFiles gives null and delete
            // removes that file.
            File[] copies = stored(folder, "").listFiles();
            if (copies != null) for (File copy : copies) copy.delete();
            stored(folder, "").delete();
        }
        chooseGroup(1);
    }

    void tapIn(int position, int child) {
        zocalo(position).getChildAt(child).performClick();
    }

    int vumetroColor() {
        // The bar's background colour, which the error and the success paths change.
        return ((ColorDrawable) bar().getBackground()).getColor();
    }

    MediaPlayer carSound() {
        return MainActivity.selector.container.coche.ringTone.ringTone;
    }

    String setting(String name) {
        return Settings.System.getString(activity.getContentResolver(), name);
    }

    String title(String uri) {
        // Follows a settings URI to its media store row and reads the title column, and the
        // try-with-resources closes the cursor.
        try (Cursor cursor = activity.getContentResolver().query(Uri.parse(uri), null, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.TITLE));
        }
    }

    /** A file under the storage root that RingTone read when it was loaded. */
    static File stored(String folder, String name) {
        try {
            // SDPATH is a private static field of RingTone, so it is read by reflection with a
            // null owner.
            java.lang.reflect.Field root = RingTone.class.getDeclaredField("SDPATH");
            root.setAccessible(true);
            return new File((String) root.get(null), folder + File.separator + name);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    byte[] raw(int id) throws IOException {
        try (InputStream in = activity.getResources().openRawResource(id)) {
            // The bytes of a raw resource, for comparing a copy byte for byte.
            return in.readAllBytes();
        }
    }

    @Test
    public void tappingACarOpensAndClosesIt() {
        tapCar(1);
        // Sixteen children: the car image at 0, then DATOS through ERROR at 1 to 15.
        assertEquals(16, zocalo(1).getChildCount());
        // Position 1 of group 1 holds car 2, so its data image is datos2.
        assertEquals(R.mipmap.datos2, imageIn(1, DATOS));
        assertEquals(R.mipmap.botonera, imageIn(1, BOTONERA));
        assertEquals(R.mipmap.mensaje2, message());
        // An open car holds the music off, and the music bar shows music3.
        assertFalse(sound("music").isPlaying());
        assertEquals(R.mipmap.music3, image(view(R.id.base_music)));

        tapCar(1);
        assertEquals(1, zocalo(1).getChildCount());
        // Closing puts the car image back, resumes the music and returns the strip to mensaje1.
        assertEquals(R.mipmap.car2, imageIn(1, 0));
        assertTrue(sound("music").isPlaying());
        assertEquals(R.mipmap.mensaje1, message());
    }

    @Test
    public void tappingAnotherCarSwitchesToIt() {
        tapCar(1);
        tapCar(0);
        // Opening position 0 while position 1 is open closes position 1, so only one zocalo holds
        // the sixteen children.
        assertEquals(1, zocalo(1).getChildCount());
        assertEquals(16, zocalo(0).getChildCount());
        // Position 0 uses the enlarged button panel.
        assertEquals(R.mipmap.botonera_ampliada, imageIn(0, BOTONERA));
        // With position 0 open, the container's indexZocalo reads 1.
        assertEquals(1, MainActivity.selector.container.indexZocalo);
    }

    @Test
    public void backKeyClosesTheMenuFirstThenTheCar() {
        tapCar(2);
        tapIn(2, START);
        tapIn(2, MENU);
        back();
        // The first back key only hides the menu's panel, and the car stays open.
        assertEquals(View.GONE, zocalo(2).getChildAt(PANEL).getVisibility());
        assertEquals(16, zocalo(2).getChildCount());
        back();
        assertEquals(1, zocalo(2).getChildCount());
        assertFalse(MainActivity.selector.getCocheStatus());
        assertTrue(sound("music").isPlaying());
        // The second back key closes the car and restarts the music, and the activity is not
        // finishing, so no exit is started.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void startAndExhaustPlayTheCarsSounds() {
        tapCar(1);
        tapIn(1, START);
        assertTrue(carSound().isPlaying());
        // Sound resources are named by button letter and car number: car 2 plays s2 for START and
        // e2 for EXHAUST.
        assertEquals("s2", shadowOf(carSound()).getSourceUri().getLastPathSegment());
        assertEquals(View.VISIBLE, zocalo(1).getChildAt(LED).getVisibility());
        assertEquals(R.mipmap.start, imageIn(1, LED));
        assertEquals(R.mipmap.mensaje3, message());

        tapIn(1, EXHAUST);
        assertEquals("e2", shadowOf(carSound()).getSourceUri().getLastPathSegment());
        assertTrue(carSound().isPlaying());
        assertEquals(R.mipmap.exhaust, imageIn(1, LED));

        tapCar(0);
        tapIn(0, START);
        assertEquals("s1", shadowOf(carSound()).getSourceUri().getLastPathSegment());
        // Position 0 shows the enlarged LED images.
        assertEquals(R.mipmap.start_ampliado, imageIn(0, LED));
        tapIn(0, EXHAUST);
        assertEquals(R.mipmap.exhaust_ampliado, imageIn(0, LED));
    }

    @Test
    public void ringtoneMenuWithoutASoundShowsTheError() {
        tapCar(3);
        // MENU before START or EXHAUST has been chosen is refused: it shows mensaje5, plays the
        // error sound, colours the vumetro and animates the ERROR child while the panel stays
        // hidden.
        tapIn(3, MENU);
        assertEquals(R.mipmap.mensaje5, message());
        assertTrue(sound("error").isPlaying());
        assertEquals(0xFFFF0D00, vumetroColor());
        View error = zocalo(3).getChildAt(ERROR);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertNotNull(error.getAnimation());
        assertEquals(View.GONE, zocalo(3).getChildAt(PANEL).getVisibility());

        tapIn(3, EXHAUST);
        // Choosing EXHAUST clears the error and sets the vumetro colour back.
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(0xFFFFFFFF, vumetroColor());
    }

    @Test
    public void ringtoneMenuOpensTheSixOptionsAndClosesAgain() {
        tapCar(3);
        tapIn(3, START);
        tapIn(3, MENU);
        assertEquals(R.mipmap.mensaje4, message());
        // PANEL to DOWNLOAD is children 7 to 13: the panel and the six options.
        for (int child = PANEL; child <= DOWNLOAD; child++) {
            assertEquals(View.VISIBLE, zocalo(3).getChildAt(child).getVisibility());
        }
        assertEquals(R.mipmap.ringtone, imageIn(3, PANEL));
        tapIn(3, MENU);
        for (int child = PANEL; child <= DOWNLOAD; child++) {
            assertEquals(View.GONE, zocalo(3).getChildAt(child).getVisibility());
        }
        // Closing the menu puts back mensaje3, the message that START showed.
        assertEquals(R.mipmap.mensaje3, message());
    }

    /** Opens car 3 of group 1 (McLaren MP4-12C), chooses its START sound and taps an option. */
    void setStartOfCar3(int option) {
        tapCar(2);
        tapIn(2, START);
        tapIn(2, MENU);
        tapIn(2, option);
    }

    @Test
    public void setAsRingtoneCopiesRegistersAndSetsTheSound() throws IOException {
        setStartOfCar3(RINGTONE);
        File copy = stored("RingTones", "START-McLaren-MP4-12C.mp3");
        // The copy's name joins button and car name with dashes, and its bytes must equal raw s3,
        // the START sound of car 3.
        assertArrayEquals(raw(R.raw.s3), Files.readAllBytes(copy.toPath()));
        String ringtone = setting(Settings.System.RINGTONE);
        // The setting points at a new media store row, not at the file. The row has the dashed
        // title and the type audio/mp3.
        assertTrue(ringtone, ringtone.startsWith("content://media/"));
        assertEquals("START-McLaren-MP4-12C", title(ringtone));
        assertEquals("audio/mp3", activity.getContentResolver().getType(Uri.parse(ringtone)));
        // The toast uses spaces after the button name but keeps the dash inside the model name.
        assertEquals("START McLaren MP4-12C is now your sound", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, zocalo(2).getChildAt(OK).getVisibility());
        assertEquals(0xFF69FF40, vumetroColor());
        assertEquals(R.mipmap.mensaje6, message());
        // Setting a sound stops the car's sound.
        assertFalse(carSound().isPlaying());

        idle(1600);
        // After 1600 ms the confirmation and the menu are gone, and the app bar shows the new
        // ringtone with every dash turned into a space.
        assertEquals("YOUR RINGTONE -> START McLaren MP4 12C", actualText());
        assertEquals(View.GONE, zocalo(2).getChildAt(OK).getVisibility());
        assertEquals(View.GONE, zocalo(2).getChildAt(PANEL).getVisibility());
    }

    @Test
    public void eachOptionSetsItsOwnDefault() {
        // The defaults are kept so the test can show that each option changes only its own
        // setting.
        String ringtone = setting(Settings.System.RINGTONE);
        String notification = setting(Settings.System.NOTIFICATION_SOUND);
        setStartOfCar3(ALARM);
        assertEquals(R.mipmap.mensaje7, message());
        String alarm = setting(Settings.System.ALARM_ALERT);
        assertEquals("START-McLaren-MP4-12C", title(alarm));
        assertEquals(ringtone, setting(Settings.System.RINGTONE));
        assertEquals(notification, setting(Settings.System.NOTIFICATION_SOUND));
        idle(1600);
        assertEquals("YOUR ALARM -> START McLaren MP4 12C", actualText());

        // The menu closed with the confirmation, so it is opened again before the next option.
        tapIn(2, MENU);
        tapIn(2, NOTIFICATION);
        assertEquals(R.mipmap.mensaje8, message());
        assertNotEquals(notification, setting(Settings.System.NOTIFICATION_SOUND));
        assertEquals(ringtone, setting(Settings.System.RINGTONE));
        idle(1600);

        tapIn(2, MENU);
        tapIn(2, ALL);
        assertEquals(R.mipmap.mensaje9, message());
        String all = setting(Settings.System.RINGTONE);
        assertNotEquals(ringtone, all);
        // ALL writes one new URI into all three settings.
        assertEquals(all, setting(Settings.System.ALARM_ALERT));
        assertEquals(all, setting(Settings.System.NOTIFICATION_SOUND));
    }

    @Test
    public void aCopyThatFailsIsNeitherSetNorSharedNorConfirmed() throws IOException {
        String ringtone = setting(Settings.System.RINGTONE);
        // Files where the folders should be: nothing can be written under them.
        assertTrue(stored("RingTones", "").createNewFile());
        assertTrue(stored("Download", "").createNewFile());
        setStartOfCar3(RINGTONE);
        // The copy failed, so the ringtone setting is unchanged, no toast or OK is shown, and the
        // error sound plays.
        assertEquals(ringtone, setting(Settings.System.RINGTONE));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, zocalo(2).getChildAt(OK).getVisibility());
        assertTrue(sound("error").isPlaying());
        assertEquals(0xFFFF0D00, vumetroColor());

        tapIn(2, SHARE);
        // SHARE fails the same way and starts no chooser.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(View.GONE, zocalo(2).getChildAt(OK).getVisibility());
    }

    @Test
    public void aSecondCopyGetsACopySuffix() {
        setStartOfCar3(RINGTONE);
        idle(1600);
        tapIn(2, MENU);
        tapIn(2, RINGTONE);
        File[] copies = stored("RingTones", "").listFiles();
        // The second copy does not overwrite the first: RingTones now holds two files.
        assertEquals(2, copies.length);
        String second = title(setting(Settings.System.RINGTONE));
        assertEquals("START-McLaren-MP4-12C", second);
        boolean suffixed = false;
        // One file carries -Copy and one or two digits, while the media store title stays
        // unsuffixed.
        for (File copy : copies) suffixed |= copy.getName().matches("START-McLaren-MP4-12C-Copy\\d{1,2}\\.mp3");
        assertTrue(suffixed);
    }

    @Test
    public void shareCopiesToDownloadAndOffersTheFile() {
        tapCar(3);
        // Position 3 with EXHAUST chosen, so the copy holds EXHAUST of car 4.
        tapIn(3, EXHAUST);
        tapIn(3, MENU);
        tapIn(3, SHARE);
        File copy = stored("Download", "EXHAUST-Jaguar-E-Type.mp3");
        assertTrue(copy.exists());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the SEND intent, which carries the audio type, the file and a text
        // naming the sound.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/mp3", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("file", stream.getScheme());
        // The stream is a file URI, and its path is made absolute and normalised so that a
        // relative or dotted path still matches the copy.
        assertEquals(copy, new File(stream.getPath()).getAbsoluteFile().toPath().normalize().toFile());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("EXHAUST Jaguar E-Type"));
    }

    @Test
    public void downloadCopiesToDownloadOnly() {
        String ringtone = setting(Settings.System.RINGTONE);
        setStartOfCar3(DOWNLOAD);
        assertTrue(stored("Download", "START-McLaren-MP4-12C.mp3").exists());
        // DOWNLOAD writes only to Download and leaves the ringtone setting as it was.
        assertFalse(stored("RingTones", "START-McLaren-MP4-12C.mp3").exists());
        assertEquals("START McLaren MP4-12C saved in Download", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.mensaje11, message());
        assertEquals(View.VISIBLE, zocalo(2).getChildAt(OK).getVisibility());
        assertEquals(ringtone, setting(Settings.System.RINGTONE));
    }
}
