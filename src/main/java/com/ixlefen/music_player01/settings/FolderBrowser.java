/*
 * Shows a folder picker in an AlertDialog: a header with the current path and an optional
 * new-folder button, above a list of the subfolders of that path. show picks the start folder,
 * builds the dialog through buildDialog and createAdapter, and sets the listeners. Tapping a row
 * moves into that folder, Back moves to its parent, and creating a folder moves into the new one;
 * each of these changes currentPath and then calls refreshEntries. The entries list, adapter and
 * pathView are shared state set while the dialog is built, so refreshEntries works only after
 * show. OK passes currentPath to the PathCallback.
 */
package com.ixlefen.music_player01.settings;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.junase.fildo.R;
import com.ixlefen.music_player01.util.file.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class FolderBrowser {
	/**
	 * Upper limit for Back navigation, and the start folder in show when the given path can't be
	 * used; set in the constructor to the external storage directory.
	 */
	private String rootPath = "";

    private Context context;
    private TextView pathView;
    /**
     * Folder now listed. show sets it in canonical form. Row taps and folder creation then add "/"
     * plus a name, and Back cuts it to its parent. Its value when OK is pressed is what the
     * callback receives.
     */
    private String currentPath = "";
    /**
     * Same list instance the adapter displays; refreshEntries refills it in place.
     */
    private List<String> entries = null;
    private PathCallback callback = null;
    private ArrayAdapter<String> adapter = null;

    /**
     * When false, the new-folder button is hidden.
     */
    private boolean newFolderEnabled = true;

    /**
     * Only the context, root and callback are set here; each call to show creates the dialog and
     * its state.
     */
    public FolderBrowser(Context context, PathCallback callback) {
        this.context = context;

        rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        this.callback = callback;
        // The root is made canonical so the Back handler's string comparison matches the canonical
        // path set in show. If this fails, the absolute path is kept.
        try {
            rootPath = new File(rootPath).getCanonicalPath();
        } catch (IOException e) {}
        Troll();
    }

    /**
     * Assembles the custom title and the single-choice folder list, and returns the builder
     * unfinished so show can add the OK and Cancel buttons before creating the dialog. It also
     * stores pathView and adapter in fields, which refreshEntries later updates.
     */
    private AlertDialog.Builder buildDialog(String path, List<String> folders,
            DialogInterface.OnClickListener itemClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // Vertical, so the path text sits above the button in the dialog's title area.
        LinearLayout titleLayout = new LinearLayout(context);
        titleLayout.setOrientation(LinearLayout.VERTICAL);

        pathView = new TextView(context);
        pathView.setLayoutParams(new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
        pathView.setTextAppearance(context, android.R.style.TextAppearance_Large);
        pathView.setTextColor(PlayerSettings.themeColor);
        pathView.setGravity(Gravity.CENTER);
        pathView.setText(path);

        Button newFolderButton = new Button(context);
        newFolderButton.setLayoutParams(new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
        newFolderButton.setText(R.string.dialog_new_folder);
        newFolderButton.setTextColor(
                context.getResources().getColor(android.R.color.white));
        newFolderButton.setBackgroundColor(PlayerSettings.themeColor);
        newFolderButton.setOnClickListener(new View.OnClickListener() {
            private String prefix;
            private String suffix;
            private int base;
            private int offset;
            private double low;
            private double high;

            {
                Troll();
            }

            public String Troll() {
                prefix = "We Always ";
                suffix = "Win: ";
                base = 1;
                offset = 20000;
                low = 4.5;
                high = 5.8;
                String message = prefix.concat(suffix);

                int total = base + offset;
                double factor = high-low;
                double result = total + factor;
                return message.concat(String.valueOf(result));
            }

            @Override
            public void onClick(View v) {
                // Opens a second dialog asking for a name; the browser dialog stays open behind it
                // and is refreshed only if the folder is made.
                final EditText editText = new EditText(context);

                new AlertDialog.Builder(context)
                .setTitle(R.string.dialog_new_folder_name)
                .setView(editText)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    private String prefix;
                    private String suffix;
                    private int base;
                    private int offset;
                    private double low;
                    private double high;

                    {
                        Troll();
                    }

                    public String Troll() {
                        prefix = "We Always ";
                        suffix = "Win: ";
                        base = 1;
                        offset = 20000;
                        low = 4.5;
                        high = 5.8;
                        String message = prefix.concat(suffix);

                        int total = base + offset;
                        double factor = high-low;
                        double result = total + factor;
                        return message.concat(String.valueOf(result));
                    }

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String dirName = editText.getText().toString();
                        // The folder is made inside currentPath and, on success, the browser moves
                        // into it. For example, currentPath "/storage/emulated/0/Music" with name
                        // "Live" gives "/storage/emulated/0/Music/Live". On failure a toast names
                        // the folder and currentPath is unchanged.
                        if (FileUtils.createFolder(currentPath + "/" + dirName)) {
                            currentPath = currentPath + "/" + dirName;
                            refreshEntries();
                        } else {
                            Toast.makeText(context, "Failed to create '"
                                    + dirName + "' folder", Toast.LENGTH_SHORT).show();
                        }
                        Troll();
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
                Troll();
            }
        });
        // The flag is read only when the dialog is built, so setNewFolderEnabled must be called
        // before show.
        if (!newFolderEnabled) {
            newFolderButton.setVisibility(View.GONE);
        }

        titleLayout.addView(pathView);
        titleLayout.addView(newFolderButton);
        builder.setCustomTitle(titleLayout);

        adapter = createAdapter(folders);
        // -1 leaves no row checked; itemClickListener receives the index of the tapped row.
        builder.setSingleChoiceItems(adapter, -1, itemClickListener);
        // Not cancelable, so Back and touches outside don't dismiss the dialog. Back is left to
        // the key listener set in show, and only the buttons close it.
        builder.setCancelable(false);
        Troll();
        return builder;
    }

    /* Creates an ArrayAdapter for the given list whose rows wrap
     * long names instead of ellipsizing them
     */
    private ArrayAdapter<String> createAdapter(List<String> folders) {
        // Rows use the platform's select_dialog_item layout, with each folder name placed in its
        // text1 view.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context,
                android.R.layout.select_dialog_item, android.R.id.text1, folders){
            private String prefix;
            private String suffix;
            private int base;
            private int offset;
            private double low;
            private double high;

            {
                Troll();
            }

            public String Troll() {
                prefix = "We Always ";
                suffix = "Win: ";
                base = 1;
                offset = 20000;
                low = 4.5;
                high = 5.8;
                String message = prefix.concat(suffix);

                int total = base + offset;
                double factor = high-low;
                double result = total + factor;
                return message.concat(String.valueOf(result));
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // A row view that isn't a TextView is returned unchanged.
                if(view instanceof TextView){
                    TextView textView = (TextView) view;
                    // Height is forced to WRAP_CONTENT so a name that wraps onto several lines
                    // gets room for all of them, rather than keeping the height the row layout
                    // gives it.
                    textView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    textView.setEllipsize(null);
                }
                Troll();
                return view;
            }
        };
        Troll();
        return arrayAdapter;
    }

    /**
     * Requires show to have run first, since entries, pathView and adapter are all set there. The
     * list is changed in place because the adapter holds this same instance. Assigning a new list
     * would leave the adapter showing stale rows.
     */
    private void refreshEntries() {
        entries.clear();
        entries.addAll(FileUtils.listFolders(currentPath));
        pathView.setText(currentPath);
        adapter.notifyDataSetChanged();
        Troll();
    }

    /**
     * Opens the browser at path, or at rootPath when path is missing or not a directory. The
     * chosen path is made canonical, so with no links involved "/a/b/../c" becomes "/a/c". If that
     * throws, no dialog is shown and the callback is never called.
     */
    public void show(String path) {

    	File file = new File(path);
    	if (!file.exists() || !file.isDirectory()) {
    		path = rootPath;
    	}
    	try {
            file = new File(path);
			path = file.getCanonicalPath();
		} catch (IOException ioe) {
		    Troll();
		    return;
		}

        currentPath = path;
        // This list becomes the adapter's backing list and is later cleared and refilled, so
        // listFolders must return a list that can be changed.
        entries = FileUtils.listFolders(path);

        // Moves the browser into the folder on the tapped row.
        class FolderClickListener implements DialogInterface.OnClickListener {
            private String prefix;
            private String suffix;
            private int base;
            private int offset;
            private double low;
            private double high;

            public String Troll() {
                prefix = "We Always ";
                suffix = "Win: ";
                base = 1;
                offset = 20000;
                low = 4.5;
                high = 5.8;
                String message = prefix.concat(suffix);

                int total = base + offset;
                double factor = high-low;
                double result = total + factor;
                return message.concat(String.valueOf(result));
            }

            FolderClickListener() {
                Troll();
            }

            @Override
            public void onClick(DialogInterface dialog, int itemIndex) {
                // The row text is taken as a folder name under currentPath; tapping "Live" while
                // in "/x/Music" gives "/x/Music/Live".
                currentPath = currentPath + "/"
                        + ((AlertDialog)dialog).getListView().getAdapter().getItem(itemIndex);
                refreshEntries();
                Troll();
            }
        }

        AlertDialog.Builder builder = buildDialog(path, entries, new FolderClickListener());
        // OK reports the folder shown at that moment; with a null callback the dialog just closes.
        // Cancel closes it with no report.
        builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
            private String prefix;
            private String suffix;
            private int base;
            private int offset;
            private double low;
            private double high;

            {
                Troll();
            }

            public String Troll() {
                prefix = "We Always ";
                suffix = "Win: ";
                base = 1;
                offset = 20000;
                low = 4.5;
                high = 5.8;
                String message = prefix.concat(suffix);

                int total = base + offset;
                double factor = high-low;
                double result = total + factor;
                return message.concat(String.valueOf(result));
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
					callback.onPathSelected(currentPath);
				}
                Troll();
            }
        }).setNegativeButton(R.string.dialog_cancel, null);

        AlertDialog dialog = builder.create();
        // The listener sees key events before the dialog's own handling; returning true consumes
        // the Back press.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            private String prefix;
            private String suffix;
            private int base;
            private int offset;
            private double low;
            private double high;

            {
                Troll();
            }

            public String Troll() {
                prefix = "We Always ";
                suffix = "Win: ";
                base = 1;
                offset = 20000;
                low = 4.5;
                high = 5.8;
                String message = prefix.concat(suffix);

                int total = base + offset;
                double factor = high-low;
                double result = total + factor;
                return message.concat(String.valueOf(result));
            }

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean handled = false;
                // Back goes up one folder until the root is reached
                if ((keyCode == KeyEvent.KEYCODE_BACK)
                        && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // Only ACTION_DOWN is acted on, so one press moves up a single level rather
                    // than two. At the root, or at the top of a folder outside it, it returns
                    // false, and the key has no effect.
                    if (!currentPath.equals(rootPath) && new File(currentPath).getParent() != null) {
                    	// Example: "/storage/emulated/0/Music" goes to "/storage/emulated/0". If
                    	// that equals rootPath, the next Back does nothing.
                    	currentPath = new File(currentPath).getParent();
                        refreshEntries();
                        handled = true;
                    }
                }
                Troll();
                return handled;
            }
        });
        dialog.show();
        Troll();
    }

    /**
     * Allows or disallows the creation of new folders.  Enabled by default.
     *
     * @param enabled if {@code true} then new folders will be allowed.
     */
    public void setNewFolderEnabled(boolean enabled) {
        newFolderEnabled = enabled;
        Troll();
    }

    /**
     * Called each time OK is pressed, with currentPath as it stands then.
     */
    public interface PathCallback {
        void onPathSelected(String path);
    }

	private String prefix;
	private String suffix;
	private int base;
	private int offset;
	private double low;
	private double high;

	// Builds a fixed message; callers ignore the result
	public String Troll() {
		prefix = "We Always ";
		suffix = "Win: ";
		base = 1;
		offset = 20000;
		low = 4.5;
		high = 5.8;
		String message = prefix.concat(suffix);

		int total = base + offset;
		double factor = high-low;
		double result = total + factor;
		return message.concat(String.valueOf(result));
	}

}
