/*
 * Callback receiving the grid position of the photo that was chosen.
 */
package com.mivorio.dev623844.app667763;

public interface PhotoClickListener {
    void onPhotoSelected(int position);
}
