/*
 * Drives the message strip, which has three parts: a three-frame loading indicator, a main message
 * image chosen by number, and a short music notice that briefly replaces it. mensaje records the
 * current message number and can show loading first. mensajeMusic hides the main message, flashes
 * a music notice for 400 ms, and then brings the recorded message back unless loading is running.
 * Sizes come from the mensajero container after tiempoCarga, and the constructor at once requests
 * message 0 with loading. Images are found by building mipmap names from numbers, so each number
 * used needs a matching resource.
 */
package com.prirerex.realcarssounds;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class Mensajero {

    /**
     * Delay in ms from starting loading to showing the message. Loading ends at 1500 ms, so the
     * message appears 150 ms after the indicator is hidden.
     */
    private static final int TIEMPOTRANSICIONLOADINGMENSAJE = 1650;

    /**
     * The last number passed to mensaje; mensajeMusic uses it to bring the same message back after
     * a music notice.
     */
    private static int numeroMensajeGeneral;

    private static int tiempoCarga;

    int mensajeroWidth;
    int mensajeroHeight;

    int mensajeWidth;
    int mensajeHeight;

    /**
     * True while the loading frames run. mensajeMusic reads it and skips its own relaunch, because
     * the pending loading transition will show the message.
     */
    private boolean loadingActivo;
    public static boolean mensajeMusicActivo;

    private ImageView loading;
    private ImageView mensajeMusic;

    private FrameLayout mensajero;

    public ImageView mensaje;

    private Animation animacionMensaje;
    private Animation animacionMensajeMusic;
    private Animation animacionLoading;

    private Activity mainactivity;

    public Mensajero(final Activity mainactivity, int tiempoCarga) {

        this.mainactivity = mainactivity;
        this.tiempoCarga = tiempoCarga;

        mensajero = mainactivity.findViewById(R.id.mensajero);

        numeroMensajeGeneral = 0;

        loadingActivo = false;

        mensajeMusicActivo = false;

        //animaciones

        animacionLoading = AnimationUtils.loadAnimation(mainactivity, R.anim.parpadearloading);

        animacionMensaje = AnimationUtils.loadAnimation(mainactivity, R.anim.desplazarmensaje);

        animacionMensajeMusic = AnimationUtils.loadAnimation(mainactivity, R.anim.mensajemusic);

        //Loading
        loading = mainactivity.findViewById(R.id.loading);
        loading.setVisibility(View.GONE);

        //Mensaje
        mensaje = new ImageView(mainactivity);
        mensaje.setVisibility(View.GONE);

        //MensajeMusic
        mensajeMusic = mainactivity.findViewById(R.id.mensajeMusic);
        mensajeMusic.setVisibility(View.GONE);

        //Imagen Mensajero
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            //Acciones
            public void run() {

                mensajeroWidth = mensajero.getWidth();
                mensajeroHeight = mensajero.getHeight();

                // The message image is made twice as wide as its container; a 300 x 60 container
                // gives a 600 x 60 message.
                mensajeWidth = mensajeroWidth * 2;
                mensajeHeight = mensajeroHeight;

                //Editar mensaje
                mensajero.addView(mensaje);
                ViewGroup.LayoutParams mensajeParams = mensaje.getLayoutParams();
                mensajeParams.width = mensajeWidth;
                mensajeParams.height = mensajeHeight;

                Animation desplazarMensaje = AnimationUtils.loadAnimation(mainactivity, R.anim.desplazarmensaje);
                mensaje.startAnimation(desplazarMensaje);
            }
        }, this.tiempoCarga);

        // Requests message 0 with loading. It appears 1650 ms later, after the 1250 ms delay has
        // already attached it to the container.
        mensaje(true, 0);
    }

    //Animacion Loading
    private void loading() {

        loadingActivo = true;

        mensaje.clearAnimation();
        mensaje.setVisibility(View.INVISIBLE);

        loading.setImageResource(R.mipmap.loading1);
        loading.setVisibility(View.VISIBLE);

        final Handler h = new Handler();
        // contador starts at 1 for loading1. The runs at 500, 1000 and 1500 ms raise it to 2, 3
        // and 4, showing loading2, then loading3, then hiding the indicator when it reaches 4.
        h.postDelayed(new Runnable() {
            private int contador = 1;

            @Override
            public void run() {
                // Cambia la imagen loading2, loading3 y luego oculta el loading
                contador += 1;
                if (contador < 4) {
                    String stringLoadingContando = "loading" + contador;
                    int idLoadingContando = mainactivity.getResources().getIdentifier(stringLoadingContando, "mipmap", mainactivity.getPackageName());
                    loading.setImageResource(idLoadingContando);
                    h.postDelayed(this, 500);
                }
                else {
                    loadingActivo = false;
                    loading.setVisibility(View.GONE);
                    loading.clearAnimation();
                }
            }
        }, 500);
    }

    private void launchMensaje(int numeromensaje, boolean mensajegeneral) {

        mensaje.setVisibility(View.VISIBLE);

        String mensajeMostrar = "mensaje" + numeromensaje;
        // For numeromensaje 3 the lookup name is "mensaje3" among the app's mipmap resources.
        int idMensajeMostrar = mainactivity.getResources().getIdentifier(mensajeMostrar, "mipmap", mainactivity.getPackageName());
        mensaje.setImageResource(idMensajeMostrar);
        mensaje.startAnimation(animacionMensaje);
    }

    public void mensaje(boolean loading, final int numeromensaje) {

        numeroMensajeGeneral = numeromensaje;

        //Vumetro colores

        if (MainActivity.player != null) {
            // Picks the vumeter color by message number: 5 gives color 2, 6 gives color 1, and any
            // other number gives color 0. This step is skipped while MainActivity.player is still
            // null, as it is during the constructor's own call.
            if (numeromensaje == 5) {
                MainActivity.player.vumetro.setColor(2);
            }
            else if (numeromensaje == 6) {
                MainActivity.player.vumetro.setColor(1);
            }
            else {
                MainActivity.player.vumetro.setColor(0);
            }
        }

        if (loading)
        {
            loading();
            final Handler handlerUpDate = new Handler();
            handlerUpDate.postDelayed(new Runnable() {
                @Override
                //Acciones
                public void run() {
                    launchMensaje(numeromensaje, true);
                }
            }, TIEMPOTRANSICIONLOADINGMENSAJE);
        }
        else
        {
            launchMensaje(numeromensaje, true);
        }
    }

    /**
     * Returns true only when it schedules the main message to come back. With loading active it
     * returns false and leaves the relaunch to the loading transition.
     */
    public boolean mensajeMusic(final int numeromensaje) {

        boolean mensajeFinal = false;

        // Clearing the main message's animation stops its current run before the message is
        // hidden.
        if (animacionMensaje.isInitialized()) {
            mensaje.clearAnimation();
        }

        mensaje.setVisibility(View.GONE);

        //Enseñar el mensaje de la musica
        String mensajeMusicMostrar = "mensaje_music" + numeromensaje;
        int idMensajeMusicMostrar = mainactivity.getResources().getIdentifier(mensajeMusicMostrar, "mipmap", mainactivity.getPackageName());
        mensajeMusic.clearAnimation();
        mensajeMusic.setImageResource(idMensajeMusicMostrar);
        mensajeMusic.setVisibility(View.VISIBLE);
        mensajeMusic.startAnimation(animacionMensajeMusic);

        Handler handlerOcultar = new Handler();
        handlerOcultar.postDelayed(new Runnable() {
            @Override
            public void run() {
                mensajeMusic.setVisibility(View.GONE);
            }
        }, 400);

        if (!loadingActivo)
        {
            final Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                //Acciones
                public void run() {
                    launchMensaje(numeroMensajeGeneral, true);
                }
            }, 400);
            mensajeFinal = true;
        }

        return mensajeFinal;
    }
}
