package com.valdato.zhcxlibrary.widget.imagepicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valdato.zhcxlibrary.R;
import com.valdato.zhcxlibrary.widget.imagepicker.ImagePicker;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A grid of the device's pictures (and videos when asked), newest first, with a camera cell first
 * when asked. Tapping toggles a picture up to the maximum; 确定 returns the picked paths in the
 * "selectItems" string list extra with RESULT_OK.
 */
public class ImagePickerActivity extends Activity {
    public static final String EXTRA_SELECT_ITEMS = "selectItems";
    private static final int REQUEST_CAMERA = 1;

    private final List<String> paths = new ArrayList<>();
    private final Map<String, Long> dates = new HashMap<>();
    private final Set<String> videos = new HashSet<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private ImagePicker picker;
    private TextView confirm;
    private File photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        picker = ImagePicker.getInstance();
        selected.addAll(savedInstanceState != null ? savedInstanceState.getStringArrayList("selected") : picker.getImagePaths());
        String savedPhoto = savedInstanceState != null ? savedInstanceState.getString("photoFile") : null;
        if (savedPhoto != null) photoFile = new File(savedPhoto);
        float dp = getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.parseColor("#FF1E88E5"));
        bar.setPadding((int) (16 * dp), (int) (12 * dp), (int) (16 * dp), (int) (12 * dp));
        TextView title = new TextView(this);
        title.setText(picker.getTitle());
        title.setTextColor(Color.WHITE);
        title.setTextSize(17);
        confirm = new TextView(this);
        confirm.setTextColor(Color.WHITE);
        confirm.setTextSize(15);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm);
        root.addView(bar);

        GridView grid = new GridView(this);
        grid.setId(R.id.picker_grid);
        grid.setNumColumns(3);
        grid.setHorizontalSpacing((int) (2 * dp));
        grid.setVerticalSpacing((int) (2 * dp));
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        loadMedia();
        final GridAdapter adapter = new GridAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (picker.isShowCamera() && position == 0) {
                    openCamera();
                    return;
                }
                String path = paths.get(picker.isShowCamera() ? position - 1 : position);
                if (selected.contains(path)) {
                    selected.remove(path);
                } else if (selected.size() >= picker.getMaxCount()) {
                    Toast.makeText(ImagePickerActivity.this, "最多选择" + picker.getMaxCount() + "张", Toast.LENGTH_SHORT).show();
                } else if (mixesTypes(videos.contains(path))) {
                    Toast.makeText(ImagePickerActivity.this, "图片和视频不能同时选择", Toast.LENGTH_SHORT).show();
                } else {
                    selected.add(path);
                }
                adapter.notifyDataSetChanged();
                updateConfirm();
            }
        });
        updateConfirm();
    }

    /** With single type set, true when a picked item is of the other kind (video or not). */
    private boolean mixesTypes(boolean video) {
        return picker.isSingleType() && !selected.isEmpty() && videos.contains(selected.get(0)) != video;
    }

    private void updateConfirm() {
        confirm.setText("确定(" + selected.size() + "/" + picker.getMaxCount() + ")");
    }

    private void loadMedia() {
        if (picker.isShowImage()) query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (picker.isShowVideo()) query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        Collections.sort(paths, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                long da = dates.get(a), db = dates.get(b);
                return da < db ? 1 : (da > db ? -1 : 0);
            }
        });
    }

    private void query(Uri uri) {
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_ADDED}, null, null,
                    MediaStore.MediaColumns.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).exists()) {
                    paths.add(path);
                    dates.put(path, cursor.getLong(1));
                    if (uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)) videos.add(path);
                }
            }
        } catch (SecurityException e) {
            Toast.makeText(this, "没有读取相册的权限", Toast.LENGTH_SHORT).show();
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    private void openCamera() {
        if (selected.size() >= picker.getMaxCount()) {
            Toast.makeText(this, "最多选择" + picker.getMaxCount() + "张", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mixesTypes(false)) {
            Toast.makeText(this, "图片和视频不能同时选择", Toast.LENGTH_SHORT).show();
            return;
        }
        photoFile = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(),
                "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(photoFile)
                : FileProvider.getUriForFile(this, "com.valdato.smartbus.fileprovider", photoFile));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_CAMERA);
        } else {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("selected", selected);
        if (photoFile != null) outState.putString("photoFile", photoFile.getAbsolutePath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && photoFile != null && photoFile.exists()) {
            selected.add(photoFile.getAbsolutePath());
            finishWithResult();
        }
    }

    private void finishWithResult() {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_SELECT_ITEMS, selected);
        setResult(RESULT_OK, data);
        finish();
    }

    private class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return paths.size() + (picker.isShowCamera() ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int size = parent.getWidth() / 3;
            FrameLayout cell = new FrameLayout(ImagePickerActivity.this);
            cell.setLayoutParams(new AbsListViewParams(size));
            if (picker.isShowCamera() && position == 0) {
                TextView camera = new TextView(ImagePickerActivity.this);
                camera.setText("拍照");
                camera.setGravity(Gravity.CENTER);
                camera.setBackgroundColor(Color.parseColor("#FF555555"));
                camera.setTextColor(Color.WHITE);
                cell.addView(camera, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return cell;
            }
            String path = paths.get(picker.isShowCamera() ? position - 1 : position);
            ImageView image = new ImageView(ImagePickerActivity.this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundColor(Color.parseColor("#FFDDDDDD"));
            if (picker.getImageLoader() != null) picker.getImageLoader().loadImage(image, path);
            cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView check = new TextView(ImagePickerActivity.this);
            boolean on = selected.contains(path);
            check.setText(on ? String.valueOf(selected.indexOf(path) + 1) : "");
            check.setGravity(Gravity.CENTER);
            check.setTextColor(Color.WHITE);
            check.setBackgroundColor(on ? Color.parseColor("#FF1E88E5") : Color.parseColor("#80000000"));
            int mark = (int) (22 * getResources().getDisplayMetrics().density);
            cell.addView(check, new FrameLayout.LayoutParams(mark, mark, Gravity.TOP | Gravity.END));
            return cell;
        }
    }

    private static class AbsListViewParams extends android.widget.AbsListView.LayoutParams {
        AbsListViewParams(int size) {
            super(size > 0 ? size : ViewGroup.LayoutParams.MATCH_PARENT, size > 0 ? size : 300);
        }
    }
}
