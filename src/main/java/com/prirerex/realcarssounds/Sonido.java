/*
 * Plays the interface sounds and the looping background music through six MediaPlayer objects. All
 * six are created from raw resources in the constructor and reused on every call. Each play method
 * just starts its player, and release frees all six, after which none of them can be started
 * again.
 */
package com.prirerex.realcarssounds;

import android.app.Activity;
import android.media.MediaPlayer;

public class Sonido {
    private Activity mainactivity;
    private MediaPlayer music;
    private MediaPlayer openzocalo;
    private MediaPlayer okringtone;
    private MediaPlayer error;
    private MediaPlayer garage;
    private MediaPlayer bep;
    /**
     * Static, so every instance shares one flag, and each new Sonido resets it to false.
     */
    public static boolean mute;



    public Sonido(Activity mainactivity){
        this.mainactivity = mainactivity;
        mute = false;
        music = MediaPlayer.create(this.mainactivity, R.raw.music);
        // Looping keeps the music repeating until pauseMusic or openZocalo stops it.
        music.setLooping(true);

        openzocalo = MediaPlayer.create(this.mainactivity, R.raw.abrir);
        okringtone = MediaPlayer.create(this.mainactivity, R.raw.ringtone_ok);
        error = MediaPlayer.create(this.mainactivity, R.raw.error);
        garage = MediaPlayer.create(this.mainactivity, R.raw.garage);
        bep = MediaPlayer.create(this.mainactivity, R.raw.bep);
    }

    public void playMusic(){
        // While mute is true the music stays silent and the music icon is left unchanged.
        if (!mute ) {
            music.start();
            MainActivity.player.baseMusic.setImageResource(R.mipmap.music1);
        }
    }
    public void pauseMusic(){
        music.pause();
    }
    public void openZocalo(){
        openzocalo.start();
        // The music is paused right after the opening effect starts, so the two never overlap.
        pauseMusic();
    }
    public void okRingtone(){
        okringtone.start();
    }
    public void error(){
        error.start();
    }
    public void garage(){
        garage.start();
    }
    public void bep(){
        bep.start();
    }
    /**
     * Releases the six players when the screen is destroyed.
     */
    public void release(){
        music.release();
        openzocalo.release();
        okringtone.release();
        error.release();
        garage.release();
        bep.release();
    }

}
