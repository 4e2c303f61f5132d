package com.prirerex.realcarssounds;

import android.app.Activity;
import android.graphics.Color;
import android.media.audiofx.Visualizer;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class Vumetro {

    private static final float VISUALIZER_HEIGHT_DIP = 50f;

    /**
     * An average above this makes the bar rise; at or below it, the bar falls.
     */
    static final float LIMITINTENSITY = 0.4f;
    static final int INTENSITYARRAYSIZE = 3;

    /**
     * Tasa de refresco de la barra del vumetro, en milisegundos
     */
    static final int REFRESHTIME = 10;

    /**La subida de la barra tiene tres niveles de incremento según su altura**/
    static final float UPRANGEMAX = 0.12f;
    static final float UPRANGEMID = 0.1f;
    static final float UPRANGEMIN = 0.08f;

    /**La bajada de la barra tiene tres niveles de caida según su altura**/
    static final float DOWNRANGEMAX = 0.08f;
    static final float DOWNRANGEMID = 0.04f;
    static final float DOWNRANGEMIN = 0.02f;

    private static final int COLORBARRANORMAL = Color.parseColor("#FFFFFFFF");
    private static final int COLORBARRAERROR = Color.parseColor("#FFFF0D00");
    private static final int COLORBARRAOK = Color.parseColor("#FF69FF40");

    private static final float OPACITYBARRANORMAL = 0.5f;
    private static final float OPACITYBARRAOK = 0.6f;
    private static final float OPACITYBARRAERROR = 0.9f;

    private int colorbarra;
    private float opacidadbarra;


    private Activity mainactivity;
    private LinearLayout vumetro;
    private View barra;

    Visualizer audioOutput;
    float intensity;

    float[] intensityArray = new float[INTENSITYARRAYSIZE];
    private int contadorArrayIntensity;

    private float vPrev;
    private float v;

    /** Runs the start-up and the bar's updates; release() stops them. */
    private final Handler handler = new Handler();

    public Vumetro(final Activity mainactivity) {

        this.mainactivity = mainactivity;

        vumetro = mainactivity.findViewById(R.id.vumetro);

        colorbarra = COLORBARRANORMAL;
        opacidadbarra = OPACITYBARRANORMAL;

        // The sizes are read 500 ms later because a view reports 0 width and height until it has
        // been laid out.
        handler.postDelayed(new Runnable() {
            public void run() {

                ImageView baseMusic = mainactivity.findViewById(R.id.base_music);
                int vumetroWidth = baseMusic.getWidth();
                int vumetroHeight = baseMusic.getHeight();

                ViewGroup.LayoutParams lpVumetro = vumetro.getLayoutParams();
                lpVumetro.width = vumetroWidth;
                lpVumetro.height = vumetroHeight;

                barra = new View(mainactivity);
                barra.setBackgroundColor(colorbarra);
                barra.setAlpha(opacidadbarra);
                barra.setLayoutParams(new ViewGroup.LayoutParams(
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT));
                vumetro.addView(barra);

                // Session 0 attaches the visualizer to the global output mix.
                audioOutput = new Visualizer(0);
                intensity = 0;
                contadorArrayIntensity = 0;
                vPrev = 1f;
                v = 0f;
                visualizer();
                vumetro();
            }}, 500);
    }

    /**
     * Cambiar el color del vumetro, pasandole el identificador del color
     * @param color 0 --> color blanco normal
     *              1 --> color verde con ok
     *              2 --> color rojo con error
     */
    public void setColor (int color)
    {
        // Any other value keeps the current color and opacity, which are still reapplied below.
        switch (color){

            case 0:
                colorbarra = COLORBARRANORMAL;
                opacidadbarra = OPACITYBARRANORMAL;
                break;

            case 1:
                colorbarra = COLORBARRAOK;
                opacidadbarra = OPACITYBARRAOK;
                break;

            case 2:
                colorbarra = COLORBARRAERROR;
                opacidadbarra = OPACITYBARRAERROR;
                break;
        }
        barra.setBackgroundColor(colorbarra);
        barra.setAlpha(opacidadbarra);
    }

    /**
     * Stops the bar's updates and releases the Visualizer, when the screen is destroyed.
     */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        if (audioOutput != null) audioOutput.release();
    }

    private void visualizer()
{
    //Devuelve los datos de ondas de muestras de algun audio que pase por el audioeffect
    int rate = Visualizer.getMaxCaptureRate();

    audioOutput.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {

        @Override
        //Representation of a given visualizer's waveform
        public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes,int samplingRate) {
            //Normaliza la primera muestra de la onda al rango 0..1: samples are unsigned 8-bit,
            //silence is 128, so the level is the distance from 128.
            intensity = Math.abs((bytes[0] & 0xFF) - 128) / 128f;
        }



        @Override
        public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
            //Representation of a given visualizer's sound spectrum
        }
    }, rate, true, false);
    audioOutput.setEnabled(true);
}


private void vumetro()
{
    // The handler is bound to the looper of the thread that built the Vumetro, so every tick
    // touches barra on that thread.
    handler.postDelayed(new Runnable() {
        @Override
        public void run() {

            /*
             * En esta parte del código se aplica la lógica del efecto vumetro
             */

            vPrev = v;


            // A three-slot ring buffer keeps the last samples, and their mean smooths the bar.
            // Slots start at 0, so the first two ticks average in zeros. For example, 0.6, 0.3 and
            // 0 give 0.3.
            intensityArray[contadorArrayIntensity] = intensity;
            float promedio=0;
            for (int i=0;i<INTENSITYARRAYSIZE;i++){
                promedio += intensityArray[i];
            }
            promedio = promedio/intensityArray.length;

            if (promedio > LIMITINTENSITY) {

                float factorConversion = 10.000001f;
                // This maps the part above the limit to a larger range. For example, an average of
                // 0.5 gives v of about 1.0.
                v = (promedio - LIMITINTENSITY)*factorConversion;

                /*La nueva altura de la barra en después de superar el valor de referencia se calcula según un factor**/
                /*En función de la amplitud del volumen, se aplicarán distintos factores de incremento**/
                if (v >= 0.8f){
                    v = vPrev + UPRANGEMAX;
                }
                else if(v >= 0.6f){
                    v = vPrev + UPRANGEMID;
                } else {
                    v = vPrev + UPRANGEMIN;
                }


            } else {

                /*La nueva altura de la barra en después de caer o bajar por debajo del valor de referencia se calcula según un factor**/
                /*En función de la amplitud del volumen, se aplicarán distintos factores de decremento**/
                if (v >= 0.3f){
                    v = vPrev - DOWNRANGEMAX;
                }
                else if (v >= 0.2){
                    v = vPrev - DOWNRANGEMID;
                }
                else if (v >= 0.1){
                    v = vPrev - DOWNRANGEMIN;
                }
                else{
                    v = vPrev;
                }
            }

            // This clamps v to 0.05..1. Anything under 0.1 snaps to 0.05, so a thin bar stays
            // visible.
            if (v < 0.1f) {
                v = 0.05f;
            }
            if (v > 1f) {
                v = 1f;
            }

            // Scaling uses the view's pivot, which defaults to its centre, so the bar grows and
            // shrinks from the middle.
            barra.setScaleX(v);

            // The counter wraps through 0, 1 and 2 to stay inside intensityArray.
            contadorArrayIntensity++;

            if (contadorArrayIntensity>=INTENSITYARRAYSIZE){
                contadorArrayIntensity=0;
            }

            handler.postDelayed(this, REFRESHTIME);
        }
    }, REFRESHTIME);
}
}
