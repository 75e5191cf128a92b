/*
 * Declares the controls a media controller offers: anchoring, binding a player, enabling, and
 * showing or hiding the controller.
 */
package com.calnoza.photography.ijk;

import android.view.View;
import android.widget.MediaController;

public interface IMediaController {
    void setAnchorView(View view);
    void setEnabled(boolean value);
    void setMediaPlayer(MediaController.MediaPlayerControl player);
    void show();
    void show(int timeout);
    void hide();
    boolean isShowing();
    void showOnce(View view);
}
