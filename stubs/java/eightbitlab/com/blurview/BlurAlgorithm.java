// Stand-in for BlurView (BlurAlgorithm): the kind of blur that a BlurView is set up with.
package eightbitlab.com.blurview;

public interface BlurAlgorithm {
}
