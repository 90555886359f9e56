/*
 * Contract for applying an exposure choice to camera parameters.
 */
package com.calnovik.CorpApp;

import android.hardware.Camera;

public interface ExposureInterface {
  void setExposure(Camera.Parameters camParameters, boolean setting);
}
