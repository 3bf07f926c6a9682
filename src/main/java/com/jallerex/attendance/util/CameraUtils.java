/*
 * Helps configure the legacy Camera API. It picks preview and picture sizes from the
 * comma-separated "WxH" size lists the camera reports, checks whether a camera with a given facing
 * exists, and sets the preview rotation to match the display. The size finders share one parsing
 * scheme: split on commas, trim, split at 'x', and skip entries that are malformed or not numeric.
 * The screen size comes from the application's display metrics.
 */
package com.jallerex.attendance.util;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Surface;

import com.jallerex.attendance.AppContext;

import java.util.regex.Pattern;

public class CameraUtils {

    public static final Pattern COMMA_PATTERN = Pattern.compile(",");

    /**
     * 获取屏幕宽高
     * @return 宽高
     */
    private static DisplayMetrics getScreenWH() {
        return AppContext.getInstance().getResources().getDisplayMetrics();
    }

    /**
     * 通过传入的sizeValues得到比较接近屏幕大小的预览尺寸
     * @param sizeValues          支持该size的字符串
     * @param screenResolution    屏幕分辨率
     * @return                    最接近的预览尺寸, 找不到时为 null
     */
    public static Point findBestPreviewSizeValue(CharSequence sizeValues, Point screenResolution) {
        // diff holds the smallest distance seen so far. Starting it at Integer.MAX_VALUE lets the
        // first valid entry always become the best one.
        int bestX = 0;
        int bestY = 0;
        int diff = Integer.MAX_VALUE;
        String[] previewSizeStrings = COMMA_PATTERN.split(sizeValues);

        for (String previewSizeString : previewSizeStrings) {
            previewSizeString = previewSizeString.trim();
            int dimPosition = previewSizeString.indexOf('x');
            if (dimPosition < 0) {
                continue;
            }

            try {
                int newX = Integer.parseInt(previewSizeString.substring(0, dimPosition));
                int newY = Integer.parseInt(previewSizeString.substring(dimPosition + 1));

                // The distance is |dx| + |dy|. For "1280x720,1920x1080" on a 1920x1080 screen, the
                // first entry scores 1000 and the second scores 0, which ends the loop with
                // 1920x1080.
                int newDiff = Math.abs(newX - screenResolution.x) + Math.abs(newY - screenResolution.y);
                if (newDiff == 0) {
                    bestX = newX;
                    bestY = newY;
                    break;
                } else if (newDiff < diff) {
                    bestX = newX;
                    bestY = newY;
                    diff = newDiff;
                }

            } catch (NumberFormatException nfe) {
                continue;
            }
        }
        // Null is returned when no entry parsed into two positive numbers.
        if (bestX > 0 && bestY > 0) {
            return new Point(bestX, bestY);
        }
        return null;
    }

    /**
     * 寻找合适的 4:3 照片尺寸
     */
    public static Camera.Size findBestPictureSize(Camera camera) {
        int bestX = 0;
        int bestY = 0;
        Camera.Parameters parameters = camera.getParameters();
        String sizeValues = parameters.get("picture-size-values");
        if (sizeValues == null) {
            sizeValues = parameters.get("picture-size-value");
        }
        // 无picture-size-values参数时使用屏幕尺寸
        if (sizeValues == null) {

            Camera.Size s = camera.new Size(getScreenWH().widthPixels, getScreenWH().heightPixels);
            return s;
        }
        Point screenResolution = new Point(getScreenWH().widthPixels, getScreenWH().heightPixels);
        // Unlike the preview finder, this keeps the 4:3 entry with the largest distance from the
        // screen. Starting at Integer.MIN_VALUE lets the first valid entry enter the comparison.
        int diff = Integer.MIN_VALUE;
        String[] previewSizeStrings = COMMA_PATTERN.split(sizeValues);
        for (String previewSizeString : previewSizeStrings) {
            previewSizeString = previewSizeString.trim();
            int dimPosition = previewSizeString.indexOf('x');
            if (dimPosition == -1) {
                continue;
            }
            try {
                int newX = Integer.parseInt(previewSizeString.substring(0, dimPosition));
                int newY = Integer.parseInt(previewSizeString.substring(dimPosition + 1));

                int newDiff = Math.abs(newX - screenResolution.x) + Math.abs(newY - screenResolution.y);
                if (newDiff == diff) {
                    bestX = newX;
                    bestY = newY;
                    break;
                } else if (newDiff > diff){
                    // 宽度小于屏幕宽度时停止查找
                    if(newX < screenResolution.x) break;
                    // 只取 4:3 的尺寸
                    if (newX * 3 == newY * 4) {
                        diff = newDiff;
                        bestX = newX;
                        bestY = newY;
                    }
                }

            } catch (NumberFormatException nfe) {
                continue;
            }
        }
        if (bestX > 0 && bestY > 0) {
            Camera.Size s = camera.new Size(bestX, bestY);
            return s;
        }
        return null;
    }

