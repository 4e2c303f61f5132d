/*
 * Lays out one page of four car slots in the activity's container layout and sends taps on them to
 * Coche panels. Container n holds slots 4n-3 to 4n, each a RelativeLayout whose id is its slot
 * number, stacked one below another, with a footer spacer last. indexZocalo and coche are shared
 * by all four tap handlers, so at most one Coche is held at a time. abrir expects the container to
 * be empty, and cerrar removes the five views that abrir added.
 */
package com.prirerex.realcarssounds;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class Container {

    private static final String PREFIJOFOTOBASE = "car";
    private static final int NUMBERSOFZOCALOS = 4;
    private Activity mainactivity;
    private RelativeLayout container;
    public int indexZocalo;
    private int indexContainer;
    private int firstZocalo;
    private int lastZocalo;
    public Coche coche;


    public Container(Activity mainactivity, int index){


        this.mainactivity = mainactivity;
        this.container = mainactivity.findViewById(R.id.container);
        this.indexContainer = index - 1;
        this.indexZocalo = 0;
        // For example, index 2 gives indexContainer 1 and slots 5 to 8.
        this.firstZocalo = (this.indexContainer * NUMBERSOFZOCALOS) + 1;
        this.lastZocalo = (this.indexContainer * NUMBERSOFZOCALOS) + NUMBERSOFZOCALOS ;
        this.coche = null;


    }

    public void abrir(){

        for (int i = this.firstZocalo; i <= this.lastZocalo; i++){

            RelativeLayout zocalo= new RelativeLayout(this.mainactivity);
            zocalo.setPadding(0, 0, 0, 0);
            zocalo.setId(i);
            RelativeLayout.LayoutParams zocaloLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            if (i > this.firstZocalo){

                // Finds the previous slot's position among the container's children: for slot 7 in
                // container 2, 7 - 4 - 2 = 1, which is the slot 6 view. This holds only if the
                // container was empty before abrir.
                int indexZocaloBelow = (i - (this.indexContainer * NUMBERSOFZOCALOS)) - 2;
                RelativeLayout zocaloBelow = (RelativeLayout) this.container.getChildAt(indexZocaloBelow);
                int idZocaloBelow = zocaloBelow.getId();
                zocaloLayoutParams.addRule(RelativeLayout.BELOW, idZocaloBelow);

            }
            zocalo.setLayoutParams(zocaloLayoutParams);
            zocalo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int indexZocaloanterior = indexZocalo;
                    // The slot number comes from the child position: the third child of container
                    // 2 gives 5 + 2 = 7.
                    indexZocalo = firstZocalo + container.indexOfChild(v);

                    // Tapping the open slot again closes it and resets the state. Tapping a
                    // different slot closes the old panel first, then builds a new Coche on the
                    // tapped slot.
                    if (indexZocalo == indexZocaloanterior) {

                        coche.cerrar();
                        indexZocalo = 0;
                        coche = null;
                        MainActivity.sonido.playMusic();
                    }
                    else {

                        if (coche != null) {
                            coche.cerrar();
                        }
                        coche = new Coche(mainactivity, indexZocalo, v);
                        coche.abrir();

                    }

                }
            });
            // Base image car<i>, looked up by name; it becomes child 0 of the slot, which
            // Coche.cerrar keeps.
            String imageSeleccionada = PREFIJOFOTOBASE + i;
            int idImageSeleccionada = this.mainactivity.getResources().getIdentifier(imageSeleccionada, "mipmap", this.mainactivity.getPackageName());
            ImageView base = new ImageView(this.mainactivity);
            base.setImageResource(idImageSeleccionada);
            base.setAdjustViewBounds(true);
            base.setScaleType(ImageView.ScaleType.FIT_XY);
            RelativeLayout.LayoutParams baseRParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            base.setLayoutParams(baseRParams);
            zocalo.addView(base);


            this.container.addView(zocalo);

        }
        //show padding
        ImageView spaceForFooter = new ImageView(this.mainactivity);
        spaceForFooter.setImageResource(R.mipmap.padding_footer);
        spaceForFooter.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams spaceForFooterparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        spaceForFooter.setAdjustViewBounds(true);
        spaceForFooter.setScaleType(ImageView.ScaleType.FIT_XY);
        // Child 3 is the fourth slot, so the spacer sits below the last slot.
        RelativeLayout zocaloBelowForFooter = (RelativeLayout) this.container.getChildAt(3);
        int idZocaloForFooterBelow = zocaloBelowForFooter.getId();
        spaceForFooterparams.addRule(RelativeLayout.BELOW, idZocaloForFooterBelow);
        spaceForFooter.setLayoutParams(spaceForFooterparams);
        this.container.addView(spaceForFooter);

    }

    public void cerrar(){

        // The five children are the four slots and the footer spacer.
        this.container.removeViews(0, 5);
    }

}
