/*
 * Avatar editing screen. It loads the image at the "extra_path" extra into a RoundView, scaled
 * down to roughly screen size and turned upright. On save it asks the view to write its result to
 * the "save_path" extra. Saving finishes with RESULT_OK, while the back button finishes without
 * setting a result.
 */
package com.lanrerix.client.ui.membership;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrerix.client.base.BaseActivity;
import com.lanrerix.client.component.widget.RoundView;
import com.lanrerix.platform.utils.DensityUtil;
import com.lanrerix.platform.utils.ImageUtil;
import com.lanrerix.shop8128.R;

/**
 * 修改头像控件
 */
public class HeadActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout right_ll;
    private RoundView roundView;
    /**
     * Destination file given by the caller; it is read once in init and used only when saving.
     */
    private String savePath;

    private void init() {
        setContentView(R.layout.activity_head);
        right_ll = (LinearLayout) findViewById(R.id.right_ll);
        right_ll.setVisibility(View.VISIBLE);
        TextView right = (TextView) findViewById(R.id.right);
        right.setText(R.string.save);
        right.setVisibility(View.VISIBLE);
        right.setOnClickListener(this);
        View left_ll = findViewById(R.id.left_ll);
        left_ll.setVisibility(View.VISIBLE);
        left_ll.setOnClickListener(this);
        roundView = (RoundView) findViewById(R.id.img);
        savePath = getIntent().getStringExtra("save_path");
        setupView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_ll:
                finish();
                break;
            case R.id.right:
                clipImage();
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    private void setupView() {
        String srcPath = getIntent().getStringExtra("extra_path");
        BitmapFactory.Options op = new BitmapFactory.Options();
        // The first pass reads only the image dimensions into op without allocating pixels, so the
        // sample size can be chosen before the real decode.
        op.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, op);
        op.inJustDecodeBounds = false;
        // These are integer ratios of image size to display size. For a 4000x3000 photo on a
        // 1080x1920 screen, w is 3 and h is 1, so the larger value, 3, becomes the sample size. An
        // image smaller than the screen gives 0, which is raised to 1.
        int w = op.outWidth / DensityUtil.getDisplayWidth(this);
        int h = op.outHeight / DensityUtil.getDisplayHeight(this);
        int size = w <= h ? h : w;
        op.inSampleSize = size < 1 ? 1 : size;
        bitmap = BitmapFactory.decodeFile(srcPath, op);
        // Decoding does not apply the orientation recorded in the file, so it is applied here;
        // angles that are multiples of 360 need no rotation.
        int degress = ImageUtil.readPictureDegree(srcPath);
        if (degress % 360 != 0) {
            bitmap = ImageUtil.rotaingImageView(degress, bitmap);
        }
        roundView.setBitmap(bitmap);
    }

    private void clipImage() {
        roundView.saveFile(savePath);
    }

}
