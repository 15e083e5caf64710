package tr.brisarex;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * The waiting dialog shown while a purchase is verified.
 */
public class LoadDialog extends Dialog {

    public LoadDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(new ProgressBar(context));
        // Back presses and outside taps cannot close it; whoever shows it must dismiss it.
        setCancelable(false);
    }
}
