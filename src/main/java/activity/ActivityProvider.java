package activity;

import android.app.Activity;

import com.melletia.plugin.base.CurrentActivity;

/** The game's activity: CurrentActivity's, under the name EmulatorChecker asks for. */
public final class ActivityProvider {

    private ActivityProvider() {
    }

    public static Activity getActivity() {
        return CurrentActivity.get();
    }
}
