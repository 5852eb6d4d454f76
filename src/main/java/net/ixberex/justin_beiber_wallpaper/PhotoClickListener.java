/*
 * Reports a tap on the photo at the given position.
 */
package net.ixberex.justin_beiber_wallpaper;

public interface PhotoClickListener {

    void onPhotoClick(int position);
}
