/*
 * Builds the downloads screen from the app folder each time the view is created, so a file saved
 * since the last visit appears when the screen is opened again. Every entry in the folder becomes
 * a row with its name and full path, and the adapter plays them through MainActivity.
 */
package com.talnozo.ringtone.bestringtonesiphone.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talnozo.ringtone.bestringtonesiphone.Adapter.DownloadedAudioAdapter;
import com.talnozo.ringtone.bestringtonesiphone.Modules.MusicDownloadResult;
import com.talnozo.ringtone.bestringtonesiphone.R;
import com.talnozo.ringtone.bestringtonesiphone.Utily.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the files saved in the app's folder, by name.
 */
public class DownloadsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The category list's layout has what this screen needs; its spinner stays hidden.
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        ArrayList<MusicDownloadResult> downloads = new ArrayList<>();
        File folder = Utils.commonDocumentDirPath(getString(R.string.app_name));
        // A null folder, or a path that is not a readable directory, yields null here and leaves
        // an empty list.
        File[] files = folder == null ? null : folder.listFiles();
        if (files != null) {
            // File order compares full paths, and since all entries share one folder, that comes
            // down to their names, for example "a.mp3" before "b.mp3".
            Arrays.sort(files);
            for (File file : files) {
                // Every entry is listed, including any subfolder, with no filter on type.
                downloads.add(new MusicDownloadResult(file.getName(), file.getAbsolutePath()));
            }
        }
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new DownloadedAudioAdapter(getActivity(), downloads, "downloads"));
        return view;
    }
}
