/*
 * Adds invisible tap areas across the footer bar after a delay, and routes each tap by its child
 * index to exit, the full-screen toggle or the car selector. The delay lets layout measure
 * base_footer first, so the button sizes come from its real width and height rather than zero. The
 * full-screen toggle shares state through header and base_footer: the header's visibility decides
 * which way it switches and which footer image is shown.
 */
package com.prirerex.realcarssounds;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class Footer {

    private static int tiempoCarga;

    private RelativeLayout footer;
    private ImageView base_footer;

    private RelativeLayout header;

    private static final int NUMEROBOTONES = 4;

    private Activity mainactivity;

    Animation abrirHeader, cerrarHeader;

    /**
     * tiempoCarga is the delay in milliseconds before the footer buttons are built; MainActivity
     * passes 2000.
     */
    public Footer(final Activity mainactivity, int tiempoCarga) {

        this.mainactivity = mainactivity;
        this.tiempoCarga = tiempoCarga;

        footer = mainactivity.findViewById(R.id.footer);

        base_footer = mainactivity.findViewById(R.id.base_footer);

        header = mainactivity.findViewById(R.id.header);

        abrirHeader = AnimationUtils.loadAnimation(mainactivity, R.anim.abrirheader);
        cerrarHeader = AnimationUtils.loadAnimation(mainactivity, R.anim.cerrarheader);

        //Construir Footer
        final Handler handlerBotones = new Handler();
        handlerBotones.postDelayed(new Runnable() {
            @Override
            //Acciones
            public void run() {

                int footerWidth = base_footer.getWidth();
                int footerHeight = base_footer.getHeight();

                // Integer division: a base width of 1000 gives buttons 250 wide, and button i sits
                // at 250 * (i - 1), so the buttons start at 0, 250, 500, 750 and 1000.
                int buttonsFooterWidth = footerWidth / NUMEROBOTONES;
                int buttonsFooterHeight = footerHeight;

                int marginButton;

                for (int i = 1; i < 6; i++) {

                    marginButton = buttonsFooterWidth * (i - 1);

                    //Editar botones indxados
                    final View buttonFooter = new View(mainactivity);

                    buttonFooter.setTranslationX(marginButton);
                    // The view is attached before its layout params are edited, because
                    // getLayoutParams returns the params the parent assigns on addView.
                    footer.addView(buttonFooter);
                    ViewGroup.LayoutParams buttonFooterParams = buttonFooter.getLayoutParams();
                    buttonFooterParams.width = buttonsFooterWidth;
                    buttonFooterParams.height = buttonsFooterHeight;
                    buttonFooter.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            switchFooter(v);
                        }
                    });
                }
            }

        }, tiempoCarga);
    }

    /**
     * indexOfChild counts every child of the footer, including any that were there before the
     * buttons were added, so the case numbers depend on that order. An index without a case does
     * nothing. Always returns true.
     */
    public boolean switchFooter(View v) {

        //Identificar boton consultado
        int indexButtonFooter = footer.indexOfChild(v);

        switch (indexButtonFooter) {

            //Exit App
            case 1:
                ExitApp exit = new ExitApp();
                exit.exitApp();
                break;

            //Full Screen
            case 2:
                fullScreen();
                break;

            //My Cars
            case 3:
                selector(0);
                break;

            //Actual Car
            case 4:
                selector(1);
                break;
        }

        return true;
    }

    private void fullScreen() {
        MainActivity.sonido.bep();
        //Full Screen
        if (header.getVisibility() == View.VISIBLE) {

            // When closing, the animation starts before the header is hidden; when opening, the
            // header is made visible first so the open animation can be seen.
            header.startAnimation(cerrarHeader);
            header.setVisibility(View.GONE);
            base_footer.setImageResource(R.mipmap.footer_full_screen);

        } else {

            header.setVisibility(View.VISIBLE);
            header.startAnimation(abrirHeader);
            base_footer.setImageResource(R.mipmap.footer);
        }
    }

    private void selector(int numFooter) {
        ///Selector de coche - int --> 0 - My Cars - 1 - Actual Car
        MainActivity.selector.selectorFooter(numFooter);
    }
}
