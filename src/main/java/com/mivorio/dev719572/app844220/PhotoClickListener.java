package com.mivorio.dev719572.app844220;

/**
 * Told when a thumbnail is tapped, with the thumbnail's position in the grid.
 */
public interface PhotoClickListener {

    void openPhoto(int position);
}
