/*
 * Derives identifiers for the device. getDeviceId first tries a hashed DRM property, then a chain
 * of serial sources, and finally the secure Android ID. readProviderId reads a number from a
 * content provider and turns it into a string that it also stores in the static cachedDeviceId.
 * Instances need a Context only for the Android ID and the permission check.
 */
package app.chat;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaDrm;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.BrivaNor.chat.Main;

import app.strings.StringDecryptor;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.UUID;

public class DeviceId
{
    /**
     * Shared by all instances; it starts as a decoded default and only a successful readProviderId
     * overwrites it.
     */
    public static String cachedDeviceId = StringDecryptor.decrypt(-2438469443325245963L );
    public Context context;
    public static final Uri idUri = Uri.parse(Main.vvvvvvvvvvvvvvvvvv1());

    public static String readProviderId( Context context )
    {
        try
        {
            ContentResolver cr = context.getContentResolver();
            // The query has no projection and one selection argument. A null cursor returns a
            // decoded fallback instead of null.
            Cursor c = cr.query( idUri, null, null, new String[] { Main.vvvvvvvvvvvvvvvvvvvvvvvvvv1() }, null );

            if ( c == null )
                return StringDecryptor.decrypt(-2438469357425900043L );

            if ( c.moveToFirst() && c.getColumnCount() >= 2 )
            {
                // Only the second column of the first row is read, as a decimal long. A
                // non-numeric value throws, which leads to null below. Example: 4660 becomes hex
                // "1234", which reverses to "4321" before replaceChars.
                long id = Long.parseLong( c.getString( 1 ) );

                c.close();

                String idHex = Long.toHexString( id );
                String finalId = idHex.toUpperCase().trim();

                cachedDeviceId = new StringBuilder( finalId ).reverse().toString();
                cachedDeviceId = replaceChars( cachedDeviceId );

                return cachedDeviceId;
            }

            c.close();

            return  StringDecryptor.decrypt(-2438469400375573003L );
        } catch ( SecurityException e )
        {
            e.printStackTrace();
        } catch ( Exception e )
        {
            e.printStackTrace();
        }

        return null;
    }

    public static final String replaceChars( String original )
    {
        // Nine regex replacements run in sequence, and each sees the output of the one before. A
        // character written by one step can be rewritten by a later one, so the order matters.
        return original
                .replaceAll( Main.vvvvvvvv1(), Main.vvvvvvv1() )
                .replaceAll( Main.vvvvvvvvvvvv1(), Main.vvvvvv1() )
                .replaceAll( Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv1(), Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv() )
                .replaceAll( Main.vvvvvvvvvvvvv1(), Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvv() )
                .replaceAll( Main.vvvvvvvvvvvvvvvvvvvvvvvvvv(), Main.vvvvvvvvvvvvv1() )
                .replaceAll( Main.vvvvvvvvv1(), Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvvv() )
                .replaceAll( Main.vvvvvvvvvvvvvvvvvvvvvvvvvvv(), Main.vvvvvvvvvvv1() )
                .replaceAll( Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv(), Main.vvvvvvvvvvvv1() )
                .replaceAll( Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv(), Main.vvvvvvvvv1() );
    }

    public DeviceId( Context context )
    {
        this.context = context;
    }


