/*
 * Builds its content in code rather than from a layout: the dialog's whole view is one ProgressBar
 * made with the inflater's context.
 */
package dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * A dialog that shows an indeterminate ProgressBar while work runs.
 */
public class LoadingDialog extends DialogFragment {

    /**
     * Each call returns a new instance that is not yet shown; showing it is left to the caller.
     */
    public static LoadingDialog newInstance() {
        return new LoadingDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return new ProgressBar(inflater.getContext());
    }
}
