/*
 * Shows one folder of a file browser. The arguments give the folder, its parent and a file to
 * scroll to, and the list items and breadcrumbs come from the injected FilesRepository. A
 * directory map, read from shared preferences as JSON, links each folder path to its parent path.
 * Breadcrumb, back and parent taps are handed on through Callback.showDirectory or the host
 * activity, so the switch to another folder is carried out by code that receives those calls.
 * Static helpers choose a copy name that does not clash, copyItem walks folders recursively and
 * copyFile copies bytes through channels before a media scan.
 */
package app.filemanager.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.filebrowser.DirectoryMapCache;
import app.filebrowser.DirectoryMapCache.DirectoryMapStore.DirectoryMapType;
import app.files.repository.FilesRepository;
import app.notification.dao.FileLocalNotification;
import app.notification.dao.FileNotificationRepository;
import app.util.file.FileUtilsKt;

import com.example.savefromNew.App;
import com.example.savefromNew.R;
import com.example.savefromNew.common.db.Database;
import com.example.savefromNew.common.model.DirectoryPathElement;
import com.example.savefromNew.common.model.FileManagerItem;
import com.example.savefromNew.common.receiver.LocalNotificationBroadcastReceiver;
import com.example.savefromNew.player.VideoPlayerActivity;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.koin.java.KoinJavaComponent;

public class FileManagerFragment extends Fragment implements View.OnClickListener, FileManagerAdapter.FileManagerCallbacks, CopyMovePasteTarget, CreateDirectoryDialog.OnCreateDirectoryListener, DirectoryPathAdapter.DirectoryPathClickListener, CopyMoveListHost {
    /**
     * CreateFolderClickListener dismisses this dialog after creating a folder and uses its
     * activity to post the duplicate-name toast, so it must be set before that listener runs.
     */
    public CreateDirectoryDialog dialog;
    public FileManagerAdapter adapter;
    public boolean hideMenu;
    public SharedPreferences prefs;
    /**
     * Folder being shown, relative to the storage root; it is the key looked up in directoryMap
     * and the folder where CreateFolderClickListener creates new folders.
     */
    public String currentPath;
    public String fileName;
    public Callback listener;
    /**
     * Absolute path from the arguments; CreateFolderClickListener strips the storage root and one
     * separator from it, so it must begin with that root plus a slash.
     */
    public String parentPath = "";
    /**
     * Maps a folder path to its parent's path; onCreateView replaces it with the parsed JSON,
     * which leaves it null when that JSON was null.
     */
    public HashMap<String, String> directoryMap = new HashMap<>();
    /**
     * Listing shown by the adapter, taken from the repository in onCreate;
     * CreateFolderClickListener also scans it for duplicate folder names.
     */
    public ArrayList<FileManagerItem> items = new ArrayList<>();
    public ArrayList<DirectoryPathElement> pathElements = new ArrayList<>();
    public final kotlin.Lazy<FilesRepository> repository = KoinJavaComponent.inject(FilesRepository.class);

    public interface Callback {
        /**
         * The calls in this class pass null for fileName.
         */
        void showDirectory(String path, String fileName);

        void onCopyMoveRequested(boolean isCopy, FileManagerItem item, FileManagerFragment fragment);

        /**
         * Opens a folder given relative to the storage root. A leading slash is dropped, so the
         * path matches the directory map's keys and back leads up from it.
         */
        default void openDirectory(String path, String name) {
            showDirectory(path.startsWith("/") ? path.substring(1) : path, name);
        }
    }

    // Builds a name for the file that does not clash with the entries already in destPath
    public static String uniqueName(String destPath, File file) {
        String extension;
        int res = 0;
        // Appends (n), where n counts the entries whose stripped name contains this file's base
        // name. Copying song.mp3 into a folder holding song.mp3 gives song(1).mp3; if the folder
        // also holds song(1).mp3, the result is song(2).mp3. A numbered name that is already
        // taken on disk moves on to the next number, so no file is overwritten.
        extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        String[] list = new File(destPath).list();
        if (list != null) {
            for (File existing : new File(destPath).listFiles()) {
                if (stripExtension(existing, extension).contains(file.getName().substring(0, file.getName().length() - (extension.length() + 1)))) {
                    res++;
                }
            }
        }
        if (res > 0) {
            if (file.isDirectory()) {
                while (new File(destPath, file.getName() + "(" + res + ")" + extension).exists()) {
                    res++;
                }
                StringBuilder sb = new StringBuilder();
                sb.append(file.getName());
                sb.append("(");
                sb.append(res);
                sb.append(")");
                sb.append(extension);
                return sb.toString();
            }
            String strip = stripExtension(file, extension);
            while (new File(destPath, strip + "(" + res + ")." + extension).exists()) {
                res++;
            }
            StringBuilder sb = new StringBuilder();
            sb.append(strip);
            sb.append("(");
            sb.append(res);
            sb.append(")");
            sb.append(".");
            sb.append(extension);
            return sb.toString();
        }
        return file.getName();
    }

