/*
 * Shows the device's current default ringtone, alarm or notification sound by name in a text strip
 * and plays that sound on demand. The constructor finds the views and animations, then after a
 * delay sizes the text strip and lays five invisible touch areas across a button bar. Each click
 * goes through switchAppButton to showActual and, for the three sound areas, to playActual.
 * showActual and loadingActual share the selected type, the text view and its yellow-highlight
 * timer; playActual shares the current MediaPlayer and the last two file paths with the stop
 * helpers, and silenciarEntorno quiets sound held by MainActivity's static members before a new
 * sound starts.
 */
package com.prirerex.realcarssounds;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;

public class Actual {

    Activity mainactivity;
    public MediaPlayer ringToneActual;
    private static ImageView baseActual;
    private static FrameLayout baseNotificationsActual;
    private static TextView notificationActual;
    private static RelativeLayout app;
    private static ImageView baseApp;
    private static ImageView selectorApp;
    /**
     * Delay in milliseconds before the constructor's deferred layout work runs.
     */
    private static int tiempoCarga;
    private Animation animacionActual;
    private Animation animacionSelectorActualLoading;
    /**
     * Selected sound type: 1 ringtone, 2 alarm, 3 notification; it starts at 1 and is kept when
     * showActual gets 0.
     */
    private int selectorSeleccionado;
    private Handler cambiarColorActualHandler;
    private Runnable cambiarColorActualRunnable;

    /**
     * File path of the sound last asked for in playActual, or null once playback is toggled off.
     */
    private String uriActual;
    /**
     * Path that uriActual held before the latest playActual call, used to tell a repeat press from
     * a new sound.
     */
    private String uriActualPrev;

