/*
 * Extends DraweeAttacher so that dragging translates the image's draw matrix, and each scale
 * gesture is also reported to an optional OnScaleChangeListener after the base class handles it.
 */
package com.tordelio.eatmubarak.api;

import android.view.ViewParent;
import android.widget.ImageView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.DraweeView;

public class ZoomableDraweeAttacher extends DraweeAttacher {

  public OnScaleChangeListener scaleChangeListener;

  public ZoomableDraweeAttacher(DraweeView<GenericDraweeHierarchy> draweeView) {
    super(draweeView);
  }

  public void setScaleChangeListener(OnScaleChangeListener scaleChangeListener) {
    this.scaleChangeListener = scaleChangeListener;
  }


  @Override
  public void onDrag(float dx, float dy) {
    ImageView imageView = getImageView();
    // With no image view the drag is ignored entirely.
    if (imageView != null) {
      // postTranslate applies the shift after the current transform, so dx and dy move the image
      // in view pixels.
      getDrawMatrix().postTranslate(dx, dy);
      applyDrawMatrix();

      ViewParent parent = imageView.getParent();
      if (parent == null) {
        return; // just in case of parent being `null`
      }

      // Let the parent intercept touch events only while the image is not zoomed.
      if (getScale() == 1.0f) {
        parent.requestDisallowInterceptTouchEvent(false);
      } else {
        parent.requestDisallowInterceptTouchEvent(true);
      }
    }
  }

  @Override
  public void onScale(float scaleFactor, float focusX, float focusY) {
    // super runs first, so the listener hears of a scale the base class has already handled.
    super.onScale(scaleFactor, focusX, focusY);

    if (scaleChangeListener != null) {
      scaleChangeListener.onScaleChange(scaleFactor, focusX, focusY);
    }
  }


  @Override
  public void onDetach() {
    super.onDetach();
  }
}
