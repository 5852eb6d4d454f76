/*
 * Shows one full-size photo. The position comes from the intent, the file name from
 * Gallery210780_photo_files, and the bitmap is decoded from the gallery's asset folder. The Up
 * target is the first class in activity_000_classes that exists and is not this one, and
 * AndromoActivity's home handling returns there.
 */
package net.ixberex.justin_beiber_wallpaper;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

// Shows the full-size photo of the gallery position passed as "index_position".
public class Gallery210780_Content extends AndromoActivity {

    /**
     * One static checker serves every instance; it keeps no state of its own.
     */
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Must run first, because it inflates photo_content_main through the setContentView()
        // hook, and findViewById(R.id.photo) below needs that layout.
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Gallery210780_activity_title);

        // A missing extra gives 0, so the first photo is shown.
        int position = getIntent().getIntExtra("index_position", 0);
        String[] assetFiles = getResources().getStringArray(R.array.Gallery210780_photo_files);
        ImageView photoView = findViewById(R.id.photo);
        // The path is the gallery folder plus the file name at that position, and the position
        // must lie within the array. The try-with-resources closes the stream even when decoding
        // fails.
        try (InputStream photoStream = getAssets().open("Gallery210780/gallery_1011417_867033_210780/" + assetFiles[position])) {
            photoView.setImageBitmap(BitmapFactory.decodeStream(photoStream));
        }
        catch (IOException e) {
            // On a missing or unreadable asset the photo view is left empty, but the screen still
            // opens.
            e.printStackTrace();
        }
    }

    @Override
    protected String getActivityTypeForAnalytics()
    {
        return "Photo Detail";
    }

    @Override
    protected boolean getHandleCustomWindowColor()
    {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray()
    {
        // This is the same list ActivityIds reads. getParentClass skips this class's own entry, so
        // another listed class becomes the Up target.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected void setContentView()
    {
        setContentView(R.layout.photo_content_main);
    }

    @Override
    protected boolean isDetailActivity()
    {
        return true;
    }

    @Override
    protected boolean isParentReachable()
    {
        // The result depends only on whether a parent class resolves from
        // getParentClassNamesArray().
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected String getActivityTitleForAnalytics()
    {
        return getString(R.string.Gallery210780_activity_title);
    }
}
