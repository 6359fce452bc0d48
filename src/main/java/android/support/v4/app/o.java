package android.support.v4.app;

/**
 * Callback type of the dial pads (InputPadView, InputPadViewFull); the pads no longer call it.
 */
public interface o {
}
