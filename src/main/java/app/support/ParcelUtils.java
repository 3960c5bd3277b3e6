/*
 * Most methods here write one tagged field into a Parcel. writeHeaderPlaceholder writes the field
 * id and a zero size, the payload follows, and finishHeader goes back to patch in the payload's
 * byte length, so every writer must call that pair around its payload. The decode methods turn
 * two, three or four UTF-8 bytes into one char or a surrogate pair and throw
 * MalformedDataException on invalid forms. initialize builds a CipherPrimitive and caches it in
 * instance. The rest are small view, date and text helpers.
 */
package app.support;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.internal.ads.KeysetReader;

import app.flags.FlagRegistry;

import app.core.AppLog;
import app.core.ByteDecoder;
import app.core.Catalogue;
import app.core.CatalogueConfig;
import app.core.CatalogueEntry;
import app.core.CipherPrimitive;
import app.core.DefaultWrapper;
import app.core.Flags;
import app.core.KeyHandle;
import app.core.ListenerCallback;
import app.core.MalformedDataException;
import app.core.MethodResolver;
import app.core.Registry;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.GeneralSecurityException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class ParcelUtils {
    /**
     * Set by initialize. Once it is non-null, later initialize calls return true at once.
     */
    public static CipherPrimitive instance = null;

    /**
     * Writes an element prefixed by its byte length. The int 1 is only a placeholder: after
     * writeToParcel the cursor jumps back, overwrites it with end minus start, and returns to the
     * end. An object that writes 24 bytes gets a prefix of 24.
     */
    public static <T extends Parcelable> void writeParcelableWithSize(Parcel parcel, T t, int i) {
        int dataPosition = parcel.dataPosition();
        parcel.writeInt(1);
        int dataPosition2 = parcel.dataPosition();
        t.writeToParcel(parcel, i);
        int dataPosition3 = parcel.dataPosition();
        parcel.setDataPosition(dataPosition);
        parcel.writeInt(dataPosition3 - dataPosition2);
        parcel.setDataPosition(dataPosition3);
    }

    /**
     * Searches only the children. Each child's findViewById covers that child and its descendants,
     * and the first match in child order wins. The given view itself is never checked, and a view
     * that is not a ViewGroup gives null.
     */
    public static <T extends View> T findChildViewById(View view, int i) {
        if (!(view instanceof ViewGroup)) {
            return null;
        }
        ViewGroup viewGroup = (ViewGroup) view;
        int childCount = viewGroup.getChildCount();
        for (int i2 = 0; i2 < childCount; i2++) {
            T findViewById = viewGroup.getChildAt(i2).findViewById(i);
            if (findViewById != null) {
                return findViewById;
            }
        }
        return null;
    }

    /**
     * Treats j as seconds, shifts it by the fixed constant, and multiplies by 1000 because Date
     * takes milliseconds.
     */
    public static Date toDate(long j) {
        return new Date((j + -2082844800) * 1000);
    }

    /**
     * Does nothing when the reference holds null. A RemoteException or NullPointerException from
     * the callback is logged instead of thrown; any other exception propagates.
     */
    public static void notifyListener(AtomicReference atomicReference, ListenerCallback callback) {
        Object listener = atomicReference.get();
        if (listener != null) {
            try {
                // the callback declares no RemoteException; this lets the handler below compile
                if (false) {
                    throw (RemoteException) null;
                }
                callback.invoke(listener);
            } catch (RemoteException e) {
                AppLog.error("#007 Could not call remote method.", e);
            } catch (NullPointerException e2) {
                AppLog.warn("NullPointerException occurs when invoking a method from a delegating listener.", e2);
            }
        }
    }

    /**
     * UTF-8 continuation bytes run from 0x80 to 0xBF, which are -128 to -65 as signed bytes, so
     * anything above -65 cannot be a trailing byte.
     */
    public static boolean isMalformedTrailingByte(byte b2) {
        return b2 > -65;
    }

    public static void appendObjectName(Object obj, StringBuilder sb) {
        if (obj == null) {
            sb.append("null");
            return;
        }
        String simpleName = obj.getClass().getSimpleName();
        // Anonymous classes have an empty simple name. The fallback strips the package from the
        // binary name, so a.b.Outer$1 gives Outer$1.
        if (simpleName.length() <= 0) {
            simpleName = obj.getClass().getName();
            int lastIndexOf = simpleName.lastIndexOf('.');
            if (lastIndexOf > 0) {
                simpleName = simpleName.substring(lastIndexOf + 1);
            }
        }
        // Appends the name, an opening brace and the identity hash in hex, with no closing brace.
        sb.append(simpleName);
        sb.append('{');
        sb.append(Integer.toHexString(System.identityHashCode(obj)));
    }

    public static boolean isAscii(byte b2) {
        return b2 >= 0;
    }

    /**
     * Lead bytes below -62, which are 0xC0 and 0xC1, could only encode values under 0x80 and are
     * rejected as overlong. For example, 0xC3 0xA9 gives (3 << 6) | 41, which is 0xE9.
     */
    public static void decode2ByteUtf8(byte b, byte b2, char[] cArr, int i) throws MalformedDataException {
        if (b < -62 || isMalformedTrailingByte(b2)) {
            throw MalformedDataException.invalidUtf8();
        }
        cArr[i] = (char) (((b & 31) << 6) | (b2 & 63));
    }

    /**
     * After 0xE0 the second byte must be at least 0xA0, or the value would fit in fewer bytes.
     * After 0xED it must be below 0xA0, since higher values fall in the surrogate range. For
     * example, 0xE2 0x82 0xAC gives 0x20AC.
     */
    public static void decode3ByteUtf8(byte b, byte b2, byte b3, char[] cArr, int i) throws MalformedDataException {
        if (isMalformedTrailingByte(b2)) {
            throw MalformedDataException.invalidUtf8();
        }
        if (b == -32) {
            if (b2 < -96) {
                throw MalformedDataException.invalidUtf8();
            }
            b = -32;
        }
        if (b == -19 && b2 >= -96) {
            throw MalformedDataException.invalidUtf8();
        } else if (!isMalformedTrailingByte(b3)) {
            cArr[i] = (char) (((b & 15) << 12) | ((b2 & 63) << 6) | (b3 & 63));
        } else {
            throw MalformedDataException.invalidUtf8();
        }
    }

    public static void decode4ByteUtf8(byte b, byte b2, byte b3, byte b4, char[] cArr, int i) throws MalformedDataException {
        // One shifted sum rejects three cases: an overlong second byte after 0xF0, a value above
        // 0x10FFFF after 0xF4, and lead bytes above 0xF4. For 0xF0 0x80 the sum is negative, and
        // for 0xF4 0x90 it reaches 0x40000000, so either way the shift by 30 is non-zero.
        if (!isMalformedTrailingByte(b2) && (((b << 28) + (b2 + 112)) >> 30) == 0 && !isMalformedTrailingByte(b3) && !isMalformedTrailingByte(b4)) {
            int i3 = ((b & 7) << 18) | ((b2 & 63) << 12) | ((b3 & 63) << 6) | (b4 & 63);
            // Splits the code point into a surrogate pair, so cArr needs room at both i and i + 1.
            // 55232 is 0xD800 minus (0x10000 >> 10), so U+1F600 gives 0xD83D and 0xDE00.
            cArr[i] = (char) ((i3 >>> 10) + 55232);
            cArr[i + 1] = (char) ((i3 & 1023) + 56320);
            return;
        }
        throw MalformedDataException.invalidUtf8();
    }

    public static int checkNonNegative(int i, String str) {
        if (i >= 0) {
            return i;
        }
        throw new IllegalArgumentException(str + " cannot be negative but was: " + i);
    }

    /**
     * Writes the count, then each element with its own length prefix, or a bare 0 for a null
     * element, all inside one field header. For a null array, only the id int is written when z is
     * set, and nothing otherwise; each field writer below treats null the same way.
     */
    public static <T extends Parcelable> void writeParcelableArray(Parcel parcel, int i, T[] tArr, int i2, boolean z) {
        if (tArr == null) {
            if (z) {
                parcel.writeInt(i);
            }
            return;
        }
        int writeHeaderPlaceholder = writeHeaderPlaceholder(parcel, i);
        int length = tArr.length;
        parcel.writeInt(length);
        for (int i3 = 0; i3 < length; i3++) {
            T t = tArr[i3];
            if (t == null) {
                parcel.writeInt(0);
            } else {
                writeParcelableWithSize(parcel, t, i2);
            }
        }
        finishHeader(parcel, writeHeaderPlaceholder);
    }

    public static void writeStringList(Parcel parcel, int i, List<String> list, boolean z) {
        if (list == null) {
            if (z) {
                parcel.writeInt(i);
            }
            return;
        }
        int writeHeaderPlaceholder = writeHeaderPlaceholder(parcel, i);
        parcel.writeStringList(list);
        finishHeader(parcel, writeHeaderPlaceholder);
    }

    public static void writeBundle(Parcel parcel, int i, Bundle bundle, boolean z) {
        if (bundle == null) {
            if (z) {
                parcel.writeInt(i);
            }
            return;
        }
        int writeHeaderPlaceholder = writeHeaderPlaceholder(parcel, i);
        parcel.writeBundle(bundle);
        finishHeader(parcel, writeHeaderPlaceholder);
    }

    /**
     * i must be the position that writeHeaderPlaceholder returned, so i - 4 is the zero size slot.
     * The size excludes the header: if the header ends at 108 and the cursor is now at 128, it
     * stores 20 and the cursor goes back to 128.
     */
    public static void finishHeader(Parcel parcel, int i) {
        int dataPosition = parcel.dataPosition();
        parcel.setDataPosition(i - 4);
        parcel.writeInt(dataPosition - i);
        parcel.setDataPosition(dataPosition);
    }

    /**
     * Returns false when no keyset string is found, the string cannot be decoded, a catalogue
     * entry is invalid, or the handle yields no primitive. Reflection errors from the resolver
     * fallback are thrown instead.
     */
    public static boolean initialize(MethodResolver resolver) throws IllegalAccessException, InvocationTargetException {
        if (instance != null) {
            return true;
        }
        // The flag value wins, and the resolver's static method is consulted only when the flag is
        // null or empty.
        String str = (String) FlagRegistry.INSTANCE.values.get(Flags.KEYSET);
        if (str == null || str.length() == 0) {
            if (resolver == null) {
                str = null;
            } else {
                Method method = resolver.resolveMethod("L2vZ2OO3rwdvrPw7w8gxoc6uBumpVgtFZaDCD4UMQe7ip3FstmhcWfdbGlrdar2/", "ZBu/zDVJcH0s7e1wI2CAP7CbHihYO+AvFuVQbZgL9s8=");
                str = method == null ? null : (String) method.invoke((Object) null, new Object[0]);
            }
            if (str == null) {
                return false;
            }
        }
        try {
            byte[] bArr = null;
            try {
                bArr = ByteDecoder.decode(str, true);
            } catch (IllegalArgumentException unused) {
                return false;
            }
            KeyHandle handle = KeysetReader.read(bArr);
            // Each entry needs a type URL, a primitive name and a catalogue name; a missing one
            // ends setup through the GeneralSecurityException handler. Entries named by one of the
            // eight listed catalogue names are checked but not registered. Every other catalogue
            // has its wrapper and key manager registered.
            Iterator<CatalogueEntry> it = CatalogueConfig.DEFAULT.getEntries().iterator();
            while (it.hasNext()) {
                CatalogueEntry next = it.next();
                if (!next.getTypeUrl().isEmpty()) {
                    if (next.getPrimitiveName().isEmpty()) {
                        throw new GeneralSecurityException("Missing primitive_name.");
                    } else if (next.getCatalogueName().isEmpty()) {
                        throw new GeneralSecurityException("Missing catalogue_name.");
                    } else if (!next.getCatalogueName().equals("TinkAead") && !next.getCatalogueName().equals("TinkMac") && !next.getCatalogueName().equals("TinkHybridDecrypt") && !next.getCatalogueName().equals("TinkHybridEncrypt") && !next.getCatalogueName().equals("TinkPublicKeySign") && !next.getCatalogueName().equals("TinkPublicKeyVerify") && !next.getCatalogueName().equals("TinkStreamingAead") && !next.getCatalogueName().equals("TinkDeterministicAead")) {
                        Catalogue catalogue = Registry.getCatalogue(next.getCatalogueName());
                        Registry.registerWrapper(catalogue.getWrapper());
                        Registry.registerKeyManager(catalogue.getKeyManager(), next.isNewKeyAllowed());
                    }
                } else {
                    throw new GeneralSecurityException("Missing type_url.");
                }
            }
            // instance is assigned even when the primitive is null, so a null result leaves later
            // calls trying again.
            Registry.registerWrapper(DefaultWrapper.INSTANCE);
            CipherPrimitive primitive = (CipherPrimitive) handle.getPrimitive(CipherPrimitive.class);
            instance = primitive;
            if (primitive != null) {
                return true;
            }
            return false;
        } catch (GeneralSecurityException e) {
            return false;
        }
    }

    /**
     * The header is the id ORed with 0xFFFF0000, followed by a zero int for the size, so only the
     * id's low 16 bits survive. The returned position is just past the header, which is what
     * finishHeader needs.
     */
    public static int writeHeaderPlaceholder(Parcel parcel, int i) {
        parcel.writeInt(i | -65536);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    /**
     * The key is checked first, so when both are null the message reports a null key. Each message
     * includes the other side's text, for example null value in entry: k=null.
     */
    public static void checkEntry(Object obj, Object obj2) {
        if (obj == null) {
            String valueOf = String.valueOf(obj2);
            throw new NullPointerException(valueOf.length() != 0 ? "null key in entry: null=".concat(valueOf) : new String("null key in entry: null="));
        } else if (obj2 == null) {
            String valueOf2 = String.valueOf(obj);
            throw new NullPointerException(valueOf2.length() != 0 ? "null value in entry: ".concat(valueOf2).concat("=null") : new String("null value in entry: ".concat(valueOf2).concat("=null")));
        }
    }

    public static void writeString(Parcel parcel, int i, String str, boolean z) {
        if (str == null) {
            if (z) {
                parcel.writeInt(i);
            }
            return;
        }
        int writeHeaderPlaceholder = writeHeaderPlaceholder(parcel, i);
        parcel.writeString(str);
        finishHeader(parcel, writeHeaderPlaceholder);
    }

    public static void writeByteArray(Parcel parcel, int i, byte[] bArr, boolean z) {
        if (bArr == null) {
            if (z) {
                parcel.writeInt(i);
            }
            return;
        }
        int writeHeaderPlaceholder = writeHeaderPlaceholder(parcel, i);
        parcel.writeByteArray(bArr);
        finishHeader(parcel, writeHeaderPlaceholder);
    }

    public static void writeStringArray(Parcel parcel, int i, String[] strArr, boolean z) {
        if (strArr == null) {
            if (z) {
                parcel.writeInt(i);
            }
            return;
        }
        int writeHeaderPlaceholder = writeHeaderPlaceholder(parcel, i);
        parcel.writeStringArray(strArr);
        finishHeader(parcel, writeHeaderPlaceholder);
    }

    public static <T extends Parcelable> void writeParcelableList(Parcel parcel, int i, List<T> list, boolean z) {
        if (list == null) {
            if (z) {
                parcel.writeInt(i);
            }
            return;
        }
        int writeHeaderPlaceholder = writeHeaderPlaceholder(parcel, i);
        int size = list.size();
        parcel.writeInt(size);
        for (int i2 = 0; i2 < size; i2++) {
            T t = list.get(i2);
            if (t == null) {
                parcel.writeInt(0);
            } else {
                writeParcelableWithSize(parcel, t, 0);
            }
        }
        finishHeader(parcel, writeHeaderPlaceholder);
    }

    public static void writeBinder(Parcel parcel, int i, IBinder iBinder, boolean z) {
        if (iBinder == null) {
            if (z) {
                parcel.writeInt(i);
            }
            return;
        }
        int writeHeaderPlaceholder = writeHeaderPlaceholder(parcel, i);
        parcel.writeStrongBinder(iBinder);
        finishHeader(parcel, writeHeaderPlaceholder);
    }

    public static void writeParcelable(Parcel parcel, int i, Parcelable parcelable, int i2, boolean z) {
        if (parcelable == null) {
            if (z) {
                parcel.writeInt(i);
            }
            return;
        }
        int writeHeaderPlaceholder = writeHeaderPlaceholder(parcel, i);
        parcelable.writeToParcel(parcel, i2);
        finishHeader(parcel, writeHeaderPlaceholder);
    }
}
