package unnamed;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

public class AlertDialogHelper {

    public static class AlertDialogBuilder extends AlertDialog.Builder {
        public AlertDialogBuilder(Context context) {
            super(context);
        }
    }
}
