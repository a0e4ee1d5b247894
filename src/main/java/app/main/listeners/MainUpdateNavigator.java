package app.main.listeners;

import android.app.Activity;
import android.content.Intent;

import com.example.savefromNew.main.MainActivity;
import com.example.savefromNew.update.UpdateActivity;

import t.p.b.l;

/**
 * Takes the update URL, closes MainActivity and opens UpdateActivity with the URL as extra_url.
 */
public final class MainUpdateNavigator implements l {
    public final MainActivity activity;

    @Override
    public final Object d(Object obj) {
        Activity activity = this.activity;
        String str = (String) obj;
        // A finished MainActivity is not returned to from the update screen.
        activity.finish();
        activity.startActivity(new Intent(activity, UpdateActivity.class).putExtra("extra_url", str));
        return t.j.a;
    }

    public MainUpdateNavigator(MainActivity activity) {
        this.activity = activity;
    }
}
