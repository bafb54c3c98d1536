/*
 * Shows the device's audio playlists from MediaStore in a list and lets the user open, rename,
 * delete and create them. onCreateView calls setupListView, which builds a PlaylistAdapter and
 * starts a CursorLoader; the loader callbacks hand each finished cursor to that adapter. bindView
 * tags each row's edit and remove buttons with that row's data, and the shared click listeners
 * read the tags back to open the rename or delete dialog. Tapping a row swaps in a
 * PlaylistTracksFragment, and the add button starts CreatePlaylistActivity, whose result arrives
 * in onActivityResult. Each LibraryLoader call runs on a new thread and posts its outcome back
 * through a Handler as a toast or a button change.
 */
package com.ixlefen.music_player01.browse;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlefen.music_player01.activity.CreatePlaylistActivity;
import com.ixlefen.music_player01.loader.LibraryLoader;
import com.ixlefen.music_player01.settings.PlayerSettings;
import com.junase.fildo.R;

/**
 * Acts as its own loader callback and its own click listener, so the loader started in
 * setupListView and the add button set up in onCreateView both report back to this instance.
 */
public class PlaylistFragment extends MediaFragment implements LoaderManager.LoaderCallbacks, View.OnClickListener {
    /**
     * Static, so every instance shares one counter, and each setupListView call takes the next
     * value.
     */
    protected static int loaderId = 543122;

    /**
     * Stays null until onCreateView runs setupListView, so the loader callbacks check for null
     * before using it.
     */
    protected SimpleCursorAdapter playlistAdapter;
    /**
     * Handler() binds to the looper of the thread that constructs the fragment, so runnables that
     * worker threads post here run on that thread; delete and create results use this one.
     */
    private Handler mainHandler = new Handler();
    /**
     * Used only to restore the edit button after a rename finishes on its worker thread.
     */
    private Handler editHandler = new Handler();
    /**
     * Loaded once in onCreate, and the same animation object is started on whichever edit button
     * is pressed.
     */
    private RotateAnimation rotateAnimation;
    private ListView listView;