    public String getDeviceId()
    {
        StringDecryptor.decrypt(-2438468854914726411L );
        String uuid = null;
        // The MediaDrm constructor takes this UUID. If the device cannot create it, the catch
        // leaves uuid null, and that sends the code to the serial fallback.
        UUID WIDEVINE_UUID = new UUID( -1301668207276963122L, -6645017420763422227L );

        MediaDrm wvDrm = null;
        try
        {

            wvDrm=new MediaDrm(WIDEVINE_UUID);
            byte[] wideVineId = wvDrm.getPropertyByteArray(StringDecryptor.decrypt(-2438468859209693707L));
            MessageDigest md = MessageDigest.getInstance(StringDecryptor.decrypt(-2438468923634203147L));
            md.update(wideVineId);
            uuid = HexUtils.toHex(md.digest());
        } catch (Exception e) {
            Log.e(StringDecryptor.decrypt(-2438468957993941515L), StringDecryptor.decrypt(-2438468975173810699L));
        } finally {
            // From API 28 the session is freed with close(), and with release() before that,
            // whether or not the read succeeded.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (wvDrm != null) {
                    wvDrm.close();
                }
            } else if (wvDrm != null) {
                wvDrm.release();
            }
        }

        String serial = null;

        if (uuid == null) {
            try {
                // A class and a method that takes one String are found by reflection, then several
                // keys are probed in turn. Each check replaces serial only when its current value
                // equals a decoded value, so a usable result passes through the later checks
                // unchanged.
                Class<?> c = Class.forName(StringDecryptor.decrypt(-2438468184899828235L));
                Method get = c.getMethod(StringDecryptor.decrypt(-2438468305158912523L), String.class);

                serial = (String)get.invoke(c, StringDecryptor.decrypt(-2438468322338781707L));
                if (serial.equals(StringDecryptor.decrypt(-2438468356698520075L)))
                    serial = (String)get.invoke(null, StringDecryptor.decrypt(-2438468360993487371L));
                if (serial.equals(StringDecryptor.decrypt(-2438468434007931403L)))
                    serial = (String)get.invoke(null, StringDecryptor.decrypt(-2438468438302898699L));
                if (serial.equals(StringDecryptor.decrypt(-2438468489842506251L)))
                    serial = (String)get.invoke(null, StringDecryptor.decrypt(-2438468494137473547L));
                if (serial.equals(StringDecryptor.decrypt(-2438468567151917579L)))
                    serial = Build.SERIAL;
                // Build.getSerial() is called only on API 26 and up, and only when the named
                // permission is already granted.
                if ((serial.equals(StringDecryptor.decrypt(-2438468571446884875L)) || serial.equals(StringDecryptor.decrypt(-2438468605806623243L))) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && ContextCompat.checkSelfPermission(context, StringDecryptor.decrypt(-2438468610101590539L)) == PackageManager.PERMISSION_GRANTED)
                    serial = Build.getSerial();
                if (serial.equals(StringDecryptor.decrypt(-2438468764720413195L)) || serial.equals(StringDecryptor.decrypt(-2438468799080151563L)))
                    serial = getAndroidId();
                if (serial.equals(StringDecryptor.decrypt(-2438468803375118859L)))
                    serial = getAndroidId();
                serial = serial.toUpperCase();
            } catch (Exception e) {
                // Any exception in the chain falls back to the Android ID in upper case.
                serial = getAndroidId().toUpperCase();
            }
        } else {
            // A successful digest wins, and only its first 16 hex characters are returned.
            serial = uuid.substring(0, 16);
        }

        return serial;
    }

    public String getAndroidId()
    {
        return Settings.Secure.getString( context.getContentResolver(),
                                        StringDecryptor.decrypt(-2438469301591325195L ) );
    }

    public String capitalize( String s )
    {
        if ( s.length() == 0 )
        {
            return s;
        } else
        {
            // Example: "hELLO wORLD" becomes "Hello world". An empty string is returned as is,
            // because substring(0, 1) would throw on it.
            return s.substring( 0, 1 ).toUpperCase() + s.substring( 1 ).toLowerCase();
        }
    }

    public String getDeviceModelName()
    {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // If the model already starts with the manufacturer, only the model is used. capitalize
        // then lowercases the rest, so model "abc X1" from maker "abc" gives "Abc x1". The other
        // branch keeps the model's own case.
        if ( model.startsWith( manufacturer ) )
        {
            return capitalize( model );
        } else
        {
            return capitalize( manufacturer ) + StringDecryptor.decrypt(-2438469348835965451L ) + model;
        }
    }
}
