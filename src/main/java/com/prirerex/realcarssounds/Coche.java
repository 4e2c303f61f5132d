/*
 * Builds and tears down the detail panel of one car slot inside an existing RelativeLayout slot,
 * and drives its sound and ringtone controls. abrir stacks fifteen views on top of the slot's
 * child 0: a data image, a toolbar, a start/exhaust LED image, three plain View hit areas, a
 * ringtone panel image with six plain View hit areas, an OK overlay and an error overlay. Tapping
 * START or EXHAUST hands a sound choice to ringTone and unlocks the ringtone panel, whose buttons
 * then apply that sound and show a timed confirmation. cerrar hides everything and removes those
 * fifteen children, so abrir must run before any other method, and both cerrar and applyRingTone
 * rely on the child order abrir creates.
 */
package com.prirerex.realcarssounds;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class Coche {

    Activity mainactivity;
    private RelativeLayout zocalo;
    public RingTone ringTone;

    /**
     * Slot number across all containers, as set by Container (the first slot of container n is
     * 4n-3); it picks the data image name and the enlarged toolbar and LED variants, and is passed
     * to ringTone.
     */
    private int indexZocalo;
    /**
     * Slot size read once in the constructor; every hit area in abrir is sized and placed from
     * these two numbers, so if the slot had not been measured yet both are 0 and every hit area is
     * zero-sized.
     */
    private int baseWidth;
    private int baseHeight;
    private ImageView datos;
    private ImageView botonera;

    private ImageView startled;
    private View startbutton;
    private View exhaustbutton;
    private View openringtonebutton;
    /**
     * Set to true by the first START or EXHAUST tap and never set back to false; until then
     * openRingTone shows the error overlay instead of the ringtone panel.
     */
    private boolean ringtoneActivo;

    public ImageView ringtoneView;
    private View ringtonebutton;
    private View alarmbutton;
    private View notificationbutton;
    private View allbutton;
    private View sharebutton;
    private View downloadbutton;
    private ImageView okringtone;

    private ImageView error;
    /**
     * Loaded once and reused on every open and close of the ringtone panel and the OK overlay;
     * cerrar loads its own copy of the panel close animation instead of using cerrarringtone.
     */
    Animation abrirringtone;
    Animation cerrarringtone;
    Animation okRingtoneCerrar;
    Animation okRingtoneAbrir;








    /**
     * Only stores references, reads the slot size and preloads animations; no view is added until
     * abrir runs. zocalo must be a RelativeLayout, because it is cast here.
     */
    public Coche(Activity mainactivity, int index, View zocalo){
        this.mainactivity = mainactivity;
        this.zocalo = (RelativeLayout)zocalo;
        this.indexZocalo = index;
        ringTone = new RingTone(this.mainactivity);
        this.ringtoneActivo = false;
        this.baseWidth = zocalo.getWidth();
        this.baseHeight = zocalo.getHeight();
        //Views para usar en esta clase
        this.datos = null;
        this.botonera = null;
        this.startled = null;
        this.startbutton = null;
        this.exhaustbutton = null;
        this.openringtonebutton = null;
        this.ringtoneView = null;
        this.ringtonebutton = null;
        this.alarmbutton = null;
        this.notificationbutton = null;
        this.allbutton = null;
        this.sharebutton = null;
        this.downloadbutton = null;
        this.okringtone = null;

        this.error = null;
        abrirringtone = AnimationUtils.loadAnimation(this.mainactivity, R.anim.abrirringtone);
        cerrarringtone = AnimationUtils.loadAnimation(this.mainactivity, R.anim.cerrarrimgtone);
        okRingtoneCerrar = AnimationUtils.loadAnimation(this.mainactivity, R.anim.okcerrar);
        okRingtoneAbrir = AnimationUtils.loadAnimation(this.mainactivity, R.anim.okabrir);

    }





    public void abrir(){

        Selector.publicidad.contador();
        Selector.tappx.contador();
        MainActivity.mensajero.mensaje(false, 2);

        // Silences playback before building: this car's ringtone and the current ringtone are
        // stopped, and the music icon is swapped only when sound is not muted.
        this.ringTone.ringtoneStop();
        MainActivity.sonido.openZocalo();
        if (!MainActivity.sonido.mute)
            MainActivity.player.baseMusic.setImageResource(R.mipmap.music3);
        MainActivity.actual.silenciarRingToneActual();

        //1.DATOS: Recojo el nombre de la imagen de datos del motor seleccionado
        //y muestro la imagen de datos del motor referente del indice recibido en el constructor
        String datosseleccionados = "datos" + this.indexZocalo;
        // The image is resolved by name at runtime, so slot 6 loads mipmap datos6; a name with no
        // matching resource makes getIdentifier return 0.
        int iddatosseleccionados = this.mainactivity.getResources().getIdentifier(datosseleccionados, "mipmap", this.mainactivity.getPackageName());
        this.datos = new ImageView(this.mainactivity);
        this.datos.setImageResource(iddatosseleccionados);
        this.datos.setAdjustViewBounds(true);
        this.datos.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams datosRParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        this.datos.setLayoutParams(datosRParams);
        Animation abrirdatos = AnimationUtils.loadAnimation(this.mainactivity, R.anim.abrirdatos);
        this.datos.setVisibility(View.VISIBLE);
        this.datos.startAnimation(abrirdatos);

        // datos becomes child 1 of the slot; each later addView takes the next position, up to the
        // error overlay at child 15.
        this.zocalo.addView(this.datos);
        //2.BOTONERA
        this.botonera = new ImageView(this.mainactivity);
        // Indices 1, 5, 9 … 29 are the first slots of containers 1 to 8 (Container numbers slots
        // from 4n-3). Those slots get the enlarged toolbar, and setRingTone repeats the same list
        // to pick the enlarged LED images.
        if (this.indexZocalo == 1 || this.indexZocalo == 5 || this.indexZocalo == 9 || this.indexZocalo == 13 || this.indexZocalo == 17 || this.indexZocalo == 21 || this.indexZocalo == 25 || this.indexZocalo == 29)
            this.botonera.setImageResource(R.mipmap.botonera_ampliada);
        else
            this.botonera.setImageResource(R.mipmap.botonera);
        this.botonera.setAdjustViewBounds(true);
        this.botonera.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams botoneraParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        Animation abrirbotonera = AnimationUtils.loadAnimation(this.mainactivity, R.anim.abrirbotonera);
        botoneraParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        this.botonera.setVisibility(View.VISIBLE);
        this.botonera.setLayoutParams(botoneraParams);
        this.botonera.startAnimation(abrirbotonera);

        this.zocalo.addView(this.botonera);
        //3.imagen de led para el Start/Exhaust
        this.startled = new ImageView(this.mainactivity);
        this.startled.setImageResource(R.mipmap.start);
        this.startled.setAdjustViewBounds(true);
        this.startled.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams startledParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        startledParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The LED image is forced to the full slot height and stays hidden until setRingTone shows
        // it.
        startledParams.height = this.baseHeight;
        this.startled.setLayoutParams(startledParams);
        this.startled.setVisibility(View.GONE);
        this.zocalo.addView(this.startled);
        //4.Buttons de Start/Exhaust/Ringtone
        int widthbotonerabuttons = (this.baseWidth / 100) * 23;
        // The toolbar is split into three equal rows: for a 600 px slot each row is 200 px, so
        // openringtonebutton sits at 0, exhaustbutton at 200 and startbutton at 400.
        int heightbotonerabuttons = this.baseHeight / 3;
        int margintopbotonerabuttons1 = heightbotonerabuttons;
        int margintopbotonerabuttons2 = heightbotonerabuttons * 2;
        //startbutton
        this.startbutton = new View(this.mainactivity);
        // Positioned by translation, not margins: layout puts all three at the top, and only the
        // drawn and touchable position moves down.
        this.startbutton.setTranslationY(margintopbotonerabuttons2);
        RelativeLayout.LayoutParams startbuttonparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        startbuttonparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        startbuttonparams.width = widthbotonerabuttons;
        startbuttonparams.height = heightbotonerabuttons;
        this.startbutton.setLayoutParams(startbuttonparams);
        this.zocalo.addView(this.startbutton);
        this.startbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRingTone("START");
            }
        });
        //exhaustbutton
        this.exhaustbutton = new View(this.mainactivity);
        this.exhaustbutton.setTranslationY(margintopbotonerabuttons1);
        RelativeLayout.LayoutParams exhaustbuttonparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        exhaustbuttonparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        exhaustbuttonparams.width = widthbotonerabuttons;
        exhaustbuttonparams.height = heightbotonerabuttons;
        this.exhaustbutton.setLayoutParams(exhaustbuttonparams);
        this.zocalo.addView(this.exhaustbutton);
        this.exhaustbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRingTone("EXHAUST");
            }
        });
        //openringtonebutton ringtone
        this.openringtonebutton = new View(this.mainactivity);
        // No translation is set, so this hit area keeps the top row.
        RelativeLayout.LayoutParams openringtonebuttonparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        openringtonebuttonparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        openringtonebuttonparams.width = widthbotonerabuttons;
        openringtonebuttonparams.height = heightbotonerabuttons;
        this.openringtonebutton.setLayoutParams(openringtonebuttonparams);
        this.zocalo.addView(this.openringtonebutton);
        this.openringtonebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRingTone();
            }
        });
        //5.Ringtones view(ImageView y buttons)
        //Pongo la imagen de la vista de ringtones por debajo de los buttons
        this.ringtoneView = new ImageView(this.mainactivity);
        this.ringtoneView.setImageResource(R.mipmap.ringtone);
        this.ringtoneView.setAdjustViewBounds(true);
        this.ringtoneView.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams ringtoneViewRParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        this.ringtoneView.setLayoutParams(ringtoneViewRParams);
        this.ringtoneView.setVisibility(View.GONE);

        this.zocalo.addView(this.ringtoneView);
        //Buttons de ringtone
        int widthringtonebuttons = (this.baseWidth / 100) * 27;
        int heightringtonebuttons = (this.baseHeight / 100) * 49;
        int marginleftringtonebuttons1 = widthringtonebuttons;
        int marginleftringtonebuttons2 = widthringtonebuttons * 2;
        int margintopringtonebuttons1 = (this.baseHeight / 100) * 22;
        int margintopringtonebuttons2 = margintopringtonebuttons1 + heightringtonebuttons;
        //ringtonebutton
        this.ringtonebutton = new View(this.mainactivity);
        this.ringtonebutton.setTranslationY(margintopringtonebuttons1);
        this.zocalo.addView(this.ringtonebutton);
        // addView has to come first: it gives the bare View default layout params, which are then
        // resized in place. Called before addView, getLayoutParams would return null.
        ViewGroup.LayoutParams ringtonebuttonparams = this.ringtonebutton.getLayoutParams();
        ringtonebuttonparams.width = widthringtonebuttons;
        ringtonebuttonparams.height = heightringtonebuttons;
        this.ringtonebutton.setVisibility(View.GONE);
        this.ringtonebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyRingTone(v);
            }
        });
        //alarmbutton
        this.alarmbutton = new View(this.mainactivity);
        this.alarmbutton.setTranslationY(margintopringtonebuttons2);
        this.zocalo.addView(this.alarmbutton);
        ViewGroup.LayoutParams alarmbuttonparams = this.alarmbutton.getLayoutParams();
        alarmbuttonparams.width = widthringtonebuttons;
        alarmbuttonparams.height = heightringtonebuttons;
        this.alarmbutton.setVisibility(View.GONE);
        this.alarmbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyRingTone(v);
            }
        });
        //notification
        this.notificationbutton = new View(this.mainactivity);
        this.notificationbutton.setTranslationX(marginleftringtonebuttons1);
        this.notificationbutton.setTranslationY(margintopringtonebuttons1);
        this.zocalo.addView(this.notificationbutton);
        ViewGroup.LayoutParams notificationbuttonparams = this.notificationbutton.getLayoutParams();
        notificationbuttonparams.width = widthringtonebuttons;
        notificationbuttonparams.height = heightringtonebuttons;
        this.notificationbutton.setVisibility(View.GONE);
        this.notificationbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyRingTone(v);

            }
        });
        //allbutton
        this.allbutton = new View(this.mainactivity);
        this.allbutton.setTranslationX(marginleftringtonebuttons1);
        this.allbutton.setTranslationY(margintopringtonebuttons2);
        this.zocalo.addView(this.allbutton);
        ViewGroup.LayoutParams allbuttonparams = this.allbutton.getLayoutParams();
        allbuttonparams.width = widthringtonebuttons;
        allbuttonparams.height = heightringtonebuttons;
        this.allbutton.setVisibility(View.GONE);
        this.allbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyRingTone(v);
            }
        });
        //sharebutton
        this.sharebutton = new View(this.mainactivity);
        this.sharebutton.setTranslationX(marginleftringtonebuttons2);
        this.sharebutton.setTranslationY(margintopringtonebuttons1);
        this.zocalo.addView(this.sharebutton);
        ViewGroup.LayoutParams sharebuttonparams = this.sharebutton.getLayoutParams();
        sharebuttonparams.width = widthringtonebuttons;
        sharebuttonparams.height = heightringtonebuttons;
        this.sharebutton.setVisibility(View.GONE);
        this.sharebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                applyRingTone(v);
            }
        });
        //downloadbutton
        this.downloadbutton = new View(this.mainactivity);
        this.downloadbutton.setTranslationX(marginleftringtonebuttons2);
        this.downloadbutton.setTranslationY(margintopringtonebuttons2);
        this.zocalo.addView(this.downloadbutton);
        ViewGroup.LayoutParams downloadbuttonparams = this.downloadbutton.getLayoutParams();
        downloadbuttonparams.width = widthringtonebuttons;
        downloadbuttonparams.height = heightringtonebuttons;
        this.downloadbutton.setVisibility(View.GONE);
        this.downloadbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                applyRingTone(v);
            }
        });
        //OK RingTone
        this.okringtone= new ImageView(this.mainactivity);
        this.okringtone.setImageResource(R.mipmap.ok);
        this.okringtone.setAdjustViewBounds(true);
        this.okringtone.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams okRingToneViewRParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        this.okringtone.setLayoutParams(okRingToneViewRParams);
        this.okringtone.setVisibility(View.GONE);
        this.zocalo.addView(this.okringtone);

        // The error overlay is child 15, the last one that cerrar removes; it covers the slot
        // height and blinks when the panel is requested before any sound is chosen.
        this.error = new ImageView(this.mainactivity);
        this.error.setImageResource(R.mipmap.error);
        this.error.setAdjustViewBounds(true);
        this.error.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams errorParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        errorParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        errorParams.height = this.baseHeight;
        this.error.setLayoutParams(errorParams);
        this.error.setVisibility(View.GONE);
        this.zocalo.addView(this.error);

    }









    /**
     * Must follow abrir, because every view field is null until then. It stops sounds, plays the
     * close animations, hides each view, then removes children 1 to 15, leaving child 0, the
     * slot's base image added by Container.
     */
    public void cerrar(){

        MainActivity.actual.silenciarRingToneActual();
        MainActivity.mensajero.mensaje(false, 1);



        this.ringTone.ringtoneStop();
        if (!MainActivity.sonido.mute)
            MainActivity.player.baseMusic.setImageResource(R.mipmap.music1);
        Animation cerrardatos = AnimationUtils.loadAnimation(this.mainactivity, R.anim.cerrardatos);
        this.datos.startAnimation(cerrardatos);
        this.datos.setVisibility(View.GONE);
        Animation cerrarbotonera = AnimationUtils.loadAnimation(this.mainactivity, R.anim.cerrarbotonera);
        this.botonera.startAnimation(cerrarbotonera);
        this.botonera.setVisibility(View.GONE);
        this.startled.setVisibility(View.GONE);
        this.startbutton.setVisibility(View.GONE);
        this.exhaustbutton.setVisibility(View.GONE);
        this.openringtonebutton.setVisibility(View.GONE);
        // The panel close animation plays only if the panel is open.
        if (this.ringtoneView.getVisibility() == View.VISIBLE){
            Animation cerrarringtone = AnimationUtils.loadAnimation(this.mainactivity, R.anim.cerrarrimgtone);

            this.ringtoneView.startAnimation(cerrarringtone);
            this.ringtoneView.setVisibility(View.GONE);
        }
        this.ringtonebutton.setVisibility(View.GONE);
        this.alarmbutton.setVisibility(View.GONE);
        this.notificationbutton.setVisibility(View.GONE);
        this.allbutton.setVisibility(View.GONE);
        this.sharebutton.setVisibility(View.GONE);
        this.downloadbutton.setVisibility(View.GONE);

        if (this.okringtone.getVisibility() == View.VISIBLE)
            this.okringtone.setVisibility(View.GONE);
        this.error.clearAnimation();
        if (this.error.getVisibility() == View.VISIBLE)
            this.error.setVisibility(View.GONE);

        // The count of 15 must equal the number of views abrir adds, or views from this panel are
        // left behind or the slot's base image is removed.
        this.zocalo.removeViews(1, 15);

    }






    /**
     * Called by the START and EXHAUST hit areas; any string other than "START" is handled as
     * exhaust. It always returns true.
     */
    private boolean setRingTone(String typeSound){

        MainActivity.actual.silenciarRingToneActual();
        // Message 3 is posted only while the panel is closed, so an open panel keeps the message 4
        // that openRingTone posted.
        if (this.ringtoneView.getVisibility() == View.GONE)
            MainActivity.mensajero.mensaje(false, 3);

        this.error.clearAnimation();
        if (this.error.getVisibility() == View.VISIBLE)
            this.error.setVisibility(View.GONE);
        // From here on, openRingTone opens the panel instead of showing the error.
        this.ringtoneActivo = true;

        if (typeSound.equals("START")) {

            if (this.indexZocalo == 1 || this.indexZocalo == 5 || this.indexZocalo == 9 || this.indexZocalo == 13 || this.indexZocalo == 17 || this.indexZocalo == 21 || this.indexZocalo == 25 || this.indexZocalo == 29)
                this.startled.setImageResource(R.mipmap.start_ampliado);
            else
                this.startled.setImageResource(R.mipmap.start);
        }
        else {

            if (this.indexZocalo == 1 || this.indexZocalo == 5 || this.indexZocalo == 9 || this.indexZocalo == 13 || this.indexZocalo == 17 || this.indexZocalo == 21 || this.indexZocalo == 25 || this.indexZocalo == 29)
                this.startled.setImageResource(R.mipmap.exhaust_ampliado);
            else
                this.startled.setImageResource(R.mipmap.exhaust);
        }
        this.startled.setVisibility(View.VISIBLE);
        // ringTone receives the slot and the sound type here; applyRingTone later passes only a
        // button code, so it depends on this call having run first, which ringtoneActivo enforces.
        this.ringTone.setRingTone(this.indexZocalo, typeSound);

        return true;
    }

    /**
     * Toggles the ringtone panel, but only once a sound has been chosen; otherwise it posts
     * message 5, plays the error sound and blinks the error overlay. It always returns true.
     */
    public boolean openRingTone() {

        MainActivity.actual.silenciarRingToneActual();
        if (this.ringtoneActivo) {

            MainActivity.sonido.bep();

            if (this.ringtoneView.getVisibility() == View.GONE) {

                MainActivity.mensajero.mensaje(false, 4);
                this.ringtoneView.setVisibility(View.VISIBLE);
                this.ringtoneView.startAnimation(abrirringtone);
                this.ringtonebutton.setVisibility(View.VISIBLE);
                this.alarmbutton.setVisibility(View.VISIBLE);
                this.notificationbutton.setVisibility(View.VISIBLE);
                this.allbutton.setVisibility(View.VISIBLE);
                this.sharebutton.setVisibility(View.VISIBLE);
                this.downloadbutton.setVisibility(View.VISIBLE);
            }
            else {

                // On closing, the message goes back to 3 if the START/EXHAUST LED is showing, or
                // to 2, the message posted when the slot opens.
                if (this.startled.getVisibility() == View.GONE)
                    MainActivity.mensajero.mensaje(false, 2);
                else
                    MainActivity.mensajero.mensaje(false, 3);


                this.ringtoneView.startAnimation(cerrarringtone);
                this.ringtoneView.setVisibility(View.GONE);
                this.ringtonebutton.setVisibility(View.GONE);
                this.alarmbutton.setVisibility(View.GONE);
                this.notificationbutton.setVisibility(View.GONE);
                this.allbutton.setVisibility(View.GONE);
                this.sharebutton.setVisibility(View.GONE);
                this.downloadbutton.setVisibility(View.GONE);
            }
        }
        else {
            MainActivity.mensajero.mensaje(false, 5);
            MainActivity.sonido.error();
            Animation parpadeoError = AnimationUtils.loadAnimation(this.mainactivity, R.anim.parpadeoerror);
            this.error.setVisibility(View.VISIBLE);
            this.error.startAnimation(parpadeoError);
        }
        return true;
    }

    /**
     * Shared click handler for the six panel buttons; a button is identified only by its child
     * position in the slot, not by which field holds it.
     */
    private boolean applyRingTone(View v){

        MainActivity.actual.silenciarRingToneActual();
        RelativeLayout parent = (RelativeLayout)v.getParent();
        //Los buttons de ringtone empiezan en el hijo 8 del zocalo, asi el primero queda en 1
        int indexRingtoneButton = parent.indexOfChild(v) - 7;
        // Message ids run from 6 to 11: for example, notificationbutton is child 10, so its code
        // is 3 and its message is 8.
        int identificadorMensajero = indexRingtoneButton + 5;
        // Runs for every button, share included, before the branch. A failed copy gets the error
        // sound and the red vumetro instead of the confirmation.
        if (!this.ringTone.applyRingTone(indexRingtoneButton)) {
            MainActivity.sonido.error();
            MainActivity.player.vumetro.setColor(2);
            return true;
        }

        // Codes 1 to 4 (ringtone, alarm, notification, all) mark the current item through
        // loadingActual, post their message and show the confirmation.
        if (indexRingtoneButton < 5) {
            MainActivity.actual.loadingActual(indexRingtoneButton);
            MainActivity.mensajero.mensaje(false, identificadorMensajero);
            confirmRingTone();

        } else {
            // Code 5 (share) only logs. Code 6 (download) confirms first and then posts message
            // 11. There is no default case, and the six buttons can only produce codes 1 to 6.
            switch (indexRingtoneButton) {
                case 5:
                    Log.i("53491221", "ShareButton");
                    break;
                case 6:
                    confirmRingTone();
                    MainActivity.mensajero.mensaje(false, identificadorMensajero);
                break;
            }


        }
        return true;
    }

    /**
     * Sets vumetro colour 1 and plays the OK sound, then shows the OK overlay. After 1500 ms it
     * hides the overlay and the whole ringtone panel, so the user has to reopen the panel to pick
     * another target.
     */
    private void confirmRingTone(){

        MainActivity.player.vumetro.setColor(1);
        MainActivity.sonido.okRingtone();
        this.okringtone.setVisibility(View.VISIBLE);
        this.okringtone.startAnimation(okRingtoneAbrir);

        // Handler() binds to the calling thread's looper; this method runs only from click
        // handlers, so the delayed hide runs on the UI thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                Coche.this.okringtone.startAnimation(okRingtoneCerrar);
                Coche.this.okringtone.setVisibility(View.GONE);
                Coche.this.ringtoneView.setVisibility(View.GONE);
                Coche.this.ringtonebutton.setVisibility(View.GONE);
                Coche.this.alarmbutton.setVisibility(View.GONE);
                Coche.this.notificationbutton.setVisibility(View.GONE);
                Coche.this.allbutton.setVisibility(View.GONE);
                Coche.this.sharebutton.setVisibility(View.GONE);
                Coche.this.downloadbutton.setVisibility(View.GONE);

            }
        }, 1500);
    }



}
