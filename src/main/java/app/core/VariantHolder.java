/*
 * Packs several unrelated roles into one class, chosen by the kind fixed at construction, with
 * payload and size reinterpreted for each kind. Kinds 0 and 6 wrap request parcels read through
 * the getters, 5 writes a map as JSON, 7 sends a log event after a task, 8 and 9 pass events to
 * listeners, 4 hashes word windows, 3 reads variable-length integers and 10 stores flag bytes.
 * Other kinds from the two-argument constructor act as a fixed-capacity object pool. Methods cast
 * payload to the type their kind stores, so calling one on the wrong kind throws
 * ClassCastException.
 */
package app.core;

import android.content.pm.PackageInfo;
import android.os.RemoteException;
import android.util.JsonWriter;
import android.util.Log;

import androidx.core.util.Pools;

import com.google.android.gms.internal.ads.ExtrasRequestParcel;
import com.google.android.gms.internal.ads.PhraseHashUtils;
import com.google.android.gms.internal.ads.PhraseHasher;
import com.google.android.gms.internal.ads.RequestParcel;
import com.google.android.gms.internal.ads.StringHelper;
import com.google.android.gms.internal.ads.WordUtils;

import common.ResultStatus;
import tasks.TaskContinuation;
import tasks.TaskResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.PriorityQueue;

