package net.ixberex.justin_beiber_wallpaper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes one thumbnail asset off the main thread and caches it. The ImageView gets it only while
 * its tag still holds this path; a recycled view waiting for another photo is left alone.
 */
public final class ThumbnailDecodingTask extends AsyncTask<Void, Void, BitmapDrawable> {

    private final ImageView imageView;
    private final String path;

    public ThumbnailDecodingTask(ImageView imageView, String path)
    {
        this.imageView = imageView;
        this.path = path;
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params)
    {
        try (InputStream in = imageView.getContext().getAssets().open(path)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            return bitmap == null ? null : new BitmapDrawable(imageView.getResources(), bitmap);
        }
        catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable)
    {
        if (drawable == null)
            return;
        ThumbnailCache.getInstance(imageView.getContext()).put(path, drawable);
        if (path.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            imageView.setTag(null);
        }
    }
}
