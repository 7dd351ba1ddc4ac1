/*
 * Single-method callback an implementer receives through eraserImageEditorViewEndedFingerMoviment.
 */
package com.pelsavik.topstickers.ui.stickereditor.eraser;

public interface EraserImageEditorViewDelegate {

    void eraserImageEditorViewEndedFingerMoviment();
}
