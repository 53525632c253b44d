package i8;

/**
 * Posted when the slideshow order (normal or reverse) changed.
 */
public class SlideModeChangeEvent {
    public static SlideModeChangeEvent create() {
        return new SlideModeChangeEvent();
    }
}
