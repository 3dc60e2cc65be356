/*
 * Base dialog fragment that inflates a layout resource and keeps that layout across recreation. It
 * passes dismiss events on to registered listeners and shows itself on the top activity from
 * ActivityStack. Dismiss requests made while it is not resumed are queued and run in onResume.
 * onStart hides the navigation bar, re-applies immersive flags whenever the system UI visibility
 * changes, and sizes the window to wrap content, centered, before the adjustWindowParams hook
 * runs.
 */
package app.ui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnSystemUiVisibilityChangeListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.activity.ActivityStack;

import com.garlalio.expert.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

@SuppressLint("ValidFragment")
public class CatDialogFragment extends DialogFragment implements OnClickListener {

    /**
     * Layout inflated in onCreateView; it is saved under "resId" and restored in onCreate only
     * when the saved value is nonzero.
     */
    public int layoutResId;
    /**
     * Created lazily on the first addOnDismissListener; null means no listeners.
     */
    public List<OnDismissListener> dismissListeners;
    /**
     * Actions deferred until the fragment is resumed; onResume drains them in order.
     */
    public LinkedList<Runnable> pendingActions = new LinkedList<Runnable>();

    /**
     * Leaves the layout at 0, so a subclass or a restored state must supply a nonzero layout
     * before onCreateView inflates it.
     */
    public CatDialogFragment() {
        this(0);
    }

    public CatDialogFragment(int layoutResId) {
        if (layoutResId != 0) {
            this.layoutResId = layoutResId;
        } else {
            this.layoutResId = 0;
        }
        this.setCancelable(true);
        this.setStyle(DialogFragment.STYLE_NORMAL, R.style.CatDogBaseDialog);
    }

    public void addOnDismissListener(OnDismissListener listener) {
        if (dismissListeners == null) {
            dismissListeners = new ArrayList<OnDismissListener>();
        }
        this.dismissListeners.add(listener);
    }

    /**
     * Dismisses at once if resumed, otherwise queues the dismissal; the queued action does nothing
     * if the fragment is detached, is being removed or has no manager by then.
     */
    public void dismissWhenResumed() {
        Runnable action = new Runnable() {
            @Override
            public void run() {
                if (!isDetached() && !isRemoving() && getFragmentManager() != null) {
                    dismissAllowingStateLoss();
                }
            }
        };
        if (isResumed()) {
            action.run();
        } else {
            pendingActions.add(action);
        }
    }

    /**
     * 如果当前没有在显示中，则显示，否则不做任何事。
     * @return true，表示显示出来了；false则反之。
     */
    public boolean showIfNotVisible() {
        // Returns false if the top activity is not a FragmentActivity, if the dialog is already
        // visible, or if show throws; it shows with an empty tag.
        boolean showed = false;

        Activity activity = ActivityStack.instance.getTopActivity();
        if (activity instanceof FragmentActivity) {
            FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
            try {
                if (!isVisible()) {
                    this.show(manager, "");
                    showed = true;
                }
            } catch (Exception ignored) {
            }
        }

        return showed;
    }

    @Override
    public void onClick(View view) {
        // Any Button that routes its clicks here closes the dialog; other views are ignored.
        if (view instanceof Button) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            int id = savedInstanceState.getInt("resId");
            if (id != 0) {
                layoutResId = id;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(layoutResId, container, false);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Listeners run after the superclass handles the dismiss, in registration order.
        if (dismissListeners == null) {
            return;
        }
        for (OnDismissListener listener : dismissListeners) {
            listener.onDismiss(dialog);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Runnable action = null;
        // poll removes each action before it runs, so every queued action runs once.
        while ((action = pendingActions.poll()) != null) {
            action.run();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Pairs with onCreate, which reads "resId" back after recreation.
        outState.putInt("resId", layoutResId);
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onStart() {
        final Dialog dialog = getDialog();
        // Hides the navigation bar; the listener below re-applies the sticky immersive flags on
        // every visibility change.
        dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        dialog.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        });


        Window window = dialog.getWindow();

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        WindowManager.LayoutParams params = window.getAttributes();
        // The default size is wrap content, centered; subclasses change it in adjustWindowParams
        // before it is applied.
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        params.gravity = Gravity.CENTER;

        adjustWindowParams(params);
        window.setAttributes(params);

        // super.onStart runs after the window is configured, and it is what shows the dialog.
        super.onStart();
    }

    /**
     * Empty hook that onStart calls with the window attributes before setting them.
     */
    public void adjustWindowParams(WindowManager.LayoutParams params) {

    }

}
