/*
 * Starts the scan as soon as the screen is created and lists its results in a grid of square
 * picture cells. ScanPresenter drives the screen through reload, updateTitle and showContent.
 * reload copies the presenter's results into shownResults, the list the adapter and the click
 * handler both read. A click opens ImageBrowserActivity with the clicked FileInfo. onDestroy hands
 * the presenter back through release.
 */
package com.drarenex.photorecovery.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.drarenex.photorecovery.R;
import com.drarenex.photorecovery.model.FileInfo;
import com.drarenex.photorecovery.scan.ScanPresenter;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher screen: scans the storage for recoverable photos and shows them in a grid.
 */
public class Recovery2Activity extends Activity {
    private ScanPresenter presenter;
    private GridView resultsGrid;
    /**
     * The one list behind the grid, so positions from clicks and from the adapter always refer to
     * the same entries, as long as it only changes inside reload.
     */
    private final List<FileInfo> shownResults = new ArrayList<>();
    private final ResultsAdapter adapter = new ResultsAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recovery);
        resultsGrid = findViewById(R.id.results_grid);
        resultsGrid.setAdapter(adapter);
        // The FileInfo travels as a serializable extra, and ImageBrowserActivity reads it back
        // under EXTRA_FILE.
        resultsGrid.setOnItemClickListener((parent, view, position, id) ->
                startActivity(new Intent(this, ImageBrowserActivity.class)
                        .putExtra(ImageBrowserActivity.EXTRA_FILE, shownResults.get(position))));
        presenter = new ScanPresenter(this);
        presenter.startScanning();
    }

    /**
     * StartExample waits for VISIBLE here as the sign that the scan's results are in place.
     */
    public void showContent() {
        resultsGrid.setVisibility(View.VISIBLE);
    }

    public void reload() {
        shownResults.clear();
        // The list is replaced, not merged, so calling reload twice never shows duplicates.
        shownResults.addAll(presenter.getResults(null, 0, 0));
        // Needed after the list changes, or the GridView keeps showing the old count.
        adapter.notifyDataSetChanged();
    }

    public void updateTitle(int count) {
        setTitle(getString(R.string.title_found, count));
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity's own teardown.
        presenter.release();
        super.onDestroy();
    }

    private class ResultsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return shownResults.size();
        }

        @Override
        public FileInfo getItem(int position) {
            return shownResults.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Cells are plain ImageViews, so a recycled convertView can be cast directly and only
            // its picture is reloaded.
            ImageView cell = (ImageView) convertView;
            if (cell == null) {
                // Fixed square cells of result_cell_size pixels, with CENTER_CROP filling each
                // cell whatever the picture's shape.
                int size = getResources().getDimensionPixelSize(R.dimen.result_cell_size);
                cell = new ImageView(Recovery2Activity.this);
                cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
                cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            // Uses the same branch as the full-screen view, so entries inside .imgcache files also
            // show as thumbnails.
            ImageBrowserActivity.showPicture(Recovery2Activity.this, cell, getItem(position));
            return cell;
        }
    }

    /**
     * Receives the reward of a rewarded ad shown on this screen.
     */
    public static class RewardListener implements OnUserEarnedRewardListener {
        @Override
        public void onUserEarnedReward(RewardItem rewardItem) {
        }
    }
}
