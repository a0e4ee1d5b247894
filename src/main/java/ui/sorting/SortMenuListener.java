package ui.sorting;

import android.view.MenuItem;
import android.widget.PopupMenu;

import app.files.model.SortOrder;

import com.example.savefromNew.R;

public final class SortMenuListener implements PopupMenu.OnMenuItemClickListener {

    public final SortMenuHost owner;

    public SortMenuListener(SortMenuHost owner) { this.owner = owner; }

    /**
     * Changing ordering of files.
     *
     * @param item Item representing a sorting order.
     * @return <code>true</code> if the item is a sorting order and the event was consumed.
     */
    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        SortOrder order;
        // Each sort item maps to one SortOrder, applied together with the owner's popup menu.
        switch (item.getItemId()) {
            case R.id.action_sort_by_name:
                order = SortOrder.NAME;
                owner.applySort(order, owner.popupMenu);
                break;
            case R.id.action_sort_by_file_modified:
                order = SortOrder.DATE;
                owner.applySort(order, owner.popupMenu);
                break;
            case R.id.action_sort_by_size:
                order = SortOrder.SIZE;
                owner.applySort(order, owner.popupMenu);
                break;
            // Any other item id returns false, so the click is not consumed and other handlers can
            // still receive it.
            default:
                return false;
        }
        return true;
    }
}
