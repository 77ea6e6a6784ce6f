/*
 * Shows image names from one folder and lets the user tap images to toggle their selection, up to
 * maxCount. Each row is reset in bindImage and given the folder-prefixed path to load. It also
 * gets a click listener that adds or removes that full path in selectedPaths and refreshes the
 * count text. A selected image shows the selected icon plus a dark translucent tint.
 */
package app.adapter2;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.galreren.culture.jiading.R;

import com.qualeria.culturalJD.image.ViewHolder;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/**
 * 可多选图片的适配器，选中数量不超过上限。
 */
public class SelectableImageAdapter extends BaseListAdapter {

    private String folder;
    private TextView countView;
    private int maxCount;
    /**
     * Holds full paths (folder + "/" + item). It is replaced by the caller's list when one is
     * given, so selections made here also appear in that list.
     */
    private List selectedPaths = new LinkedList<String>();

    public SelectableImageAdapter(Context context, List items, int layoutId, String folder, TextView countView, int maxCount, List selectedPaths) {
        super(context, items, layoutId);
        this.folder = folder;
        this.countView = countView;
        this.maxCount = maxCount;
        this.selectedPaths.clear();
        if (selectedPaths != null) {
            this.selectedPaths = selectedPaths;
        }
    }

    @Override
    public void bindView(ViewHolder holder, Object imgPath) {
        bindImage(holder, (String) imgPath);
    }

    public void bindImage(final ViewHolder holder, String imgPath) {

        // init
        holder.setImageResource(R.id.id_item_image, R.drawable.sh_icon_error_loading);
        // Rows are recycled, so the placeholder, unselected icon and cleared tint are set first,
        // and the selected look is reapplied at the end only for paths already selected.
        holder.setImageResource(R.id.id_item_select, R.drawable.picture_unselected);

        // bind the image url
        File file = new File(folder + "/" + imgPath);
        holder.setImageUrl(R.id.id_item_image, folder + "/" + imgPath);

        final ImageView imageView = (ImageView) holder.findView(R.id.id_item_image);
        final ImageView selectView = (ImageView) holder.findView(R.id.id_item_select);

        final String path = imgPath;
        imageView.setColorFilter(null);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedPaths.contains(folder + "/" + path)) {
                    selectedPaths.remove(folder + "/" + path);
                    selectView.setImageResource(R.drawable.picture_unselected);
                    imageView.setColorFilter(null);
                    countView.setText("选中："+selectedPaths.size()+"/"+maxCount+"张");
                } else {
                    // At the limit a tap only shows a toast: with maxCount 3 and three chosen, a
                    // fourth tap leaves the list and the "3/3" text unchanged.
                    if (selectedPaths.size() < maxCount){
                        selectedPaths.add(folder + "/" + path);
                        selectView.setImageResource(R.drawable.pictures_selected);
                        imageView.setColorFilter(Color.parseColor("#77000000"));
                    } else{
                        Toast.makeText(context,"最多选择"+maxCount+"张",Toast.LENGTH_SHORT).show();
                    }
                    countView.setText("选中："+selectedPaths.size()+"/"+maxCount+"张");
                }
            }
        });
        if (selectedPaths.contains(folder + "/" + path)) {
            selectView.setImageResource(R.drawable.pictures_selected);
            imageView.setColorFilter(Color.parseColor("#77000000"));
        }

    }


    public List getSelectedPaths() {
        return selectedPaths;
    }

}
