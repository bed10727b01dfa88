/*
 * Queries the device's video store each time the view is created and keeps each row as a
 * VideoEntity. It shows the titles in a three-column grid. A tap looks up the video at the same
 * position, returns its path, content uri and duration to the host activity as the result, and
 * then closes that activity.
 */
package com.velrezo.message.ui;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.velrezo.message.domain.VideoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The videos on the device, to pick one to send: the result carries its path, uri and duration.
 */
public class ImageGridFragment extends Fragment implements AdapterView.OnItemClickListener {

    private final List<VideoEntity> videos = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        List<String> titles = new ArrayList<>();
        // Cleared because the view can be created again. Without this, grid positions would no
        // longer line up with the videos.
        videos.clear();
        String[] columns = {MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE};
        // try-with-resources closes the cursor, and a null cursor leaves the grid empty.
        try (Cursor cursor = inflater.getContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, MediaStore.Video.Media.DEFAULT_SORT_ORDER)) {
            while (cursor != null && cursor.moveToNext()) {
                VideoEntity video = new VideoEntity();
                // The indexes follow the order of the columns array: 0 id, 1 title, 2 data path, 3
                // duration, 4 size.
                video.ID = cursor.getInt(0);
                video.title = cursor.getString(1);
                video.filePath = cursor.getString(2);
                video.duration = cursor.getInt(3);
                video.size = cursor.getInt(4);
                // The uri is the external videos collection uri with the row id appended.
                video.uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video.ID);
                videos.add(video);
                titles.add(video.title);
            }
        }
        GridView gridView = new GridView(inflater.getContext());
        gridView.setNumColumns(3);
        // Titles and videos are filled in the same loop, so grid position n is videos.get(n).
        gridView.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, titles));
        gridView.setOnItemClickListener(this);
        return gridView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VideoEntity video = videos.get(position);
        // The result extras use the keys path, uri (as text) and dur.
        getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("path", video.filePath)
                .putExtra("uri", video.uri.toString()).putExtra("dur", video.duration));
        getActivity().finish();
    }
}
