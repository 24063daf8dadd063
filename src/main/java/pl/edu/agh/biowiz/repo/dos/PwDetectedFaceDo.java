package pl.edu.agh.biowiz.repo.dos;

/**
 * Persisted PW detected face; it adds nothing to the rectangle.
 */
public class PwDetectedFaceDo extends ImageRectangleDo {

    /**
     * Relies on the protected no-argument constructor of ImageRectangleDo.
     */
    private PwDetectedFaceDo() {
        // for object mapping
    }

    public PwDetectedFaceDo(int x, int y, int width, int height) {
        super(x, y, width, height);
    }
}
