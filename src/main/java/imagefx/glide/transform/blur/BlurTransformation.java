/*
 * Adds nothing of its own: radius and sampling go to the superclass constructor unchanged.
 */
package imagefx.glide.transform.blur;

/**
 * Glide transformation that blurs the picture: glide-transformations' BlurTransformation, which
 * first shrinks the picture by sampling, then blurs it with radius.
 */
public class BlurTransformation extends jp.wasabeef.glide.transformations.BlurTransformation {

    public BlurTransformation(int radius, int sampling) {
        super(radius, sampling);
    }
}
