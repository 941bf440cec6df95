package com.soltator.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import camera.engine.core.model.CameraSpec;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the camera device and its preview. The device has a back (0) and a front (1)
 * camera; its preview is a plain dark view, and a capture hands over a small photo file (a JPEG
 * in the cache folder) to the picture listener.
 */
public class CameraPreviewFragment extends Fragment {

    public interface PictureListener {
        void onPictureTaken(File photo);
    }

    /** The cameras of the device. */
    public static class CameraList {
        public int getCount() {
            return 2;
        }

        public CameraSpec.Facing getFacing(int index) {
            return index == 0 ? CameraSpec.Facing.FACING_BACK : CameraSpec.Facing.FACING_FRONT;
        }
    }

    public static class Settings {
        public int cameraId;
    }

    /** The preview of the open camera. */
    public class CameraView extends View {
        public final CameraList cameraList = new CameraList();
        public int openedId = -1;

        public CameraView(Context context) {
            super(context);
            setBackgroundColor(Color.DKGRAY);
        }

        public void openCamera(int id) {
            openedId = id;
        }

        /** Takes a photo with the open camera and hands its file to the listener. */
        public void capture(boolean flash, boolean sound) {
            File photo = new File(getContext().getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
            Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(openedId == 0 ? Color.BLUE : Color.GREEN);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                return;
            }
            if (pictureListener != null) {
                pictureListener.onPictureTaken(photo);
            }
        }
    }

    public boolean frontFacing;
    public final Settings settings = new Settings();
    public CameraView cameraView;
    /** The same view, under the name the capture code uses. */
    public CameraView camera;
    public PictureListener pictureListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        cameraView = camera = new CameraView(inflater.getContext());
        cameraView.openCamera(settings.cameraId);
        return cameraView;
    }
}
