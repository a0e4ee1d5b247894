/*
 * Closes MainActivity and opens UpdateActivity with the given update link in the extra_url extra;
 * its String-to-Unit shape matches the listener that RemoteConfigCompleteListener calls for a
 * forced update.
 */
package app.main.listeners;

import android.app.Activity;
import android.content.Intent;

import com.example.savefromNew.main.MainActivity;
import com.example.savefromNew.update.UpdateActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MainUpdateNavigator implements Function1<String, Unit> {
    public final MainActivity activity;

    @Override
    public final Unit invoke(String updateUrl) {
        Activity activity = this.activity;
        // finish only marks the activity for closing, so the startActivity call below still runs
        // from it.
        activity.finish();
        activity.startActivity(new Intent(activity, UpdateActivity.class).putExtra("extra_url", updateUrl));
        return Unit.INSTANCE;
    }

    public MainUpdateNavigator(MainActivity activity) {
        this.activity = activity;
    }
}
