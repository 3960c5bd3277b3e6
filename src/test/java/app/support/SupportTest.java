/*
 * Checks the small helper classes used around animators, colors, coroutines, exceptions, numbers,
 * parcels and streams, one test per class. Robolectric supplies the Android animator, Parcel and
 * Rect classes, and the Kotlin types come from the standard and coroutine libraries, so the
 * coroutine checks assert the wrapper objects those libraries define.
 */
package app.support;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.os.Parcel;

import app.runtime.UserRecord;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CompletedExceptionally;
import kotlinx.coroutines.CompletedWithCancellation;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SupportTest {

    @Test
    public void animatorHelpers() {
        // A context without a Job gets one added, while a context that is itself a Job keeps that
        // same Job.
        assertNotNull(AnimatorUtils.createScope(EmptyCoroutineContext.INSTANCE).getCoroutineContext().get(Job.Key));
        Job job = JobKt.Job(null);
        assertSame(job, AnimatorUtils.createScope(job).getCoroutineContext().get(Job.Key));
        // Null elements are printed as "null".
        assertEquals("1, null, c", AnimatorUtils.joinToString(", ", Arrays.asList(1, null, "c")));
        assertTrue(AnimatorUtils.isNullOrEmpty(null) && AnimatorUtils.isNullOrEmpty(""));
        // A blank string does not count as empty, since no trimming is done.
        assertFalse(AnimatorUtils.isNullOrEmpty(" "));

        ValueAnimator late = ValueAnimator.ofInt(0, 1);
        late.setStartDelay(100);
        late.setDuration(300);
        ValueAnimator early = ValueAnimator.ofInt(0, 1);
        early.setDuration(200);
        List<Animator> list = new ArrayList<>(Arrays.asList(late, early));
        AnimatorSet set = new AnimatorSet();
        AnimatorUtils.playTogetherWithDelay(set, list);
        // The set ends up with three children, one more than the list, and the list's first
        // animator then lasts 400 ms, the later end time of the two (late ends at 100 + 300, early
        // at 200).
        assertEquals(3, set.getChildAnimations().size());
        assertEquals(400, list.get(0).getDuration());
    }

    @Test
    public void colorHelpers() {
        // 0.5 × 255 is 127.5, which comes out as 128.
        assertEquals(128, ColorUtils.alphaToInt(0.5f));
        assertEquals("#80FF0000", ColorUtils.toHexColor(0x80FF0000, true));
        // Without alpha, the top byte 0x80 is dropped and only the RGB part is printed.
        assertEquals("#FF0000", ColorUtils.toHexColor(0x80FF0000, false));
    }

    @Test
    public void coroutineHelpers() {
        assertEquals(5, CoroutineUtils.coerceIn(9, 0, 5));
        assertEquals(0, CoroutineUtils.coerceIn(-1, 0, 5));
        assertEquals(3, CoroutineUtils.coerceIn(3, 0, 5));
        IllegalStateException boom = new IllegalStateException("boom");
        // A failed Result becomes CompletedExceptionally carrying the same exception, and resultOf
        // turns that back into a Result.Failure.
        Object failed = CoroutineUtils.wrapWithHandler(ResultKt.createFailure(boom), null);
        assertSame(boom, ((CompletedExceptionally) failed).cause);
        assertSame(boom, ((Result.Failure) CoroutineUtils.resultOf(failed, null)).exception);
        Function1<Throwable, Unit> handler = t -> Unit.INSTANCE;
        // A success with a handler is wrapped in CompletedWithCancellation, which holds the
        // handler; without a handler the value passes through unchanged.
        assertSame(handler, ((CompletedWithCancellation) CoroutineUtils.wrapWithHandler("ok", handler)).onCancellation);
        assertEquals("ok", CoroutineUtils.wrapWithHandler("ok", null));
        assertEquals("ok", CoroutineUtils.resultOf("ok", null));
    }

    @Test
    public void exceptionHelpers() {
        UserRecord user = new UserRecord();
        user.getAuthData().put("anonymous", null);
        // An "anonymous" key mapped to null does not count; only a non-null entry does.
        assertFalse(ExceptionUtils.hasAnonymousEntry(user));
        user.getAuthData().put("anonymous", Collections.singletonMap("id", "x"));
        assertTrue(ExceptionUtils.hasAnonymousEntry(user));

        Exception main = new Exception();
        Exception other = new Exception();
        // Adding an exception to itself is skipped, where Throwable.addSuppressed would throw
        // IllegalArgumentException, so only other is recorded.
        ExceptionUtils.addSuppressed(main, main);
        ExceptionUtils.addSuppressed(main, other);
        assertArrayEquals(new Throwable[] {other}, main.getSuppressed());
    }

    @Test
    public void numberHelpers() {
        assertEquals(17, NumberUtils.grow(12));
        assertEquals(3, NumberUtils.grow(2));
        // A large input gives Integer.MAX_VALUE.
        assertEquals(Integer.MAX_VALUE, NumberUtils.grow(1 << 30));
        Map<String, Integer> map = new LinkedHashMap<>();
        map.put("a", 1);
        map.put("b", 2);
        // Only the first entry in iteration order is kept.
        assertEquals(Collections.singletonMap("a", 1), NumberUtils.singletonMapOf(map));
        // The result takes the wider type: int plus long is a Long, int plus double is a Double,
        // and short plus byte is an Integer; other Number types such as AtomicInteger throw.
        assertEquals(5L, NumberUtils.addNumbers(2, 3L));
        assertEquals(1.5, NumberUtils.addNumbers(1, 0.5));
        assertEquals(3, NumberUtils.addNumbers((short) 1, (byte) 2));
        assertThrows(RuntimeException.class, () -> NumberUtils.addNumbers(new AtomicInteger(1), new AtomicInteger(2)));
    }

    @Test
    public void safeParcelFieldsCarryHeaderAndLength() {
        Parcel parcel = Parcel.obtain();
        ParcelUtils.writeString(parcel, 3, "hi", false);
        ParcelUtils.writeString(parcel, 4, null, false);
        ParcelUtils.writeString(parcel, 5, null, true);
        ParcelUtils.writeParcelableList(parcel, 6, Arrays.asList(new Rect(1, 2, 3, 4), null), false);
        int end = parcel.dataPosition();

        parcel.setDataPosition(0);
        // Field 3's header holds the id in its low half and 0xFFFF in its top half, and the next
        // int is the length of the string's payload.
        assertEquals(0xFFFF0003, parcel.readInt());
        int length = parcel.readInt();
        int payload = parcel.dataPosition();
        assertEquals("hi", parcel.readString());
        assertEquals(length, parcel.dataPosition() - payload);
        // Field 4, null with writeNull false, writes nothing; field 5, null with true, leaves only
        // the int 5, which is its id with a zero top half and no payload.
        assertEquals(5, parcel.readInt());
        assertEquals(0xFFFF0006, parcel.readInt());
        // The list's length int counts the bytes after itself, up to the end.
        assertEquals(end - parcel.dataPosition() - 4, parcel.readInt());
        // Then come the element count 2, the byte size 16 of the Rect's four ints before the Rect
        // itself, and a lone 0 for the null element.
        assertEquals(2, parcel.readInt());
        assertEquals(16, parcel.readInt());
        assertEquals(new Rect(1, 2, 3, 4), Rect.CREATOR.createFromParcel(parcel));
        assertEquals(0, parcel.readInt());
        assertEquals(end, parcel.dataPosition());
        parcel.recycle();
    }

    @Test
    public void streamHelpers() throws Exception {
        byte[] data = new byte[10_000];
        // The seeded Random produces the same data on every run.
        new Random(1).nextBytes(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // copyStream returns the number of bytes it copied.
        assertEquals(10_000, StreamUtils.copyStream(new ByteArrayInputStream(data), out));
        assertArrayEquals(data, out.toByteArray());
        assertArrayEquals(data, StreamUtils.readAllBytes(new ByteArrayInputStream(data)));
    }
}
