// Stand-in for the Facebook SDK ShareApi's photo-upload callback: counts down the requests and
// reports a failure through the share callback helper.
package q4;

import java.util.ArrayList;

import com.facebook.GraphRequest;
import z1.d_2;

public class a_2 implements GraphRequest.Callback {
    public final ArrayList errors;
    public final d_2 count;

    public a_2(ShareApi shareApi, ArrayList results, ArrayList errors, d_2 count, Object callback) {
        this.errors = errors;
        this.count = count;
    }

    @Override
    public void onCompleted(String error) {
        errors.add(error);
        count.a = ((Integer) count.a) - 1;
        if (((Integer) count.a) == 0) r4.f_2.c("error", String.valueOf(errors.get(0)));
    }
}
