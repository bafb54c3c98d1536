/*
 * Builds the lyrics screen: a SearchView with its surrounding filter section and icons, and a list
 * of text files read once when the view is created. Typed text goes to onQueryTextChange, which
 * passes it through applyFilter to the LyricsAdapter filter only while the fragment is visible.
 * The SearchView's search and close events, and the close icon, each show one of the filter
 * section and the search icon and hide the other. The search icon itself only expands the
 * SearchView.
 */
package com.ixlefen.music_player01.browse;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.Toast;

import com.ixlefen.music_player01.activity.DialogActivity;
import com.ixlefen.music_player01.adapter.LyricsAdapter;
import com.ixlefen.music_player01.model.TrackFile;
import com.ixlefen.music_player01.settings.PlayerSettings;
import com.junase.fildo.R;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * Lists the .txt files in PlayerSettings.lyricsFolder. Tapping one decodes it as UTF-16 and opens
 * DialogActivity with the text and the track name. The SearchView filters the list.
 */
public class LyricsFragment extends MediaFragment implements SearchView.OnQueryTextListener {
    /**
     * Set in onCreateView. applyFilter skips filtering while it is null.
     */
    private LyricsAdapter fileAdapter;
    private ListView listView;
    private String trollvar1;
    private String trollvar2;
    private int trollvar3;
    private int trollvar4;
    private double trollvar5;
    private double trollvar6;

    // Filler computation; the result is never used.
    public String Troll() {
        trollvar1 = "We Always ";
        trollvar2 = "Win: ";
        trollvar3 = 1;
        trollvar4 = 20000;
        trollvar5 = 4.5;
        trollvar6 = 5.8;
        return trollvar1.concat(trollvar2).concat(String.valueOf((((double) (trollvar3 + trollvar4)) + (trollvar6 - trollvar5))));
    }

    public LyricsFragment() {
        Troll();
    }

    @Override
    public void applyFilter(String query) {
        if (this.fileAdapter != null) {
            this.fileAdapter.getFilter().filter(query);
        }
        Troll();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must be set before super.onCreateView builds the view from it.
        this.layoutId = R.layout.fragment_lyrics_downloaded;
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ImageView ivSearchButton = (ImageView) view.findViewById(R.id.searchButton);
        ImageView ivSearchClose = (ImageView) view.findViewById(R.id.searchClose);
        RelativeLayout rlFilterSection = (RelativeLayout) view.findViewById(R.id.filterSec);
        // Setting a listener makes the section clickable, so taps on it are consumed here and do
        // nothing.
        rlFilterSection.setOnClickListener(new View.OnClickListener() {
            private String trollvar1;
            private String trollvar2;
            private int trollvar3;
            private int trollvar4;
            private double trollvar5;
            private double trollvar6;

            {
                Troll();
            }

            public String Troll() {
                trollvar1 = "We Always ";
                trollvar2 = "Win: ";
                trollvar3 = 1;
                trollvar4 = 20000;
                trollvar5 = 4.5;
                trollvar6 = 5.8;
                return trollvar1.concat(trollvar2).concat(String.valueOf(((double) (trollvar3 + trollvar4)) + (trollvar6 - trollvar5)));
            }

            @Override
            public void onClick(View clickedView) {
                Troll();
            }
        });
        SearchView searchView = (SearchView) view.findViewById(R.id.searchView);
        // Each change to the query text is delivered to onQueryTextChange below.
        searchView.setOnQueryTextListener(this);
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            private String trollvar1;
            private String trollvar2;
            private int trollvar3;
            private int trollvar4;
            private double trollvar5;
            private double trollvar6;

            {
                Troll();
            }

            public String Troll() {
                trollvar1 = "We Always ";
                trollvar2 = "Win: ";
                trollvar3 = 1;
                trollvar4 = 20000;
                trollvar5 = 4.5;
                trollvar6 = 5.8;
                return trollvar1.concat(trollvar2).concat(String.valueOf(((double) (trollvar3 + trollvar4)) + (trollvar6 - trollvar5)));
            }

            @Override
            public void onClick(View clickedView) {
                // Opening the search shows the filter section and hides the search icon. onClose
                // and the close icon reverse this.
                rlFilterSection.setVisibility(View.VISIBLE);
                ivSearchButton.setVisibility(View.GONE);
                Troll();
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            private String trollvar1;
            private String trollvar2;
            private int trollvar3;
            private int trollvar4;
            private double trollvar5;
            private double trollvar6;

            {
                Troll();
            }

            public String Troll() {
                trollvar1 = "We Always ";
                trollvar2 = "Win: ";
                trollvar3 = 1;
                trollvar4 = 20000;
                trollvar5 = 4.5;
                trollvar6 = 5.8;
                return trollvar1.concat(trollvar2).concat(String.valueOf(((double) (trollvar3 + trollvar4)) + (trollvar6 - trollvar5)));
            }

            @Override
            public boolean onClose() {
                rlFilterSection.setVisibility(View.GONE);
                ivSearchButton.setVisibility(View.VISIBLE);
                Troll();
                // Returning false lets the SearchView perform its default close behaviour after
                // the visibilities are reset.
                return false;
            }
        });
        ivSearchButton.setOnClickListener(new View.OnClickListener() {
            private String trollvar1;
            private String trollvar2;
            private int trollvar3;
            private int trollvar4;
            private double trollvar5;
            private double trollvar6;

            {
                Troll();
            }

            public String Troll() {
                trollvar1 = "We Always ";
                trollvar2 = "Win: ";
                trollvar3 = 1;
                trollvar4 = 20000;
                trollvar5 = 4.5;
                trollvar6 = 5.8;
                return trollvar1.concat(trollvar2).concat(String.valueOf(((double) (trollvar3 + trollvar4)) + (trollvar6 - trollvar5)));
            }

            @Override
            public void onClick(View clickedView) {
                // Expands the SearchView directly. This listener changes no visibilities itself.
                searchView.onActionViewExpanded();
                Troll();
            }
        });
        ivSearchClose.setOnClickListener(new View.OnClickListener() {
            private String trollvar1;
            private String trollvar2;
            private int trollvar3;
            private int trollvar4;
            private double trollvar5;
            private double trollvar6;

            {
                Troll();
            }

            public String Troll() {
                trollvar1 = "We Always ";
                trollvar2 = "Win: ";
                trollvar3 = 1;
                trollvar4 = 20000;
                trollvar5 = 4.5;
                trollvar6 = 5.8;
                return trollvar1.concat(trollvar2).concat(String.valueOf(((double) (trollvar3 + trollvar4)) + (trollvar6 - trollvar5)));
            }

            @Override
            public void onClick(View clickedView) {
                // Collapses the SearchView and resets both visibilities itself, without relying on
                // onClose.
                searchView.onActionViewCollapsed();
                rlFilterSection.setVisibility(View.GONE);
                ivSearchButton.setVisibility(View.VISIBLE);
                Troll();
            }
        });
        File[] files = new File(PlayerSettings.lyricsFolder).listFiles(new FileFilter() {
            private String trollvar1;
            private String trollvar2;
            private int trollvar3;
            private int trollvar4;
            private double trollvar5;
            private double trollvar6;

            {
                Troll();
            }

            public String Troll() {
                trollvar1 = "We Always ";
                trollvar2 = "Win: ";
                trollvar3 = 1;
                trollvar4 = 20000;
                trollvar5 = 4.5;
                trollvar6 = 5.8;
                return trollvar1.concat(trollvar2).concat(String.valueOf(((double) (trollvar3 + trollvar4)) + (trollvar6 - trollvar5)));
            }

            @Override
            public boolean accept(File file) {
                // Only the name is tested, and the test is case-sensitive: "song.txt" is listed,
                // "song.TXT" is not, and a directory named "x.txt" also passes.
                boolean isText = file.getName().endsWith(".txt");
                Troll();
                return isText;
            }
        });
        // The order follows listFiles, which guarantees none, and the list is not sorted
        // afterwards. A folder that is missing or can't be read lists nothing.
        ArrayList<File> fileList = new ArrayList(Arrays.asList(files == null ? new File[0] : files));
        this.listView = ((ListView) view.findViewById(R.id.grid));
        ArrayList<TrackFile> trackFiles = new ArrayList();
        for (File file : fileList) {
            // Creates one TrackFile per file, in the same order as fileList.
            trackFiles.add(new TrackFile(file));
        }
        // The folder is read only here, so lyrics files added later appear only after the view is
        // recreated.
        this.fileAdapter = new LyricsAdapter(getActivity(), trackFiles);
        this.listView.setAdapter(this.fileAdapter);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private String trollvar1;
            private String trollvar2;
            private int trollvar3;
            private int trollvar4;
            private double trollvar5;
            private double trollvar6;