public class VariantHolder
		implements Pools.Pool,
				JsonWritable,
				TaskContinuation,EventConsumer
{
	/**
	 * Holds a different type per kind: Object[] pool, byte[] flags, ByteHolder, PhraseHasher, Map,
	 * request parcel, log builder or event, as the constructors set it.
	 */
	public Object payload;
	/**
	 * Reused per kind: pool fill count, bytes consumed by readVarint, hash queue limit, JSON code,
	 * log event code or listener argument.
	 */
	public int size;
	public final int kind;

	public VariantHolder(int kind)
	{
		this.kind = kind;
		// Kind 3 gets the scratch ByteHolder that readVarint fills; other kinds start with size 0
		// and a status payload.
		if(kind!=3){
			this.size=0;
			this.payload = ResultStatus.SUCCESS;
		}else{
			this.payload=new ByteHolder(8);
		}
	}

	@Override
	public void writeJson(JsonWriter jsonWriter) throws IOException 
	{
    	// Needs a kind-5 holder whose payload is the Map, and the writer must already be inside an
    	// object because name() is only valid there.
    	Map entries =(Map)this.payload;

    	// Emits "params":{"firstline":{"code":size}, then the map entries}, so a size of 3 appears
    	// as code 3.
    	jsonWriter.name("params").beginObject();
        jsonWriter.name("firstline");
		jsonWriter.beginObject();
	    jsonWriter.name("code");
	    jsonWriter.value(this.size);
		jsonWriter.endObject();

		JsonHelper.writeMap(jsonWriter, entries);
	    jsonWriter.endObject();
	}
	public int getSize()
	{
		switch (this.kind) {
			case 0:
				return this.size;
			default:
				return this.size;
		}
	}

	@Override
	public Object sendLog(TaskResult taskResult) {

		// Kind 7: payload is the builder, and size is the event code sent below.
		LogEventBuilder builder = (LogEventBuilder ) this.payload;
		boolean succeeded = false;
		// When the task failed nothing is built or sent and the result is false.
		if (taskResult.isSuccessful()) {
			LogClient logClient = (LogClient) taskResult.getResult();
			byte[] bytes = ((LogEvent) builder.build()).toByteArray();
			// Throws NullPointerException if the successful task produced no client.
			Objects.requireNonNull(logClient);
			try {
				// lets the compiler accept the RemoteException handler below
				if (false) {
					throw (RemoteException) null;
				}
				// With the client disabled the bytes are built but not sent, and the method still
				// reports true.
				if (logClient.enabled) {
					logClient.logger.setPayload(bytes);
					logClient.logger.setFlags(0);
					logClient.logger.setEventCode(this.size);
					logClient.logger.setExtras(null);
					logClient.logger.send();
				}
			} catch (RemoteException e) {
				Log.d("GASS", "Clearcut log failed", e);
			}
			succeeded = true;
		}
		return succeeded;
	}

	@Override
	public void accept(Object ad) {
		// Kind 8 passes an AdEvent to an AdEventListener; every other kind is treated as a
		// StatusEvent for a StatusEventListener, matching the kind-9 constructor.
		switch(this.kind){
			case 8:{
				AdEvent event = (AdEvent) this.payload;
			
				AdEventListener listener = ( AdEventListener) ad;
				listener.onAdEvent(event, this.size);
				return;
			}
			default:{
				StatusEvent event = (StatusEvent) this.payload;
			
				StatusEventListener listener = ((StatusEventListener) ad);
				listener.onStatusEvent(event, this.size);
				return;
			}
		}
	}

	// hashes each run of six consecutive words (or the whole line when shorter) and Base64-encodes the queued hashes
	public String hashLines(ArrayList arrayList) {
		StringBuilder sb = new StringBuilder();
		int size = arrayList.size();
		for (int i = 0; i < size; i++) {
			sb.append(((String) arrayList.get(i)).toLowerCase(Locale.US));
			sb.append('\n');
		}
		// split drops trailing empty strings, so a list of only empty strings yields no lines and
		// returns ""; an entry holding newlines becomes several lines.
		String[] split = sb.toString().split("\n");
		if (split.length == 0) {
			return "";
		}
		Base64Buffer base64Buffer = new Base64Buffer(4);
		// this.size is the initial capacity here, so it must be at least 1 or PriorityQueue throws
		// IllegalArgumentException; the kind-4 constructor sets it, and it is also the limit
		// passed to offerTop.
		PriorityQueue priorityQueue = new PriorityQueue(this.size, new PhraseHashComparator());
		for (int lineIndex = 0; lineIndex < split.length; lineIndex++) {
			String[] words = WordUtils.splitWords(split[lineIndex], false);
			if (words.length != 0) {
				int limit = this.size;
				if (words.length < 6) {
					PhraseHashUtils.offerTop(limit, PhraseHashUtils.hashWords(words, 0, words.length), PhraseHashUtils.joinWords(words, 0, words.length), words.length, priorityQueue);
				} else {
					long hash = PhraseHashUtils.hashWords(words, 0, 6);
					PhraseHashUtils.offerTop(limit, hash, PhraseHashUtils.joinWords(words, 0, 6), 6, priorityQueue);
					int start = 1;
					// Slides the six-word window one word at a time: eight words give windows
					// starting at 0, 1 and 2.
					while (start < (words.length - 6) + 1) {
						long outgoing = WordUtils.hashWord(words[start - 1]);
						long incoming = WordUtils.hashWord(words[(start + 6) - 1]);
						String phrase = PhraseHashUtils.joinWords(words, start, 6);
						long power = PhraseHashUtils.power(16785407, 5);
						// Adding the modulus before subtracting keeps the difference non-negative
						// when hash is, since Java's % keeps the sign of the dividend.
						long shifted = hash + 1073807359;
						long offsetOutgoing = outgoing + 2147483647L;
						long modulus = 1073807359;
						// rolling hash: drop the outgoing word, append the incoming one
						hash = (((((shifted - (((offsetOutgoing % modulus) * power) % modulus)) % modulus) * 16785407) % modulus) + ((incoming + 2147483647L) % modulus)) % modulus;
						PhraseHashUtils.offerTop(limit, hash, phrase, words.length, priorityQueue);
						start++;
					}
				}
			}
		}
		// Iteration follows the queue's internal order, not sorted order; each queued phrase is
		// rehashed by the kind-4 PhraseHasher and its bytes appended.
		Iterator it = priorityQueue.iterator();
		while (it.hasNext()) {
			try {
				base64Buffer.stream.write(((PhraseHasher) this.payload).hash(((PhraseHash) it.next()).phrase));
			} catch (IOException ex) {
				AdLogger.error("Error while writing hash to byteStream", ex);
				break;
			}
		}
		return base64Buffer.toString();
	}

	// the leading bits of the first byte tell how many further bytes belong to the value
	public long readVarint(InputSource input) {
		((BufferedInputSource) input).readFully(((ByteHolder) this.payload).data, 0, 1, false);
		// A first byte of 0 carries no length marker, so the method returns Long.MIN_VALUE without
		// reading further or changing size.
		int firstByte = ((ByteHolder) this.payload).data[0] & 255;
		if (firstByte != 0) {
			int extraBytes = 0;
			int mask = 128;
			// Counts zero bits from the top until the first set bit; for 0x40 it stops with mask
			// 64 and one extra byte, and a first byte of 1 gives seven.
			while (true) {
				if ((firstByte & mask) != 0) {
					break;
				}
				extraBytes++;
				mask >>= 1;
			}
			// Clears the marker bit and keeps the bits below it as the high part of the value.
			long value = firstByte & (~mask);
			((BufferedInputSource) input).readFully(((ByteHolder) this.payload).data, 1, extraBytes, false);
			// Appends each extra byte big-endian: 0x40 followed by 0x05 gives (0 << 8) + 5, which
			// is 5.
			for (int index = 0; index < extraBytes; index++) {
				value = (((((ByteHolder) this.payload).data[index + 1] & 255) + (value << 8)));
			}
			// size accumulates bytes consumed across calls; the example above adds 2.
			this.size = extraBytes + 1 + this.size;
			return value;
		}
		return Long.MIN_VALUE;
	}

	public PackageInfo getPackageInfo() {
		// Kind 0 reads RequestParcel; every other kind reads ExtrasRequestParcel, as built by the kind-6 constructor.
		switch (this.kind) {
			case 0:
				return ((RequestParcel) this.payload).packageInfo;
			default:
				return ((ExtrasRequestParcel) this.payload).packageInfo;
		}
	}

	public String getLabel() {
		switch (this.kind) {
			case 0:
				return ((RequestParcel) this.payload).label;
			default:
				return ((ExtrasRequestParcel) this.payload).label;
		}
	}

	public String getToken() {
		switch (this.kind) {
			case 0:
				return ((RequestParcel) this.payload).token;
			default:
				// Kind 6 has no token field and takes the "ms" extra, passed through
				// StringHelper.emptyIfNull.
				return StringHelper.emptyIfNull(((ExtrasRequestParcel) this.payload).extras.getString("ms"));
		}
	}

	public String getBody() {
		switch (this.kind) {
			case 0:
				return ((RequestParcel) this.payload).body;
			default:
				return ((ExtrasRequestParcel) this.payload).body;
		}
	}

	public List getItems() {
		switch (this.kind) {
			case 0:
				return ((RequestParcel) this.payload).items;
			default:
				return ((ExtrasRequestParcel) this.payload).items;
		}
	}

	public boolean isEnabled() {
		switch (this.kind) {
			case 0:
				return ((RequestParcel) this.payload).enabled;
			default:
				return ((ExtrasRequestParcel) this.payload).enabled;
		}
	}

	public boolean isGbid() {
		switch (this.kind) {
			case 0:
				return ((RequestParcel) this.payload).gbid;
			default:
				// Kind 6 reads this flag from the "is_gbid" extra.
				return ((ExtrasRequestParcel) this.payload).extras.getBoolean("is_gbid");
		}
	}

	public VariantHolder(int capacity,int kind) {
		this.kind = kind;
		switch(kind){
			case 4:{
				this.payload = new PhraseHasher();
				// Kind 4 keeps capacity as size, later the queue capacity and limit in hashLines.
				this.size=capacity;
				break;
			}
			case 10:{
				// Kind 10 allocates capacity flag bytes for setFlag, all starting at 0.
				this.payload=new byte[capacity];
				this.size=0;
				break;
			}
			default:
				// Any other kind becomes an empty pool with capacity slots; size stays at its
				// default of 0.
				if(capacity<=0){
					throw new IllegalArgumentException("The max pool size must be > 0");
				}
				this.payload=new Object[capacity];
			break;

		}
	}

	/**
	 * Kind 5: zip becomes the code written by writeJson and zipEntries the map it writes.
	 */
	public VariantHolder(int zip,Map zipEntries) {
		this.kind = 5;
		this.size=zip;
		this.payload=zipEntries;
	}

	public VariantHolder(RequestParcel f1 , int l) {
		this.kind = 0;
		this.payload=f1;
		this.size=l;
	}
	public VariantHolder(ExtrasRequestParcel f2 , int j) { 

		this.kind = 6;
		this.payload=f2;
		this.size=j;
	}
	public VariantHolder(LogEventBuilder r , int i) {
		this.kind = 7;
		this.payload=r;
		this.size=i;
	}
	public VariantHolder(AdEvent event , int i) {
		this.kind = 8;
		this.payload=event;
		this.size=i;
	}
	public VariantHolder(StatusEvent event,int i) {
		this.kind = 9;
		this.payload=event;
		this.size=i;
	}

	@Override
	public boolean release(Object o) {
		// Releasing an instance already pooled, compared by identity, throws instead of storing it
		// twice.
		if (VariantHolder.this.contains(o)) {
			throw new java.lang.IllegalStateException("Already in the pool!");
		} else if (VariantHolder.this.size < ((Object[]) VariantHolder.this.payload).length) {

			((Object[]) VariantHolder.this.payload)[VariantHolder.this.size] = o;
			VariantHolder.this.size += 1;
			return true;
		} else {
			// A full pool returns false and does not keep the object.
			return false;
		}
	}

	@Override
	public Object acquire() {
    	// Hands out the most recently released object first and clears its slot so the pool holds
    	// no reference to it; an empty pool returns null.
    	if (VariantHolder.this.size > 0) {
    		int size = VariantHolder.this.size-1;
    		Object result = ((Object[])VariantHolder.this.payload)[size];
    		((Object[])VariantHolder.this.payload)[size] = null;
    		VariantHolder.this.size-= 1;
    		return result;
    	} else {
    		return null;
    	}
    }

    /**
     * Scans only the filled slots and compares by identity, not equals.
     */
    public boolean contains(Object item) {
		for(int i = 0; i < VariantHolder.this.size; ++i) {
			if(((Object[])VariantHolder.this.payload)[i] == item) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Kind 10 only; index must be below the capacity given to the constructor or
	 * ArrayIndexOutOfBoundsException is thrown, and true is stored as 1, false as 0.
	 */
	public void setFlag(int index,boolean value){
		((byte[])this.payload)[index]=(byte)(value?1:0);
	}
}
