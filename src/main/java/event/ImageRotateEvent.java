package event;

/**
 * Posted by the rotate menu: the shown image turns by degrees.
 */
public class ImageRotateEvent {
    public final int degrees;

    public ImageRotateEvent(int degrees) {
        this.degrees = degrees;
    }
}
