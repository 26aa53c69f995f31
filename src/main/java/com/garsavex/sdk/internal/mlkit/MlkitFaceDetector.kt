/*
 * Converts face bounding boxes from crop pixel coordinates into mirrored, normalized preview
 * coordinates, and builds ML Kit face detector options. It asks only for face bounds, with no
 * contours, landmarks or classification. The fast performance mode is used, and faces smaller than
 * 0.1 of the image are ignored.
 */
package com.garsavex.sdk.internal.mlkit

import android.graphics.Rect
import com.google.mlkit.vision.face.FaceDetectorOptions
import com.garsavex.sdk.detector.Point
import com.garsavex.sdk.detector.Rectangle
import com.garsavex.sdk.detector.Size

private val options = FaceDetectorOptions.Builder()
        .setContourMode(FaceDetectorOptions.CONTOUR_MODE_NONE)
        .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_NONE)
        .setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_NONE)
        .setMinFaceSize(0.1f)
        .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
        .build()

// Maps the point into the preview's normalized space, mirroring x.
private fun Point.correct(cropRect: Rectangle, previewSize: Size): Point {
    // Example: a crop 480 wide and 640 high over a 640x480 preview gives cropSideLen 480 / 480 *
    // 640 = 640. Point (160, 240) then maps to x = 1 - (160 - 0) / 640 = 0.75 and y = 240 / 480 =
    // 0.5.
    val cropHeight = cropRect.height
    val cropWidth = cropRect.width
    val cropSideLen = cropWidth / previewSize.height * previewSize.width
    return Point(1 - (x - (cropHeight - cropSideLen) * 0.5f) / cropSideLen, y / cropWidth)
}

/**
 * Each corner is converted on its own. Mirroring x makes the converted left edge the larger value,
 * and the result is passed through normalize().
 */
private fun Rect.toRectangle(cropRect: Rectangle, previewView: Size) =
        Rectangle(
                Point(left.toFloat(), top.toFloat()).correct(cropRect, previewView),
                Point(right.toFloat(), bottom.toFloat()).correct(cropRect, previewView)
        ).normalize()