    /**
     * Gets the views and animations ready right away, but defers all sizing and button creation by
     * tiempoCarga milliseconds, because view widths read before layout has run are zero.
     */
    public Actual(Activity mainactivity, int tiempoCarga) {

        this.mainactivity = mainactivity;
        this.tiempoCarga = tiempoCarga;

        baseActual = mainactivity.findViewById(R.id.base_actual);
        baseNotificationsActual = mainactivity.findViewById(R.id.baseNotificationsActual);
        notificationActual = new TextView(mainactivity);

        app = mainactivity.findViewById(R.id.app);
        baseApp = mainactivity.findViewById(R.id.base_app);
        selectorApp = mainactivity.findViewById(R.id.selector_actual);
        selectorSeleccionado = 1;

        animacionActual = AnimationUtils.loadAnimation(mainactivity, R.anim.animationactual);
        animacionSelectorActualLoading = AnimationUtils.loadAnimation(mainactivity, R.anim.animacionselectoractualloading);

        cambiarColorActualHandler = new Handler();
        // Returns the text to its normal grey; cambioColorActual schedules this after its yellow
        // highlight.
        cambiarColorActualRunnable = new Runnable() {
            @Override
            public void run() {
                notificationActual.setTextColor(Color.parseColor("#b9b8b8"));
            }
        };

        uriActual = null;
        uriActualPrev = null;
        ringToneActual = null;

        // Everything in this block depends on measured widths of baseActual and baseApp.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //-------------------------------------- NOTIFICATIONS STYLE
                final int baseActualWidth = baseActual.getWidth();
                final int baseActualHeight = baseActual.getHeight();
                // Text size scales with screen density: at density 2.0 this is 12, at 3.0 it is
                // 18.
                final float notificationActualHeightText = 6 * mainactivity.getResources().getDisplayMetrics().density;



                // Mutates the container's existing params so the notification area matches
                // baseActual's size.
                ViewGroup.LayoutParams baseNotificationsActualParams = baseNotificationsActual.getLayoutParams();
                baseNotificationsActualParams.width = baseActualWidth;
                baseNotificationsActualParams.height = baseActualHeight;


                //Modificar Metodo por cada tipo de notificacion
                notificationActual.setTextColor(Color.parseColor("#b9b8b8"));
                notificationActual.setText("ACT RINGTONE -> ");
                notificationActual.setGravity(Gravity.CENTER_VERTICAL);
                notificationActual.setTextSize(notificationActualHeightText);

                Typeface type = Typeface.createFromAsset(mainactivity.getAssets(), "fonts/scoreboard.ttf");
                notificationActual.setTypeface(type);


                RelativeLayout.LayoutParams notificationsActualLayoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                notificationsActualLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                notificationActual.setLayoutParams(notificationsActualLayoutParams);

                baseNotificationsActual.addView(notificationActual);


                // The params read here are the ones set just before addView, so the width change
                // replaces WRAP_CONTENT with the full base width.
                ViewGroup.LayoutParams notificationsActualParams = notificationActual.getLayoutParams();
                notificationsActualParams.width = baseActualWidth;
                //-------------------------------------- NOTIFICATIONS STYLE


                showActual(1, false);

                //-------------------------------------- APP BUTTONS
                final int baseAppWidth = baseApp.getWidth();
                final int baseAppHeight = baseApp.getHeight();


                // Bar split into eighths: with a width of 800, w1 is 100 and w2 is 200, giving
                // areas at 0–100 (web page), 100–300 (ringtone), 300–500 (notification), 500–700
                // (alarm) and 700–800 (share).
                final int appButtonsWidth1 = baseAppWidth / 8;
                final int appButtonsWidth2 = baseAppWidth / 4;

                final int appButtonsMarginRingtone = appButtonsWidth1 * 1;
                final int appButtonsMarginAlarm = appButtonsWidth1 * 5;
                final int appButtonsMarginNotification = appButtonsWidth1 * 3;

                final int appButtonsMarginShare = appButtonsWidth1 * 7;

                final int appButtonsHeight = baseAppHeight;

                // Leftmost narrow area; no translation, so it starts at x 0.
                View asymmetryButton = new View(mainactivity);
                app.addView(asymmetryButton);
                ViewGroup.LayoutParams asymmetrybuttonparams = asymmetryButton.getLayoutParams();
                asymmetrybuttonparams.width = appButtonsWidth1;
                asymmetrybuttonparams.height = appButtonsHeight;
                asymmetryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MainActivity.sonido.bep();
                        switchAppButton(1);

                    }
                });

                // Button index 2 maps to sound type 1; each sound area passes index minus one to
                // playActual.
                View ringToneButton = new View(mainactivity);
                ringToneButton.setTranslationX(appButtonsMarginRingtone);
                app.addView(ringToneButton);
                ViewGroup.LayoutParams ringToneButtonparams = ringToneButton.getLayoutParams();
                ringToneButtonparams.width = appButtonsWidth2;
                ringToneButtonparams.height = appButtonsHeight;
                ringToneButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switchAppButton(2);
                        playActual(1);
                    }
                });

                // Translated to the sixth eighth, so the alarm area sits to the right of the
                // notification area.
                View alarmButton = new View(mainactivity);
                alarmButton.setTranslationX(appButtonsMarginAlarm);
                app.addView(alarmButton);
                ViewGroup.LayoutParams alarmButtonParams = alarmButton.getLayoutParams();
                alarmButtonParams.width = appButtonsWidth2;
                alarmButtonParams.height = appButtonsHeight;
                alarmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switchAppButton(3);
                        playActual(2);
                    }
                });

                // Placed between the ringtone and alarm areas, at three eighths.
                View notificationsButton = new View(mainactivity);
                notificationsButton.setTranslationX(appButtonsMarginNotification);
                app.addView(notificationsButton);
                ViewGroup.LayoutParams notificationsButtonParams = notificationsButton.getLayoutParams();
                notificationsButtonParams.width = appButtonsWidth2;
                notificationsButtonParams.height = appButtonsHeight;
                notificationsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switchAppButton(4);
                        playActual(3);


                    }
                });

                View shareButton = new View(mainactivity);
                shareButton.setTranslationX(appButtonsMarginShare);
                app.addView(shareButton);
                ViewGroup.LayoutParams shareButtonParams = shareButton.getLayoutParams();
                shareButtonParams.width = appButtonsWidth1;
                shareButtonParams.height = appButtonsHeight;
                shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MainActivity.sonido.bep();
                        switchAppButton(5);
                    }
                });

            }
        }, tiempoCarga);

    }

    /**
     * Refreshes the strip with the current default sound of the chosen type and sets the matching
     * selector image; cambiocolor also starts the 6-second yellow highlight.
     */
    public void showActual(int tipoActual, boolean cambiocolor) {
        if (cambiocolor) {
            cambioColorActual();
        }


        String prefijoName = "";
        // A value of 0 keeps the previously selected type, which is how loadingActual(0)
        // redisplays the current one.
        if (tipoActual != 0) {
            selectorSeleccionado = tipoActual;
        } else if (tipoActual == 4) {
            selectorSeleccionado = 1;
        }


        //Selector actual que viene del parametro.
        Uri defaultSoundUri;
        Ringtone defaultSound;


        // Hiding and clearing first lets the slide-in animation started below run again from its
        // start.
        notificationActual.setVisibility(View.GONE);
        notificationActual.clearAnimation();

        // Any type outside 1–3 falls through to the final branch and shows the ringtone, while
        // selectorSeleccionado keeps that other value.
        if (selectorSeleccionado == 1) {
            defaultSoundUri = RingtoneManager.getActualDefaultRingtoneUri(mainactivity, RingtoneManager.TYPE_RINGTONE);
            defaultSound = RingtoneManager.getRingtone(mainactivity, defaultSoundUri);
            prefijoName = "YOUR RINGTONE -> ";

            // The loading animation counts as initialized once it has been started on a view, so
            // this stops any selector blink started by loadingActual.
            if (animacionSelectorActualLoading.isInitialized()) {
                selectorApp.clearAnimation();
            }
            selectorApp.setImageResource(R.mipmap.app1);
            selectorApp.setVisibility(View.VISIBLE);

        } else if (selectorSeleccionado == 2) {
            defaultSoundUri = RingtoneManager.getActualDefaultRingtoneUri(mainactivity, RingtoneManager.TYPE_ALARM);
            defaultSound = RingtoneManager.getRingtone(mainactivity, defaultSoundUri);
            prefijoName = "YOUR ALARM -> ";

            if (animacionSelectorActualLoading.isInitialized()) {
                selectorApp.clearAnimation();
            }
            selectorApp.setImageResource(R.mipmap.app2);
            selectorApp.setVisibility(View.VISIBLE);

        } else if (selectorSeleccionado == 3) {
            defaultSoundUri = RingtoneManager.getActualDefaultRingtoneUri(mainactivity, RingtoneManager.TYPE_NOTIFICATION);
            defaultSound = RingtoneManager.getRingtone(mainactivity, defaultSoundUri);
            prefijoName = "YOUR NOTIFICATION -> ";

            if (animacionSelectorActualLoading.isInitialized()) {
                selectorApp.clearAnimation();
            }
            selectorApp.setImageResource(R.mipmap.app3);
            selectorApp.setVisibility(View.VISIBLE);

        } else {
            defaultSoundUri = RingtoneManager.getActualDefaultRingtoneUri(mainactivity, RingtoneManager.TYPE_RINGTONE);
            defaultSound = RingtoneManager.getRingtone(mainactivity, defaultSoundUri);
            prefijoName = "YOUR RINGTONE -> ";

            if (animacionSelectorActualLoading.isInitialized()) {
                selectorApp.clearAnimation();
            }
            selectorApp.setImageResource(R.mipmap.app1);
            selectorApp.setVisibility(View.VISIBLE);

        }
        // With no sound of that type there is no Ringtone, and no name is shown.
        String titleShort = defaultSound != null ? defaultSound.getTitle(mainactivity) : "";
        // Hyphens in the title become spaces: a title "Car-Horn-01" shows as "Car Horn 01".
        titleShort = titleShort.replaceAll("-", " ");


        notificationActual.setText(prefijoName + titleShort);
        notificationActual.startAnimation(animacionActual);
        notificationActual.setVisibility(View.VISIBLE);

    }

    /**
     * Toggles playback of the default sound of a type (1 ringtone, 2 alarm, other notification)
     * through a fresh MediaPlayer built from the sound's file path.
     */
    public void playActual(int tipoActual) {

        // Keeps the last non-null path, so a press that resolves to no file does not wipe the
        // comparison.
        if (uriActual != null) {
            uriActualPrev = uriActual;
        }

        Uri defaultSoundUri;
        if (tipoActual == 1) {
            defaultSoundUri = RingtoneManager.getActualDefaultRingtoneUri(MyApplication.getAppContext(), RingtoneManager.TYPE_RINGTONE);
        } else if (tipoActual == 2) {
            defaultSoundUri = RingtoneManager.getActualDefaultRingtoneUri(MyApplication.getAppContext(), RingtoneManager.TYPE_ALARM);

        } else {
            defaultSoundUri = RingtoneManager.getActualDefaultRingtoneUri(MyApplication.getAppContext(), RingtoneManager.TYPE_NOTIFICATION);
        }


        // The default URI is turned into a file path because setDataSource is given a string path
        // here.
        uriActual = getRealPathFromURI(mainactivity, defaultSoundUri);
        if (ringToneActual != null && ringToneActual.isPlaying()) {
            silenciarRingToneActual();
            // Example: ringtone A plays and the alarm area is pressed, so prev is A and the new
            // path is B; B differs, so A stops and B starts. Pressing alarm again gives prev B and
            // path B, which leads to the else branch.
            if (uriActual != null && !uriActual.equals(uriActualPrev)) {
                try {
                    silenciarEntorno();
                    ringToneActual = new MediaPlayer();
                    ringToneActual.setDataSource(uriActual);
                    ringToneActual.prepare();
                    ringToneActual.start();


                } catch (IOException e) {
                    // Any failure to load or prepare drops the player, so ringToneActual is null
                    // and the next call starts clean.
                    MainActivity.sonido.bep();
                    ringToneActual.release();
                    ringToneActual = null;

                }
            } else {
                // Same sound pressed while it plays: playback is already stopped above, and
                // clearing both paths lets the next press start it again.
                detenerActual();
                uriActual = null;
                uriActualPrev = null;
            }
        } else if (uriActual != null) {
            // Reached when nothing is playing, including a player that finished on its own; it is
            // released before a new one is made, and the path is not compared, so the same sound
            // replays.
            silenciarRingToneActual();
            try {
                silenciarEntorno();
                ringToneActual = new MediaPlayer();
                ringToneActual.setDataSource(uriActual);
                ringToneActual.prepare();
                ringToneActual.start();


            } catch (IOException e) {
                Log.i("MediaPlayer", "Value: NO SOUND");
                ringToneActual.release();
                ringToneActual = null;
            }
        }


    }

    /**
     * Turns a MediaStore image, video or audio URI into the file path in its DATA column. For any
     * other URI it returns the URI's path unchanged, and it returns null for no URI or when the
     * query finds no row.
     */
    public static String getRealPathFromURI(Context context, Uri contentUri) {
        String urifinal = null;
        if (contentUri == null) return null;
        // The query is made before the URI's path is checked, so every case, including the
        // plain-path return, closes the cursor.
        Cursor cursor = context.getContentResolver().query(contentUri, null, null, null, null);
        int idx;
        // The path prefix picks the MediaStore DATA column: a URI whose path starts with
        // /external/audio reads the audio column.
        if (contentUri.getPath().startsWith("/external/image") || contentUri.getPath().startsWith("/internal/image")) {
            idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        } else if (contentUri.getPath().startsWith("/external/video") || contentUri.getPath().startsWith("/internal/video")) {
            idx = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA);
        } else if (contentUri.getPath().startsWith("/external/audio") || contentUri.getPath().startsWith("/internal/audio")) {
            idx = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA);
        } else {
            if (cursor != null) cursor.close();
            return contentUri.getPath();

        }

        // Only the first row is read; an empty result leaves urifinal null.
        if (cursor != null && cursor.moveToFirst())
            urifinal = cursor.getString(idx);
        if (cursor != null) cursor.close();
        return urifinal;
    }

    /**
     * Stops sound elsewhere in the app before this class plays: the selected car's ringtone, then
     * the background music unless it is muted.
     */
    public void silenciarEntorno() {

        //PARAR RING TONE SI SUENA
        if (MainActivity.selector.container != null) {
            // Each link in the chain is checked because any of them can be null, for example
            // before a car is chosen.
            if (MainActivity.selector.container.coche != null) {
                if (MainActivity.selector.container.coche.ringTone != null) {
                    if (MainActivity.selector.container.coche.ringTone.ringTone != null) {
                        MainActivity.selector.container.coche.ringTone.ringTone.stop();

                    }
                }
            }
        }


        // When music is not muted it is paused and the music button swaps to the music3 image.
        if (!MainActivity.sonido.mute) {
            MainActivity.sonido.pauseMusic();
            MainActivity.player.baseMusic.setImageResource(R.mipmap.music3);

        }//PAUSAR MUSICA DE NAVEGADOR
    }

    /**
     * Stops playback and clears both paths, but leaves the player object in ringToneActual without
     * releasing it.
     */
    public void detenerActual() {
        if (ringToneActual != null) {
            ringToneActual.stop();
            uriActual = null;
            uriActualPrev = null;
        }
    }

    /**
     * A released MediaPlayer cannot be reused, so the field is nulled and playActual must build a
     * new one.
     */
    public void silenciarRingToneActual() {
        if (ringToneActual != null) {
            ringToneActual.stop();
            ringToneActual.release();
            ringToneActual = null;
        }
    }

    /**
     * Turns the text yellow for 6 seconds; removing the pending reset first means a call at 0 s
     * and another at 4 s keep it yellow until 10 s.
     */
    public void cambioColorActual() {
        cambiarColorActualHandler.removeCallbacks(cambiarColorActualRunnable);
        notificationActual.setTextColor(Color.parseColor("#ffec40"));
        cambiarColorActualHandler.postDelayed(cambiarColorActualRunnable, 6000);
    }

    /**
     * Shows a blinking "PLEASE WAIT", and for a nonzero type also highlights the text and blinks
     * that type's selector image, then after 1.5 seconds calls showActual with the same type.
     */
    public void loadingActual(final int tipoLoading) {

        notificationActual.clearAnimation();
        notificationActual.setText("PLEASE WAIT");

        notificationActual.setGravity(Gravity.CENTER);
        notificationActual.startAnimation(animacionSelectorActualLoading);


        if (tipoLoading != 0) {
            cambioColorActual();

            // The selector image is found by name: type 2 looks up the mipmap resource app2.
            String nameImagenParpadeoSelector = "app" + tipoLoading;
            int idImagenParpadeoSelector = mainactivity.getResources().getIdentifier(nameImagenParpadeoSelector, "mipmap", mainactivity.getPackageName());

            selectorApp.setImageResource(idImagenParpadeoSelector);
            selectorApp.startAnimation(animacionSelectorActualLoading);
        }

        // The delayed call only adds the yellow highlight for a nonzero type; type 0 redisplays
        // the currently selected type without it.
        new Handler().postDelayed(new Runnable() {
            @Override

            public void run() {
                if (tipoLoading == 0) {
                    showActual(0, false);
                } else {
                    showActual(tipoLoading, true);
                }

            }
        }, 1500);

    }

    /**
     * Maps a button index to its action: 1 opens a web page, 2–4 show sound types 1–3, 5 shares
     * the app, and other values do nothing.
     */
    public void switchAppButton(int indexbutton) {
        switch (indexbutton) {
            case 1:
                asymmetry();
                break;
            case 2:
                showActual(1, true);

                break;
            case 3:
                showActual(2, true);
                break;
            case 4:
                showActual(3, true);
                break;
            case 5:
                shareApp();
                break;
            default:
                break;

        }
    }

    /**
     * Opens a fixed web address in whatever app handles ACTION_VIEW for that URI.
     */
    public void asymmetry() {
        Uri uri = Uri.parse("http://www.sample-studio.example");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        mainactivity.startActivity(intent);

    }

    /**
     * Sends the app's store link as plain text with a subject line through any app that accepts
     * ACTION_SEND.
     */
    public void shareApp() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.prirerex.realcarssounds");
        intent.putExtra(Intent.EXTRA_SUBJECT, "Check this App");
        mainactivity.startActivity(intent);
    }

}
