/*
 * Click handler that empties the owning SearchFragment's etSearch field by setting its text to an
 * empty string.
 */
package app.files.adapter;

import android.view.View;
import android.widget.EditText;

import kotlin.jvm.internal.Intrinsics;

public final class ClearSearchClickListener implements View.OnClickListener {
    public final SearchFragment owner;

    @Override
    public final void onClick(View view) {
        SearchFragment searchFragment = this.owner;
        EditText editText = searchFragment.etSearch;
        if (editText != null) {
            editText.setText("");
        } else {
            // An unset etSearch makes this call throw Kotlin's
            // UninitializedPropertyAccessException, so the throw null on the next line is never
            // reached.
            Intrinsics.throwUninitializedPropertyAccessException("etSearch");
            throw null;
        }
    }

    public ClearSearchClickListener(SearchFragment searchFragment) {
        this.owner = searchFragment;
    }
}
