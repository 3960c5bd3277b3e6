// Stand-in for the Facebook SDK's internal Mutable holder (com.facebook.internal.Mutable): a = value.
package z1;

public class d_2<T> {
    public Object a;

    public d_2(Object value, int unused) {
        this.a = value;
    }
}
