/*
 * Displays one recovered picture passed in the intent, and holds the loading rule that
 * Recovery2Activity's grid cells also use. A MediaFileInfo goes to Glide as the model object
 * itself, where App's registered loader turns it into bytes; any other FileInfo is loaded from its
 * file path. The two reward listener classes are the types AdManager is given for this screen's
 * rewarded ads.
 */
package com.drarenex.photorecovery.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.drarenex.photorecovery.R;
import com.drarenex.photorecovery.model.FileInfo;
import com.drarenex.photorecovery.model.MediaFileInfo;
import com.drarenex.photorecovery.util.ImageSaver;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * Shows the one found picture handed to it in EXTRA_FILE.
 */
public class ImageBrowserActivity extends Activity {
    /**
     * The extra must hold a Serializable FileInfo; onCreate reads it with getSerializableExtra.
     */
    public static final String EXTRA_FILE = "file_info";

    /**
     * Loads a found picture into a view: an entry inside an .imgcache file as itself, through the
     * loader App registers with Glide; any other entry by its path.
     */
    static void showPicture(Context context, ImageView imageView, FileInfo info) {
        // The order matters: MediaFileInfo is checked first because it must not be read by
        // filePath, since it points inside a container file.
        if (info instanceof MediaFileInfo) {
            Glide.with(context).load(info).into(imageView);
        } else {
            ImageSaver.getInstance().loadImage(context, imageView, info.filePath);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_browser);
        FileInfo info = (FileInfo) getIntent().getSerializableExtra(EXTRA_FILE);
        // With no extra there is nothing to show, so the screen closes instead of binding an empty
        // view.
        if (info == null) {
            finish();
            return;
        }
        showPicture(this, findViewById(R.id.image), info);
    }

    /**
     * Receives the reward of a rewarded ad shown for a preview.
     */
    public static class PreviewRewardListener implements OnUserEarnedRewardListener {
        /**
         * AdManagerTest subclasses this to see which listener a reward reaches.
         */
        @Override
        public void onUserEarnedReward(RewardItem rewardItem) {
        }
    }

    /**
     * Receives the reward of a rewarded ad shown for opening a picture.
     */
    public static class OpenRewardListener implements OnUserEarnedRewardListener {
        @Override
        public void onUserEarnedReward(RewardItem rewardItem) {
        }
    }
}
