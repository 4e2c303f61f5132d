/*
 * Builds three invisible tap areas over the music bar (volume down, mute, volume up) after a
 * delay, and creates the vumeter after the same delay. The volume taps change the system music
 * stream by one step and show a music notice through MainActivity.mensajero. The mute tap toggles
 * the shared sonido.mute flag, switches the bar image, and plays or pauses the music. Both delays
 * use tiempoCarga, so vumetro stays null until that time passes.
 */
package com.prirerex.realcarssounds;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class Player {

    private static RelativeLayout music;
    public static ImageView baseMusic;
    private static View mute;
    private static View volumeDown;
    private static View volumeUp;

    private int currentVolume;
    private int minVolume;
    private int maxVolume;
    private int newVolume;

    private Activity mainactivity;

    private static int tiempoCarga;

    public Vumetro vumetro;

    /**
     * tiempoCarga is in milliseconds; MainActivity passes 1750.
     */
    public Player(final Activity mainActivity, int tiempoCarga) {

        this.mainactivity = mainActivity;
        this.tiempoCarga = tiempoCarga;

        music = mainactivity.findViewById(R.id.music);

        final Handler vumetroVolumenHandler = new Handler();
        vumetroVolumenHandler.postDelayed(new Runnable() {
            @Override
            //Acciones
            public void run() {
                // Created on the main thread after the delay; code that reads vumetro before then
                // finds it null.
                vumetro = new Vumetro(mainactivity);
            }
        }, tiempoCarga);

        baseMusic = mainactivity.findViewById(R.id.base_music);

        //Variables de volumen
        currentVolume = 0;
        minVolume = 0;
        maxVolume = 0;
        newVolume = 0;

        // The three tap views are created now, but they are only sized and attached when the
        // delayed runnable runs.
        volumeDown = new ImageView(this.mainactivity);
        mute = new ImageView(this.mainactivity);
        volumeUp = new ImageView(mainActivity);

        //Construir Buttons Music
        final Handler musicHandler = new Handler();
        musicHandler.postDelayed(new Runnable() {
            @Override
            //Acciones
            public void run() {

                int baseWidth = baseMusic.getWidth();
                int baseHeight = baseMusic.getHeight();

                // The base width is split into eighths. With a width of 800, each button is 200
                // wide and they start at 100, 300 and 500, which leaves 100 free at each end.
                // Integer division drops remainders, so a width of 805 gives the same sizes.
                int widthButtonsMusic = (baseWidth / 8) * 2;
                int heightButtonsMusic = baseHeight;

                int marginleftVolumeDown = (baseWidth / 8) * 1;
                int marginleftMute = (baseWidth / 8) * 3;
                int marginleftVolumeUp = (baseWidth / 8) * 5 ;

                //Volume down

                volumeDown.setTranslationX(marginleftVolumeDown);
                music.addView(volumeDown);
                ViewGroup.LayoutParams volumeDownParams = volumeDown.getLayoutParams();
                volumeDownParams.width = widthButtonsMusic;
                volumeDownParams.height = heightButtonsMusic;
                volumeDown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        volumen(0);
                    }
                });

                //Mute

                mute.setTranslationX(marginleftMute);
                music.addView(mute);
                ViewGroup.LayoutParams muteParams = mute.getLayoutParams();
                muteParams.width = widthButtonsMusic;
                muteParams.height = heightButtonsMusic;
                mute.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mute();
                    }
                });

                //Volume up

                volumeUp.setTranslationX(marginleftVolumeUp);
                music.addView(volumeUp);
                ViewGroup.LayoutParams volumeUpParams = volumeUp.getLayoutParams();
                volumeUpParams.width = widthButtonsMusic;
                volumeUpParams.height = heightButtonsMusic;
                volumeUp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        volumen(1);
                    }
                });
            }

        }, tiempoCarga);
    }

    /**
     * button 0 lowers the volume and any other value raises it, kept between 0 and the stream
     * maximum. For example, at 5 of 15 a raise sets 6 and shows notice 2; at 15 the volume stays
     * the same and notice 3 is shown. Always returns true.
     */
    public boolean volumen(int button) {

        AudioManager audio = (AudioManager) MyApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        minVolume = 0;
        maxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        if (button == 0) {
            // Both 0 and 1 go to 0 and show notice 0 rather than 1.
            if (currentVolume <= 1) {
                newVolume = 0;
                MainActivity.mensajero.mensajeMusic(0);
            } else {
                newVolume = currentVolume - 1;
                MainActivity.mensajero.mensajeMusic(1);
            }
        } else {
            if (currentVolume == maxVolume) {
                newVolume = currentVolume;
                MainActivity.mensajero.mensajeMusic(3);
            } else {
                newVolume = currentVolume + 1;
                MainActivity.mensajero.mensajeMusic(2);
            }
        }
        // Flags 0 applies the volume change without the system showing its volume UI or playing a
        // sound.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);

        return true;
    }

    /**
     * Toggles sonido.mute. Unmuting while getCocheStatus is false calls playMusic and shows image
     * music1 and notice 4. Unmuting while it is true shows music3 and notice 6 without calling
     * playMusic. Muting shows music2, pauses the music and shows notice 5. Every branch calls
     * actual.detenerActual, and the method always returns true.
     */
    public boolean mute() {

        MainActivity.sonido.bep();

        //Mute en encendido
        if (MainActivity.sonido.mute) {
            MainActivity.sonido.mute = false;

            //Mute
            if (!MainActivity.selector.getCocheStatus()) {
                MainActivity.sonido.playMusic();
                MainActivity.actual.detenerActual();
                baseMusic.setImageResource(R.mipmap.music1);
                MainActivity.mensajero.mensajeMusic(4);
            } else {
                baseMusic.setImageResource(R.mipmap.music3);
                MainActivity.mensajero.mensajeMusic(6);
                MainActivity.actual.detenerActual();
            }
        }
        //Muta apagado
        else {
            MainActivity.sonido.mute = true;

            //Mute
            baseMusic.setImageResource(R.mipmap.music2);
            MainActivity.sonido.pauseMusic();
            MainActivity.mensajero.mensajeMusic(5);
            MainActivity.actual.detenerActual();
        }

        return true;
    }
}
