/*
 * Click handler that builds and shows the popup menu for the FileAdapter item at the captured
 * position, anchored to the clicked view. The menu resource depends on the item. Selections go to
 * a FileMenuItemClickListener holding the same adapter and position.
 */
package app.files.adapter;

import android.view.MenuInflater;
import android.view.View;
import android.widget.PopupMenu;

import app.util.file.FileUtilsKt;

import com.example.savefromNew.R;

import java.lang.reflect.Field;
import java.util.Objects;

public final class ShowPopupMenuClickListener implements View.OnClickListener {
    public final FileAdapter owner;
    public final int position;

    @Override
    public final void onClick(View view) {
        FileAdapter fileAdapter = this.owner;
        int position = this.position;
        Objects.requireNonNull(fileAdapter);
        PopupMenu popupMenu = new PopupMenu(fileAdapter.context, view);
        popupMenu.setOnMenuItemClickListener(new FileMenuItemClickListener(fileAdapter, position));
        MenuInflater menuInflater = popupMenu.getMenuInflater();
        // Folders are recognised by the extension string "folder"; media files get the item menu
        // with the open-with entry retitled, and other files keep its default title.
        if (fileAdapter.items.get(position).getExtension().equals("folder")) {
            menuInflater.inflate(R.menu.search_manager_directory_kebab_menu, popupMenu.getMenu());
        } else if (FileUtilsKt.isMediaFile(fileAdapter.items.get(position).getExtension())) {
            menuInflater.inflate(R.menu.search_manager_item_kebab_menu, popupMenu.getMenu());
            popupMenu.getMenu().findItem(R.id.action_open_with).setTitle(fileAdapter.context.getResources().getString(R.string.search_menu_open));
        } else {
            menuInflater.inflate(R.menu.search_manager_item_kebab_menu, popupMenu.getMenu());
        }
        // Reflection finds PopupMenu's mPopup field and calls setForceShowIcon(true) on the object
        // it holds so that menu icons appear; any failure, such as a missing field or method, is
        // swallowed and the menu shows without icons.
        try {
            Field[] declaredFields = popupMenu.getClass().getDeclaredFields();
            int length = declaredFields.length;
            int index = 0;
            while (true) {
                if (index >= length) {
                    break;
                }
                Field field = declaredFields[index];
                index++;
                // getDeclaredFields lists only fields declared by the runtime class itself, not
                // those inherited from superclasses.
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupMenu);
                    Class<?> helperClass = Class.forName(menuPopupHelper.getClass().getName());
                    helperClass.getMethod("setForceShowIcon", Boolean.TYPE).invoke(menuPopupHelper, Boolean.TRUE);
                    break;
                }
            }
        } catch (Exception unused) {
        }
        popupMenu.show();
    }

    public ShowPopupMenuClickListener(FileAdapter fileAdapter, int position) {
        this.owner = fileAdapter;
        this.position = position;
    }
}