    /**
     * 通过最小宽度来获取图片最小尺寸
     * @param camera         相机
     * @param lessThanWidth 最小宽度
     */
    public static Camera.Size findBestPictureSize(Camera camera, int lessThanWidth) {
        int bestX = 0;
        int bestY = 0;
        Camera.Parameters parameters = camera.getParameters();
        String sizeValues = parameters.get("picture-size-values");
        if (sizeValues == null) {
            sizeValues = parameters.get("picture-size-value");
        }
        if (sizeValues == null) {
            Camera.Size s = camera.new Size(getScreenWH().widthPixels, getScreenWH().heightPixels);
            return s;
        }
        String[] previewSizeStrings = COMMA_PATTERN.split(sizeValues);
        for (int i = previewSizeStrings.length -1; i >= 0; i--) {
            String previewSizeString = previewSizeStrings[i];
            previewSizeString = previewSizeString.trim();
            int dimPosition = previewSizeString.indexOf('x');
            if (dimPosition == -1) {
                continue;
            }
            try {
                int newX = Integer.parseInt(previewSizeString.substring(0, dimPosition));
                int newY = Integer.parseInt(previewSizeString.substring(dimPosition + 1));
                if (newX >= lessThanWidth) {
                    bestX = newX;
                    bestY = newY;
                    break;
                }
            } catch (NumberFormatException nfe) {
                continue;
            }
        }
        if (bestX > 0 && bestY > 0) {
            Camera.Size s = camera.new Size(bestX, bestY);
            return s;
        }
        return null;
    }

    // 查询是否有指定朝向的摄像头
    public static boolean isHasCamera(int cameraFacingType) {
        // Devices below Gingerbread report no camera, since the camera-count and camera-info calls
        // are not used there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            return false;
        }
        int cameraCount = 0;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        cameraCount = Camera.getNumberOfCameras(); // get cameras number

        for (int i = 0; i < cameraCount; i++) {
            Camera.getCameraInfo(i, cameraInfo); // get camerainfo
            if (cameraFacingType == cameraInfo.facing) {
                return true;
            }
        }
        return false;
    }

    /**
     * currentcameraType is used as the camera index passed to getCameraInfo. An unknown rotation
     * value counts as 0 degrees.
     */
    public static void setCameraDisplayOrientation(int rotation, int currentcameraType, Camera camera) {
        Camera.CameraInfo camInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(currentcameraType, camInfo);
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        int result;
        if (camInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // For the front camera, an orientation of 270 with rotation 0 gives 270, and the
            // mirror step turns that into 90.
            result = (camInfo.orientation + degrees) % 360;
            result = (360 - result) % 360; // compensate the mirror
        } else { // back-facing
            // For the back camera, adding 360 keeps the result from going negative. For example,
            // an orientation of 90 with rotation 90 gives 0.
            result = (camInfo.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }
}
