/*
 * Loads every picture path from MediaStore, groups them by parent folder and shows one folder at a
 * time in a grid whose adapter shares the selectedPaths list and the count label. The folder name
 * opens a popup of folders that swaps the grid, and the done button returns the shared list.
 * scanImages must run before showDir, since showDir reads imagesByDir and the first entry of dirs.
 */
package com.qualeria.culturalJD.image;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.adapter2.FileItem;
import app.adapter2.SelectableImageAdapter;

/**
 * Picks pictures from the device's albums, one folder at a time ("select_imgs": the paths already chosen, joined
 * by commas; "max_imgs": how many may be chosen). "完成" answers result code 30 with the chosen paths, joined by
 * commas, under "select_imgs".
 */
public class ChooseAlbumActivity extends Activity implements View.OnClickListener {

    private GridView gridView;
    private TextView dirText;
    private TextView countText;
    private final List<FileItem> dirs = new ArrayList<>();
    /**
     * Folder path to file names, kept in the order the query first met each folder.
     */
    private final Map<String, List<String>> imagesByDir = new LinkedHashMap<>();
    private final List<String> selectedPaths = new LinkedList<>();
    private int maxImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_album);
        // 9 when the caller passes no limit.
        maxImages = getIntent().getIntExtra("max_imgs", 9);
        String selected = getIntent().getStringExtra("select_imgs");
        if (!TextUtils.isEmpty(selected)) {
            selectedPaths.addAll(Arrays.asList(selected.split(",")));
        }
        gridView = (GridView) findViewById(R.id.id_gridView);
        dirText = (TextView) findViewById(R.id.id_choose_dir);
        countText = (TextView) findViewById(R.id.id_total_count);
        dirText.setOnClickListener(this);
        findViewById(R.id.id_done).setOnClickListener(this);
        // E.g. two preselected paths with a limit of 9 show 选中：2/9张.
        countText.setText("选中：" + selectedPaths.size() + "/" + maxImages + "张");
        scanImages();
        // With no pictures the grid gets no adapter and the folder label keeps its layout text.
        if (!dirs.isEmpty()) {
            showDir(dirs.get(0));
        }
    }

    /** Groups the device's pictures by folder; the folder with the most pictures comes first. */
    private void scanImages() {
        // Newest-modified first, so each folder's list starts with its newest picture, which
        // becomes the folder's title.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null) continue;
                File file = new File(path);
                String dir = file.getParent();
                if (!imagesByDir.containsKey(dir)) imagesByDir.put(dir, new ArrayList<>());
                imagesByDir.get(dir).add(file.getName());
            }
            cursor.close();
        }
        for (Map.Entry<String, List<String>> entry : imagesByDir.entrySet()) {
            FileItem item = new FileItem();
            item.setPath(entry.getKey());
            item.setTitle(entry.getKey() + "/" + entry.getValue().get(0));
            // position holds the folder's picture count; the sort below reads it.
            item.setPosition(entry.getValue().size());
            dirs.add(item);
        }
        // Descending by count, e.g. counts 3, 12, 5 give 12, 5, 3; List.sort is stable, so ties
        // keep the order of their newest picture.
        dirs.sort((a, b) -> b.getPosition() - a.getPosition());
    }

    private void showDir(FileItem dir) {
        dirText.setText(new File(dir.getPath()).getName());
        // The same selectedPaths instance goes to every new adapter, so whatever it holds carries
        // across folder switches.
        gridView.setAdapter(new SelectableImageAdapter(this, imagesByDir.get(dir.getPath()), R.layout.grid_item,
                dir.getPath(), countText, maxImages, selectedPaths));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_done) {
            Intent intent = new Intent();
            // An empty selection yields an empty string under select_imgs.
            intent.putExtra("select_imgs", TextUtils.join(",", selectedPaths));
            setResult(30, intent);
            finish();
        } else if (v.getId() == R.id.id_choose_dir && !dirs.isEmpty()) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.list_dir, null);
            // Full window width and two thirds of its height, e.g. a window 1920 px tall gives
            // 1280.
            final ImageDirPopupWindow popup = new ImageDirPopupWindow(getWindow().getDecorView().getWidth(),
                    getWindow().getDecorView().getHeight() * 2 / 3, dirs, contentView);
            popup.setOnDirSelectListener(dir -> {
                showDir(dir);
                popup.dismiss();
            });
            popup.showAsDropDown(findViewById(R.id.id_bottom_ly));
        }
    }
}
