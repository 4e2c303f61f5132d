package com.prirerex.realcarssounds;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * A row of eight car buttons over a base image. A selection animates the cover and opens a
 * Container for car 1 to 8.
 */
public class Selector {
    private static final int NUMEROSELECTORES = 8;
    private static int tiempoCarga;
    private Activity mainactivity;
    private final RelativeLayout selector;
    private final ImageView baseSelector;
    private final ImageView selectorSelector;
    private final Animation animacionSelectorSelector;
    int indexSelector;
    Container container;
    private final RelativeLayout portada;
    private final ImageView basePortada;
    private final ImageView tapa;
    boolean selectorFirstTouch;
    private int retardoSelector;
    private boolean selectorActivo;
    private ImageView headphones;
    private ImageView okHeadphones;
    private boolean headphonesActivo;
    private static Animation animationHeadPhones;
    public static Tappx tappx;
    public static Publicidad publicidad;

    public Selector(Activity mainactivity, int tiempoCarga){
        this.mainactivity = mainactivity;
        // tiempoCarga is static, so each new Selector overwrites the delay for all instances.
        Selector.tiempoCarga = tiempoCarga;
        selector = mainactivity.findViewById(R.id.selector);
        baseSelector = new ImageView(mainactivity);
        baseSelector.setImageResource(R.mipmap.selector0);
        baseSelector.setAdjustViewBounds(true);
        baseSelector.setScaleType(ImageView.ScaleType.FIT_XY);
        selector.addView(baseSelector);
        selectorSelector = new ImageView(mainactivity);
        selectorSelector.setAdjustViewBounds(true);
        selectorSelector.setScaleType(ImageView.ScaleType.FIT_XY);
        selector.addView(selectorSelector);
        animacionSelectorSelector = AnimationUtils.loadAnimation(mainactivity, R.anim.selectorselector);
        indexSelector = 0;
        selectorFirstTouch = true;
        //Hay que tener especial cuidado con el valor de retardoSelector.
        retardoSelector = 2000;
        selectorActivo = false;
        retardoSelector();
        headphones = mainactivity.findViewById(R.id.headphones);
        okHeadphones = mainactivity.findViewById(R.id.okheadphones);
        headphonesActivo = true;
        portada = mainactivity.findViewById(R.id.portada);
        basePortada = mainactivity.findViewById(R.id.base_portada);
        //Cargar animaciones para el headPhones.
        animationHeadPhones = AnimationUtils.loadAnimation(mainactivity, R.anim.headphones);
        portada.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                portada(v);
            }
        });
        tapa = mainactivity.findViewById(R.id.tapa);
        headphones.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { //Vacío, no ejecutes nada, para que no coja el click del siguiente elemento de la jerarquia que es portada, que al no ser visible no lanza animacion alguna.
            }
        });
        okHeadphones.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag lets okheadPhones run only once, so the removal by position is not
                // repeated.
                if (headphonesActivo){
                    okheadPhones(v);
                    headphonesActivo = false;
                }
            }
        });
        // Delayed by tiempoCarga so baseSelector has been measured. Before layout, getWidth and
        // getHeight return 0 and the buttons would have no size.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int baseSelectorWidth = baseSelector.getWidth();
                int baseSelectorHeight = baseSelector.getHeight();
                // Integer division: a width of 805 gives eight 100-pixel buttons at x = 0, 100 …
                // 700, and the last 5 pixels get no button.
                int widthBotonesSelector = baseSelectorWidth/NUMEROSELECTORES;
                int heightBotonesSelector = baseSelectorHeight;
                for (int i=1;i<=NUMEROSELECTORES;i++) {
                    View botonSelector = new View(mainactivity);
                    int paddingLeftBotones = i*widthBotonesSelector-widthBotonesSelector;
                    botonSelector.setTranslationX(paddingLeftBotones);
                    selector.addView(botonSelector);
                    // Layout params exist only after addView, so the size is set afterwards.
                    ViewGroup.LayoutParams botonSelectorParams = botonSelector.getLayoutParams();
                    botonSelectorParams.width = widthBotonesSelector;
                    botonSelectorParams.height = heightBotonesSelector;
                    botonSelector.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The children of selector are baseSelector at 0, selectorSelector at
                            // 1, then the eight buttons at 2 to 9, so subtracting 1 gives car 1 to
                            // 8. Adding any other child before the buttons shifts these numbers.
                            int indexBotonSelector = selector.indexOfChild(v)-1;
                            seleccionar(indexBotonSelector);
                        }
                    });
                }
                //Llamamos a la animacion de HeadPhones.
                headphones.startAnimation(animationHeadPhones);
                headphones.setVisibility(View.GONE);
                //Programar click en aviso para seleccionar primer coche.
                View aviso = mainactivity.findViewById(R.id.aviso);
                aviso.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        seleccionar(1);
                    }
                });
            }
        },tiempoCarga);
    }
    public boolean seleccionar(int indexSelector){
        //Silenciamos el ringtone actual.
        MainActivity.actual.silenciarRingToneActual();
        this.indexSelector = indexSelector;
        int retardoCierrePortada = 380;
        MainActivity.actual.loadingActual(0);//Iniciar loading.
        // While selectorActivo is false, a tap only silences the ringtone and starts loading, then
        // returns false. This lasts 2000 ms after construction or after the last selection.
        if (selectorActivo) {
            //Disparar mensaje del selector solo cuando el selector este activo.
            MainActivity.mensajero.mensaje(true, 1);
            // Locks the selector again for retardoSelector milliseconds, so repeated taps cannot
            // start overlapping transitions.
            retardoSelector();
            conmutarSelector();
            conmutarPortada();
            //Parar RingTone actual.
            detenerRingTone();
            //Funcion especial de primer toque.
            firstTouch();
            //Este handler es para evitar que la cerrecion del container aparezca con el listview todavia al descubierto. Hay que darle el tiempo suficiente a que se cierre el selector.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // eliminarAviso must run before the flag is cleared on the next line, since it
                    // only acts while the flag is true.
                    eliminarAviso();
                    selectorFirstTouch = false;
                    if (container!=null) container.cerrar();
                    container = null;
                    // Uses the index passed to this call. The old container is closed first so
                    // only one is open.
                    container = new Container(mainactivity, indexSelector);
                    container.abrir();
                }
            }, retardoCierrePortada);
            return true;
        }
        return false;
    }
    public boolean conmutarSelector(){
        String selectorSelectorSeleccionado = "selector"+indexSelector;
        int idSelectorSelectorSeleccionado = mainactivity.getResources().getIdentifier(selectorSelectorSeleccionado,"mipmap",mainactivity.getPackageName());
        selectorSelector.setImageResource(idSelectorSelectorSeleccionado);
        selectorSelector.startAnimation(animacionSelectorSelector);
        return true;
    }
    public boolean conmutarPortada(){
        MainActivity.sonido.garage();
        String portadaSeleccionados = "portada"+indexSelector;
        int idPortadaSeleccionada = mainactivity.getResources().getIdentifier(portadaSeleccionados,"mipmap",mainactivity.getPackageName());
        basePortada.setImageResource(idPortadaSeleccionada);
        Animation abrirPortada = AnimationUtils.loadAnimation(mainactivity, R.anim.abrirportada);
        Animation cerrarPortada = AnimationUtils.loadAnimation(mainactivity, R.anim.cerrarportada);
        Animation cerrarTapa = AnimationUtils.loadAnimation(mainactivity, R.anim.cerrartapa);
        // The cover hides after 1400 ms and the lid after 600 ms, both counted from this call.
        int retardoPortada = 1400;
        int retardoTapa = 600;
        portada.setVisibility(View.VISIBLE);
        portada.startAnimation(abrirPortada);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                portada.startAnimation(cerrarPortada);
                portada.setVisibility(View.GONE);
            }
        },retardoPortada);
        tapa.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                tapa.startAnimation(cerrarTapa);
                tapa.setVisibility(View.GONE);
            }
        },retardoTapa);
        return true;
    }
    public boolean eliminarAviso(){
        //Solo en la primera pulsación del selector se elimina el aviso. En la primera pulsación if es true, el resto es false.
        if (selectorFirstTouch) {
            //Eliminando aviso.
            RelativeLayout rootContainer = mainactivity.findViewById(R.id.rootcontainer);
            // Removes the child at position 2 of rootcontainer by position, so this depends on the
            // layout's child order.
            rootContainer.removeViews(2,1);
            return true;
        } else {
            return false;
        }
    }
    public boolean firstTouch(){
        //Si es el primer toque, la variable selectorFirstTouch será verdadera, en otro caso será falsa por lo que se omitira este bloque y todo lo que contenga.
        if (selectorFirstTouch){
            //Cargar publicidad.
            publicidad = new Publicidad(mainactivity);
            //Cargar tapx.
            tappx = new Tappx(mainactivity);
            basePortada.setVisibility(View.GONE);
            portada.setBackgroundColor(Color.parseColor("#00000000"));
            //Es necesario hacerlos invisibles para hacer el cambio de color del background; despues de hacerlo todo transparente, volver a colocar el color original a los layouts.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    basePortada.setVisibility(View.VISIBLE);
                    portada.setBackgroundColor(Color.parseColor("#000000"));
                }
            },350);
            return true;
        }
        return false;
    }
    public void retardoSelector(){
        selectorActivo = false;
        new Handler().postDelayed( new Runnable() {
            @Override
            public void run() {
                // At construction the flag is still true, so the music stays off. After a
                // selection, the 380 ms task has cleared it before this 2000 ms timer fires.
                if (!selectorFirstTouch) MainActivity.sonido.playMusic();
                selectorActivo = true;
            }
        },retardoSelector);
    }
    //Devolver Status del coche y de la variable coche dentro del container.
    public boolean getRingToneStatus(){
        // Every link is checked so the chain cannot throw NullPointerException when no car or
        // sound is loaded.
        if (container!=null&&container.coche!=null&&container.coche.ringTone != null&&container.coche.ringTone.ringTone != null) return true;
        else return false;
    }
    public boolean getCocheStatus(){
        if (container!=null&&container.coche!=null) return true;
        else return false;
    }
    public void detenerRingTone(){
        if (getRingToneStatus()) container.coche.ringTone.ringtoneStop();
    }
    /**
     * With the ringtone menu open, back only closes the menu. Otherwise it closes the car and
     * resumes music, and with no car open it exits.
     */
    public void backButton(){
        MainActivity.sonido.bep();
        if (getCocheStatus()){
            //Si ringtoneView es visible, quiere decir que está abierto y se cierra el menu con openRingTone; si no, se cierra el coche normalmente y se pone todo a 0.
            if (container.coche.ringtoneView.getVisibility()==View.VISIBLE) container.coche.openRingTone();
            else{
                container.coche.cerrar();
                container.indexZocalo=0;
                container.coche = null;
                MainActivity.sonido.playMusic();
            }
        } else {
            ExitApp exit = new ExitApp();
            exit.exitApp();
        }
    }
    /**
     * Button 0 steps back and any other value steps forward, wrapping within 1 to 8. From 1, back
     * gives 0 and then 8; from 8, forward gives 9 and then 1.
     */
    public void selectorFooter(int button){
        int desbordamientoSelector = 9;
        if (button==0) indexSelector--;
        else indexSelector++;
        if (indexSelector<=0) indexSelector = NUMEROSELECTORES;
        if (indexSelector==desbordamientoSelector) indexSelector = 1;
        seleccionar(indexSelector);
    }

    private boolean portada(View v) {
        return false;
    }
    private void okheadPhones(final View v){
        //Iniciar animación de headphones.
        //Hacer desaparecer imagen HeadPhones.
        okHeadphones.startAnimation(animationHeadPhones);
        okHeadphones.setVisibility(View.GONE);
        MainActivity.sonido.playMusic();
        //Desmontar capa de mensaje y headphones cuando la animación haya terminado.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                RelativeLayout rootContainer = mainactivity.findViewById(R.id.rootcontainer);
                // Removes children 5 and 6 of rootcontainer by position, after 1300 ms so the
                // animation finishes first. Any earlier removal from rootcontainer shifts these
                // positions.
                rootContainer.removeViews(5, 2);
            }
        }, 1300); //Retardo hasta que termine la animación.
    }
}
