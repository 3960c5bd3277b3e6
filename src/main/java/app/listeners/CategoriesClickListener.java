package app.listeners;

import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.telrania.traditionalkids.activities.CategoriesActivity;

public final class CategoriesClickListener implements View.OnClickListener {
    public final int kind;
    public final CategoriesActivity activity;

    public CategoriesClickListener(CategoriesActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Kind 0 goes back. Any other kind clears the selection to -1, then saves: the result
        // screen opens with the storage permission, else the permission is asked (code 10).
        switch (kind) {
            case 0: {
                CategoriesActivity a = activity;
                a.onBackPressed();
                break;
            }
            default: {
                CategoriesActivity a = activity;
                a.selectedOption = -1;
                String permission = Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES" : "android.permission.WRITE_EXTERNAL_STORAGE";
                if (ContextCompat.checkSelfPermission(a, permission) == 0) a.openFinalView();
                else ActivityCompat.requestPermissions(a, new String[]{permission}, 10);
                break;
            }
        }
    }
}
