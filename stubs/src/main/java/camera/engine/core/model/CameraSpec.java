package camera.engine.core.model;

/** Stand-in for the camera library's description of a camera: which way it faces. */
public class CameraSpec {

    public enum Facing {
        FACING_BACK, FACING_FRONT
    }
}
