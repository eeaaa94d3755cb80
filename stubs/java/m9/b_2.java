// Stand-in for the Kwai SDK's rewarded ad loader config (minified m9.b_2): the load listener `a` and
// the ad's interaction listener `b`, set through the builder b_3.
package m9;

public class b_2 {
    public final r9.a_2<a_2> a;
    public final n9.a_2 b;

    private b_2(r9.a_2<a_2> loadListener, n9.a_2 interactionListener) {
        a = loadListener;
        b = interactionListener;
    }

    public static class b_3 {
        private final r9.a_2<a_2> loadListener;
        private n9.a_2 interactionListener;

        public b_3(r9.a_2<a_2> loadListener) {
            this.loadListener = loadListener;
        }

        public b_3 b(n9.a_2 interactionListener) {
            this.interactionListener = interactionListener;
            return this;
        }

        public b_2 a() {
            return new b_2(loadListener, interactionListener);
        }
    }
}