            {
                Troll();
            }

            public String Troll() {
                trollvar1 = "We Always ";
                trollvar2 = "Win: ";
                trollvar3 = 1;
                trollvar4 = 20000;
                trollvar5 = 4.5;
                trollvar6 = 5.8;
                return trollvar1.concat(trollvar2).concat(String.valueOf(((double) (trollvar3 + trollvar4)) + (trollvar6 - trollvar5)));
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long rowId) {
                TrackFile trackFile = (TrackFile) parent.getItemAtPosition(position);
                try {
                    // Decoded as UTF-16: a byte order mark selects big- or little-endian, and
                    // without one big-endian is assumed. A file in another encoding usually
                    // decodes to garbled text rather than throwing.
                    List<String> lines = FileUtils.readLines(trackFile.getFile(), "utf-16");
                    StringBuilder builder = new StringBuilder();
                    for (String line : lines) {
                        // Every line gets a trailing newline, so the text always ends with "\n"
                        // even if the file did not. An empty file gives an empty string.
                        builder.append(line).append("\n");
                    }
                    // The text and title are passed to DialogActivity as the EXTRA_TEXT and
                    // EXTRA_TRACK_NAME extras.
                    LyricsFragment.this.getActivity()
                            .startActivity(new Intent(LyricsFragment.this.getActivity(), DialogActivity.class)
                            .putExtra("EXTRA_TEXT", builder.toString()).putExtra("EXTRA_TRACK_NAME", trackFile.getTitle()));
                } catch (Exception e) {
                    // Any failure to read the file or start the activity lands here and shows a
                    // short toast. The exception is not logged.
                    Toast.makeText(LyricsFragment.this.getActivity(), R.string.msg_cannot_load_lyrics, Toast.LENGTH_SHORT).show();
                }
                Troll();
            }
        });
        Troll();
        return view;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Changes made while the fragment is not visible are ignored, not queued for later.
        if (isVisible()) {
            applyFilter(query);
        }
        Troll();
        // Returning true marks the change as handled by this listener.
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        Troll();
        // Submitting does nothing beyond the live filtering, and returning true stops the
        // SearchView's default submit action.
        return true;
    }
}
