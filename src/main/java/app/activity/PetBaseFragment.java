/*
 * Base fragment for the switchable tabs: hiding a tab stops its sound through stopMusic, and
 * clicks go to onClick.
 */
package app.activity;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Base of the three tabs that FragmentSwitcher shows and hides.
 */
public class PetBaseFragment extends Fragment implements View.OnClickListener {

    /**
     * Called by FragmentSwitcher before this tab is hidden, so its sound stops.
     */
    public void onHide() {
        stopMusic();
    }

    /**
     * Does nothing here, so onHide stops sound only where a subclass overrides this.
     */
    public void stopMusic() {

    }

    @Override
    public void onClick(View view) {

    }
}
