/*
 * Makes a tap on a view behave like the system Back key on MainActivity by calling its
 * onBackPressed.
 */
package app.main.listeners;

import android.view.View;

import com.example.savefromNew.main.MainActivity;

public final class MainBackClickListener implements View.OnClickListener {
    public final MainActivity activity;

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }

    public MainBackClickListener(MainActivity activity) {
        this.activity = activity;
    }
}
