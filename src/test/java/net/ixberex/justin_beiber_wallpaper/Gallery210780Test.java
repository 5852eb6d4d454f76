/*
 * Robolectric tests of the gallery and its photo screen, run with native graphics so bitmaps
 * decode for real and sameAs compares pixels. Each test starts a fresh gallery through
 * Start.launch() and acts by tapping or through the tile context menu that choose() opens. It then
 * checks what followed: started intents, files in the public Pictures folder, permission requests,
 * dialogs, toasts or the WallpaperManager bitmap. Copies are compared byte for byte with asset(),
 * and pictures pixel for pixel with decode().
 */
package net.ixberex.justin_beiber_wallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Gallery210780Test {

    /**
     * The asset folder that holds both the thumbnails and the full photos; Gallery210780_Content
     * opens photos under the same prefix.
     */
    private static final String FOLDER = "Gallery210780/gallery_1011417_867033_210780/";
    /**
     * Item indexes of a tile's context menu, as passed to clickOnItem: 0 sets the wallpaper and 1
     * shares.
     */
    private static final int SET_AS_WALLPAPER = 0;
    private static final int SHARE = 1;
    /**
     * The storage permission that the wallpaper copy needs; tests either grant it ahead or expect
     * it to be requested.
     */
    private static final String[] WRITE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private Gallery210780 gallery;
    private RecyclerView recyclerView;

    @Before
    public void startGallery() throws Exception
    {
        // launch() returns once every visible thumbnail has a drawable, or after 500 waits of 10
        // ms.
        gallery = Start.launch();
        recyclerView = gallery.findViewById(R.id.recycler);
    }

    @Test
    public void showsOneDecodedThumbnailPerEntry() throws IOException
    {
        String[] thumbnails = gallery.getResources().getStringArray(R.array.Gallery210780_photo_index_files);
        // Each entry of the thumbnail list must have a laid-out child, so every tile fits on the
        // test screen.
        assertEquals(thumbnails.length, recyclerView.getChildCount());
        for (int i = 0; i < thumbnails.length; i++) {
            ImageView thumbnail = recyclerView.getChildAt(i).findViewById(R.id.thumbnail);
            // Each tile's bitmap must match a fresh decode of its own asset, which also checks
            // that the tiles keep their order.
            assertTrue(bitmap(thumbnail).sameAs(decode(FOLDER + thumbnails[i])));
        }
        // The gallery itself shows no Up arrow.
        assertEquals(0, gallery.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    }

    @Test
    public void tapOpensThatPhotoWithUpBackToTheGallery() throws IOException
    {
        // Tapping the second tile must start the photo screen with index_position 1.
        recyclerView.getChildAt(1).performClick();
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery210780_Content.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("index_position", -1));

        // setup() runs create, start and resume, so the photo is decoded before the check.
        Gallery210780_Content content = Robolectric.buildActivity(Gallery210780_Content.class, intent).setup().get();
        assertTrue(bitmap(content.findViewById(R.id.photo)).sameAs(decode(photoPath(1))));
        assertTrue((content.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // The home item must be handled (true) and must start the gallery, which is the parent
        // resolved from activity_000_classes.
        assertTrue(shadowOf(content).clickMenuItem(android.R.id.home));
        assertEquals(Gallery210780.class.getName(), shadowOf(content).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void setAsWallpaperCopiesThePhotoAndOffersSetAs() throws IOException
    {
        // Granting ahead lets the copy run without a permission request.
        shadowOf(gallery.getApplication()).grantPermissions(WRITE);
        boolean[] closed = {false};
        // The cursor reports no matching row, and it records close() so the test can check that
        // the app closed it.
        shadowOf(gallery.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new BaseCursor() {
            @Override
            public boolean moveToFirst() { return false; }

            @Override
            public void close() { closed[0] = true; }
        });
        // The same photo is chosen twice. The second copy goes to wallpaper1.jpg rather than
        // overwriting wallpaper.jpg, and both must hold the asset's exact bytes.
        choose(2, SET_AS_WALLPAPER);
        choose(2, SET_AS_WALLPAPER);
        assertTrue(closed[0]);
        assertArrayEquals(asset(photoPath(2)), Files.readAllBytes(new File(appFolder(), "wallpaper.jpg").toPath()));
        assertArrayEquals(asset(photoPath(2)), Files.readAllBytes(new File(appFolder(), "wallpaper1.jpg").toPath()));

        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an ATTACH_DATA intent whose data is a MediaStore images URI followed
        // by "/" and an id.
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
    }

    @Test
    public void whenTheCopyFailsSaysSoAndOffersNoSetAs() throws IOException
    {
        shadowOf(gallery.getApplication()).grantPermissions(WRITE);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // A file where the app's folder goes, so the folder can't be made and the copy fails
        pictures.mkdirs();
        // A true result confirms that nothing stood at that name before.
        assertTrue(new File(pictures, "Justin Bieber Wallpaper").createNewFile());
        choose(0, SET_AS_WALLPAPER);
        assertEquals(gallery.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
        // After the failure toast, no chooser or other activity may be started.
        assertNull(shadowOf(gallery).getNextStartedActivity());
    }

    @Test
    public void withoutPermissionAsksAndResumesOnGrant() throws IOException
    {
        // Without the permission, choosing the item must request it with code 2 and copy nothing,
        // so no app folder exists yet.
        choose(1, SET_AS_WALLPAPER);
        ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(WRITE, request.requestedPermissions);
        assertNull(appFolder());

        shadowOf(gallery.getApplication()).grantPermissions(WRITE);
        // Answers the request with the same code 2; the copy must then resume and write photo 1 as
        // wallpaper.jpg.
        gallery.onRequestPermissionsResult(2, WRITE, new int[] {PackageManager.PERMISSION_GRANTED});
        assertArrayEquals(asset(photoPath(1)), Files.readAllBytes(new File(appFolder(), "wallpaper.jpg").toPath()));
    }

    @Test
    public void rationaleDialogAsksOnlyOnOk()
    {
        // Makes the app show its rationale dialog before it asks for the permission.
        shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE[0], true);
        choose(1, SET_AS_WALLPAPER);
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs the work that the button click posted before checking the result.
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel must leave no permission request.
        assertNull(shadowOf(gallery).getLastRequestedPermission());

        choose(1, SET_AS_WALLPAPER);
        dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // OK must lead to a request with code 2.
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withNoAppForSetAsWallpaperManagerTakesThePhoto() throws IOException
    {
        shadowOf(gallery.getApplication()).grantPermissions(WRITE);
        // Unregistered activities now fail to resolve, so no app takes the Set as chooser and the
        // photo goes to WallpaperManager.
        shadowOf(gallery.getApplication()).checkActivities(true);
        choose(3, SET_AS_WALLPAPER);
        // The system wallpaper must equal the decoded photo 3, pixel for pixel.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertTrue(wallpaper.sameAs(decode(photoPath(3))));

        // The success toast appears only after the wallpaper-changed broadcast has been delivered
        // through the main looper.
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsAUriThatReadsThePhoto() throws IOException
    {
        // Sharing needs no permission here; none is granted.
        choose(2, SHARE);
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared URI must open through the content resolver and yield the asset's exact bytes.
        try (InputStream in = gallery.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(asset(photoPath(2)), in.readAllBytes());
        }
    }

    // Long-presses the tile and picks the item at that index of its context menu
    private void choose(int position, int menuIndex)
    {
        View tile = recyclerView.getChildAt(position);
        // The long-press must be handled (true), and the latest alert dialog is then taken as that
        // tile's menu.
        assertTrue(tile.performLongClick());
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(menu).clickOnItem(menuIndex);
        // Runs the work the menu click posted, such as a copy, a dialog or a started intent.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The app's one folder in the public Pictures folder, or null before any copy
    private static File appFolder()
    {
        File[] folders = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        // Returns null when the Pictures folder is missing or empty; otherwise it takes the first
        // entry listed.
        return folders == null || folders.length == 0 ? null : folders[0];
    }

    private String photoPath(int position)
    {
        // The photo file name at a gallery position, read from the same array the photo screen
        // uses.
        return FOLDER + gallery.getResources().getStringArray(R.array.Gallery210780_photo_files)[position];
    }

    private byte[] asset(String path) throws IOException
    {
        try (InputStream in = gallery.getAssets().open(path)) {
            // Raw bytes, for an exact comparison with the copied files and the shared stream.
            return in.readAllBytes();
        }
    }

    private Bitmap decode(String path) throws IOException
    {
        try (InputStream in = gallery.getAssets().open(path)) {
            // A bitmap to compare by pixels with what a view shows.
            return BitmapFactory.decodeStream(in);
        }
    }

    private static Bitmap bitmap(ImageView view)
    {
        // Assumes the view holds a BitmapDrawable; any other drawable fails the cast.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }
}
