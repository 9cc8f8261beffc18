package com.ixdalio.app.livekit.cloudlivekit.view.photoView;

/**
 * Receives each rotation step as an angle change plus the pivot point.
 */
interface OnRotateListener {
    /**
     * Called when the rotation occurs.
     */
    void onRotate(float deltaAngle, float centerPivotX, float centerPivotY);
}
