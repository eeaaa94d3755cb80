// Stand-in for the Moloco SDK's minified unit type: r.a is its one value, which callbacks return.
package ul;

public final class r {
    public static final r a = new r();

    private r() {
    }
}
