package com.prirerex.realcarssounds;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

/**
 * Holds the shared components in static fields that the other classes reach through MainActivity.
 */
public class MainActivity extends AppCompatActivity {

public static Context contexto;

    public static Actual actual;
    public static Footer footer;
    public static Mensajero mensajero;
    public static Sonido sonido;
    public static Player player;
    public static Selector selector;

    public MainActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        MainActivity.contexto = this;


        //CONTROLES A DISTINTOS TIEMPOS
        sonido = new Sonido(this);
        mensajero = new Mensajero(this, 1250);
        actual = new Actual(this, 1500);
        player = new Player(this, 1750);
        footer = new Footer(this, 2000);
        selector = new Selector(this, 2500);


    }

    //Release (varios casos de inicio, cambio de app, minimizar, bloquear dispositivo ...)
    @Override
    protected void onPause() {

        sonido.pauseMusic();
        selector.detenerRingTone();
        actual.detenerActual();
        super.onPause();
    }

    //Resume (activa cuando no hay coche en selección) - (varios casos de desbloqueo, vuelta de app, revivir minimizado ...)
    @Override
    protected void onResume() {
        // Music resumes only when no car is selected and selectorFirstTouch is false.
        if (!selector.getCocheStatus() && !selector.selectorFirstTouch)
        {
            sonido.playMusic();
        }

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        sonido.release();
        // The vumetro only exists 1750 ms after the start.
        if (player.vumetro != null) player.vumetro.release();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            selector.backButton();

            // super is not called, so the default back action of finishing the activity does not
            // run.
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