    // Builds a constant string; the result is never used.
    public String Troll() {
        String prefix="We Always ";
        String suffix="Win: ";
        int one=1;
        int base=20000;
        double low=4.5;
        double high=5.8;
        return prefix.concat(suffix)+(one+base+high-low);
    }
    public PlaylistFragment(){
        Troll();
    }
    /**
     * Wires the list to a cursor adapter that starts with no cursor, then starts the loader that
     * will supply one through onLoadFinished; inflater is not used here.
     */
    private void setupListView(LayoutInflater inflater, View view) {
        listView = ((ListView) view.findViewById(R.id.grid));
        // Maps the cursor's "name" column onto the R.id.album view of each row_playlist row;
        // bindView later reads "name" and "_id" as well, so the loader's projection must include
        // both.
        this.playlistAdapter = new PlaylistFragment.PlaylistAdapter(
                getActivity(),
                R.layout.row_playlist,
                null,
                new String[]{"name"},
                new int[]{R.id.album}, 0);

        listView.setAdapter(playlistAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            {
                Troll();
            }
            public String Troll() {
                String prefix="We Always ";
                String suffix="Win: ";
                int one=1;
                int base=20000;
                double low=4.5;
                double high=5.8;
                return prefix.concat(suffix)+(one+base+high-low);
            }
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long rowId) {
                // The adapter's item at a position is its cursor moved to that row, so the id and
                // name read here belong to the tapped playlist.
                Cursor cursor = (Cursor) parent.getItemAtPosition(position);
                if (cursor != null) {
                    String playlistId = cursor.getString(cursor.getColumnIndex("_id"));
                    String playlistName = cursor.getString(cursor.getColumnIndex("name"));
                    PlaylistTracksFragment tracksFragment = PlaylistTracksFragment.newInstance(playlistId, playlistName);
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    // The back-stack entry is named from the playlist id, for example id "7" gives
                    // "PlaylistCurrentLocale7", so pressing back returns to this list.
                    transaction.addToBackStack("PlaylistCurrentLocale" + playlistId);
                    // setCustomAnimations only applies to operations added after it, so it has to
                    // come before replace.
                    transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                    transaction.replace(R.id.fragmentConteinerPlaylist, tracksFragment).commit();
                }
                Troll();
            }
        });
        // Post-increment passes the current value and then bumps the shared counter: the first
        // call starts loader 543122 and the next starts 543123, so each view creation gets a fresh
        // loader rather than reattaching to the old one.
        getLoaderManager().initLoader(loaderId++, null, this);
        Troll();
    }

    /**
     * Opens a dialog holding the current title; on OK it renames the playlist by id on a worker
     * thread and spins the pressed button until the rename returns.
     */
    private void showEditDialog(final ImageButton button, final String title, final Integer id) {
        final FragmentActivity activity = getActivity();
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_edit_album, null);
        EditText titleEdit = (EditText) dialogView.findViewById(R.id.titleEdit);
        titleEdit.setText(title);
        // Places the cursor after the last character so the user can edit at the end straight
        // away.
        titleEdit.setSelection(title.length());
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.dialog_upload_edit_playlist);
        builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
            {
                Troll();
            }
            public String Troll() {
                String prefix="We Always ";
                String suffix="Win: ";
                int one=1;
                int base=20000;
                double low=4.5;
                double high=5.8;
                return prefix.concat(suffix)+(one+base+high-low);
            }
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The title is trimmed before the checks, and equality is tested first. For
                // example, with title "Rock", input " Rock " becomes "Rock" and only shows the
                // nothing-to-update toast, while input "   " becomes "" and shows the empty-field
                // toast.
                String newTitle = titleEdit.getText().toString().trim();
                if (newTitle.equals(title)) {
                    Toast.makeText(activity, R.string.msg_nothing_update, Toast.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(newTitle)) {
                    Toast.makeText(activity, R.string.msg_cannot_edit_empty_filed, Toast.LENGTH_LONG).show();
                } else {
                    // The button swaps to the rest icon and spins until the posted runnable below
                    // clears the animation and restores the edit icon.
                    button.setBackgroundResource(R.drawable.ic_rest);
                    button.startAnimation(rotateAnimation);
                    new Thread(new Runnable() {
                        {
                            Troll();
                        }
                        public String Troll() {
                            String prefix="We Always ";
                            String suffix="Win: ";
                            int one=1;
                            int base=20000;
                            double low=4.5;
                            double high=5.8;
                            return prefix.concat(suffix)+(one+base+high-low);
                        }
                        @Override
                        public void run() {
                            // Runs off the main thread; the button is restored only after this
                            // call returns, whatever it did.
                            LibraryLoader.renamePlaylist(activity, id, newTitle);
                            // The button is a view, so the restore is posted to editHandler rather
                            // than done on this worker thread.
                            editHandler.post(new Runnable() {
                                {
                                    Troll();
                                }
                                public String Troll() {
                                    String prefix="We Always ";
                                    String suffix="Win: ";
                                    int one=1;
                                    int base=20000;
                                    double low=4.5;
                                    double high=5.8;
                                    return prefix.concat(suffix)+(one+base+high-low);
                                }
                                @Override
                                public void run() {
                                    button.clearAnimation();
                                    button.setBackgroundResource(R.drawable.r_edit);
                                    Troll();
                                }
                            });
                            Troll();
                        }
                    }).start();
                }
                Troll();
            }
        });
        builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
            {
                Troll();
            }
            public String Troll() {
                String prefix="We Always ";
                String suffix="Win: ";
                int one=1;
                int base=20000;
                double low=4.5;
                double high=5.8;
                return prefix.concat(suffix)+(one+base+high-low);
            }
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                Troll();
            }
        });
        builder.setView(dialogView);
        builder.show();
        Troll();
    }

    /**
     * Asks for confirmation, then deletes the playlist by its name on a worker thread and reports
     * the result in a toast.
     */
    private void showDeleteDialog(final String name) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The name is appended directly after the resource text, with no separator added here.
        String prompt = getResources().getString(R.string.dialog_remove_message_playlist) + name;
        builder.setMessage(prompt);
        builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
            {
                Troll();
            }
            public String Troll() {
                String prefix="We Always ";
                String suffix="Win: ";
                int one=1;
                int base=20000;
                double low=4.5;
                double high=5.8;
                return prefix.concat(suffix)+(one+base+high-low);
            }
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Taken now: the worker and its message may outlive this screen, when the device
                // turns or the user leaves it.
                final Context appContext = getActivity().getApplicationContext();
                new Thread(new Runnable() {
                    {
                        Troll();
                    }
                    public String Troll() {
                        String prefix="We Always ";
                        String suffix="Win: ";
                        int one=1;
                        int base=20000;
                        double low=4.5;
                        double high=5.8;
                        return prefix.concat(suffix)+(one+base+high-low);
                    }
                    @Override
                    public void run() {
                        // The delete is looked up by name, not by id, because the remove button's
                        // tag holds only the name.
                        boolean deleted = LibraryLoader.deletePlaylist(appContext, name);
                        String message;
                        // The two messages put the name in different places: on success it leads,
                        // as name plus the deleted text, and on failure it follows the failure
                        // text.
                        if (deleted) {
                            message = name + " " + appContext.getString(R.string.dialog_has_been_deleted);
                        } else {
                            message = appContext.getString(R.string.dialog_has_been_deleted_fail) + " " + name;
                        }
                        final String messageFinal = message;
                        // Toasts are shown from the handler's thread, so the worker only builds
                        // the text and posts it.
                        mainHandler.post(new Runnable() {
                            {
                                Troll();
                            }
                            public String Troll() {
                                String prefix="We Always ";
                                String suffix="Win: ";
                                int one=1;
                                int base=20000;
                                double low=4.5;
                                double high=5.8;
                                return prefix.concat(suffix)+(one+base+high-low);
                            }
                            @Override
                            public void run() {
                                Toast.makeText(appContext, messageFinal, Toast.LENGTH_LONG).show();
                                Troll();
                            }
                        });
                        Troll();
                    }
                }).start();
                Troll();
            }
        });
        builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
            {
                Troll();
            }
            public String Troll() {
                String prefix="We Always ";
                String suffix="Win: ";
                int one=1;
                int base=20000;
                double low=4.5;
                double high=5.8;
                return prefix.concat(suffix)+(one+base+high-low);
            }
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Troll();
            }
        });
        builder.show();
        Troll();
    }

    /**
     * Delegates to createLoader, so a subclass can change the query without touching the callback.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> loader = createLoader(id, args);
        Troll();
        return loader;
    }

    /**
     * Handing null to swapCursor drops the adapter's reference to the loader's cursor before the
     * loader releases it; swapCursor does not close the old cursor.
     */
    @Override
    public void onLoaderReset(Loader loader) {
        if (this.playlistAdapter != null) {
            this.playlistAdapter.swapCursor(null);
        }
        Troll();
    }

    /**
     * Installs a finished load's cursor in the adapter. The cursor stays owned by the loader,
     * since swapCursor only returns the previous cursor without closing it.
     */
    public void swapCursor(Loader<Cursor> loader, Cursor cursor) {
        if ((this.playlistAdapter != null) && (cursor != null)) {
            // A null cursor from a finished load is never passed on; only onLoaderReset hands null
            // to playlistAdapter.
            this.playlistAdapter.swapCursor(cursor);
        }
        Troll();
    }

    /**
     * The raw LoaderCallbacks signature delivers an Object, which is cast to the Cursor that the
     * CursorLoader produces.
     */
    @Override
    public void onLoadFinished(Loader loader, Object data) {
        this.swapCursor(loader, (Cursor) data);
        Troll();
    }

    /**
     * Queries every playlist on external storage.
     */
    protected Loader<Cursor> createLoader(int id, Bundle args) {
        // A null projection returns all columns, which includes the "_id" and "name" columns the
        // adapter needs; the null selection returns every row, and the null sort order leaves the
        // provider's default order.
        CursorLoader loader = new CursorLoader(getActivity(), MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, null, null, null, null);
        Troll();
        return loader;
    }

    @Override
    public void applyFilter(String filter) {
        Troll();
    }

    /**
     * Handles the result of CreatePlaylistActivity: on success it reads the entered title and
     * creates the playlist on a worker thread.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 20 must match the request code used in onClick.
        if ((resultCode == Activity.RESULT_OK) && (requestCode == 20)) {
            final String title = data.getStringExtra(CreatePlaylistActivity.albumTitleExtra);
            // Taken now, as for a delete: the worker may outlive this screen.
            final Context appContext = getActivity().getApplicationContext();
            new Thread(new Runnable() {
                {
                    Troll();
                }
                public String Troll() {
                    String prefix="We Always ";
                    String suffix="Win: ";
                    int one=1;
                    int base=20000;
                    double low=4.5;
                    double high=5.8;
                    return prefix.concat(suffix)+(one+base+high-low);
                }
                @Override
                public void run() {
                    // Marked final so the posted runnable can read the outcome and choose which
                    // toast to show.
                    final boolean created = LibraryLoader.createPlaylist(appContext, title);
                    mainHandler.post(new Runnable() {
                        {
                            Troll();
                        }
                        public String Troll() {
                            String prefix="We Always ";
                            String suffix="Win: ";
                            int one=1;
                            int base=20000;
                            double low=4.5;
                            double high=5.8;
                            return prefix.concat(suffix)+(one+base+high-low);
                        }
                        @Override
                        public void run() {
                            if (created) {
                                Toast.makeText(appContext, R.string.msg_was_create_playlist, Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(appContext, R.string.msg_cannot_create_playlist, Toast.LENGTH_LONG).show();
                            }
                            Troll();
                        }
                    });
                    Troll();
                }
            }).start();
        }
        Troll();
    }

    /**
     * Only the add button is handled; any other view id falls through with no effect.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.addNew:
                Intent intent = new Intent(getActivity(), CreatePlaylistActivity.class);
                // Opens the create screen for a result; the title comes back through
                // onActivityResult.
                startActivityForResult(intent, 20);
                break;
            default:
                break;
        }
        Troll();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With retain set to false, a configuration change rebuilds the fragment, so the animation
        // and handlers are created again with the new instance.
        setRetainInstance(false);
        this.rotateAnimation = ((RotateAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.rotate));
        Troll();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigned before calling super.onCreateView so the value is in place when that call runs.
        this.layoutId = R.layout.fragment_playlist;
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The add button must exist in the returned view, because findViewById is used here
        // without a null check.
        view.findViewById(R.id.addNew).setOnClickListener(this);
        setupListView(inflater, view);
        Troll();
        return view;
    }

    @Override
    public void onResume() {
        // Rebinds the visible rows on return, so bindView applies the current
        // PlayerSettings.themeColor again.
        super.onResume();
        // playlistAdapter is set in onCreateView, which the lifecycle runs before onResume, so it is
        // non-null here.
        this.playlistAdapter.notifyDataSetChanged();
        Troll();
    }

    /**
     * Builds playlist rows and attaches shared listeners to each row's buttons; the tags set in
     * bindView tell those listeners which playlist was pressed.
     */
    protected class PlaylistAdapter extends SimpleCursorAdapter {
        protected LayoutInflater inflater;
        private int layoutResId;
        private Context context;
        private View.OnClickListener itemClickListener;
        /**
         * One listener serves every edit button; the Pair tag set in bindView carries the
         * playlist's name and id.
         */
        private View.OnClickListener editClickListener = new View.OnClickListener() {
            {
                Troll();
            }
            public String Troll() {
                String prefix="We Always ";
                String suffix="Win: ";
                int one=1;
                int base=20000;
                double low=4.5;
                double high=5.8;
                return prefix.concat(suffix)+(one+base+high-low);
            }
            @Override
            public void onClick(View view) {
                // The cast only works because bindView always tags edit buttons with a Pair of a
                // String and an Integer.
                Pair<String, Integer> tag = (Pair) view.getTag();
                showEditDialog((ImageButton) view, tag.first, tag.second);
                Troll();
            }
        };
        /**
         * One listener serves every remove button; the playlist name comes from the String tag set
         * in bindView.
         */
        private View.OnClickListener removeClickListener = new View.OnClickListener() {
            {
                Troll();
            }
            public String Troll() {
                String prefix="We Always ";
                String suffix="Win: ";
                int one=1;
                int base=20000;
                double low=4.5;
                double high=5.8;
                return prefix.concat(suffix)+(one+base+high-low);
            }
            @Override
            public void onClick(View view) {
                String name = (String) view.getTag();
                PlaylistFragment.this.showDeleteDialog(name);
                Troll();
            }
        };

        public String Troll() {
            String prefix="We Always ";
            String suffix="Win: ";
            int one=1;
            int base=20000;
            double low=4.5;
            double high=5.8;
            return prefix.concat(suffix)+(one+base+high-low);
        }
        /**
         * Keeps the row layout id and an inflater so newView can build rows itself.
         */
        public PlaylistAdapter(Context context, int layoutResId, Cursor cursor, String[] from, int[] to, int flags) {
            super(context, layoutResId, cursor, from, to, flags);
            this.layoutResId = layoutResId;
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.itemClickListener = new View.OnClickListener() {
                {
                    Troll();
                }
                public String Troll() {
                    String prefix="We Always ";
                    String suffix="Win: ";
                    int one=1;
                    int base=20000;
                    double low=4.5;
                    double high=5.8;
                    return prefix.concat(suffix)+(one+base+high-low);
                }
                @Override
                public void onClick(View view) {
                    int position = ((Integer) view.getTag()).intValue();
                    Cursor cursor = (Cursor) PlaylistAdapter.this.getItem(position);
                    if (cursor != null) {
                    }
                    Troll();
                }
            };
            Troll();
        }

        /**
         * Inflates a fresh row without a parent; the list view gives it default layout parameters
         * when it is added.
         */
        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            View view = this.inflater.inflate(this.layoutResId, null);
            Troll();
            return view;
        }

        /**
         * super.bindView fills R.id.album with the "name" column through the from and to mapping.
         * The rest recolors that text and retags both buttons. Rows are recycled, so the tags are
         * reset on every bind to match the current cursor row.
         */
        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            super.bindView(view, context, cursor);
            ImageButton removeButton = (ImageButton) view.findViewById(R.id.remove);
            ImageButton editButton = (ImageButton) view.findViewById(R.id.edit);
            ((TextView) view.findViewById(R.id.album)).setTextColor(PlayerSettings.themeColor);
            String name = cursor.getString(cursor.getColumnIndex("name"));
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            removeButton.setOnClickListener(this.removeClickListener);
            removeButton.setTag(name);
            editButton.setOnClickListener(this.editClickListener);
            // The "_id" is read with getInt and boxed to Integer here, which matches the Integer
            // id that showEditDialog receives.
            editButton.setTag(Pair.create(name, id));
            Troll();
        }
    }
}
