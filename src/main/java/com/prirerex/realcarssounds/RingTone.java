package com.prirerex.realcarssounds;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

public class RingTone {
    private Activity mainactivity;
    //Static Values
    private static final String APPRAWRESOURCE = "android.resource://com.prirerex.realcarssounds/raw/";
    /**
     * Read once when the class loads, so every instance uses the storage root found then.
     */
    private static final String SDPATH = Environment.getExternalStorageDirectory().getAbsolutePath();
    private static final String FOLDERDOWNLOAD = "Download";
    private static final String FOLDERRINGTONE = "RingTones";
    private static final String FORMATOAUDIO = ".mp3";
    private static final String RINGTONEMIMETYPE = "audio/mp3";
    private static final String RINGTONEARTIST = "Demo Sound Works";
    /**
     * Index 0 is a placeholder so that positions 1 to 32 match the resource names built from the
     * same index in setRingTone. An index outside 0 to 32 throws ArrayIndexOutOfBoundsException.
     * Koenigsegg CCX appears at 2 and 15, so both get the same file name.
     */
    public static final String[] RINGTONENAMELIST = {   "Null",
            "Aventator-V LP-740","Koenigsegg CCX", "McLaren MP4-12C",  //1,2,3
            "Jaguar E-Type","McLaren SLR","250 GT","S7 Twin Turbo",    //4,5,6,7
            "Ferrari 458","Porsche 356","Ferrari 360 Modena",          //8,9,10
            "Mercedes Benz 190 SL","Radical RXC",                     //11,12
            "Continental GT Speed","Ford GT40 Mark III",         //13,14
            "Koenigsegg CCX","De Tomaso Pantera",                //15,16
            "Audi R8","Jaguar XKSS",                             //17,18
            "Chevrolet Camaro","Ferrari 599 GTB Fiorano",        //19,20
            "Ford Mustang","Carrera GT",                         //21,22
            "Ford GT","Lamborghini Murciélago",                 //23,24
            "Iso Grifo Iso Rivolta",                   //25
            "Jaguar F-Type S Roadster","Porsche 901",            //26,27
            "Chevrolet Corvette","SLS AMG GT",                   //28,29
            "Aston Martin DBS","Ferrari F40", "McLaren P1"    //30,31,32
    };
    //Attributes
    private String ringToneAppName;
    private int ringToneAppId;
    private String ringToneSdName;
    private String ringToneSdNameTransform;
    private Uri ringToneAppRawResource;
    private String ringToneSDPathDownLoad;
    private String ringToneSDPathRingtones;
    private String ringToneSDFileDownload;
    private String ringToneSDFileRingTones;
    private String pathSharing;
    public MediaPlayer ringTone;

    public RingTone(Activity mainactivity){
        this.mainactivity = mainactivity;
        ringToneAppName = null;
        ringToneAppId = 0;
        ringToneSdName = null;
        ringToneSdNameTransform = null;
        ringToneAppRawResource = null;
        ringToneSDPathDownLoad = SDPATH+ File.separator+FOLDERDOWNLOAD;
        ringToneSDPathRingtones = SDPATH+File.separator+FOLDERRINGTONE;
        ringToneSDFileDownload= null;
        ringToneSDFileRingTones = null;
        pathSharing = null;
        ringTone = null;
    }

    /**
     * Only the exact string START picks the start sound; any other value picks the exhaust sound.
     * Example: indexZocalo 3 with START gives resource s3 and the name START McLaren MP4-12C,
     * saved as START-McLaren-MP4-12C.mp3. getIdentifier returns 0 when no raw resource has that
     * name.
     */
    public void setRingTone (int indexZocalo, String typeSound){
        //Asignamos el numero de ringTone del cocheMiniatura seleccionado
        //Creamos un id(numero de identificacion) para la tipe de sonido y coche seleccionado
        if (typeSound.equals("START")){
            ringToneAppName = "s"+ indexZocalo;
            ringToneSdName = "START "+ RINGTONENAMELIST[indexZocalo];
        }
        else {
            ringToneAppName = "e"+ indexZocalo;
            ringToneSdName = "EXHAUST "+ RINGTONENAMELIST[indexZocalo];
        }
        //Obtenemos el id del recurso raw con el nombre asignado
        ringToneAppId = mainactivity.getResources().getIdentifier(ringToneAppName, "raw", mainactivity.getPackageName());
        // Convertimos los espacios en '-' para el nombre del archivo en la SD;
        ringToneSdNameTransform = ringToneSdName.replaceAll(" ", "-");
        //Asignamos el resource
        ringToneAppRawResource = Uri.parse(APPRAWRESOURCE+File.separator+ringToneAppName);
        //Obtenemos la ruta mas el nombre del archivo en la SD
        ringToneSDFileDownload = ringToneSDPathDownLoad +File.separator+ringToneSdNameTransform+FORMATOAUDIO;
        ringToneSDFileRingTones = ringToneSDPathRingtones +File.separator+ringToneSdNameTransform+FORMATOAUDIO;

        // The previous player is stopped and released before a new one is created, so only one
        // MediaPlayer holds audio resources at a time.
        if (ringTone != null) {
            ringTone.stop();
            ringTone.release();
            ringTone = null;
        }
        try {
            ringTone = new MediaPlayer();
            ringTone.setDataSource(mainactivity, ringToneAppRawResource);
            // prepare() blocks until the sound is ready, and start() must come after it. On
            // IOException nothing is played.
            ringTone.prepare();
            ringtoneStart();
        } catch (IOException e){
            Log.i("53491221","Fallo en cambiode resource ringtone. Value: " + e);
        }
    }
    //Play Ringtone cuando es inicializado;
    public void ringtoneStart(){
        // This assumes setRingTone has already created and prepared the player; called earlier it
        // throws NullPointerException.
        ringTone.start();
    }