    /**
     * Cuts extension.length()+1 characters from the end without checking they spell the extension,
     * and only when the name is more than two characters longer than the extension. "ab.mp3" with
     * "mp3" gives "ab", but "a.mp3" is returned unchanged because 5 is not greater than 5.
     */
    public static String stripExtension(File file, String extension) {
        String strip = file.getName();
        if (strip.length() > extension.length() + 2) {
            strip = strip.substring(0, strip.length() - (extension.length() + 1));
        }
        return strip;
    }

    /**
     * Missing parent folders and the target file are created first, then the whole source is
     * copied from offset 0. On failure both opened channels are closed and the error is rethrown,
     * so scanMedia runs only after the transfer returns.
     */
    public final void copyFile(File from, File to) throws IOException {
        if (!to.getParentFile().exists()) {
            to.getParentFile().mkdirs();
        }
        if (!to.exists()) {
            to.createNewFile();
        }
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            inChannel = new FileInputStream(from).getChannel();
            outChannel = new FileOutputStream(to).getChannel();
            outChannel.transferFrom(inChannel, 0L, inChannel.size());
        } catch (Throwable th) {
            if (inChannel != null) {
                inChannel.close();
            }
            if (outChannel != null) {
                outChannel.close();
            }
            throw th;
        }
        inChannel.close();
        outChannel.close();
        scanMedia(to.getPath());
    }

    /**
     * Copies a file or a whole folder tree into the folder to and returns the name given to the
     * top-level copy. The name comes from uniqueName, so copying "song.mp3" next to an existing
     * "song.mp3" yields "song(1).mp3". Any exception is caught, and the name chosen so far is
     * still returned, or "" if uniqueName itself failed.
     */
    public final String copyItem(String from, String to) {
        String name = "";
        try {
            File src = new File(from);
            name = uniqueName(to, src);
            File dest = new File(to, name);
            if (src.isDirectory()) {
                String[] files = src.list();

                // An empty folder has no children whose copyFile would create it through mkdirs,
                // so it is created here, or its copy would be lost.
                if (files.length == 0) {
                    if (!dest.exists()) {
                        dest.mkdirs();
                    }
                } else {
                    for (String file : files) {
                        // Each child is copied into dest; while dest does not exist yet,
                        // uniqueName finds no listing, counts zero clashes and keeps the child's
                        // own name.
                        copyItem(new File(src, file).getPath(), dest.getPath());
                    }
                }
            } else {
                copyFile(src, dest);
            }
        } catch (Exception e) {
            StringWriter writer = new StringWriter();
            e.printStackTrace(new PrintWriter(writer));
        }
        return name;
    }

    public final void scanMedia(String path) {
        if (getContext() != null) {
            Intent mediaScanning = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanning.setData(Uri.parse("file://" + path));
            getContext().sendBroadcast(mediaScanning);
        }
    }

    public void openItem(List<FileManagerItem> items, int position) {
        // Types accepted by isNotLossless open in the in-app player, and everything else goes to
        // an external viewer below.
        if (FileUtilsKt.isNotLossless(items.get(position).getExtension())) {
            Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
            // The player gets the whole list plus the start index, so it can move between the
            // listed items.
            this.repository.getValue().setFiles(items);
            intent.putExtra("videoPosition", position);
            Context context = getActivity();
            Database database = KoinJavaComponent.get(Database.class);
            String name = items.get(position).getName();
            if (name != null) {
                // Cancels the pending notification scheduled for this file
                FileNotificationRepository dao = database.getHistoryDao();
                // AlarmManager.cancel only removes an alarm whose PendingIntent matches, so the
                // request code and receiver intent here must match the ones used when the
                // notification was scheduled; the stored record is then deleted.
                FileLocalNotification notification = dao.findByFileName(name);
                if (notification != null) {
                    int id = notification.getMId();
                    ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                            .cancel(PendingIntent.getBroadcast(context, id,
                            new Intent(context, LocalNotificationBroadcastReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT));
                    dao.delete(notification);
                }
            }
            App.resumeEnabled = false;
            startActivity(intent);
            if (getActivity() != null) {
                getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_to_top);
                return;
            }
            return;
        }
        FileManagerItem fileManagerItem = items.get(position);
        if (getActivity() != null) {
            File file = new File(fileManagerItem.getPath());
            // FileProvider requires this authority to match a provider declared by the app, or
            // getUriForFile throws.
            Intent viewIntent = new Intent(Intent.ACTION_VIEW, FileProvider.getUriForFile(getActivity(), "com.example.savefromNew.provider", file));
            viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            viewIntent.setDataAndType(FileProvider.getUriForFile(getActivity(), "com.example.savefromNew.provider", file), "audio/*");
            Context context = getActivity();
            Database database = KoinJavaComponent.get(Database.class);
            String name = file.getName();
            if (name != null) {
                FileNotificationRepository dao = database.getHistoryDao();
                FileLocalNotification notification = dao.findByFileName(name);
                if (notification != null) {
                    int id = notification.getMId();
                    ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                            .cancel(PendingIntent.getBroadcast(context, id,
                            new Intent(context, LocalNotificationBroadcastReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT));
                    dao.delete(notification);
                }
            }
            startActivity(viewIntent);
        }
    }

    /**
     * A breadcrumb was tapped: the list reopens at that folder, relative to the storage root.
     */
    @Override
    public void onDirectoryPathClicked(String path) {
        if (this.listener != null) {
            this.listener.showDirectory(path, null);
        }
    }

    /**
     * Steps up to the parent folder through the directory map; the top level has none.
     */
    public void openParent() {
        // The current folder's parent is looked up in the map; the top level has no entry, and a
        // null map also stops the step.
        String parent = this.directoryMap != null ? this.directoryMap.get(this.currentPath) : null;
        if (parent != null && this.listener != null) {
            this.listener.showDirectory(parent, null);
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            // The host activity must implement DirectoryChooserListener or the cast throws; it
            // receives the current folder's parent, which is null at the top level.
            DirectoryChooserListener directoryChooserListener = (DirectoryChooserListener) getActivity();
            if (directoryChooserListener != null) {
                directoryChooserListener.onDirectoryChosen(this.directoryMap.get(this.currentPath));
            }

        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both lists are fetched before onCreateView builds adapters on them.
        this.items = this.repository.getValue().getCollectedFiles();
        this.pathElements = this.repository.getValue().getDirectories();
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_file_manager, container, false);
        if (getArguments() != null) {
            this.parentPath = getArguments().getString("argument_current_parent_path");
            this.fileName = getArguments().getString("argument_file_name");
            this.currentPath = getArguments().getString("argument_current_path");
            this.hideMenu = getArguments().getBoolean("argument_hide_menu");
        }
        String path = this.currentPath;
        if (getActivity() != null) {
            this.prefs = getActivity().getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE);
            // The shown folder is saved under shared_prefs_current_path each time the view is
            // built.
            this.prefs.edit().putString("shared_prefs_current_path", path).apply();
        }
        Context context = getActivity();
        String prefsName;
        if (context == null) {
            prefsName = null;
        } else {
            prefsName = "shared_prefs_events";
        }
        SharedPreferences sharedPreferences = prefsName == null ? null : context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String json = sharedPreferences != null ? sharedPreferences.getString("directory_map", "") : null;
        // A stored empty string, meaning no map was saved, rebuilds the cache and starts with an
        // empty map. Anything else is parsed, and a null json from a missing activity makes Gson
        // return null, leaving directoryMap null.
        if (json == null || !json.equals("")) {
            try {
                // A stored "{}" also triggers a rebuild, but it still parses to an empty map for
                // this view.
                if ("{}".equals(json)) {

                    new DirectoryMapCache(context);
                }
                this.directoryMap = new Gson().fromJson(json, new DirectoryMapType().getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                // Malformed JSON falls back to an empty map, so lookups return null instead of
                // failing.
                this.directoryMap = new HashMap<>();
            }
        } else {
            new DirectoryMapCache(context);
            this.directoryMap = new HashMap<>();
        }
        try {
            // The breadcrumb row is set up only when there are elements; otherwise it keeps the
            // visibility set in the layout.
            if (this.pathElements != null && this.pathElements.size() != 0) {
                RecyclerView pathRecyclerView = view.findViewById(R.id.recycler_view_directory_path_elements);
                pathRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                pathRecyclerView.setAdapter(new DirectoryPathAdapter(this.pathElements, this));
                pathRecyclerView.setVisibility(View.VISIBLE);
            }
            RecyclerView filesRecyclerView = view.findViewById(R.id.recycler_view_files);
            filesRecyclerView.setItemAnimator(null);
            filesRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            this.adapter = new FileManagerAdapter(this.items, this, getActivity(), getFragmentManager(), this.prefs, this.hideMenu);
            // The items are sorted by the saved sort type before the adapter is attached, so the
            // first frame is already in order.
            this.adapter.sortItems(this.adapter.sortPreferences.getSortType());
            this.adapter.notifyDataSetChanged();
            filesRecyclerView.setAdapter(this.adapter);
            if (this.fileName != null && !this.fileName.isEmpty()) {
                // Scrolls to the item with the requested file name
                int position = 0;
                for (FileManagerItem fileManagerItem : this.adapter.getItems()) {
                    if (fileManagerItem.getName().equals(this.fileName)) {
                        break;
                    }
                    position++;
                }
                filesRecyclerView.scrollToPosition(position);

            }
            // If an activity is present it must implement FileListShownListener; it receives
            // parentPath and the adapter.
            FileListShownListener fileListShownListener = (FileListShownListener) getActivity();
            if (fileListShownListener != null) {
                fileListShownListener.onFileListShown(this.parentPath, this.adapter);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }
}
