// Stand-in for the Moloco SDK's minified two-argument callback type (a Kotlin function of two values).
package km;

public interface p<P1, P2, R> {
    R invoke(P1 p1, P2 p2);
}