    //Metodo para parar el ringTone cuando el usuario hace click en otra opción.
    public void ringtoneStop(){
        // The null check lets this run before any sound has been set.
        if (ringTone != null) {
            ringTone.stop();
        }
    }

    //Colocar o copiar la ruta y cancion en lo que haya seleccionado el usuario
    /**
     * Returns false when the copy failed; then nothing was set, shared or saved.
     */
    public boolean applyRingTone(int indexRingToneButton) {
        //Paramos el ringtone actual;
        ringTone.stop();
        // Values below 5 go to switchRingTone, where only 1 to 4 change a setting. 5 shares and 6
        // saves to Download; any other value only stops playback.
        if (indexRingToneButton<5)
            switchRingTone(indexRingToneButton);
        else
            switch (indexRingToneButton) {
                case 5:
                    shareRingTone();
                    break;
                case 6:
                    downloadRingTone();
                break;
            }
        return pathSharing != null;
    }
    /**
     * Copies the sound into the RingTones folder, registers it, and sets the returned Uri as the
     * default chosen by the button. Once copied, the toast shows for any button value. Changing
     * these defaults needs the WRITE_SETTINGS permission.
     */
    private void switchRingTone(int indexRingToneButton){
        //Creamos una variable local donde guardamos la referencia a la base de datos para cada rington con la funcion copyRingtone.
        Uri uri = copyRingtone(ringToneSDPathRingtones, ringToneSDFileRingTones);
        if (pathSharing == null) return;
        //Preparamos el ringtone para cada tipo de seleccion que haya hecho el usuario, como parametro pasamos el contex a mainActivity, la variable uri con la ruta del archivo y su referecia en bbdd.
        switch (indexRingToneButton) {
            case 1:
                //Set the ringtone
                RingtoneManager.setActualDefaultRingtoneUri(mainactivity,RingtoneManager.TYPE_RINGTONE,uri);
                break;
            case 2:
                //Set the alarm ringtone
                RingtoneManager.setActualDefaultRingtoneUri(mainactivity,RingtoneManager.TYPE_ALARM,uri);
                break;
            case 3:
                //Set the notification ringtone
                RingtoneManager.setActualDefaultRingtoneUri(mainactivity,RingtoneManager.TYPE_NOTIFICATION,uri);
            break;
            case 4:
                //Set the ringtone, notification and alarm ringtone
                RingtoneManager.setActualDefaultRingtoneUri(mainactivity,RingtoneManager.TYPE_RINGTONE, uri);
                RingtoneManager.setActualDefaultRingtoneUri(mainactivity,RingtoneManager.TYPE_ALARM, uri);
                RingtoneManager.setActualDefaultRingtoneUri(mainactivity,RingtoneManager.TYPE_NOTIFICATION, uri);
            break;
        }
        //Creamos un mensaje de Toast para mostrarlo al usuario y darle una confirmacion.
        //Cargamos el string para traducir usando internacionalizacion y el nombre de la cancion del modelo del coche.
        String msn = mainactivity.getResources().getString(R.string.toast_setSound);
        //Mostrar ToastText
        CharSequence text = ringToneSdName+" "+msn;
        // The toast shows the name with spaces, not the hyphenated file name.
        int duration = Toast.LENGTH_LONG;
        Toast toast = Toast.makeText(mainactivity, text, duration);
        toast.show();
    }
    /**
     * pathSharing is only filled by copyRingtone, so the copy has to run before the share intent
     * is built.
     */
    private void shareRingTone(){
        copyRingtone(ringToneSDPathDownLoad, ringToneSDFileDownload);
        if (pathSharing == null) return;
        //Create the intent.
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        //Set the MIME type.
        sharingIntent.setType(RINGTONEMIMETYPE);
        // Add the subject, the copied sound file and the message text.
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Listen to the true sound of "+ringToneSdName+"!");
        sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///"+pathSharing));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "Listen to the true sound of "+ringToneSdName+"!");
        //Show the share dialog.
        mainactivity.startActivity(Intent.createChooser(sharingIntent, "Share sound using:"));
    }
    /**
     * This only copies: Download is not the ringtones path, so copyRingtone adds no MediaStore
     * entry.
     */
    private void downloadRingTone(){
        copyRingtone(ringToneSDPathDownLoad, ringToneSDFileDownload);
        if (pathSharing == null) return;
        //Crear el mensaje de Toast que se mostrara cuando se copie un nuevo ringtone en la carpeta de descargas.
        String msn = mainactivity.getResources().getString(R.string.toast_downloadRingtone);
        //Mostrar el toasText.
        CharSequence text = ringToneSdName+" "+msn;
        int duration = Toast.LENGTH_LONG;
        Toast toast = Toast.makeText(mainactivity, text, duration);
        toast.show();
    }
    //Creamos un nuevo ringtone para poder tener controlada la copia.
    //Primero creamos una variable que va a ser retornada al final de la funcion y que apunta (uri) a la bbdd del coche almancenado.
    private Uri copyRingtone(String outPath, String outFilePath) {
        ContentResolver mCr = mainactivity.getContentResolver();
        Uri uriBbDd = null;
        //Creamos una variable para comprobar si existe la ruta a la que vamos a guardar el ringtone y si no existe la vamos a crear.
        File outPathPath = new File(outPath);
        if (!outPathPath.exists()) outPathPath.mkdirs();
        //Una vez creado o sabiendo que existe el directorio, vamos a crear un archivo y comprobar si esta creado. (outFilePath incluye el nombre del archivo + .mp3).
        File outFile =  new File(outFilePath);
        // An existing file is kept. The new copy gets a random suffix from 0 to 99, e.g.
        // START-Audi-R8.mp3 becomes START-Audi-R8-Copy42.mp3, and one more while that name is taken.
        while (outFile.exists()) {
            Random r = new Random();
            int randomInt = r.nextInt(100);
            String stringaleatorio = "-Copy"+randomInt+".mp3";
            outFilePath = outFilePath.replace(".mp3",stringaleatorio);
            outFile = new File(outFilePath);
        }
        //Una vez hecho todo, es buena idea apuntar a la ruta del ringtone copiado por si despues queremos compartirlo.
        //If the copy fails it is null, and the partial file is deleted.
        pathSharing = outFilePath;
        //En este momento copiamos el sonido con la informacion que hemos preparado.
        try (InputStream in = mainactivity.getResources().openRawResource(ringToneAppId);
             OutputStream out = new FileOutputStream(outFile)) {
            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at the end of the stream; the data moves 1 KB at a time.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            Log.i("53491221", "FALLO AL COPIAR" + e);
            outFile.delete();
            pathSharing = null;
            return null;
        }
        //Tenemos que saber que metodo llama a este mismo para insertar la informacion en la BBDD señcilla porque cuando se usa para compartir no hace falta guardar nada en la BBDD.
        if (outPath == ringToneSDPathRingtones) {
            //Cargamos los valores que necesitamos para grabar los metadatos de nuestro ringtone.
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, outFile.getAbsolutePath());
            // The title is the hyphenated name without any -Copy suffix, so repeated copies share
            // one title.
            values.put(MediaStore.MediaColumns.TITLE, ringToneSdNameTransform);
            values.put(MediaStore.MediaColumns.MIME_TYPE, RINGTONEMIMETYPE);
            // This is read after the streams are closed, so it is the size of the finished copy.
            values.put(MediaStore.MediaColumns.SIZE, outFile.length());
            values.put(MediaStore.Audio.Media.ARTIST, RINGTONEARTIST);
            // All three flags are set so the file counts as a ringtone, notification and alarm
            // sound alike.
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
            values.put(MediaStore.Audio.Media.IS_ALARM, true);
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);
            //Hay que declarar una variable para usar el metodo de la clase MediaStore.Audio.Media un metodo para obtener la ruta en la que se encuentra el sonido grabado.
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(outFile.getAbsolutePath());
            //Este metodo insertará en las keys que hemos hecho en values, el nombre que hemos asignado al ringtone copiado, el tipo.
            uriBbDd = mCr.insert(uri, values);
            //Obtenemos el valor en bbdd para el ringtone que hemos copiado y la retornamos a switchRingtone (), con la variable uriBBDD.
        }
        //En el caso necesario regresa la referencia a la base de datos, en caso contragio, no devuelve nada null.
        return uriBbDd;
    }

}
